/*
 * Reads three numeric weather readings per row (sunshine, temperature, wind) from a JTable and
 * grades each one against green/yellow/red thresholds. It then draws either a three-page
 * statistical report or a one-page simulation summary onto a Graphics2D. All statistics are
 * computed once, when the object is built: the constructor parses the rows into parallel arrays,
 * and calculer fills the descriptive, distribution, correlation and estimated-power fields. Every
 * drawing method only reads those fields, so nothing has to be called before drawing. The drawing
 * helpers pass a running y coordinate from one section to the next, so sections stack vertically
 * in the order they are called.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;

/**
 * Analyse statistique detaillee des releves meteorologiques.
 * Produit un rapport en 3 pages (Graphics2D) a partir d'un JTable.
 */
public class RapportStatistiques {

    // Paramètres du panneau de référence pour les calculs d'estimation de puissance
    private static final double U0 = 25.0;   // constante de chaleur (modèle de Faiman)
    /**
     * Used with U0 in calculer as Tc = Ta + G / (U0 + U1·v), with G and v floored at 0. For
     * example, G = 800, Ta = 20 and v = 2 give 20 + 800 / 38.68 ≈ 40.7 °C.
     */
    private static final double U1 = 6.84;   // coefficient de refroidissement par le vent (modèle de Faiman)
    /**
     * Negative, so every degree of cell temperature above 25 lowers relative power by 0.4 %. At Tc
     * ≈ 40.7 the factor is 1 − 0.004·15.7 ≈ 0.937, and the recorded thermal loss is about 6.3 %.
     */
    private static final double GAMMA = -0.004; // coefficient de température (/°C) - silicium cristallin

    // Couleurs du rapport (vert/jaune/rouge)
    private static final Color VERT = new Color(144, 238, 144);
    private static final Color JAUNE = new Color(255, 240, 130);
    /**
     * Zone codes 2 and 3 get separate shades only in the page 1 segmented bars. Wherever the
     * report merges both reds into one colour, it uses ROUGE.
     */
    private static final Color ROUGE_BAS = new Color(240, 110, 110);   // rouge : valeur basse
    private static final Color ROUGE_HAUT = new Color(170, 35, 35);    // rouge foncé : valeur haute
    private static final Color ROUGE = new Color(255, 150, 150);
    private static final Color GRIS_TITRE = new Color(40, 60, 110);
    private static final Color GRIS_FOND = new Color(235, 239, 247);

    /**
     * French formatting puts a comma in decimals, so 8.0 prints as "8,0". All String.format calls
     * here pass this locale.
     */
    private static final Locale FR = Locale.FRANCE;
    /**
     * Index 0 is always sunshine, 1 temperature and 2 wind. Every [facteur] array in this class
     * (valeurs, niveaux, seuils, descriptives, zones, causeRouge, extremes) follows the same
     * order.
     */
    private static final String[] FACTEURS = {"Soleil", "Température", "Vent"};
    private static final String[] UNITES = {"W/m²", "°C", "m/s"};

    // Données brutes
    private final int nombre; // nombre de relevés analysés
    /**
     * Entry i belongs to the i-th kept row, not to table row i, because rows that fail to parse
     * are dropped. Reports show these numbers whenever they point to a row.
     */
    private final int[] numeros; // numéros de ligne du tableau source
    private final double[][] valeurs; // [facteur][relevé]
    /**
     * Filled in the constructor from zone(), before calculer runs, because calculer counts zones
     * and classifies rows from these codes.
     */
    private final int[][] niveaux; // [facteur][relevé] : 0 vert, 1 jaune, 2 rouge bas, 3 rouge haut
    private final double[] temperatureCellule; // estimation de la température cellule (modèle de Faiman)
    /**
     * Clamped to at least 0 by calculer. Because of this, the initial prMax of −1 is always
     * replaced by the first row.
     */
    private final double[] puissanceRel; // puissance relative P/Pstc

    // Configuration
    private final int[][] seuils; // [facteur] {min vert, max vert, max jaune}
    /**
     * Multiplies every relative power to give an approximate wattage, e.g. 0.75 × 300 Wc ≈ 225 W.
     * It is also printed in the section titles.
     */
    private final double puissanceCrete; // puissance nominale du panneau de référence
    /**
     * Replaced only through setTitre, which ignores null or blank input.
     */
    private String titreRapport = "Statistiques détaillées des relevés";  // titre fixe personnalisable
    private String libelleLignes = "Relevés";
    /**
     * Null or empty means the header info line is printed without a prefix.
     */
    private String contexte = null;

    // Statistiques descriptives [facteur][0..8] : Min,Q1,Med,Moy,Q3,Max,EcartType,CV%, -
    private final double[][] descriptives = new double[3][9];
    // Répartition des couleurs [facteur][0..3] : vertN, jauneN, rougeBasN, rougeHautN
    private final int[][] zones = new int[3][4];
    // Répartition globale
    private int nbFavorable, nbMoins, nbDefav, uniVert, uniJaune, uniRouge;
    /**
     * A row counts here for each factor that is red while the row is unfavourable. One row can
     * count for several factors, so the three entries may add up to more than nbDefav.
     */
    private final int[] causeRouge = new int[3]; // dans une ligne défavorable
    /**
     * Counts yellow or red for each factor over all rows, with no dependence on the row's overall
     * class.
     */
    private final int[] causeNonVert = new int[3]; // hors zone verte (toutes lignes)
    /**
     * Counts unfavourable rows in which all three factors are red.
     */
    private int seulRouge;
    /**
     * Computed in calculer as averages and extremes over the kept rows. perteThermMoy is the mean
     * thermal loss in percent, where rows whose cell is below 25 °C count as 0.
     */
    private double tcMoy, tcMax, prMoy, prMin, prMax, perteThermMoy;
    /**
     * Indexes into numeros and the per-row arrays. When values tie, each keeps the first row
     * found, because calculer uses strict comparisons.
     */
    private int iPrMin, iPrMax, iTcMax;
    /**
     * Production classes by relative power: ≥ 0.7 is strong, 0.4 to < 0.7 is medium, below 0.4 is
     * weak. The three always add up to nombre.
     */
    private int prFort, prMoyen, prFaible;
    // Corrélations (coefficient de Pearson)
    private final double[] corr = new double[3]; // Soleil-Temp, Soleil-Vent, Temp-Vent
    // Extrêmes [facteur] : {minIdx, maxIdx}
    private final int[][] extremes = new int[3][2];

    /** Constructeur sans limite de lignes traitées. */
    public RapportStatistiques(JTable table, int colNum, int colSt, int colTemp, int colVent,
                               int[] sThresholds, int[] tThresholds, int[] vThresholds,
                               double panelPowerWc) {
        // −1 selects every table row, as the full constructor treats any negative limit as no
        // limit.
        this(table, colNum, colSt, colTemp, colVent, sThresholds, tThresholds, vThresholds,
            panelPowerWc, -1);
    }

    /** Constructeur complet avec limite de lignes traitées (négative : toutes les lignes). */
    public RapportStatistiques(JTable table, int colNum, int colSt, int colTemp, int colVent,
            int[] sThresholds,
            int[] tThresholds, int[] vThresholds, double panelPowerWc, int maxRows) {
        // Thresholds are stored in normalised form, so zone() can assume min ≤ max green ≤ max
        // yellow, whatever order the caller passed.
        this.seuils = new int[][]{normaliser(sThresholds), normaliser(tThresholds),
                normaliser(vThresholds)};
        this.puissanceCrete = panelPowerWc;
        // Collecter les lignes valides (valeurs numériques complètes)
        List<double[]> lignes = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        int[] cols = {colSt, colTemp, colVent};
        // Example: maxRows 50 on a 30-row table scans 30 rows; maxRows −1 scans all 30.
        int limit = maxRows < 0 ? table.getRowCount() : Math.min(maxRows, table.getRowCount());
        for (int r = 0; r < limit; r++) {
            try {
                double[] v = new double[3];
                for (int f = 0; f < 3; f++) {
                    // A comma decimal separator is accepted here. A null cell becomes the text
                    // "null", which fails to parse, so the whole row is dropped.
                    v[f] = Double.parseDouble(String.valueOf(table.getValueAt(r, cols[f])).trim()
                            .replace(',', '.'));
                }
                int num;
                try {
                    // The number column is parsed without comma replacement and truncated to int,
                    // so "12.7" gives 12.
                    num = (int) Double
                            .parseDouble(String.valueOf(table.getValueAt(r, colNum)).trim());
                } catch (Exception e) {
                    // If the number cannot be read, the 1-based table row index is used, so the
                    // row is still counted.
                    num = r + 1;
                }
                lignes.add(v);
                nums.add(num);
            } catch (Exception e) {
                // ligne ignorée si une donnée manque ou n'est pas numérique
            }
        }
        // All per-row arrays are sized from the kept rows, so later loops never see a partly
        // parsed row.
        this.nombre = lignes.size();
        this.numeros = new int[nombre];
        this.valeurs = new double[3][nombre];
        this.niveaux = new int[3][nombre];
        this.temperatureCellule = new double[nombre];
        this.puissanceRel = new double[nombre];
        for (int i = 0; i < nombre; i++) {
            numeros[i] = nums.get(i);
            for (int f = 0; f < 3; f++) {
                valeurs[f][i] = lignes.get(i)[f];
                // Grading happens here, once per value, against the normalised thresholds of the
                // same factor.
                niveaux[f][i] = zone(valeurs[f][i], seuils[f]);
            }
        }
        // With no valid row nothing is computed. Both public drawing methods check nombre first,
        // because the quantile and index lookups need at least one row.
        if (nombre > 0)
            calculer();
    }

    /**
     * Titre du rapport et libellé des numéros de ligne (ignorés si vides).
     */
    public void setTitre(String gauche, String droite) {
        // Each argument is applied on its own and trimmed, so a blank left side keeps the default
        // title while a valid right side still replaces the row label.
        if (gauche != null && !gauche.trim().isEmpty())
            titreRapport = gauche.trim();
        if (droite != null && !droite.trim().isEmpty())
            libelleLignes = droite.trim();
    }

    /** Texte de contexte ajouté en tête de la ligne d'information de l'entête. */
    public void setContexte(String contexte) {
        this.contexte = contexte;
    }

    /** Le rapport comporte toujours 3 pages. */
    public int getNombrePages() {
        return 3;
    }

    /**
     * Puts the two green bounds in order and lifts the yellow maximum to at least the green
     * maximum. For example, {30, 10, 20} becomes {10, 30, 30}, which leaves an empty yellow band,
     * so values above 30 go straight to red high.
     */
    private static int[] normaliser(int[] t) {
        int min = Math.min(t[0], t[1]);
        int max = Math.max(t[0], t[1]);
        return new int[]{min, max, Math.max(max, t[2])};
    }

    /** Zone de référence d'une valeur : 0 vert, 1 jaune, 2 rouge bas, 3 rouge haut. */
    private static int zone(double v, int[] s) {
        // Example with s = {10, 25, 35}: 25 gives 0 (bounds inclusive), 30 gives 1, 5 gives 2 and
        // 40 gives 3. There is no yellow band below the green range.
        if (v >= s[0] && v <= s[1])
            return 0;
        if (v > s[1] && v <= s[2])
            return 1;
        return v < s[0] ? 2 : 3;
    }

    /** Couleur type tableau : 0 vert, 1 jaune, 2 rouge (les deux rouges fusionnés). */
    private static int couleurSimple(int zone) {
        // Turns the four-level code into three colours, so red low and red high count the same
        // when rows are classified.
        return zone >= 2 ? 2 : zone;
    }

    // ------------------------------------------------------------------ calculs

    private void calculer() {
        for (int f = 0; f < 3; f++) {
            // Sorts a copy so that valeurs keeps row order, which extremes, the chart and the row
            // numbers rely on.
            double[] t = valeurs[f].clone();
            Arrays.sort(t);
            double s = 0;
            for (double v : t)
                s += v;
            double moy = s / nombre;
            double var = 0;
            for (double v : t)
                var += (v - moy) * (v - moy);
            // Population standard deviation, dividing by nombre and not nombre − 1. A single row
            // therefore gives 0, not a division by zero.
            double ecart = Math.sqrt(var / nombre);
            descriptives[f][0] = t[0];
            descriptives[f][1] = quantile(t, 0.25);
            descriptives[f][2] = quantile(t, 0.5);
            descriptives[f][3] = moy;
            descriptives[f][4] = quantile(t, 0.75);
            descriptives[f][5] = t[nombre - 1];
            descriptives[f][6] = ecart;
            // The coefficient of variation uses the absolute mean, so a negative average
            // temperature still gives a positive percentage. A mean of exactly 0 gives 0. Slot 8
            // is never written here.
            descriptives[f][7] = moy != 0 ? 100.0 * ecart / Math.abs(moy) : 0; // CV %
            int iMin = 0, iMax = 0;
            for (int i = 0; i < nombre; i++) {
                // Counts each zone code per factor. The four counters of a factor always add up to
                // nombre, which the page 1 bars rely on to fill the full width.
                zones[f][niveaux[f][i]]++;
                if (valeurs[f][i] < valeurs[f][iMin])
                    iMin = i;
                if (valeurs[f][i] > valeurs[f][iMax])
                    iMax = i;
            }
            extremes[f][0] = iMin;
            extremes[f][1] = iMax;
        }
        // prMin starts at the largest double and tcMax at the most negative one, so the first row
        // sets both.
        double tcSum = 0, prSum = 0, perteSum = 0;
        prMin = Double.MAX_VALUE;
        prMax = -1;
        tcMax = -Double.MAX_VALUE;
        for (int i = 0; i < nombre; i++) {
            int s = couleurSimple(niveaux[0][i]);
            int t = couleurSimple(niveaux[1][i]);
            int v = couleurSimple(niveaux[2][i]);
            // The row takes its worst factor colour. For example, green, yellow, green gives 1
            // (less favourable), and any red gives 2 whatever the others are.
            int facteur = Math.max(s, Math.max(t, v));
            if (facteur == 0) {
                nbFavorable++;
            } else if (facteur == 1) {
                nbMoins++;
            } else {
                nbDefav++;
                if (s == 2) causeRouge[0]++;
                if (t == 2) causeRouge[1]++;
                if (v == 2) causeRouge[2]++;
                if (s == 2 && t == 2 && v == 2) seulRouge++;
            }
            // Counted for every row, whatever its class, which is why this differs from
            // causeRouge.
            if (s != 0) causeNonVert[0]++;
            if (t != 0) causeNonVert[1]++;
            if (v != 0) causeNonVert[2]++;
            // A row is uniform only when all three simple colours match. Red low and red high
            // count as equal because they were merged above.
            if (s == t && t == v) {
                if (s == 0) uniVert++;
                else if (s == 1) uniJaune++;
                else uniRouge++;
            }
            // Température de cellule (modèle de Faiman)
            double g = Math.max(0, valeurs[0][i]);
            // Negative irradiance and wind are treated as 0 first, so the divisor is always at
            // least U0 and never zero.
            temperatureCellule[i] = valeurs[1][i] + g / (U0 + U1 * Math.max(0, valeurs[2][i]));
            // Puissance relative P/Pstc (silicium cristallin)
            puissanceRel[i] = Math.max(0, (g / 1000.0) * (1 + GAMMA * (temperatureCellule[i] - 25)));
            tcSum += temperatureCellule[i];
            prSum += puissanceRel[i];
            // Only heating above 25 °C counts as a loss. A 20 °C cell adds 0, not a gain, and a
            // 40.7 °C cell adds about 6.3.
            perteSum += Math.max(0, -GAMMA * (temperatureCellule[i] - 25)) * 100;
            if (puissanceRel[i] < prMin) {
                prMin = puissanceRel[i];
                iPrMin = i;
            }
            if (puissanceRel[i] > prMax) {
                prMax = puissanceRel[i];
                iPrMax = i;
            }
            if (temperatureCellule[i] > tcMax) {
                tcMax = temperatureCellule[i];
                iTcMax = i;
            }
            // Same cut-offs as the dashed lines in courbe and the coloured rows in the page 2
            // table.
            if (puissanceRel[i] >= 0.7)
                prFort++;
            else if (puissanceRel[i] >= 0.4)
                prMoyen++;
            else
                prFaible++;
        }
        tcMoy = tcSum / nombre;
        prMoy = prSum / nombre;
        perteThermMoy = perteSum / nombre;
        // Uses the unsorted arrays, so the values of one row stay paired. Results are in the order
        // sunshine–temperature, sunshine–wind, temperature–wind.
        corr[0] = pearson(valeurs[0], valeurs[1]);
        corr[1] = pearson(valeurs[0], valeurs[2]);
        corr[2] = pearson(valeurs[1], valeurs[2]);
    }

    /**
     * Linear interpolation between sorted neighbours. For [1,2,3,4] and q = 0.5: pos = 1.5, lo =
     * 1, hi = 2, giving 2 + 0.5 × 1 = 2.5. For [1,2,3,4,5] and q = 0.25: pos = 1, giving exactly
     * 2.
     */
    private static double quantile(double[] t, double q) {
        if (t.length == 1)
            return t[0];
        double pos = q * (t.length - 1);
        int lo = (int) Math.floor(pos);
        int hi = Math.min(lo + 1, t.length - 1);
        return t[lo] + (t[hi] - t[lo]) * (pos - lo);
    }

    private static double pearson(double[] x, double[] y) {
        int n = x.length;
        double mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            mx += x[i];
            my += y[i];
        }
        mx /= n;
        my /= n;
        double num = 0, dx = 0, dy = 0;
        for (int i = 0; i < n; i++) {
            num += (x[i] - mx) * (y[i] - my);
            dx += (x[i] - mx) * (x[i] - mx);
            dy += (y[i] - my) * (y[i] - my);
        }
        // If either series is constant its spread is 0. The result is then 0, which intensite
        // reports as negligible, instead of dividing by zero.
        return dx == 0 || dy == 0 ? 0 : num / Math.sqrt(dx * dy);
    }

    /**
     * Percentage of all kept rows. It returns 0 rather than dividing when nothing was kept.
     */
    private double pct(int n) {
        return nombre == 0 ? 0 : 100.0 * n / nombre;
    }

    /**
     * Example: 3 rows out of 8 prints "3 (37,5 %)".
     */
    private String cp(int n) {
        return String.format(FR, "%d (%.1f %%)", n, pct(n));
    }

    private static String f0(double v) {
        return String.format(FR, "%.0f", v);
    }

    private static String f1(double v) {
        return String.format(FR, "%.1f", v);
    }

    private static String f3(double v) {
        return String.format(FR, "%.3f", v);
    }

    /** Valeur formatée selon le facteur (0 décimale pour le soleil, 1 pour les autres). */
    private String fv(int f, double v) {
        // Sunshine in W/m² is shown without decimals; temperature and wind get one.
        return f == 0 ? f0(v) : f1(v);
    }

    private static String intensite(double r) {
        double a = Math.abs(r);
        // |r| ≥ 0.7 is strong, ≥ 0.4 moderate, ≥ 0.2 weak, and anything lower is negligible.
        // Negligible values get no sign word, so −0.1 reads only "corrélation négligeable".
        String force = a >= 0.7 ? "forte" : a >= 0.4 ? "modérée" : a >= 0.2 ? "faible" : "négligeable";
        if (a < 0.2)
            return "corrélation " + force;
        return "corrélation " + force + (r > 0 ? " positive" : " négative");
    }

    // ------------------------------------------------------------------ rendu

    /** Dessine la page demandée (0..2) dans le repère de la zone courante. */
    public void dessinerPage(Graphics2D g, double x, double y, double w, double h, int page) {
        // Draws on a copy so the translation, hints, fonts and strokes set here never leak into
        // the caller's context. Each exit path disposes the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.translate(x, y);
        String[] sousTitres = {
                titreRapport + " (1/3) — Synthèse et répartition",
                titreRapport + " (2/3) — Performance photovoltaïque",
                titreRapport + " (3/3) — Analyse et recommandations"};
        // The subtitle index is clamped, so a page of 5 uses the "(3/3)" title. The dispatch below
        // also sends every page other than 0 and 1 to page3.
        double y0 = entete(g2, w, sousTitres[Math.max(0, Math.min(2, page))]);
        if (nombre == 0) {
            g2.setFont(new Font("Arial", Font.PLAIN, 11));
            g2.drawString("Aucune donnée numérique à analyser.", 0, (float) (y0 + 20));
            g2.dispose();
            return;
        }
        if (page == 0)
            page1(g2, w, y0);
        else if (page == 1)
            page2(g2, w, y0);
        else
            page3(g2, w, y0);
        g2.dispose();
    }

    /** Entête commune et retourne la coordonnée y du contenu. */
    private double entete(Graphics2D g2, double w, String sousTitre) {
        g2.setFont(new Font("Arial", Font.BOLD, 13));
        texteAjuste(g2, sousTitre, 0, 14, w, true);
        g2.setFont(new Font("Arial", Font.PLAIN, 8));
        g2.setColor(new Color(90, 95, 110));
        // Shows the numbers of the first and last kept rows and the current time, taken each time
        // a page is drawn. It is left empty when no row was kept, because numeros would have no
        // entries.
        String info = nombre == 0 ? ""
                : String.format(FR, "%s N° %d à %d · %d lignes analysées · rapport généré le %s",
                        libelleLignes, numeros[0], numeros[nombre - 1], nombre,
                        new SimpleDateFormat("dd/MM/yyyy à HH:mm").format(new Date()));
        if (contexte != null && !contexte.isEmpty())
            info = contexte + "  ·  " + info;
        texteAjuste(g2, info, 0, 27, w, true);
        g2.setColor(GRIS_TITRE);
        g2.setStroke(new BasicStroke(1.2f));
        g2.draw(new Line2D.Double(0, 32, w, 32));
        g2.setStroke(new BasicStroke(1f));
        g2.setColor(Color.BLACK);
        // A fixed content start that sits below the rule drawn at y = 32, whatever the header text
        // length.
        return 44;
    }

    /** Titre de section : bandeau. Retourne le y prêt pour le contenu. */
    private double section(Graphics2D g2, double w, double y, String num, String titre) {
        g2.setColor(GRIS_FOND);
        g2.fill(new Rectangle2D.Double(0, y, w, 15));
        g2.setColor(GRIS_TITRE);
        g2.fill(new Rectangle2D.Double(0, y, 4, 15));
        g2.setFont(new Font("Arial", Font.BOLD, 10));
        g2.drawString(num + ". " + titre, 9, (float) (y + 11));
        g2.setColor(Color.BLACK);
        // The band is 15 high and 6 more is left as a gap, so content begins 21 below the given y.
        return y + 21;
    }

    /** Tableau générique. Retourne le y sous le tableau. */
    private double tableau(Graphics2D g2, double x, double y, double[] cols, String[][] data,
                           Color[] fill, double lh) {
        for (int r = 0; r < data.length; r++) {
            double cx = x;
            boolean entete = r == 0;
            for (int c = 0; c < cols.length; c++) {
                // Row 0 is always styled as a header. fill is indexed by row, so its entry 0 is
                // ignored and null entries give white rows.
                g2.setColor(entete ? new Color(215, 222, 238)
                        : (fill != null && fill[r] != null ? fill[r] : Color.WHITE));
                g2.fill(new Rectangle2D.Double(cx, y, cols[c], lh));
                g2.setColor(new Color(150, 155, 170));
                g2.draw(new Rectangle2D.Double(cx, y, cols[c], lh));
                g2.setColor(Color.BLACK);
                g2.setFont(new Font("Arial", entete || c == 0 ? Font.BOLD : Font.PLAIN, 8));
                String txt = c < data[r].length ? data[r][c] : "";
                FontMetrics fm = g2.getFontMetrics();
                // The first column is left-aligned with a 4-unit inset. Other cells are centred,
                // using a width capped at cols[c] − 4, so oversized text starts near the left edge
                // while texteAjuste shrinks it.
                double dx = c == 0 ? cx + 4
                        : cx + (cols[c] - Math.min(fm.stringWidth(txt), cols[c] - 4)) / 2.0;
                texteAjuste(g2, txt, dx, y + lh / 2.0 + fm.getAscent() / 2.0 - 1, cols[c] - 6,
                        false);
                cx += cols[c];
            }
            y += lh;
        }
        return y;
    }

    /** Répartit une largeur totale selon des poids. */
    private static double[] repartir(double totalW, double... poids) {
        // Example: w = 400 with weights 1.6 and 2.0 gives columns of about 177.8 and 222.2, which
        // always add up to the full width.
        double somme = 0;
        for (double p : poids)
            somme += p;
        double[] r = new double[poids.length];
        for (int i = 0; i < poids.length; i++)
            r[i] = totalW * poids[i] / somme;
        return r;
    }

    // ----------------------------------------------- page de synthèse simulation

    /**
     * Synthèse de la simulation : état, lignes déjà parcourues,
     * répartition des statuts et statistiques des lignes analysées.
     */
    public void dessinerSyntheseSimulation(Graphics2D g, double x, double y, double w, double h,
            String etat, int lignesParcourues, int[] statutsEnCours, int msParLigne) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.translate(x, y);
        double y0 = entete(g2, w, "Statistiques de la simulation");
        if (nombre == 0) {
            g2.setFont(new Font("Arial", Font.PLAIN, 11));
            g2.drawString("Aucune ligne à analyser : le tableau de simulation est vide.", 0,
                    (float) (y0 + 20));
            g2.dispose();
            return;
        }
        double y1 = section(g2, w, y0, "1", "Déroulement de la simulation");
        // Clamped to 0..nombre, so the progress bar and percentages never go past the table size,
        // even if the caller passes a larger or negative count.
        int parcourues = Math.max(0, Math.min(lignesParcourues, nombre));
        // The cast is applied before the multiplication, so a large row count times a long delay
        // is computed in long instead of overflowing int.
        String dureeTotale = dureeTexte((long) nombre * msParLigne);
        String[][] s1 = {{"Élément", "Valeur"},
                {"État de la simulation", etat},
                {"Lignes dans le tableau", String.valueOf(nombre)},
                {"Lignes simulées (parcourues)", String.format(FR, "%d sur %d  (%.1f %%)",
                        parcourues, nombre, pct(parcourues))},
                {"Vitesse de simulation", msParLigne + " ms par ligne"},
                {"Durée pour tout le tableau", dureeTotale}};
        double y2 = tableau(g2, 0, y1, repartir(w, 1.6, 2.0), s1, null, 12.5) + 4;
        // Mini-barre d'avancement
        g2.setColor(new Color(225, 228, 235));
        g2.fill(new RoundRectangle2D.Double(0, y2, w, 8, 8, 8));
        g2.setColor(new Color(40, 90, 180));
        // The filled width is in proportion to progress. nombre is known to be non-zero here
        // because of the early return.
        g2.fill(new RoundRectangle2D.Double(0, y2, w * parcourues / nombre, 8, 8, 8));

        double y3 = section(g2, w, y2 + 20, "2", "Statut des lignes (facteur le plus contraignant)");
        y3 = barresStatut(g2, w, y3, "Tableau complet",
                new int[]{nbFavorable, nbMoins, nbDefav}, nombre);
        // The second set of bars appears only while the run is partway through. statutsEnCours
        // must hold favourable, less-favourable and unfavourable counts in that order, as
        // barresStatut reads three entries.
        if (parcourues > 0 && parcourues < nombre && statutsEnCours != null) {
            y3 = barresStatut(g2, w, y3, "Lignes déjà simulées", statutsEnCours, parcourues);
        }
        g2.setFont(new Font("Arial", Font.ITALIC, 7));
        g2.setColor(new Color(100, 105, 120));
        texteAjuste(g2, "Favorable : 3 facteurs verts · Moins favorable : pire facteur jaune, "
                + "aucun rouge · Défavorable : au moins un facteur hors seuils (rouge).", 0,
                y3 + 2, w, false);
        g2.setColor(Color.BLACK);
        y3 += 12;

        y3 = section(g2, w, y3 + 2, "3", "Détail par facteur");
        String[][] s3 = new String[4][];
        s3[0] = new String[]{"Facteur", "Moyenne", "Vert", "Jaune", "Rouge",
                "Rouge dans lignes défav."};
        for (int f = 0; f < 3; f++) {
            // The last column is a share of unfavourable rows, not of all rows, and shows a dash
            // when there are none, to avoid dividing by zero.
            s3[f + 1] = new String[]{FACTEURS[f] + " (" + UNITES[f] + ")",
                    fv(f, descriptives[f][3]), cp(zones[f][0]), cp(zones[f][1]),
                    cp(zones[f][2] + zones[f][3]),
                    nbDefav == 0 ? "—"
                            : String.format(FR, "%d (%.1f %%)", causeRouge[f],
                                    100.0 * causeRouge[f] / nbDefav)};
        }
        double y4 = tableau(g2, 0, y3, repartir(w, 1.5, 0.8, 1.15, 1.15, 1.15, 1.6), s3, null,
                12.5) + 10;

        y4 = section(g2, w, y4, "4",
                String.format(FR, "Performance estimée (panneau de référence %.0f Wc)",
                        puissanceCrete));
        String[][] s4 = {{"Indicateur", "Valeur"},
                {"Puissance relative moyenne (P/Pstc)",
                        String.format(FR, "%.3f  (%.1f %%)  ≈ %.0f W", prMoy, prMoy * 100,
                                prMoy * puissanceCrete)},
                {"Meilleure ligne",
                        String.format(FR, "N° %d : %.3f  (≈ %.0f W)", numeros[iPrMax], prMax,
                                prMax * puissanceCrete)},
                {"Ligne la plus faible", String.format(FR, "N° %d : %.3f  (≈ %.0f W)",
                        numeros[iPrMin], prMin, prMin * puissanceCrete)},
                {"Tc moyenne / pertes thermiques",
                        String.format(FR, "%.1f °C  /  %.1f %%", tcMoy, perteThermMoy)},
                {"Production bonne / moyenne / faible",
                        String.format(FR, "%.1f %%  /  %.1f %%  /  %.1f %%", pct(prFort),
                                pct(prMoyen), pct(prFaible))}};
        double y5 = tableau(g2, 0, y4, repartir(w, 1.6, 2.2), s4, null, 12.5) + 10;

        y5 = section(g2, w, y5, "5", "Conclusion");
        // When counts tie, the earlier factor wins. For example, causeRouge {3, 5, 5} selects
        // temperature.
        int facteurLimitant = 0;
        for (int f = 1; f < 3; f++)
            if (causeRouge[f] > causeRouge[facteurLimitant])
                facteurLimitant = f;
        // The majority class favours favourable first and less favourable second on ties. For
        // example, counts 4, 4, 2 are described as mostly favourable.
        int classe = nbFavorable >= nbMoins && nbFavorable >= nbDefav ? 0
                : nbMoins >= nbDefav ? 1 : 2;
        String[] classes = {"favorables", "moins favorables", "défavorables"};
        String conc = String.format(FR, "Sur les %d lignes du tableau de simulation, "
                + "%.1f %% sont favorables, %.1f %% moins favorables et %.1f %% "
                + "défavorables : les conditions sont majoritairement %s. %s "
                + "Le panneau de référence produirait en moyenne %.1f %% de sa puissance "
                + "nominale (≈ %.0f W), avec une température de cellule moyenne de "
                + "%.1f °C.", nombre, pct(nbFavorable), pct(nbMoins), pct(nbDefav),
                classes[classe],
                nbDefav > 0 ? "Le facteur qui rend le plus souvent une ligne défavorable est "
                        + FACTEURS[facteurLimitant].toLowerCase(FR)
                        + String.format(FR, " (%.1f %% des lignes défavorables).",
                                100.0 * causeRouge[facteurLimitant] / nbDefav)
                        : "Aucune ligne n'est défavorable.",
                prMoy * 100, prMoy * puissanceCrete, tcMoy);
        g2.setFont(new Font("Arial", Font.PLAIN, 9));
        // The paragraph wraps with the current font and 12-unit line spacing, so the conclusion
        // can take several lines at the bottom of the page.
        paragraphe(g2, conc, 0, y5, w, 12);
        g2.dispose();
    }

    /** Barres de répartition favorable / moins favorable / défavorable. Retourne le y suivant. */
    private double barresStatut(Graphics2D g2, double w, double y, String titre,
                                int[] compteurs, int total) {
        g2.setFont(new Font("Arial", Font.BOLD, 9));
        g2.setColor(Color.BLACK);
        g2.drawString(titre + " (" + total + " lignes)", 0, (float) (y + 8));
        y += 13;
        String[] libelles = {"Favorable", "Moins favorable", "Défavorable"};
        Color[] cs = {VERT, JAUNE, ROUGE};
        double xBarre = 95;
        // Leaves 95 units on the left for the label and 95 on the right for the count text.
        double wBarre = w - xBarre - 95;
        for (int i = 0; i < 3; i++) {
            // A total of 0 gives an empty bar and 0 % instead of dividing by zero.
            double part = total == 0 ? 0 : (double) compteurs[i] / total;
            g2.setFont(new Font("Arial", Font.PLAIN, 9));
            g2.setColor(Color.BLACK);
            g2.drawString(libelles[i], 0, (float) (y + 10));
            g2.setColor(new Color(235, 238, 244));
            g2.fill(new Rectangle2D.Double(xBarre, y, wBarre, 13));
            g2.setColor(cs[i]);
            g2.fill(new Rectangle2D.Double(xBarre, y, wBarre * part, 13));
            g2.setColor(new Color(150, 155, 170));
            g2.draw(new Rectangle2D.Double(xBarre, y, wBarre, 13));
            g2.setColor(Color.BLACK);
            g2.setFont(new Font("Arial", Font.BOLD, 9));
            g2.drawString(String.format(FR, "%d  (%.1f %%)", compteurs[i], 100 * part),
                    (float) (xBarre + wBarre + 6), (float) (y + 10));
            y += 15;
        }
        return y + 2;
    }

    /** Formate une durée en millisecondes : "1 h 02 min 05 s", "4 min 10 s" ou "8,0 s". */
    private static String dureeTexte(long ms) {
        // Integer division drops the milliseconds for the hour and minute forms. 3 725 000 ms
        // gives "1 h 02 min 05 s", and 250 000 ms gives "4 min 10 s".
        long s = ms / 1000;
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        if (h > 0) {
            return String.format(FR, "%d h %02d min %02d s", h, m, sec);
        } else if (m > 0) {
            return String.format(FR, "%d min %02d s", m, sec);
        } else {
            // Under one minute the full milliseconds are kept: 8000 ms gives "8,0 s".
            return String.format(FR, "%.1f s", ms / 1000.0);
        }
    }

    // ---- page 1 : seuils, stats, répartition (graphique), classes ----

    private void page1(Graphics2D g2, double w, double y0) {
        double y = section(g2, w, y0, "1", "Seuils de référence utilisés");
        String[][] t1 = new String[4][];
        t1[0] = new String[]{"Facteur", "Unité", "Vert (favorable)", "Jaune (moins favorable)",
                "Rouge (défavorable)"};
        for (int f = 0; f < 3; f++) {
            int[] s = seuils[f];
            // Shows the normalised thresholds, so the yellow range always starts above the green
            // maximum, as zone() applies it.
            t1[f + 1] = new String[]{FACTEURS[f], UNITES[f], s[0] + " à " + s[1],
                    "> " + s[1] + " à " + s[2], "< " + s[0] + " ou > " + s[2]};
        }
        // 10 extra units of spacing follow the table. Each section adds its own gap to the
        // returned y before the next section call.
        y = tableau(g2, 0, y, repartir(w, 1.3, 0.8, 1.4, 1.6, 1.6), t1, null, 14) + 10;

        y = section(g2, w, y, "2", "Statistiques descriptives");
        String[][] t2 = new String[4][];
        t2[0] = new String[]{"Facteur", "Min", "Q1", "Médiane", "Moyenne", "Q3", "Max",
                "Écart-type", "CV"};
        for (int f = 0; f < 3; f++) {
            double[] d = descriptives[f];
            t2[f + 1] = new String[]{FACTEURS[f] + " (" + UNITES[f] + ")", fv(f, d[0]),
                    fv(f, d[1]), fv(f, d[2]), fv(f, d[3]), fv(f, d[4]), fv(f, d[5]), fv(f, d[6]),
                    f1(d[7]) + " %"};
        }
        y = tableau(g2, 0, y, repartir(w, 1.7, 0.8, 0.8, 0.9, 0.9, 0.8, 0.8, 1.0, 0.8), t2,
                null, 14);
        g2.setFont(new Font("Arial", Font.ITALIC, 7));
        g2.setColor(new Color(100, 105, 120));
        texteAjuste(g2, "Q1/Q3 : 1er et 3e quartiles (25 % et 75 % des lignes en dessous) · "
                + "CV : coefficient de variation = écart-type / moyenne (dispersion relative).", 0,
                y + 9, w, false);
        g2.setColor(Color.BLACK);
        y += 20;

        // Répartition : graphique segmenté 4 couleurs
        y = section(g2, w, y, "3", "Répartition de chaque facteur dans les zones de référence");
        double labw = 70;
        double barw = w - labw;
        Color[] couleurs = {VERT, JAUNE, ROUGE_BAS, ROUGE_HAUT};
        // Segments are drawn from low red to high red, so the bar reads from too low through
        // acceptable to too high.
        int[] ordre = {2, 0, 1, 3}; // rouge bas, vert, jaune, rouge haut
        for (int f = 0; f < 3; f++) {
            g2.setFont(new Font("Arial", Font.BOLD, 9));
            g2.drawString(FACTEURS[f], 0, (float) (y + 11));
            double bx = labw;
            for (int z : ordre) {
                // The four segments of a factor add up to barw because the zone counts add up to
                // nombre. Empty zones are skipped so they leave no sliver.
                double seg = barw * zones[f][z] / nombre;
                if (seg <= 0)
                    continue;
                g2.setColor(couleurs[z]);
                g2.fill(new Rectangle2D.Double(bx, y, seg, 15));
                // The percentage is printed inside a segment only when it is wide enough to hold
                // the text. It is white on the dark high-red shade.
                if (seg > 34) {
                    g2.setColor(z == 3 ? Color.WHITE : Color.BLACK);
                    g2.setFont(new Font("Arial", Font.BOLD, 8));
                    String p = String.format(FR, "%.1f %%", pct(zones[f][z]));
                    g2.drawString(p, (float) (bx + (seg - g2.getFontMetrics().stringWidth(p)) / 2),
                            (float) (y + 11));
                }
                bx += seg;
            }
            g2.setColor(new Color(120, 125, 140));
            g2.draw(new Rectangle2D.Double(labw, y, barw, 15));
            g2.setColor(new Color(60, 65, 80));
            g2.setFont(new Font("Arial", Font.PLAIN, 8));
            String detail = String.format(FR,
                    "Vert %s  ·  Jaune %s  ·  Rouge bas (< %d) %s  ·  Rouge haut (> %d) %s",
                    cp(zones[f][0]), cp(zones[f][1]), seuils[f][0], cp(zones[f][2]),
                    seuils[f][2], cp(zones[f][3]));
            texteAjuste(g2, detail, labw, y + 25, barw, false);
            g2.setColor(Color.BLACK);
            y += 33;
        }
        // légende
        y = legende(g2, labw, y + 6, new String[]{"Rouge bas", "Vert", "Jaune", "Rouge haut"},
                new Color[]{ROUGE_BAS, VERT, JAUNE, ROUGE_HAUT});
        y += 10;

        y = section(g2, w, y, "4", "Classification des lignes (facteur le plus contraignant)");
        String[][] t3 = {{"Classe", "Règle", "Nombre de lignes (%)"},
                {"Favorable", "les 3 facteurs sont verts", cp(nbFavorable)},
                {"Moins favorable", "pire facteur jaune, aucun rouge", cp(nbMoins)},
                {"Défavorable", "au moins un facteur rouge", cp(nbDefav)},
                {"Lignes uniformes", "3 facteurs de même couleur",
                        cp(uniVert + uniJaune + uniRouge)},
                {"   dont vertes / jaunes / rouges", "", uniVert + " / " + uniJaune + " / " + uniRouge},
                {"Lignes mixtes", "couleurs différentes", cp(nombre - uniVert - uniJaune - uniRouge)}};
        // Row colours line up with t3: the header and the uniform/mixed rows are white, and the
        // three class rows get their class colour.
        Color[] f3 = {null, VERT, JAUNE, ROUGE, null, null, null};
        y = tableau(g2, 0, y, repartir(w, 1.5, 1.9, 1.3), t3, f3, 14) + 10;

        y = section(g2, w, y, "5", "Facteur limitant");
        // Finds the factor red most often in unfavourable rows while the table is built. With a
        // strict comparison the first such factor wins ties.
        int simu = 0;
        String[][] t4 = new String[4][];
        t4[0] = new String[]{"Facteur", "Hors zone verte (toutes lignes)",
                "En rouge (lignes défavorables)", "Part des lignes défavorables"};
        for (int f = 0; f < 3; f++) {
            if (causeRouge[f] > causeRouge[simu])
                simu = f;
            t4[f + 1] = new String[]{FACTEURS[f], cp(causeNonVert[f]), String.valueOf(causeRouge[f]),
                    nbDefav == 0 ? "—"
                            : String.format(FR, "%.1f %%", 100.0 * causeRouge[f] / nbDefav)};
        }
        // The extra 13 places the baseline of the conclusion text below the table.
        y = tableau(g2, 0, y, repartir(w, 1.1, 1.6, 1.6, 1.5), t4, null, 14) + 13;
        g2.setFont(new Font("Arial", Font.BOLD, 9));
        if (nbDefav > 0) {
            texteAjuste(g2, String.format(FR,
                    "Facteur le plus pénalisant : %s (en rouge dans %.1f %% des lignes "
                            + "défavorables).",
                    FACTEURS[simu], 100.0 * causeRouge[simu] / nbDefav), 0, y, w, false);
        } else {
            g2.drawString("Aucune ligne défavorable : aucun facteur limitant.", 0, (float) y);
        }
        g2.setFont(new Font("Arial", Font.ITALIC, 7));
        g2.setColor(new Color(100, 105, 120));
        texteAjuste(g2, "Une ligne peut avoir plusieurs facteurs en rouge : les pourcentages de "
                + "la dernière colonne peuvent donc dépasser 100 % au total.", 0, y + 11, w, false);
        g2.setColor(Color.BLACK);
    }

    /** Légende horizontale. Retourne le y sous la légende. */
    private double legende(Graphics2D g2, double x, double y, String[] noms, Color[] cs) {
        // Each swatch is drawn 7 units above y so it lines up with the label baseline. The next
        // item starts 20 units plus the label width further right.
        g2.setFont(new Font("Arial", Font.PLAIN, 8));
        double dx = x;
        for (int i = 0; i < noms.length; i++) {
            g2.setColor(cs[i]);
            g2.fill(new Rectangle2D.Double(dx, y - 7, 9, 9));
            g2.setColor(Color.DARK_GRAY);
            g2.draw(new Rectangle2D.Double(dx, y - 7, 9, 9));
            g2.drawString(noms[i], (float) (dx + 13), (float) (y + 1));
            dx += 20 + g2.getFontMetrics().stringWidth(noms[i]);
        }
        g2.setColor(Color.BLACK);
        return y + 6;
    }

    // ---- page 2 : performance photovoltaïque, courbe, corrélations, extrêmes ----

    private void page2(Graphics2D g2, double w, double y0) {
        double y = section(g2, w, y0, "6",
                String.format(FR, "Performance photovoltaïque estimée (panneau de référence %.0f Wc)",
                        puissanceCrete));
        String[][] t6 = {{"Indicateur", "Valeur", "Détail"},
                {"Puissance relative moyenne (P/Pstc)",
                        f3(prMoy) + String.format(FR, "  (%.1f %%)", prMoy * 100),
                        String.format(FR, "≈ %.0f W en moyenne", prMoy * puissanceCrete)},
                {"Puissance relative maximale", f3(prMax),
                        String.format(FR, "ligne N° %d (≈ %.0f W)", numeros[iPrMax],
                                prMax * puissanceCrete)},
                {"Puissance relative minimale", f3(prMin),
                        String.format(FR, "ligne N° %d (≈ %.0f W)", numeros[iPrMin],
                                prMin * puissanceCrete)},
                {"Température de cellule moyenne", f1(tcMoy) + " °C",
                        String.format(FR, "maximum %.1f °C (ligne N° %d)", tcMax, numeros[iTcMax])},
                {"Pertes thermiques moyennes", f1(perteThermMoy) + " %", "au-delà de 25 °C de cellule (γ = −0,40 %/°C)"},
                {"Lignes à P/Pstc ≥ 0,70", cp(prFort), "bonne production"},
                {"Lignes à 0,40 ≤ P/Pstc < 0,70", cp(prMoyen), "production moyenne"},
                {"Lignes à P/Pstc < 0,40", cp(prFaible), "production faible"}};
        // Only the last three rows (the production classes) are coloured green, yellow and red,
        // matching the thresholds they name.
        Color[] fc = {null, null, null, null, null, null, VERT, JAUNE, ROUGE};
        y = tableau(g2, 0, y, repartir(w, 1.9, 1.1, 1.7), t6, fc, 13.5);
        g2.setFont(new Font("Arial", Font.ITALIC, 7));
        g2.setColor(new Color(100, 105, 120));
        texteAjuste(g2,
                "Tc = Ta + G / (25 + 6,84·v)  (modèle de Faiman)  ·  "
                        + "P/Pstc = G/1000 · [1 − 0,40 %/°C · (Tc − 25)]  (silicium cristallin)",
                0, y + 9, w, false);
        g2.setColor(Color.BLACK);
        y += 20;

        y = section(g2, w, y, "7", "Évolution de la puissance relative au fil des lignes");
        double hCourbe = 110;
        // The chart always takes 110 units of height, plus 8 of spacing, whatever the number of
        // rows.
        y = courbe(g2, 0, y, w, hCourbe) + 8;

        y = section(g2, w, y, "8", "Corrélations entre facteurs (coefficient de Pearson r)");
        String[][] t7 = {{"Couple", "r", "Interprétation"},
                {"Soleil ↔ Température", String.format(FR, "%+.2f", corr[0]), intensite(corr[0])},
                {"Soleil ↔ Vent", String.format(FR, "%+.2f", corr[1]), intensite(corr[1])},
                {"Température ↔ Vent", String.format(FR, "%+.2f", corr[2]), intensite(corr[2])}};
        y = tableau(g2, 0, y, repartir(w, 1.5, 0.6, 2.2), t7, null, 13.5) + 10;

        y = section(g2, w, y, "9", "Valeurs extrêmes");
        String[][] t8 = new String[4][];
        t8[0] = new String[]{"Facteur", "Minimum", "Ligne N°", "Maximum", "Ligne N°", "Étendue"};
        for (int f = 0; f < 3; f++) {
            int iMin = extremes[f][0];
            int iMax = extremes[f][1];
            // Looks up the values and row numbers from the indexes saved in calculer. The range is
            // max minus min of the same factor, in its unit.
            t8[f + 1] = new String[]{FACTEURS[f], fv(f, valeurs[f][iMin]) + " " + UNITES[f],
                    String.valueOf(numeros[iMin]), fv(f, valeurs[f][iMax]) + " " + UNITES[f],
                    String.valueOf(numeros[iMax]),
                    fv(f, valeurs[f][iMax] - valeurs[f][iMin]) + " " + UNITES[f]};
        }
        tableau(g2, 0, y, repartir(w, 1.2, 1.1, 0.8, 1.1, 0.8, 1.1), t8, null, 13.5);
    }

    // ---- page 3 : chiffres clés, analyse narrative, recommandations ----

    private void page3(Graphics2D g2, double w, double y0) {
        double y = section(g2, w, y0, "10", "Chiffres clés");
        String[][] t9 = {{"Indicateur", "Valeur"},
                {"Lignes favorables / moins favorables / défavorables",
                        String.format(FR, "%.1f %%  /  %.1f %%  /  %.1f %%", pct(nbFavorable),
                                pct(nbMoins), pct(nbDefav))},
                {"Moyennes Soleil / Température / Vent",
                        String.format(FR, "%.0f W/m²  /  %.1f °C  /  %.1f m/s",
                                descriptives[0][3], descriptives[1][3], descriptives[2][3])},
                {"Puissance relative moyenne",
                        String.format(FR, "%.3f  (%.1f %%)  ≈ %.0f W", prMoy, prMoy * 100,
                                prMoy * puissanceCrete)},
                {"Température de cellule moyenne / pertes thermiques",
                        String.format(FR, "%.1f °C  /  %.1f %%", tcMoy, perteThermMoy)}};
        y = tableau(g2, 0, y, repartir(w, 2.2, 1.8), t9, null, 15) + 14;

        y = section(g2, w, y, "11", "Analyse par facteur et bilan");
        g2.setFont(new Font("Arial", Font.PLAIN, 10));
        List<String> phrases = analyse();
        // Every paragraph except the last goes under the analysis section. analyse always adds the
        // recommendation sentence as the last element, which is drawn separately under section 12.
        for (int i = 0; i < phrases.size() - 1; i++) {
            y = paragraphe(g2, phrases.get(i), 0, y, w, 13) + 6;
        }
        y = section(g2, w, y + 6, "12", "Recommandations");
        g2.setFont(new Font("Arial", Font.PLAIN, 10));
        paragraphe(g2, phrases.get(phrases.size() - 1), 0, y, w, 13);
    }

    /** Courbe de la puissance relative par ligne, avec moyennage si trop de points. */
    private double courbe(Graphics2D g2, double x, double y, double w, double h) {
        // At most 80 points are plotted. With 80 or fewer rows there is one point per row.
        int max = Math.min(nombre, 80);
        double[] pts = new double[max];
        for (int i = 0; i < max; i++) { // moyenne par groupes
            int a = i * nombre / max;
            // Splits the rows into max roughly equal consecutive groups and averages each one. For
            // nombre = 200 the first groups are rows 0–1 and 2–4, so sizes alternate between 2 and
            // 3.
            int b = Math.max(a + 1, (i + 1) * nombre / max);
            double s = 0;
            for (int j = a; j < b; j++)
                s += puissanceRel[j];
            pts[i] = s / (b - a);
        }
        double gx = x + 30;
        double gw = w - 36;
        double gy = y + 4;
        double gh = h - 22;
        // The vertical scale rounds the highest relative power up to a tenth, and is at least 1. A
        // prMax of 0.83 gives 1, while 1.02 gives 1.1.
        double ymax = Math.max(1, Math.ceil(prMax * 10) / 10.0);

        g2.setFont(new Font("Arial", Font.PLAIN, 7));
        for (int i = 0; i <= 4; i++) { // axe vertical + grille
            double v = ymax * i / 4.0;
            double ly = gy + gh - gh * v / ymax;
            g2.setColor(new Color(225, 228, 235));
            g2.draw(new Line2D.Double(gx, ly, gx + gw, ly));
            g2.setColor(Color.DARK_GRAY);
            String s = String.format(FR, "%.2f", v);
            g2.drawString(s, (float) (gx - 4 - g2.getFontMetrics().stringWidth(s)), (float) (ly + 3));
        }
        // seuils 0,4 et 0,7
        float[] pointille = {4, 3};
        double[] seuils = {0.4, 0.7};
        Color[] couleursSeuil = {new Color(210, 60, 60), new Color(40, 150, 60)};
        for (int s = 0; s < 2; s++) {
            // The 0.4 and 0.7 lines are drawn on the same scale as the curve, so they match the
            // production classes.
            double ly = gy + gh - gh * seuils[s] / ymax;
            g2.setColor(couleursSeuil[s]);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f,
                    pointille, 0));
            g2.draw(new Line2D.Double(gx, ly, gx + gw, ly));
        }
        g2.setStroke(new BasicStroke(1f));
        // courbe + remplissage
        Path2D ligne = new Path2D.Double();
        Path2D zone = new Path2D.Double();
        for (int i = 0; i < max; i++) {
            // A single point is centred. Otherwise points are spread evenly from the left edge to
            // the right edge.
            double px = gx + (max == 1 ? gw / 2 : gw * i / (max - 1));
            double py = gy + gh - gh * pts[i] / ymax;
            if (i == 0) {
                ligne.moveTo(px, py);
                // The fill outline starts on the baseline and rises to the first point, so the
                // closed shape covers the area under the curve.
                zone.moveTo(px, gy + gh);
                zone.lineTo(px, py);
            } else {
                ligne.lineTo(px, py);
                zone.lineTo(px, py);
            }
        }
        // Drops back to the baseline under the last point before closing the shape.
        zone.lineTo(gx + (max == 1 ? gw / 2 : gw), gy + gh);
        zone.closePath();
        g2.setColor(new Color(70, 120, 200, 60));
        g2.fill(zone);
        g2.setColor(new Color(40, 90, 180));
        g2.setStroke(new BasicStroke(1.4f));
        g2.draw(ligne);
        g2.setStroke(new BasicStroke(1f));
        // axes
        g2.setColor(Color.DARK_GRAY);
        g2.draw(new Line2D.Double(gx, gy + gh, gx + gw, gy + gh));
        g2.draw(new Line2D.Double(gx, gy, gx, gy + gh));
        String debut = "N° " + numeros[0];
        // The axis labels use the numbers of the first, middle and last kept rows, whatever the
        // grouping.
        String milieu = "N° " + numeros[nombre / 2];
        String fin = "N° " + numeros[nombre - 1];
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString(debut, (float) gx, (float) (gy + gh + 10));
        g2.drawString(milieu, (float) (gx + gw / 2 - fm.stringWidth(milieu) / 2.0), (float) (gy + gh + 10));
        g2.drawString(fin, (float) (gx + gw - fm.stringWidth(fin)), (float) (gy + gh + 10));
        // The group size in the note is rounded. 200 rows over 80 points gives 2.5, which is
        // printed as about 3.
        String note = max < nombre
                ? String.format(FR, "Moyenne par groupe de ≈ %d lignes", Math.round((double) nombre / max))
                : "Un point par ligne";
        g2.setColor(new Color(100, 105, 120));
        g2.drawString(note + "   —   pointillés : seuils 0,40 (rouge) et 0,70 (vert)", (float) gx,
                (float) (gy + gh + 19));
        g2.setColor(Color.BLACK);
        return y + h;
    }

    /** Phrases d'analyse + recommandations (dernier élément de la liste). */
    private List<String> analyse() {
        List<String> r = new ArrayList<>();
        // Soleil
        String[] depart = {"verte (favorable)", "jaune (moins favorable)", "rouge (trop faible)",
                "rouge (trop élevée)"};
        // Each bullet grades the factor's mean with the same zone() rule as the individual values,
        // so the text can say, for example, that the average wind is red low.
        int iso = zone(descriptives[0][3], seuils[0]);
        r.add(String.format(FR, "• Soleil : irradiance moyenne de %.0f W/m² (médiane %.0f), "
                        + "située en zone %s. %.1f %% des lignes sont en zone verte et %.1f %% "
                        + "sous le seuil minimal de %d W/m² (ensoleillement insuffisant).",
                descriptives[0][3], descriptives[0][2], depart[iso], pct(zones[0][0]),
                pct(zones[0][2]), seuils[0][0]));
        // Température
        int itemp = zone(descriptives[1][3], seuils[1]);
        // Counts temperatures above the green maximum, whether yellow or red high, and compares
        // them with seuils[1][1].
        r.add(String.format(FR, "• Température : moyenne de %.1f °C (de %.1f à %.1f °C), "
                        + "zone %s. %.1f %% des lignes dépassent %d °C ; la température de "
                        + "cellule atteint en moyenne %.1f °C, soit environ %.1f %% de pertes "
                        + "thermiques.",
                descriptives[1][3], descriptives[1][0], descriptives[1][5], depart[itemp],
                pct(zones[1][1] + zones[1][3]), seuils[1][1],
                tcMoy, perteThermMoy));
        // Vent
        int ivent = zone(descriptives[2][3], seuils[2]);
        r.add(String.format(FR, "• Vent : vitesse moyenne de %.1f m/s, zone %s. %.1f %% des "
                        + "lignes ont un vent trop faible (< %d m/s, refroidissement limité) "
                        + "et %.1f %% un vent violent (> %d m/s, contraintes mécaniques).",
                descriptives[2][3], depart[ivent], pct(zones[2][2]), seuils[2][0],
                pct(zones[2][3]), seuils[2][2]));
        // Bilan
        int simu = 0;
        for (int f = 1; f < 3; f++)
            if (causeRouge[f] > causeRouge[simu])
                simu = f;
        r.add(String.format(FR, "• Bilan : %.1f %% des lignes sont favorables, %.1f %% moins "
                        + "favorables et %.1f %% défavorables. %s. La puissance relative moyenne "
                        + "est de %.3f (≈ %.0f W pour %.0f Wc) ; %.1f %% des lignes offrent une "
                        + "bonne production (P/Pstc ≥ 0,70).",
                pct(nbFavorable), pct(nbMoins), pct(nbDefav),
                nbDefav > 0 ? "Le facteur le plus pénalisant est "
                        + FACTEURS[simu].toLowerCase(FR)
                        : "Aucun facteur n'est en rouge",
                prMoy, prMoy * puissanceCrete, puissanceCrete, pct(prFort)));
        // Recommandations
        StringBuilder rec = new StringBuilder("• ");
        int nb = 0;
        // Each recommendation is added only when its condition holds, e.g. more than 20 % of rows
        // with too little sunshine. Every added clause ends with " ; ".
        if (pct(zones[0][2]) > 20) {
            rec.append("vérifier les ombrages, l'orientation et l'inclinaison des panneaux "
                    + "(ensoleillement souvent insuffisant) ; ");
            nb++;
        }
        if (pct(zones[1][1] + zones[1][3]) > 20 || perteThermMoy > 5) {
            rec.append("améliorer la ventilation arrière des modules (espacement, supports "
                    + "surélevés) pour limiter l'échauffement ; ");
            nb++;
        }
        if (pct(zones[2][2]) > 20) {
            rec.append("privilégier un montage aéré, le vent faible réduisant le refroidissement "
                    + "naturel ; ");
            nb++;
        }
        if (zones[2][3] > 0) {
            rec.append("contrôler les fixations et structures lors des épisodes de vent violent ; ");
            nb++;
        }
        if (nb == 0)
            rec.append("les conditions observées sont globalement favorables ; maintenir le suivi "
                    + "et le nettoyage régulier des modules.");
        else {
            // Removes the last " ; " (three characters) before ending the sentence with a full
            // stop. Without this the text would end with a dangling separator.
            rec.setLength(rec.length() - 3);
            rec.append('.');
        }
        r.add(rec.toString());
        return r;
    }

    // ------------------------------------------------------------------ utilitaires

    /** Dessine une chaîne en réduisant la police si elle dépasse la largeur disponible. */
    private void texteAjuste(Graphics2D g2, String texte, double x, double y, double maxW,
                             boolean centrer) {
        Font f = g2.getFont();
        float taille = f.getSize2D();
        // Shrinks the font in steps of 0.5 until the text fits or the size reaches 5. Below that,
        // the text is drawn even if it overflows.
        while (taille > 5 && g2.getFontMetrics().stringWidth(texte) > maxW) {
            taille -= 0.5f;
            g2.setFont(f.deriveFont(taille));
        }
        // Centring uses the width at the reduced size, so shrunk text stays centred in maxW.
        g2.drawString(texte, (float) (centrer ? x + (maxW - g2.getFontMetrics().stringWidth(texte)) / 2
                : x), (float) y);
        // Restores the caller's font, so the shrinking affects only this one string.
        g2.setFont(f);
    }

    /** Paragraphe avec retour à la ligne automatique, retourne le y suivant. */
    private double paragraphe(Graphics2D g2, String texte, double x, double y, double maxW,
                              double interligne) {
        FontMetrics fm = g2.getFontMetrics();
        // Splits on single spaces, so existing spacing inside the text is kept between words on
        // the same line.
        String[] mots = texte.split(" ");
        StringBuilder ligne = new StringBuilder();
        double yy = y + (interligne - 2);
        for (String mot : mots) {
            String essai = ligne.length() == 0 ? mot : ligne + " " + mot;
            // Greedy wrapping. A word that alone is wider than maxW still goes on its own line,
            // because a line break happens only when the current line is not empty.
            if (fm.stringWidth(essai) > maxW && ligne.length() > 0) {
                g2.drawString(ligne.toString(), (float) x, (float) yy);
                yy += interligne;
                ligne = new StringBuilder(mot);
            } else {
                ligne = new StringBuilder(essai);
            }
        }
        if (ligne.length() > 0)
            g2.drawString(ligne.toString(), (float) x, (float) yy);
        // Returns 2 below the last baseline. Callers add their own spacing before drawing the next
        // block.
        return yy + 2;
    }
}
