import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** Panneau d'analyse : illustration graphique + commentaires HTML automatiques. */
public class PanneauAnalyse extends JPanel {

    // Format décimal français quelle que soit la locale système.
    private static final Locale FR = Locale.FRANCE;
    // Palette de base (zones favorable / moins favorable / défavorable).
    private static final Color VERT = new Color(120, 205, 120);
    private static final Color JAUNE = new Color(250, 215, 80);
    private static final Color ROUGE_BAS = new Color(235, 105, 105);
    private static final Color ROUGE_HAUT = new Color(165, 35, 35);   // dépassement des seuils
    private static final Color TITRE = new Color(22, 55, 110);

    /**
     * The index order 0 sun, 1 temperature, 2 wind is shared by UNITES, champs, colonnes, seuils,
     * zones, moy, mini, maxi and rougeDansDefav.
     */
    private static final String[] FACTEURS = {"Soleil", "Température", "Vent"};
    private static final String[] UNITES = {"W/m²", "°C", "m/s"};

    private final JTable table;
    private final JTextField[][] champs;              // [facteur][min, max optimal, max zone jaune]
    private final int[] colonnes = {2, 3, 4};         // soleil, température, vent

    private TableModel modeleSuivi;                   // modèle actuellement écouté
    /**
     * Kept in a field so that suivreModele can unregister exactly this instance from the previous
     * model.
     */
    private final TableModelListener ecouteModele = e -> planifier();
    // Calculs retardés : on n'analyse qu'une fois la rafale d'événements terminée.
    private final Timer temporisation;

    // Résultats recalculés à chaque actualisation
    private int n, fav, moins, defav;
    private int[][] zones = new int[3][4];            // [facteur][0 verte, 1 jaune, 2 trop faible, 3 trop élevé]
    /**
     * Per-factor mean, minimum and maximum over the valid rows, refilled by actualiser.
     */
    private final double[] moy = new double[3], mini = new double[3], maxi = new double[3];
    /**
     * Per factor, how many unfavorable rows had that factor outside both green and yellow zones,
     * whether too low or too high.
     */
    private int[] rougeDansDefav = new int[3];
    private int[][] seuils = new int[3][3];           // [facteur][min, max optimal, max zone jaune], après l'ordonnancement des saisies

    private final JPanel illustration;
    private final JEditorPane texte;

    public PanneauAnalyse(JTable table, JTextField[][] champs) {
        super(new BorderLayout(0, 8));
        this.table = table;
        this.champs = champs;
        setOpaque(false);

        // Painting only reads the fields last filled by actualiser; it never recomputes.
        illustration = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                dessiner((Graphics2D) g);
            }
        };
        illustration.setBackground(Color.WHITE);
        illustration.setPreferredSize(new Dimension(360, 205));

        // Zone de commentaire scrollable (HTML), alimentée automatiquement.
        texte = new JEditorPane("text/html", "");
        texte.setEditable(false);
        // Without this property the HTML pane ignores setFont, and the base font would not apply
        // to the generated text.
        texte.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        texte.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        texte.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        JScrollPane sp = new JScrollPane(texte);
        sp.setBorder(BorderFactory.createLineBorder(new Color(220, 225, 232)));
        sp.getVerticalScrollBar().setUnitIncrement(14);

        add(illustration, BorderLayout.NORTH);
        add(sp, BorderLayout.CENTER);

        // Non-repeating, so restart() in planifier pushes back a single pending actualiser until
        // events stop for 200 ms.
        temporisation = new Timer(200, e -> actualiser());
        temporisation.setRepeats(false);

        // Subscribes to the initial model; the "model" property listener keeps this subscription
        // in step when setModel is called.
        suivreModele(table.getModel());
        // La table peut recevoir un autre modèle : on se réabonne alors au nouveau modèle.
        table.addPropertyChangeListener("model", e -> {
            suivreModele(table.getModel());
            planifier();
        });
        // La sélection du tableau met à jour le commentaire du relevé cliqué.
        table.getSelectionModel().addListSelectionListener(e -> {
            // Only a change of selection is redrawn, not a recomputation, so the commentary uses
            // the thresholds and counters from the last actualiser.
            if (!e.getValueIsAdjusting()) majTexte();
        });

        DocumentListener ecouteChamps = new DocumentListener() {
            @Override public void insertUpdate(DocumentEvent e)  { planifier(); }
            @Override public void removeUpdate(DocumentEvent e)  { planifier(); }
            @Override public void changedUpdate(DocumentEvent e) { planifier(); }
        };
        // Every keystroke in any threshold field ends up in the shared debounce timer.
        for (JTextField[] ligne : this.champs)
            for (JTextField c : ligne) c.getDocument().addDocumentListener(ecouteChamps);

        // Runs once synchronously so the chart and text are filled before the first event arrives.
        actualiser();
    }

    /** (Re)branche l'écoute sur le modèle courant de la table. */
    private void suivreModele(TableModel m) {
        // Unregistering first stops the old model from still triggering recomputation after the
        // swap.
        if (modeleSuivi != null) modeleSuivi.removeTableModelListener(ecouteModele);
        modeleSuivi = m;
        if (modeleSuivi != null) modeleSuivi.addTableModelListener(ecouteModele);
    }

    private void planifier() { temporisation.restart(); }

    private static int lire(JTextField c, int defaut) {
        // Accepts a comma as decimal separator and truncates toward zero, e.g. "7,9" gives 7.
        // Empty or non-numeric text falls back to the default.
        try { return (int) Double.parseDouble(c.getText().trim().replace(',', '.')); }
        catch (Exception e) { return defaut; }
    }

    /** Zone d'une valeur : 0 verte, 1 jaune, 2 trop faible, 3 trop élevé (au-delà de la zone jaune). */
    private int zone(double v, int f) {
        int[] s = seuils[f];
        // Bounds are inclusive. With the default sun thresholds {400, 800, 1000}: 600 gives 0, 900
        // gives 1, 300 gives 2 and 1200 gives 3.
        if (v >= s[0] && v <= s[1]) return 0;
        if (v > s[1] && v <= s[2]) return 1;
        return v < s[0] ? 2 : 3;
    }

    /** Valeurs numériques des trois facteurs d'une ligne, ou null si invalides. */
    private double[] valeurs(int row) {
        try {
            double[] v = new double[3];
            // A null cell becomes the string "null" and fails to parse, so any missing or
            // non-numeric factor makes the whole row invalid. A missing column is handled the same
            // way.
            for (int f = 0; f < 3; f++)
                v[f] = Double.parseDouble(String.valueOf(table.getModel()
                        .getValueAt(row, colonnes[f])).trim().replace(',', '.'));
            return v;
        } catch (Exception e) {
            return null;
        }
    }

    /** Recalcule les statistiques à partir du tableau et des seuils saisis. */
    public void actualiser() {
        // Defaults used for any field left empty or unparsable, in the same [min, optimal max,
        // yellow max] layout as seuils.
        int[][] def = {{400, 800, 1000}, {10, 30, 45}, {3, 8, 15}};
        for (int f = 0; f < 3; f++) {
            for (int k = 0; k < 3; k++) seuils[f][k] = lire(champs[f][k], def[f][k]);
            // Ordonnancement des saisies (min ≤ max optimal ≤ max zone jaune) : des seuils
            // inversés ne doivent pas produire d'analyse incohérente.
            int bas = Math.min(seuils[f][0], seuils[f][1]);
            int haut = Math.max(seuils[f][0], seuils[f][1]);
            // Example: typed 800, 400, 600 become {400, 800, 800}. The yellow zone is then empty,
            // and every value above 800 is "too high".
            seuils[f] = new int[]{bas, haut, Math.max(haut, seuils[f][2])};
        }
        // Fresh arrays each run so counts never accumulate across recomputations.
        zones = new int[3][4];
        rougeDansDefav = new int[3];
        double[] somme = new double[3];
        for (int f = 0; f < 3; f++) {
            // Extreme starting values let the first valid row set both bounds. They stay at these
            // extremes when n is 0, but the text then never shows them.
            mini[f] = Double.MAX_VALUE;
            maxi[f] = -Double.MAX_VALUE;
        }
        fav = moins = defav = n = 0;

        TableModel m = table.getModel();
        // Le modèle doit contenir les colonnes des trois facteurs.
        if (m != null && m.getColumnCount() > colonnes[2]) for (int r = 0; r < m.getRowCount(); r++) {
            double[] v = valeurs(r);
            // Invalid rows are neither counted in n nor in any percentage.
            if (v == null) continue;
            n++;
            int pire = 0;
            int[] z = new int[3];
            for (int f = 0; f < 3; f++) {
                z[f] = zone(v[f], f);
                zones[f][z[f]]++;
                // Too high (3) is folded into 2 after counting it in zones, so both extremes rank
                // a row as unfavorable while the chart still separates them.
                z[f] = Math.min(z[f], 2);
                pire = Math.max(pire, z[f]);
                somme[f] += v[f];
                mini[f] = Math.min(mini[f], v[f]);
                maxi[f] = Math.max(maxi[f], v[f]);
            }
            // A row is favorable only when all three factors are green, and less favorable when
            // its worst factor is yellow.
            if (pire == 0) fav++;
            else if (pire == 1) moins++;
            else {
                defav++;
                // A row can add to several factors here, so these counts may sum to more than
                // defav.
                for (int f = 0; f < 3; f++) if (z[f] == 2) rougeDansDefav[f]++;
            }
        }
        // A mean of 0 with no valid rows keeps the text formulas free of NaN.
        for (int f = 0; f < 3; f++) moy[f] = n == 0 ? 0 : somme[f] / n;

        illustration.repaint();
        majTexte();
    }

    /**
     * Percentage of valid rows; returns 0 rather than dividing by zero when n is 0.
     */
    private double pct(int i) { return n == 0 ? 0 : 100.0 * i / n; }

    // ============================ GRAPHIQUE ============================

    private void dessiner(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Layout is derived from the current panel width. At the preferred width of 360, w is 344.
        int W = illustration.getWidth(), pad = 8, w = W - 2 * pad;

        // --- Bandes mises en avant : répartition globale ---
        String[] etiq = {"Favorables", "Moins favorables", "Défavorables"};
        int[] comp = {fav, moins, defav};
        Color[] couleurs = {VERT, JAUNE, ROUGE_BAS};
        // Three equal cards with two gaps. At w = 344, bw = (344 − 16) / 3 = 109 px.
        int gap = 8, bw = (w - 2 * gap) / 3, bh = 58;
        for (int i = 0; i < 3; i++) {
            int x = pad + i * (bw + gap);
            g.setColor(couleurs[i]);
            g.fill(new RoundRectangle2D.Double(x, 6, bw, bh, 12, 12));
            // Dark text on the green and yellow cards; the red card switches to white on the next
            // line.
            g.setColor(i == 1 ? new Color(60, 50, 0) : new Color(20, 40, 20));
            if (i == 2) g.setColor(Color.WHITE);
            g.setFont(new Font("Segoe UI", Font.BOLD, 20));
            // A dash replaces "0 %" when there are no readings, so empty data is not shown as zero
            // percent.
            g.drawString(n == 0 ? "—" : String.format(FR, "%.0f %%", pct(comp[i])), x + 10, 32);
            g.setFont(new Font("Segoe UI", Font.PLAIN, 11));
            ajuste(g, etiq[i] + " (" + comp[i] + ")", x + 10, 52, bw - 14);
        }

        // --- Barres empilées par facteur ---
        int y = 6 + bh + 20;
        g.setColor(TITRE);
        g.setFont(new Font("Segoe UI", Font.BOLD, 12));
        ajuste(g, "Position de chaque facteur par rapport aux seuils", pad, y, w);
        y += 8;

        Color[] cz = {VERT, JAUNE, ROUGE_BAS, ROUGE_HAUT};
        String[] nz = {"Trop faible", "Zone verte", "Zone jaune", "Trop élevé"};
        // Maps display position to zone index: too low first, then green, yellow and too high,
        // left to right. nz is listed in this same order.
        int[] dessinZone = {2, 0, 1, 3}; // ordre d'affichage dans la barre
        int labelW = 84, barW = w - labelW;
        for (int f = 0; f < 3; f++) {
            g.setColor(new Color(40, 45, 60));
            g.setFont(new Font("Segoe UI", Font.BOLD, 11));
            g.drawString(FACTEURS[f], pad, y + 13);

            double x = pad + labelW;
            // With no readings a grey empty bar is drawn, since every segment below has zero
            // width.
            if (n == 0) {
                g.setColor(new Color(235, 238, 244));
                g.fill(new Rectangle2D.Double(x, y, barW, 17));
            }
            for (int z : dessinZone) {
                // Width is proportional to the zone's share. Example: barW 260, n 10, 4 rows in
                // the zone gives 104 px.
                double segment = n == 0 ? 0 : (double) (barW * zones[f][z]) / n;
                if (segment <= 0) continue;
                g.setColor(cz[z]);
                g.fill(new Rectangle2D.Double(x, y, segment, 17));
                // The percentage label is drawn only in segments wider than 34 px, and centered
                // with the current font metrics.
                if (segment > 34) {
                    g.setColor(z == 3 ? Color.WHITE : new Color(30, 30, 30));
                    g.setFont(new Font("Segoe UI", Font.BOLD, 10));
                    String s = String.format(FR, "%.0f %%", pct(zones[f][z]));
                    g.drawString(s, (float)(x + (segment - g.getFontMetrics().stringWidth(s)) / 2), y + 13);
                }
                x += segment;
            }
            g.setColor(new Color(170, 175, 185));
            g.drawRect(pad + labelW, y, barW, 17);
            y += 23;
        }

        // --- Légende des zones (réduite si le panneau est étroit) ---
        int lx = pad;
        float lsize = 10;
        g.setFont(new Font("Segoe UI", Font.PLAIN, 10));
        // The legend lines up with the bars only when it fits within their width; otherwise it
        // starts at the left padding.
        if (largeurLegende(g, nz) <= barW) lx = pad + labelW;
        // Shrinks by half-points until the legend fits in the remaining width, stopping at 7 pt
        // even if it still overflows.
        while (lsize > 7 && largeurLegende(g, nz) > pad + w - lx) {
            lsize -= 0.5f;
            g.setFont(g.getFont().deriveFont(lsize));
        }
        int xx = lx;
        for (int i = 0; i < 4; i++) {
            g.setColor(cz[dessinZone[i]]);
            g.fillRect(xx, y + 2, 9, 9);
            g.setColor(new Color(90, 95, 110));
            g.drawString(nz[i], xx + 13, y + 10);
            // The 22 px advance (9 px swatch plus spacing) must match largeurLegende, or the fit
            // test and the drawing disagree.
            xx += 22 + g.getFontMetrics().stringWidth(nz[i]);
        }
    }

    private int largeurLegende(Graphics2D g, String[] nz) {
        int total = 0;
        // Uses the font currently set on g, so it must be called after any size change to test the
        // final size.
        for (String s : nz) total += 22 + g.getFontMetrics().stringWidth(s);
        return total;
    }

    /** Dessine le texte en réduisant la police si nécessaire pour tenir dans maxW. */
    private void ajuste(Graphics2D g, String s, int x, int y, int maxW) {
        Font f = g.getFont();
        float size = f.getSize2D();
        // Shrinks by half-points with an 8 pt floor; text still too wide at 8 pt is drawn anyway.
        while (size > 8 && g.getFontMetrics().stringWidth(s) > maxW) {
            size -= 0.5f;
            g.setFont(f.deriveFont(size));
        }
        g.drawString(s, x, y);
        // Restores the caller's font so the shrinking never carries over to later drawing.
        g.setFont(f);
    }

    // =========================== COMMENTAIRES ===========================

    /** Met à jour la zone de commentaire HTML en fonction des données actuelles. */
    private void majTexte() {
        StringBuilder h = new StringBuilder(
                "<html><body style='font-family:Segoe UI, Arial; font-size:11pt; color:#283040'>");
        // With no valid rows, only a hint is shown and none of the per-factor texts, which would
        // otherwise read averages of 0.
        if (n == 0) {
            h.append("<p style='color:#707888'><i>Chargez, importez ou saisissez des relevés : "
                    + "l'analyse et les commentaires s'afficheront ici automatiquement.</i></p>");
        } else {
            // Commentaire de la ligne sélectionnée dans le tableau (facteurs + bilan cellule)
            String sel = commentaireSelection();
            // null means the selected row is unreadable, and that block is simply omitted.
            if (sel != null) h.append(sel);
            // Commentaires sur l'ensemble des relevés
            h.append("<p style='margin-top:6px'><b style='color:#16376e'>Commentaires sur "
                    + "l'ensemble des ").append(n).append(" relevés</b></p>");

            h.append(puce("#e0a800", "Soleil", commentaireSoleil()));
            h.append(puce("#d06030", "Température", commentaireTemperature()));
            h.append(puce("#3a7bd5", "Vent", commentaireVent()));
            h.append(puce("#16376e", "Bilan", commentaireBilan()));
            h.append(puce("#1e824c", "Recommandations", recommandations()));
        }
        h.append("</body></html>");
        texte.setText(h.toString());
        // Resets the caret so each rebuild scrolls back to the top instead of keeping the previous
        // position.
        texte.setCaretPosition(0);
    }

    private static String puce(String couleur, String titre, String corps) {
        // Builds one colored bullet paragraph by plain concatenation; the title and color are
        // inserted unescaped.
        return "<p style='margin-top:5px'><b style='color:" + couleur + "'>&#9632; "
                + titre + " :</b> " + corps + "</p>";
    }

    private String commentaireSoleil() {
        int[] s = seuils[0];
        // The first test wins: at least 60 % in the green zone, then at least 30 % too low,
        // otherwise "irregular".
        String avis = pct(zones[0][0]) >= 60 ? "L'ensoleillement est globalement <b>favorable</b> à la production."
                : pct(zones[0][2]) >= 30 ? "L'ensoleillement <b>insuffisant</b> est fréquent et limite nettement la production."
                : "L'ensoleillement est <b>irrégulier</b> sur la période.";
        return String.format(FR, "irradiance moyenne de <b>%.0f W/m²</b> (de %.0f à %.0f). "
                + "%.1f %% des relevés sont dans la zone optimale (%d à %d W/m²), %.1f %% en "
                + "zone jaune et %.1f %% sous %d W/m². %s",
                moy[0], mini[0], maxi[0], pct(zones[0][0]), s[0], s[1],
                pct(zones[0][1]), pct(zones[0][2]), s[0], avis);
    }

    private String commentaireTemperature() {
        int[] s = seuils[1];
        int chaudes = zones[1][1] + zones[1][3];
        // Température de cellule estimée et perte de rendement associée
        double tCellule = moy[1] + moy[0] / (25 + 6.84 * Math.max(0, moy[2]));
        // "Hot" counts the yellow and too-high zones together. Example: mean sun 800, temperature
        // 30, wind 0 gives a cell of 30 + 800/25 = 62 °C and a loss of (62 − 25) × 0.4 ≈ 15 %.
        String avis = pct(chaudes) >= 50
                ? String.format(FR, "La <b>chaleur</b> est le principal frein : chaque degré de cellule au-delà "
                + "de 25 °C coûte environ 0,4 %% de puissance. Avec les moyennes observées, la cellule atteint "
                + "environ <b>%.0f °C</b>, soit près de <b>%.0f %% de perte</b>.",
                tCellule, Math.max(0, (tCellule - 25) * 0.4))
                : pct(zones[1][2]) >= 20
                ? "Les basses températures sont fréquentes : favorables au rendement, mais attention au givre et "
                + "à la condensation."
                : "La température reste le plus souvent dans une plage <b>favorable</b> au rendement.";
        return String.format(FR, "moyenne de <b>%.1f °C</b> (de %.0f à %.0f °C). %.1f %% des relevés dépassent "
                + "%d °C et %.1f %% sont sous %d °C. %s", moy[1], mini[1], maxi[1],
                pct(chaudes), s[1], pct(zones[1][2]), s[0], avis);
    }

    private String commentaireVent() {
        int[] s = seuils[2];
        // Any single too-high wind reading takes priority over the frequency-based cases below.
        String avis = zones[2][3] > 0
                ? String.format(FR, "%.1f %% des relevés dépassent %d m/s : <b>contrôler les "
                + "fixations</b> et les structures.", pct(zones[2][3]), s[2])
                : pct(zones[2][2]) >= 20
                ? "Le vent <b>faible</b> est fréquent : les panneaux se refroidissent mal, ce qui accentue "
                + "les pertes thermiques."
                : pct(zones[2][1]) >= 40
                ? "Le vent <b>soutenu</b> domine : il refroidit efficacement les modules, mais les vibrations "
                + "répétées justifient un contrôle périodique des fixations."
                : "Le vent assure le plus souvent un <b>refroidissement utile</b> des modules, sans risque mécanique.";
        return String.format(FR, "vitesse moyenne de <b>%.1f m/s</b>. %.1f %% des relevés sont dans la "
                + "zone optimale (%d à %d m/s), %.1f %% en vent soutenu et %.1f %% en vent trop faible. %s",
                moy[2], pct(zones[2][0]), s[0], s[1], pct(zones[2][1]), pct(zones[2][2]), avis);
    }

    /** Index (0 Soleil, 1 Température, 2 Vent) du facteur le plus souvent hors zones verte et jaune dans les relevés défavorables. */
    private int facteurLimitant() {
        int m = 0;
        // The comparison is strict, so on a tie the lower index wins (sun before temperature
        // before wind).
        for (int f = 1; f < 3; f++) if (rougeDansDefav[f] > rougeDansDefav[m]) m = f;
        return m;
    }

    private String commentaireBilan() {
        // Ties go to the more favorable label: equal fav and defav reads "favorables".
        String etat = fav >= moins && fav >= defav ? "favorables"
                : moins >= defav ? "moins favorables" : "défavorables";
        // The share is relative to unfavorable rows, not to all readings.
        String limitant = defav == 0 ? "Aucun relevé n'est défavorable."
                : String.format(FR, "Le facteur qui rend le plus souvent un relevé défavorable "
                + "est <b>%s</b> (%.0f %% des cas).", FACTEURS[facteurLimitant()].toLowerCase(FR),
                100.0 * rougeDansDefav[facteurLimitant()] / defav);
        // Rendement estimé aux conditions moyennes
        double rad = Math.max(0, moy[0]);
        double tCell = moy[1] + rad / (25 + 6.84 * Math.max(0, moy[2]));
        // Output is scaled by irradiance/1000 and reduced 0.4 % per degree above 25. Example: sun
        // 800, temperature 30, wind 0 gives a cell of 62 °C and 0.8 × 0.852 ≈ 68 %, about 273 W.
        // It is clamped at 0.
        double rendement = Math.max(0, rad / 1000 * (1 - 0.004 * (tCell - 25)));
        return String.format(FR, "%.1f %% favorables, %.1f %% moins favorables et %.1f %% "
                + "défavorables : les conditions sont majoritairement <b>%s</b>. %s Aux conditions "
                + "moyennes, un panneau fournirait environ <b>%.0f %%</b> de sa puissance nominale "
                + "(≈ %.0f W pour 400 Wc).", pct(fav), pct(moins), pct(defav), etat, limitant,
                rendement * 100, rendement * 400);
    }

    private String recommandations() {
        StringBuilder sb = new StringBuilder();
        if (pct(zones[0][2]) > 20) sb.append("vérifier les ombrages, l'orientation et l'inclinaison des panneaux ; ");
        if (pct(zones[1][1] + zones[1][3]) > 20) sb.append("favoriser la ventilation arrière des modules (espacement, supports surélevés) ; ");
        if (pct(zones[2][2]) > 20) sb.append("privilégier un montage aéré, le vent faible limitant le refroidissement ; ");
        if (zones[2][3] > 0 || pct(zones[2][1]) >= 40) sb.append("contrôler régulièrement les fixations exposées au vent ; ");
        // Each item ends with " ; ", so removing the last three characters and appending '.'
        // closes the list properly.
        return sb.length() == 0 ? "conditions globalement favorables : maintenir le suivi et le nettoyage régulier des modules."
                : sb.substring(0, sb.length() - 3) + '.';
    }

    /** Commentaire automatique du relevé sélectionné dans le tableau (astuce si aucune sélection, null si le relevé est illisible). */
    private String commentaireSelection() {
        // This is a view index, which can differ from the model row when the table is sorted or
        // filtered.
        int row = table.getSelectedRow();
        if (row < 0) return "<p style='color:#707888'><i>Astuce : cliquez sur une ligne du tableau "
                + "pour afficher son commentaire détaillé.</i></p>";
        final int ligne;
        // Any failure in the index mapping drops the selection block instead of breaking the whole
        // text.
        try { ligne = table.convertRowIndexToModel(row); }
        catch (Exception e) { return null; }
        double[] v = valeurs(ligne);
        if (v == null) return null;

        String[] noms = {"zone verte", "zone jaune", "trop faible", "trop élevé"};
        String[] couleurs = {"#1e824c", "#b08800", "#c0392b", "#8b1a1a"};
        int pire = 0, limitant = -1;
        StringBuilder facteurs = new StringBuilder();
        for (int f = 0; f < 3; f++) {
            int z = zone(v[f], f);
            int zc = Math.min(z, 2);
            // limitant changes only on a strict increase, so it is the first factor reaching the
            // worst level. It stays −1 only when pire is 0, where it is not read.
            if (zc > pire) { pire = zc; limitant = f; }
            // Colors use the unclamped zone, so too high gets its own darker red even though it
            // ranks like too low.
            facteurs.append(String.format(FR, "%s%s <b>%.0f %s</b> <span style='color:%s'>(%s)</span>",
                    f == 0 ? "" : " · ", FACTEURS[f], v[f], UNITES[f], couleurs[z], noms[z]));
        }
        String[] bilan = {"Favorable", "Moins favorable", "Défavorable"};
        String[] fonds = {"#e3f6e3", "#fff6cc", "#fde2e2"};
        // Température de cellule et perte de puissance estimée pour ce relevé
        double tCell = v[1] + Math.max(0, v[0]) / (25 + 6.84 * Math.max(0, v[2]));
        // Same estimate as the overall summary but for this single row, with negative irradiance
        // treated as 0.
        double rendement = Math.max(0, Math.max(0, v[0]) / 1000 * (1 - 0.004 * (tCell - 25)));
        // Column 1 is shown as the reading number when it exists; otherwise it falls back to the
        // 1-based model row.
        Object numero = table.getModel().getColumnCount() > 1 ? table.getModel().getValueAt(ligne, 1) : ligne + 1;
        String avec = pire == 0 ? "Les trois facteurs sont dans la zone optimale."
                : "Facteur le plus contraignant : <b>" + FACTEURS[limitant].toLowerCase(FR) + "</b>.";
        // The background follows the clamped worst zone: green, yellow or red.
        return "<div style='background:" + fonds[pire] + "; padding:6px; margin-bottom:4px'>"
                + "<b style='color:#16376e'>Relevé N° " + numero + " — " + bilan[pire] + "</b><br>"
                + facteurs + "<br>" + avec
                + String.format(FR, " Cellule ≈ %.0f °C · puissance estimée <b>%.0f %%</b> (≈ %.0f W pour 400 Wc).",
                tCell, rendement * 100, rendement * 400)
                + "</div>";
    }
}
