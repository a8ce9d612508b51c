/*
 * Animated Swing scene of a solar panel that reacts to three weather values and shows an estimated
 * power output. `setMesure` stores target values and starts a timer. Each `tick` eases the
 * displayed sun, temperature and wind toward those targets, moves the wind strokes and requests a
 * repaint. `paintComponent` classifies each target as level 0, 1 or 2 against thresholds read from
 * the text fields given to `setChampsSeuils`, or from built-in defaults. It then draws the scene,
 * a side card and a power chip, using the cell-temperature and relative-power functions. The
 * optional panel from `creerPanneauFormules` shows the same five calculations from the targets and
 * puts the side card into value-only mode. All state is read and written on the Swing event
 * thread, where the timer also fires.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Locale;
import java.util.Random;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

/**
 * Scene animee montrant un panneau solaire capter l'energie du Soleil et reagir
 * ligne par ligne aux trois parametres meteorologiques (Soleil, Temperature, Vent),
 * accompagnee d'une fiche expliquant leurs effets reels sur la production :
 * <ul>
 *   <li><b>Soleil</b> : le panneau capte la lumiere sous des rayons dessines
 *       entre l'astre et le module ; le module brille sous la lumiere.</li>
 *   <li><b>Temperature</b> : le panneau chauffe (teinte suivant les seuils) ;
 *       une chaleur monte s'il depasse le seuil superieur, des flocons de givre
 *       apparaissent s'il tombe sous le seuil inferieur.</li>
 *   <li><b>Vent</b> : le panneau (et l'arbre voisin) se balancent suivant la
 *       vitesse du vent ; des traits de vent defilent a travers la scene ; des
 *       vibrations signalent un vent violent.</li>
 * </ul>
 * Sous la scene, la <b>puissance reelle estimee</b> du panneau est calculee selon
 * le modele physique de Faiman (cellule plus chaude que l'air, le vent ventilant
 * la refroidit) :
 * <pre>
 *   Tc = Ta + G / (U0 + U1 * v)          (U0 = 25 W/m2.K, U1 = 6,84 W.s/m3.K)
 *   P  = (G / 1000) * [1 + gamma*(Tc - 25)] * Pc      (gamma = -0,004 /degC)
 * </pre>
 * Le detail des formules et de leurs calculs appliques aux valeurs de la ligne
 * courante s'affiche dans le panneau
 * {@link #creerPanneauFormules() "Calculs pour la ligne en cours"}.
 */
public class PanneauSolaireAnimation extends JPanel {

    // Couleurs des trois categories, identiques au reste de l'application
    public static final Color VERT   = new Color( 40, 170,  75);
    /**
     * Used as a colour and also as an identity marker: `pastille` and the power chip compare the
     * fill with `==` against this instance to pick black text over yellow.
     */
    public static final Color JAUNE  = new Color(235, 185,  15);
    public static final Color ROUGE  = new Color(215,  45,  45);
    /**
     * Indexed by the level returned by `niveau` (0, 1 or 2); the card shows the label of the worst
     * of the three levels.
     */
    private static final String[] LIBELLES = { "Favorable", "Moins favorable", "Défavorable" };

    // Modele physique du module PV (temperature de cellule, type Faiman)
    /** Modele de temperature de cellule (Faiman) : Tc = Ta + G / (U0 + U1 * v). */
    private static final double U0 = 25.0;     // W/m2.K    convection naturelle
    /**
     * Together with U0 this forms the heat-loss denominator; at 4 m/s it is 25 + 27.36 = 52.36, so
     * 800 W/m² raises the cell about 15.3 degrees above the air.
     */
    private static final double U1 = 6.84;     // W.s/m3.K  part de la ventilation
    /** Coefficient de temperature de puissance d'un module silicium, par degC. */
    private static final double GAMMA = -0.004;
    /** Irradiance et temperature de cellule de reference. */
    private static final double G_STC = 1000.0;
    /**
     * At a cell temperature of exactly 25 the power and efficiency correction factor is 1, so only
     * irradiance scales the output.
     */
    private static final double T_STC = 25.0;
    /** Rendement de reference du module a 25 degC (ordre de grandeur d'un module silicium). */
    private static final double ETA_STC = 0.20;
    /** Puissance crete du panneau (W). */
    private double puissanceCrete = 400.0;

    // Champs de saisie des seuils, transmis par setChampsSeuils
    private JTextField[] champsSoleil, champsTemp, champsVent;

    // Etat lisse de l'animation
    private boolean actif = false, pause = false;
    /**
     * Shown only in the card heading and the formula panel title; no calculation uses it.
     */
    private int numero = 0;
    /**
     * Targets hold the last values passed to `setMesure` unchanged. They drive level colours,
     * labels, the card calculations and the formula panel, so those switch at once while the scene
     * glides.
     */
    private double cibleSoleil = 600, cibleTemp = 25, cibleVent = 4;
    /**
     * Smoothed values eased toward the targets on every tick. They drive shapes, motion, the
     * thermometer mercury, cell colour and the power chip.
     */
    private double soleil = 600, temp = 25, vent = 4;
    /**
     * Advanced by 0.04 on every tick and never reset; all periodic motion (ray pulse, sway,
     * reflection, heat wisps, dash offset) is derived from it.
     */
    private double phase = 0;

    /**
     * A Swing timer, so `tick` runs on the event thread and shares fields with the painting code
     * without locking.
     */
    private final Timer horloge;
    /**
     * The fixed seed gives every instance the same initial wind layout. The generator is also
     * drawn from during painting for panel vibration and in `tick` for stroke respawns.
     */
    private final Random rnd = new Random(7);

    /** Traits de vent defilants : {x relatif, hauteur relative, longueur relative}. */
    private final double[][] rafales = new double[30][3];

    /**
     * Stays null until `creerPanneauFormules` is called; once set, the side card always uses
     * value-only mode and points to this panel.
     */
    private JPanel panneauFormules;

    public PanneauSolaireAnimation() {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(700, 260));
        // Each stroke starts at a random x and height in [0, 1) of the frame and a length between
        // 0.04 and 0.10 of the frame width; the length is never changed afterwards.
        for (double[] r : rafales) {           // positions initiales aleatoires des traits de vent
            r[0] = rnd.nextDouble();
            r[1] = rnd.nextDouble();
            r[2] = 0.04 + rnd.nextDouble() * 0.06;
        }
        // Tic a 25 images/s
        horloge = new Timer(40, e -> tick());
    }

    // Points d'entree

    /** Transmet les champs de seuils pour lire en direct les couleurs et bornes. */
    public void setChampsSeuils(JTextField sSoleil1, JTextField sSoleil2, JTextField sSoleil3,
                                JTextField sTemp1,   JTextField sTemp2,   JTextField sTemp3,
                                JTextField sVent1,   JTextField sVent2,   JTextField sVent3) {
        // Order matters: the first two fields bound the favourable range in either order, and the
        // third is the upper limit of the yellow band. The fields themselves are kept, so edits
        // take effect on the next repaint.
        champsSoleil = new JTextField[] { sSoleil1, sSoleil2, sSoleil3 };
        champsTemp   = new JTextField[] { sTemp1,   sTemp2,   sTemp3 };
        champsVent   = new JTextField[] { sVent1,   sVent2,   sVent3 };
        // Repaints so new thresholds recolour the scene immediately, even while paused.
        repaint();
    }

    /** Change la scene vers une nouvelle ligne ; l'etat transite par lissage. */
    public void setMesure(int num, int soleilW, int tempC, int ventMs) {
        // Only targets are updated here; the smoothed values catch up over the following ticks.
        this.numero = num;
        this.cibleSoleil = soleilW;
        this.cibleTemp = tempC;
        this.cibleVent = ventMs;
        // The first call after construction or `reinitialiser` snaps the smoothed values to the
        // targets, so the scene does not glide in from old or default values.
        if (!actif) {                      // premier reglage : etat initial direct
            soleil = soleilW;
            temp = tempC;
            vent = ventMs;
            actif = true;
        }
        // Starts the timer unless paused, so a paused scene stays frozen under its veil until
        // `setPause(false)`; `removeNotify` stops it if the component is detached.
        if (!pause && !horloge.isRunning()) horloge.start();
        repaint();
        // The formula panel is a separate component that displays the targets, so it needs its own
        // repaint request.
        if (panneauFormules != null) panneauFormules.repaint();
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        // Stopping the timer freezes both `phase` and the smoothing. On resume the timer restarts
        // only if a line has been set and the component is displayable.
        if (pause)             horloge.stop();
        else if (actif && isDisplayable()) horloge.start();
        repaint();
    }

    /** Definit la puissance crete du panneau (W), servant de base au calcul de la
     *  puissance reelle (P = (G/1000) * [1 + gamma*(Tc - 25)] * Pc). */
    public void setPuissanceCrete(double wc) {
        // Zero or negative values are ignored and the previous peak power is kept.
        if (wc > 0) { this.puissanceCrete = wc; repaint(); }
    }

    /** Efface la scene pour un nouveau lancement. */
    public void reinitialiser() {
        // The repaint is only queued, so the formula panel paints after `actif` is cleared below
        // and then shows its placeholder text.
        if (panneauFormules != null) panneauFormules.repaint();
        // Clearing `actif` makes the next `setMesure` snap values directly and makes painting show
        // the start invitation. The targets themselves are left as they were.
        actif = false;
        pause = false;
        horloge.stop();
        repaint();
    }

    // Cycle de vie et animation
    @Override public void addNotify() {
        // When the panel is shown again, animation resumes only for a running, unpaused scene.
        super.addNotify();
        if (actif && !pause) horloge.start();
    }
    @Override public void removeNotify() {
        // Stops ticking while the component is detached, so no repaint loop runs for an
        // undisplayed panel.
        horloge.stop();
        super.removeNotify();
    }

    private void tick() {
        // The time step is the timer period, not a measured interval, so late ticks slow the
        // animation instead of skipping ahead.
        double dt = 0.04;
        phase += dt;

        // Lissage exponentiel vers la cible. Les traits de vent defilent et ne sont
        // replaces au hasard qu'une fois sortis du cadre.
        double k = 0.12;
        // Each tick closes 12% of the remaining gap, leaving 0.88 of it. After 25 ticks (one
        // second) 0.88^25 ≈ 0.041, so about 96% of a change is done.
        soleil += (cibleSoleil - soleil) * k;
        temp   += (cibleTemp   - temp)   * k;
        vent   += (cibleVent   - vent)   * k;
        // The base scroll speed is in frame widths per second, with negative wind treated as calm.
        // At 4 m/s it is 0.04 + 0.12 = 0.16.
        double vitesse = 0.04 + Math.max(0, vent) * 0.03;
        for (double[] r : rafales) {
            // Longer strokes move faster: the factor runs from 0.94 for length 0.04 up to 1.3 for
            // length 0.10. At 4 m/s a 0.10 stroke advances 0.16 × 0.04 × 1.3 ≈ 0.0083 of the width
            // per tick.
            r[0] += vitesse * dt * (0.7 + r[2] * 6);       // chaque trait file a sa vitesse
            // Once fully past the right edge, a stroke restarts between -0.35 and -0.15, left of
            // the frame, at a new random height. It keeps its length, so it slides in rather than
            // popping into view.
            if (r[0] > 1.15) {                             // reapparition autre part en Y
                r[0] = -0.15 - rnd.nextDouble() * 0.2;
                r[1] = rnd.nextDouble();
            }
        }
        // Repaints every tick, which drives the 25 frames per second.
        repaint();
    }

    // Utilitaires metier
    private static int lire(JTextField f, int defaut) {
        // Parses as a double and truncates toward zero, so "12.9" gives 12. Any exception, such as
        // empty or non-numeric text, returns the default for that field.
        try { return (int) Double.parseDouble(f.getText().trim()); }
        catch (Exception ex) { return defaut; }
    }

    private static int[] seuils(JTextField[] f, int v1, int v2, int v3) {
        // With no fields registered, every factor uses the defaults passed by `paintComponent`.
        if (f == null) return new int[] { v1, v2, v3 };
        // Each field falls back on its own, so one bad entry does not discard the other two
        // thresholds.
        return new int[] { lire(f[0], v1), lire(f[1], v2), lire(f[2], v3) };
    }

    /** 0 = favorable, 1 = moins favorable, 2 = defavorable (valeur hors plage). */
    private static int niveau(double valeur, int[] s) {
        // The first two thresholds form the favourable range whatever their order. With defaults
        // 400, 800, 1000: 600 → 0, 900 → 1, 1100 → 2, and 300 → 2.
        int min = Math.min(s[0], s[1]), max = Math.max(s[0], s[1]);
        if (valeur >= min && valeur <= max) return 0;
        // Only values above the range can be yellow; anything below the lower bound goes straight
        // to level 2.
        if (valeur > max && valeur <= s[2]) return 1;
        return 2;
    }

    private static Color couleur(int niveau) {
        // Any level other than 0 or 1 maps to red.
        return niveau == 0 ? VERT : (niveau == 1 ? JAUNE : ROUGE);
    }

    /** Modele de Faiman : cellule plus chaude que l'air d'autant que le soleil chauffe
     *  et d'autant moins que le vent ventile (Tc = Ta + G / (U0 + U1 * v)). */
    private static double temperatureCellule(double g, double ta, double v) {
        // Negative irradiance or wind is treated as zero. Example: G = 800, Ta = 25, v = 4 gives
        // 25 + 800 / 52.36 ≈ 40.3 °C.
        return ta + Math.max(0, g) / (U0 + U1 * Math.max(0, v));
    }

    /** Puissance relative du module (fraction de la puissance crete), selon la
     *  temperature de cellule et le coefficient de puissance en temperature. */
    private static double puissanceRelative(double g, double tc) {
        // The result is not capped at 1: 1200 W/m² at Tc 25 gives 1.2. Example: G = 800 and Tc =
        // 40.3 give 0.8 × (1 − 0.004 × 15.3) ≈ 0.751. It drops to 0 only when the correction turns
        // negative.
        return Math.max(0, (g / G_STC) * (1 + GAMMA * (tc - T_STC)));
    }

    private static Color melange(Color a, Color b, double t) {
        // `t` is clamped to [0, 1] and each channel is interpolated and truncated; alpha is not
        // carried, so the result is opaque.
        t = Math.max(0, Math.min(1, t));
        return new Color((int) (a.getRed()   + (b.getRed()   - a.getRed())   * t),
                         (int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t),
                         (int) (a.getBlue()  + (b.getBlue()  - a.getBlue())  * t));
    }

    private static Color alpha(Color c, int a) {
        // The alpha is clamped to 0–255 so callers can pass computed values, such as 230 ×
        // intensity, without range checks.
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, a)));
    }

    // Dessin
    @Override
    protected void paintComponent(Graphics g) {
        // The superclass call clears the area with the white background before the scene is drawn.
        super.paintComponent(g);
        // Works on a copy so rendering hints, clip, paint and stroke changes never reach the
        // caller's Graphics; the copy is disposed on both exit paths.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        int W = getWidth(), H = getHeight();
        // Zone trop petite : rien n'est affiche
        if (W < 200 || H < 120) { g2.dispose(); return; }

        // Etats courants des trois facteurs, avec les seuils saisis par l'utilisateur
        int[] sS = seuils(champsSoleil, 400, 800, 1000);
        // Temperature thresholds default to a 10–30 °C favourable range with a yellow band up to
        // 45 °C.
        int[] sT = seuils(champsTemp,    10,  30,   45);
        int[] sV = seuils(champsVent,     3,   8,   15);
        // Levels come from targets, not smoothed values, so colours and labels switch at once when
        // a new line arrives.
        int nS = niveau(cibleSoleil, sS), nT = niveau(cibleTemp, sT), nV = niveau(cibleVent, sV);

        // Dimensions du conteneur : scene a gauche/au centre, fiche explicative a droite
        final double MARGE = 8, HAUT = 6;
        double cadreX = MARGE, cadreY = HAUT;
        // The scene takes at least half the width and leaves at most 470 px for the card. At W =
        // 700 the frame is 350 wide and the card 322; at W = 1200 the frame is 730 wide and the
        // card 442.
        double cadreW = Math.max(W * 0.50, W - 470), cadreH = H - 2 * HAUT;
        double ficheX = cadreX + cadreW + 12;
        double ficheW = W - ficheX - MARGE;
        // Ground line at 84% of frame height; the mast foot, the tree base and the panel height
        // are all placed relative to it.
        double solY    = cadreY + cadreH * 0.84;        // ligne du sol (pieds du panneau)
        RoundRectangle2D.Double cadre = new RoundRectangle2D.Double(cadreX, cadreY, cadreW, cadreH, 16, 16);

        // Ciel : degrade selon le niveau d'ensoleillement ; la scene est limitee au cadre par un clip
        Color hautCiel, basCiel;
        // Level 2 splits into two skies: overcast when below the favourable range, hot orange when
        // above the yellow band.
        if (nS == 0)      { hautCiel = new Color(110, 180, 245); basCiel = new Color(215, 238, 255); }
        else if (nS == 1) { hautCiel = new Color(255, 200, 110); basCiel = new Color(255, 242, 210); }
        else if (cibleSoleil < Math.min(sS[0], sS[1])) {
            hautCiel = new Color(135, 145, 160); basCiel = new Color(205, 210, 220);          // couvert
        } else {
            hautCiel = new Color(245, 130, 60);  basCiel = new Color(255, 210, 170);          // soleil excessif
        }
        Shape clipPrec = g2.getClip();
        // Everything until the clip is restored, including the oversized ground rectangle, is
        // trimmed to the rounded frame.
        g2.clip(cadre);                       // aucun element ne peut deborder du conteneur
        g2.setPaint(new GradientPaint(0, (float) cadreY, hautCiel, 0, (float) solY, basCiel));
        g2.fill(cadre);

        // Sol
        g2.setPaint(new GradientPaint(0, (float) solY, new Color(120, 170, 80),
                                      0, (float) (cadreY + cadreH), new Color(85, 125, 55)));
        // The rectangle extends a full frame height below the ground line; the clip cuts it at the
        // frame border.
        g2.fill(new Rectangle2D.Double(cadreX, solY, cadreW, cadreH));

        // Soleil : taille et eclat progressent avec l'ensoleillement
        double sunX = cadreX + cadreW * 0.13, sunY = cadreY + cadreH * 0.28;
        // The radius grows from 12 to 32 px and stops growing at 1200 W/m²; 600 gives 12 + 10 = 22
        // px.
        double sunR = 12 + 20 * Math.min(soleil, 1200) / 1200.0;
        dessinerSoleil(g2, sunX, sunY, sunR, nS, sS);

        // Arbre voisin, balance par le vent
        dessinerArbre(g2, cadreX + cadreW * 0.28, solY);

        // Support et panneau solaire ; la teinte des cellules suit la temperature
        // (voir couleurCellule)
        double mastX = cadreX + cadreW * 0.52;
        // Panel width is limited by both frame width and height, and its height is 0.42 of the
        // width. The panel centre sits at least 30% of the frame height above the ground.
        double panW = Math.min(cadreW * 0.34, cadreH * 1.2), panH = panW * 0.42;
        double panY = solY - Math.max(panH * 0.9, cadreH * 0.30);
        g2.setColor(new Color(95, 100, 110));
        g2.fill(new Rectangle2D.Double(mastX - 3, panY, 6, solY - panY));
        g2.fill(new Rectangle2D.Double(mastX - 14, solY - 3, 28, 5));
        // Rays are drawn before the panel so the panel face covers their end points.
        dessinerRayons(g2, sunX, sunY, sunR, mastX, panY, panW, panH);
        // Cell temperature here uses the smoothed values, unlike the card, which uses the targets;
        // the two agree once smoothing settles.
        double tc = temperatureCellule(soleil, temp, vent);        // temperature des cellules
        dessinerPanneau(g2, mastX, panY, panW, panH, tc, sT, sV);
        // Heat wisps appear whenever the target is above the favourable range, in both the yellow
        // and red cases.
        if (cibleTemp > Math.max(sT[0], sT[1])) {                  // chaleur au-dessus du seuil
            dessinerChaleur(g2, mastX, panY - panH * 0.55, panW, nT);
        }

        // Vent : traits defilants dont le nombre suit la vitesse en cours
        dessinerVent(g2, cadreX, cadreY, cadreW, cadreH, nV);

        // Thermometre a droite, legende avec les seuils configures
        dessinerThermometre(g2, cadreX + cadreW - 34, cadreY + cadreH * 0.10,
                            cadreH * 0.62, nT, sT);

        // Restores the caller's clip so the frame outline, labels and card can be drawn outside
        // the scene.
        g2.setClip(clipPrec);                   // levee du clip

        // Filet de conteneur + legendes courtes
        g2.setColor(new Color(160, 170, 185));
        g2.setStroke(new BasicStroke(1.2f));
        g2.draw(cadre);
        g2.setFont(new Font("Segoe UI", Font.BOLD, 12));
        // Labels show targets truncated to integers, coloured by their level.
        pastille(g2, String.format("Soleil %d W/m²", (int) cibleSoleil),
                 sunX - 45, sunY + sunR + 26, couleur(nS));
        pastille(g2, String.format("Vent %d m/s", (int) cibleVent),
                 mastX - 38, cadreY + 16, couleur(nV));
        pastille(g2, String.format("%d °C", (int) cibleTemp),
                 cadreX + cadreW - 70, cadreY + cadreH * 0.10 + cadreH * 0.62 + 30, couleur(nT));

        // Fiche explicative a droite
        dessinerFiche(g2, ficheX, cadreY, ficheW, cadreH, nS, nT, nV, sS, sT, sV, tc);

        // Voile grise et signe pause
        if (actif && pause) {
            // The pause veil covers only the scene frame; the card stays readable.
            g2.setColor(new Color(20, 25, 40, 150));
            g2.fill(cadre);
            double pcx = cadreX + cadreW / 2, pcy = cadreY + cadreH / 2;
            g2.setColor(Color.WHITE);
            g2.fill(new RoundRectangle2D.Double(pcx - 24, pcy - 50, 16, 44, 6, 6));
            g2.fill(new RoundRectangle2D.Double(pcx + 8,  pcy - 50, 16, 44, 6, 6));
            g2.setFont(new Font("Segoe UI", Font.BOLD, 16));
            String txt = "PAUSE – cliquez sur « Reprendre »";
            g2.drawString(txt, (float) (pcx - g2.getFontMetrics().stringWidth(txt) / 2.0),
                    (float) (pcy + 22));
        }

        // Estimation de la puissance reelle (modele thermique de la cellule)
        if (actif) {
            // Relative power uses smoothed values, so the chip figure glides between lines.
            // Example: 0.751 is green (≥ 0.7) and shows about 300 W at 400 Wc.
            double pr = puissanceRelative(soleil, tc);              // 0..1 du maximum
            Color cp = pr >= 0.7 ? VERT : (pr >= 0.4 ? JAUNE : ROUGE);
            String txtP = String.format(Locale.FRANCE,
                    "Puissance relative : %.3f  (%.0f %%)  ·  ≈ %.0f W",
                    pr, pr * 100, pr * puissanceCrete);
            // Police reduite si le texte ne tient pas dans le cadre
            float tp = 15;
            g2.setFont(new Font("Segoe UI", Font.BOLD, (int) tp));
            // Shrinks one point at a time until text plus 24 px of padding fits the frame minus 16
            // px, stopping at 9 pt.
            while (tp > 9 && g2.getFontMetrics().stringWidth(txtP) + 24 > cadreW - 16) {
                tp -= 1;
                // `deriveFont(float)` changes only the size, so the bold style is kept.
                g2.setFont(g2.getFont().deriveFont(tp));
            }
            FontMetrics fmP = g2.getFontMetrics();
            double pwD = fmP.stringWidth(txtP) + 24, phD = fmP.getHeight() + 8;
            // Centred horizontally and placed 6 px above the frame bottom; the corner radius
            // equals the height, which gives a capsule shape.
            double pxD = cadreX + (cadreW - pwD) / 2.0, pyD = cadreY + cadreH - phD - 6;
            RoundRectangle2D.Double chipP = new RoundRectangle2D.Double(pxD, pyD, pwD, phD, phD, phD);
            g2.setColor(new Color(0, 0, 0, 60));
            // A translucent copy offset by (2, 3) acts as a drop shadow behind the chip.
            g2.fill(new RoundRectangle2D.Double(pxD + 2, pyD + 3, pwD, phD, phD, phD));
            g2.setColor(cp);
            g2.fill(chipP);
            g2.setColor(new Color(255, 255, 255, 200));
            g2.draw(chipP);
            // Black text only on the yellow instance; green and red get white text.
            g2.setColor(cp == JAUNE ? Color.BLACK : Color.WHITE);
            g2.drawString(txtP, (float) (pxD + 12),
                    (float) (pyD + (phD - fmP.getHeight()) / 2 + fmP.getAscent()));
        }

        // Invite d'attente
        if (!actif) {
            // The invitation veil covers the whole component, card included, and is drawn last so
            // it sits above everything.
            g2.setColor(new Color(255, 255, 255, 190));
            g2.fillRect(0, 0, W, H);
            g2.setColor(new Color(40, 40, 60));
            g2.setFont(new Font("Segoe UI", Font.BOLD, 16));
            String m = "Cliquez sur « Lancer » : le panneau réagira ligne par ligne au Soleil, à la Température et au Vent";
            g2.drawString(m, (W - g2.getFontMetrics().stringWidth(m)) / 2, H / 2);
        }

        g2.dispose();
    }

    /** Dessine un texte reduit progressivement (jusqu'a 8 pt) pour tenir dans une
     *  largeur donnee. */
    private void texteAjuste(Graphics2D g2, String s, double x, double y, double maxLargeur) {
        Font f = g2.getFont();
        float taille = f.getSize2D();
        // Shrinks by half a point per step and stops at 8 pt, drawing anyway even if the text is
        // still wider than allowed.
        while (taille > 8 && g2.getFontMetrics().stringWidth(s) > maxLargeur) {
            taille -= 0.5f;
            g2.setFont(f.deriveFont(taille));
        }
        g2.drawString(s, (float) x, (float) y);
        // Restores the original font, so callers' font settings are unaffected by the shrinking.
        g2.setFont(f);
    }

    /** Petite pastille arrondie coloree, a bordure sombre, portant un texte. */
    private void pastille(Graphics2D g2, String s, double x, double y, Color fond) {
        FontMetrics fm = g2.getFontMetrics();
        int w = fm.stringWidth(s) + 14, h = fm.getHeight() + 2;
        // `y` acts as the text baseline: the pill spans from y − h + 4 to y + 4 and the text is
        // drawn at y − 2, with 7 px of side padding.
        RoundRectangle2D.Double r = new RoundRectangle2D.Double(x, y - h + 4, w, h, h, h);
        g2.setColor(fond);
        g2.fill(r);
        g2.setColor(new Color(0, 0, 0, 70));
        g2.draw(r);
        // The comparison is by identity, so only the JAUNE constant itself gets black text.
        g2.setColor(fond == JAUNE ? Color.BLACK : Color.WHITE);
        g2.drawString(s, (float) (x + 7), (float) (y - 2));
    }

    // Elements de la scene : soleil, arbre, rayons, panneau, chaleur, vent, thermometre

    /** Soleil : plus grand et plus lumineux avec l'ensoleillement, rayons pulsants,
     *  orange si l'irradiance est excessive, lueur diffuse (degrade radial). Sous le
     *  seuil inferieur, des nuages apparaissent d'autant plus nombreux que
     *  l'irradiance est faible. */
    private void dessinerSoleil(Graphics2D g2, double x, double y, double r, int nS, int[] sS) {
        // Orange only when the target is above the yellow band. A red level caused by low sun
        // keeps the normal yellow.
        Color c = (nS == 2 && cibleSoleil > sS[2]) ? new Color(255, 140, 0)      // excessif : orange
                                                   : new Color(255, 210, 30);
        // Opacity factor between 0.15 and 1, so the sun never vanishes; 600 W/m² gives 0.6.
        float intensite = (float) Math.min(1.0, Math.max(0.15, soleil / 1000.0));
        // Lueur diffuse autour de l'astre
        float rl = (float) (r * 3.2);
        // The glow spans 3.2 radii and fades to fully transparent at its edge.
        g2.setPaint(new RadialGradientPaint(new Point2D.Double(x, y), rl,
                new float[] { 0f, 1f }, new Color[] { alpha(c, (int) (150 * intensite)), alpha(c, 0) }));
        g2.fill(new Ellipse2D.Double(x - rl, y - rl, rl * 2, rl * 2));
        // Rayons qui pulsent
        Graphics2D g3 = (Graphics2D) g2.create();
        g3.translate(x, y);
        // The ray crown turns at 0.5 rad per unit of phase, about 0.5 rad per second of animation.
        g3.rotate(phase * 0.5);
        g3.setColor(alpha(c, (int) (230 * intensite)));
        g3.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        int n = 12;
        for (int i = 0; i < n; i++) {
            double a = i * 2 * Math.PI / n;
            // Ray length swings between 0.2 r and 0.7 r; the `+ i` term puts each ray out of step
            // with its neighbours.
            double len = r * (0.45 + 0.25 * Math.sin(phase * 4 + i));
            g3.draw(new Line2D.Double(Math.cos(a) * (r + 4), Math.sin(a) * (r + 4),
                                      Math.cos(a) * (r + 4 + len), Math.sin(a) * (r + 4 + len)));
        }
        g3.dispose();
        // Corps en degrade
        g2.setPaint(new RadialGradientPaint(new Point2D.Double(x - r * 0.3, y - r * 0.3), (float) (r * 1.4),
                new float[] { 0f, 1f }, new Color[] { new Color(255, 250, 200), c }));
        g2.fill(new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r));
        // Nuages quand le soleil est insuffisant
        if (cibleSoleil < Math.min(sS[0], sS[1])) {
            // Cloud count is 1 + round((1 − target / lower bound) × 3). With lower bound 400: 300
            // gives 2, 0 gives 4, 399 gives 1. The max(1.0, …) prevents division by zero when the
            // lower bound is 0 or less.
            int nb = 1 + (int) Math.round((1 - Math.max(0, cibleSoleil) / Math.max(1.0, Math.min(sS[0], sS[1]))) * 3);
            for (int i = 0; i < nb; i++) {
                // Clouds are spaced 1.1 r apart, each rising a little more, and drift sideways by
                // up to 0.6 r.
                double cx = x - r * 1.2 + i * r * 1.1 + Math.sin(phase * 0.4 + i * 1.7) * r * 0.6;
                double cy = y + r * 0.2 - (i * r * 0.35);
                nuage(g2, cx, cy, r * 1.1);
            }
        }
    }

    private void nuage(Graphics2D g2, double x, double y, double s) {
        g2.setColor(new Color(235, 238, 242, 235));
        // Three overlapping ellipses form the puff; only the left one gets an outline.
        g2.fill(new Ellipse2D.Double(x - s, y - s * 0.35, s * 1.2, s * 0.75));
        g2.fill(new Ellipse2D.Double(x - s * 0.45, y - s * 0.7, s * 1.1, s * 1.0));
        g2.fill(new Ellipse2D.Double(x + s * 0.1, y - s * 0.4, s * 1.1, s * 0.8));
        g2.setColor(new Color(170, 175, 185, 150));
        g2.draw(new Ellipse2D.Double(x - s, y - s * 0.35, s * 1.2, s * 0.75));
    }

    /** Arbre voisin : la vitesse du vent dicte l'amplitude du balancement. */
    private void dessinerArbre(Graphics2D g2, double x, double base) {
        double v = Math.max(0, vent);
        // Inclinaison moyenne + battement
        double balance = Math.min(v, 30) * 1.1 + Math.sin(phase * (1.5 + v * 0.3)) * v * 0.35;
        double h = 48;                                 // hauteur du tronc
        Path2D tronc = new Path2D.Double();
        tronc.moveTo(x, base);
        // The trunk top moves only 70% of the crown offset, so the crown appears to overhang in
        // the wind.
        tronc.quadTo(x, base - h * 0.6, x + balance * 0.7, base - h);
        g2.setColor(new Color(110, 75, 40));
        g2.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g2.draw(tronc);
        g2.setColor(new Color(50, 140, 60));
        g2.fill(new Ellipse2D.Double(x + balance - 20, base - h - 22, 40, 32));
        g2.setColor(new Color(40, 115, 50));
        g2.fill(new Ellipse2D.Double(x + balance - 8, base - h - 30, 26, 24));
        // Resets the stroke because the caller keeps drawing with the same Graphics.
        g2.setStroke(new BasicStroke(1));
    }

    /** Rayons solaires : faisceaux traces de l'astre jusqu'a la face du module ;
     *  leur nombre et leur opacite suivent l'ensoleillement. */
    private void dessinerRayons(Graphics2D g2, double sunX, double sunY, double sunR,
                                double mastX, double panY, double panW, double panH) {
        double soleilPlein = Math.max(0, soleil);
        // Ray count is round(1 + G/150) clamped to 1–9; 600 W/m² gives 5 and 1200 gives 9.
        int nb = (int) Math.max(1, Math.min(9, Math.round(1 + soleilPlein / 150)));
        // Opacity is 40 + G/7 capped at 170; 600 W/m² gives 125.
        int a = (int) Math.min(170, 40 + soleilPlein / 7);     // plus intenses en plein soleil
        g2.setStroke(new BasicStroke(1.4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
                1f, new float[] { 6, 6 }, (float) (12 - phase * 40 % 12)));   // pointilles qui defilent
        for (int i = 0; i < nb; i++) {
            // Impact etale sur une grande partie de la face du panneau.
            double t = nb == 1 ? 0.5 : i / (double) (nb - 1);
            double tx = mastX - panW * 0.30 + t * panW * 0.55;
            double ty = panY  - panH * 0.30  + t * panH * 0.55;
            int rouge = 255, vert = 215, bleu = 60;
            g2.setColor(new Color(rouge, vert, bleu, a));
            // Rays leave from a point on the sun's lower right edge, offset by (0.8 r, 0.3 r).
            g2.draw(new Line2D.Double(sunX + sunR * 0.8, sunY + sunR * 0.3, tx, ty));
            // Grains de lumiere qui cheminent vers le panneau
            for (int g = 0; g < 2; g++) {
                // `f` is each grain's fraction of the way along its ray. Grains move faster with
                // more sun, the two per ray are half a cycle apart, and `i × 0.13` staggers the
                // rays.
                double f = (phase * (0.35 + soleilPlein / 2500) + i * 0.13 + g * 0.5) % 1.0;
                double gx = sunX + sunR * 0.8 + (tx - sunX - sunR * 0.8) * f;
                double gy = sunY + sunR * 0.3 + (ty - sunY - sunR * 0.3) * f;
                // Grains are 60 alpha brighter than their ray, capped at 255.
                g2.setColor(new Color(255, 245, 150, a + 60 > 255 ? 255 : a + 60));
                g2.fill(new Ellipse2D.Double(gx - 2.5, gy - 2.5, 5, 5));
            }
        }
        g2.setStroke(new BasicStroke(1));
    }

    /** Couleur des cellules : bleu-blanchatre lorsque l'air est sous le seuil
     *  inferieur, rougissement progressif au-dela de 45 degC de cellule, bleu
     *  profond sinon. */
    private Color couleurCellule(double tc, int[] sT) {
        Color bleu = new Color(30, 65, 150);
        // The cold tint depends on the target air temperature. The overheating tint below depends
        // on the smoothed cell temperature, so a cold-air line never turns red.
        if (cibleTemp < Math.min(sT[0], sT[1])) {
            // froid : bleu-blanchatre
            return melange(bleu, new Color(190, 225, 255), 0.45);
        }
        // Red blending runs from 45 °C to 80 °C of cell temperature; 62.5 °C gives a half blend,
        // and higher values stay fully red because `melange` clamps.
        if (tc > 45) {
            // cellules surchauffees : rougissement progressif
            return melange(bleu, new Color(190, 40, 30), (tc - 45) / 35.0);
        }
        return bleu;
    }

    /** Panneau photovoltaique incline, oscillant avec le vent ; vibrations si le
     *  vent depasse le seuil superieur. */
    private void dessinerPanneau(Graphics2D g2, double cx, double cy, double w, double h,
                                 double tc, int[] sT, int[] sV) {
        // All transforms go on a copy, so the caller's Graphics keeps its coordinates for the heat
        // wisps and wind.
        Graphics2D g3 = (Graphics2D) g2.create();
        double v = Math.max(0, vent);
        // Amplitude d'oscillation croissant avec le vent
        double basculeCible = Math.min(0.30, 0.0035 * Math.pow(v, 1.35));
        double oscillation = Math.sin(phase * (2 + v * 0.5)) * basculeCible;
        double secX = 0, secY = 0;
        // Jitter applies only when the target wind is above the yellow band. The offset is random
        // on every paint, within ±2.5 px horizontally and ±1.5 px vertically.
        if (cibleVent > sV[2]) {               // vent violent : vibrations
            secX = (rnd.nextDouble() - 0.5) * 5;
            secY = (rnd.nextDouble() - 0.5) * 3;
        }
        g3.translate(cx + secX, cy + secY);
        // The panel is drawn around the origin, so (cx, cy) is its centre and the mast top. There
        // is a fixed tilt of −0.10 rad, then wind oscillation, then a shear for perspective.
        g3.rotate(-0.10 + oscillation);
        g3.shear(-0.35, 0);                   // perspective de la face
        RoundRectangle2D.Double cadre = new RoundRectangle2D.Double(-w / 2, -h / 2, w, h, 6, 6);
        g3.setColor(new Color(175, 180, 190));        // bordure metallique
        g3.fill(cadre);
        // Grille de cellules 8 x 4
        Color coul = couleurCellule(tc, sT);           // couleur de la face selon la temperature
        Color lumiere = melange(coul, Color.WHITE, 0.25);
        int col = 8, rang = 4;
        // An 8 × 4 grid inside a 4 px margin; each cell is offset 1 px and shrunk 2 px, which
        // leaves 2 px gaps showing the metal frame.
        double mg = 4, cw = (w - 2 * mg) / col, ch = (h - 2 * mg) / rang;
        // Uses the same target-based cold test as `couleurCellule`, so frost marks always match
        // the pale tint.
        boolean froid = cibleTemp < Math.min(sT[0], sT[1]);
        for (int c = 0; c < col; c++) {
            for (int r = 0; r < rang; r++) {
                double x = -w / 2 + mg + c * cw + 1, y = -h / 2 + mg + r * ch + 1;
                // Each cell shades diagonally from a colour 25% closer to white down to its base
                // colour.
                g3.setPaint(new GradientPaint((float) x, (float) y, lumiere,
                                              (float) (x + cw), (float) (y + ch), coul));
                g3.fill(new Rectangle2D.Double(x, y, cw - 2, ch - 2));
                if (froid) {                          // flocons de givre
                    g3.setColor(new Color(255, 255, 255, 200));
                    // The frost mark has three strokes (horizontal, vertical and one diagonal)
                    // sized to a quarter of the smaller cell side.
                    double mx = x + cw / 2, my = y + ch / 2, d = Math.min(cw, ch) * 0.25;
                    g3.draw(new Line2D.Double(mx - d, my, mx + d, my));
                    g3.draw(new Line2D.Double(mx, my - d, mx, my + d));
                    g3.draw(new Line2D.Double(mx - d * 0.7, my - d * 0.7, mx + d * 0.7, my + d * 0.7));
                }
            }
        }
        // Reflet de lumiere qui glisse (intensite selon l'ensoleillement)
        Shape prevClip = g3.getClip();
        // Clipped to the panel frame in the transformed coordinates, so the sheen follows the tilt
        // and shear.
        g3.clip(cadre);
        float ref = (float) Math.min(1, Math.max(0, soleil) / 1000.0);
        // `phase × 0.3 % 1.6 − 0.3` runs from −0.3 to 1.3 panel widths before the −w/2 shift. The
        // sheen therefore starts off the left edge and leaves past the right, repeating every 1.6
        // / 0.3 ≈ 5.3 units of phase.
        double glis = (phase * 0.3 % 1.6 - 0.3) * w - w / 2;
        g3.setPaint(new GradientPaint((float) glis, 0, new Color(255, 255, 255, 0),
                (float) (glis + w * 0.12), 0, new Color(255, 255, 255, (int) (140 * ref)), true));
        g3.fill(new Rectangle2D.Double(glis, -h / 2, w * 0.24, h));
        // Restores the clip before drawing the border, so the border's full stroke width stays
        // visible.
        g3.setClip(prevClip);
        g3.setColor(new Color(85, 90, 100));
        g3.setStroke(new BasicStroke(2));
        g3.draw(cadre);
        g3.dispose();
    }

    /** Chaleur : traits ondulants qui montent du panneau quand la temperature
     *  depasse le seuil superieur ; orange, ou rouge si defavorable. */
    private void dessinerChaleur(Graphics2D g2, double x, double y, double w, int nT) {
        // Four wisps spaced 0.22 w apart, starting 0.33 w left of the given centre.
        Color c = nT == 2 ? new Color(230, 60, 20) : new Color(245, 150, 20);
        g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < 4; i++) {
            double ox = x - w * 0.33 + i * w * 0.22;
            // Each wisp rises 22 px per unit phase, wraps every 40 px, and fades in step with its
            // height; `i × 11` staggers the four.
            double decall = (phase * 22 + i * 11) % 40;
            g2.setColor(alpha(c, (int) (200 * (1 - decall / 40))));
            Path2D p = new Path2D.Double();
            // Thirteen points 2.2 px apart vertically, each shifted sideways by a moving sine of
            // ±4 px.
            for (int k = 0; k <= 12; k++) {
                double yy = y - decall - k * 2.2;
                double xx = ox + Math.sin(k * 0.9 + phase * 6 + i) * 4;
                if (k == 0) p.moveTo(xx, yy); else p.lineTo(xx, yy);
            }
            g2.draw(p);
        }
        g2.setStroke(new BasicStroke(1));
    }

    /** Traits de vent defilants : leur nombre et leur longueur suivent la vitesse du
     *  vent ; trait plus epais si le vent est defavorable. */
    private void dessinerVent(Graphics2D g2, double x, double y, double w, double h, int nV) {
        // Shows the first round(2 + 1.6 v) strokes, capped at the 30 that exist. At 4 m/s that is
        // 8, and all 30 show from about 17.2 m/s. Every stroke keeps moving in `tick` even when
        // hidden.
        double v = Math.max(0, vent);
        // nombre de traits croissant avec le vent
        int n = (int) Math.min(rafales.length,
                Math.round(2 + v * 1.6));
        Color c = couleur(nV);
        // A thicker stroke only for a red wind level with a positive target.
        float epaisseur = nV == 2 && cibleVent > 0 ? 2.4f : 1.8f;
        g2.setStroke(new BasicStroke(epaisseur, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < n; i++) {
            double[] r = rafales[i];
            // Strokes stay in a band from 12% to 74% of the frame height.
            double by = y + h * 0.12 + r[1] * h * 0.62;      // hauteur du trait
            // Length scales with wind: at 4 m/s a 0.10 stroke in a 350 px frame is 0.10 × 350 ×
            // 1.0 = 35 px.
            double lon = r[2] * w * (0.6 + v / 10.0);        // longueur du trait
            double xx = x + r[0] * w;
            Path2D p = new Path2D.Double();
            p.moveTo(xx, by);
            // An S-shaped body with ±4 px control offsets, then a short hook curling upward at the
            // end.
            p.curveTo(xx + lon * 0.33, by - 4, xx + lon * 0.66, by + 4, xx + lon, by);
            p.quadTo(xx + lon + 8, by - 2, xx + lon + 4, by - 8);
            g2.setColor(alpha(c, 150));
            g2.draw(p);
        }
        g2.setStroke(new BasicStroke(1));
    }

    /** Thermometre avec traits de seuils issus directement de la configuration. */
    private void dessinerThermometre(Graphics2D g2, double cx, double y, double h,
                                     int nT, int[] sT) {
        // The scale is fixed at −10 to 60 °C, independent of the thresholds, which are only marked
        // on it.
        double min = -10, max = 60;
        double tw = 12, cr = 11;
        RoundRectangle2D.Double tube = new RoundRectangle2D.Double(cx - tw / 2, y, tw, h, tw, tw);
        g2.setColor(new Color(255, 255, 255, 230));
        g2.fill(tube);
        g2.setColor(new Color(90, 90, 100));
        g2.draw(tube);
        // Mercure
        double fracc = Math.max(0, Math.min(1, (temp - min) / (max - min)));
        double niveau = (h - 6) * fracc;
        g2.setColor(couleur(nT));
        // The column extends 4 px down into the bulb so the two shapes join without a gap.
        g2.fill(new Rectangle2D.Double(cx - tw / 2 + 3, y + h - niveau, tw - 6, niveau + 4));
        g2.fill(new Ellipse2D.Double(cx - cr, y + h - 4, cr * 2, cr * 2));
        g2.setColor(new Color(90, 90, 100));
        g2.draw(new Ellipse2D.Double(cx - cr, y + h - 4, cr * 2, cr * 2));
        // Traits de seuils (saisis par l'utilisateur)
        g2.setFont(new Font("Segoe UI", Font.PLAIN, 10));
        // Marks show the lower and upper favourable bounds in green and the yellow limit in
        // yellow, both darkened. Values outside the scale are pinned to its ends.
        int[] pts = { Math.min(sT[0], sT[1]), Math.max(sT[0], sT[1]), sT[2] };
        Color[] cs = { VERT, VERT, JAUNE };
        for (int i = 0; i < 3; i++) {
            double f = (pts[i] - min) / (max - min);
            double ly = y + h - 3 - (h - 6) * Math.max(0, Math.min(1, f));
            g2.setColor(cs[i].darker());
            g2.setStroke(new BasicStroke(2));
            g2.draw(new Line2D.Double(cx - tw / 2 - 6, ly, cx - tw / 2 - 1, ly));
            g2.drawString(String.valueOf(pts[i]), (float) (cx - tw / 2 - 24), (float) (ly + 4));
        }
        g2.setStroke(new BasicStroke(1));
    }

    // Fiche explicative (a droite de la scene)

    /** Fiche detaillant, pour chaque facteur, l'etat courant (vert/jaune/rouge selon
     *  les seuils) et sa cause physique, puis les calculs pour la ligne en cours.
     *  La hauteur de rangee et le niveau de detail s'adaptent a la place disponible. */
    private void dessinerFiche(Graphics2D g2, double fx, double fy, double fw, double fh,
                               int nS, int nT, int nV,
                               int[] sS, int[] sT, int[] sV, double tc) {
        // Below 150 px of width the card is skipped entirely.
        if (fw < 150) return;                         // fenetre trop etroite : fiche masquee
        Locale FR = Locale.FRANCE;
        RoundRectangle2D.Double carte = new RoundRectangle2D.Double(fx, fy, fw, fh, 14, 14);
        g2.setColor(new Color(247, 249, 252));
        g2.fill(carte);
        g2.setColor(new Color(200, 205, 215));
        g2.draw(carte);

        final double PAD = 12;
        // The highest of the three levels decides the badge at the top of the card.
        int pire = Math.max(nS, Math.max(nT, nV));

        // Mode d'affichage des calculs selon la hauteur disponible :
        //   2 = valeur, formule et application ; 1 = valeur et formule ;
        //   0 = valeur seule (toujours le cas lorsque le panneau des formules existe).
        int mode = (panneauFormules != null) ? 0
                : ((fh - 16) / 23 >= 10 ? 2 : (fh - 16) / 18 >= 8.5 ? 1 : 0);
        // Mode and row height come from how many rows fit in the card height. With fh = 248,
        // 232/23 ≈ 10.1 gives mode 2. With fh = 200, 184/23 = 8 fails but 184/18 ≈ 10.2 gives mode
        // 1. With fh = 150, mode 0 uses 134/12.5 ≈ 10.7.
        double rangee = mode == 2 ? Math.max(10, Math.min(20, (fh - 16) / 23))
                      : (mode == 1 ? Math.max(8.5, Math.min(20, (fh - 16) / 18))
                                   : Math.max(8, Math.min(20, (fh - 16) / 12.5)));
        final boolean DETAIL = mode > 0;
        // Font sizes follow row height but are clamped. At a row of about 10 px the heading size
        // becomes 9 and the detail size 8.
        float ts = (float) Math.max(9, Math.min(13, rangee * 0.68));
        float tp = (float) Math.max(8, Math.min(12, rangee * 0.62));

        // Starts one row below the card top so the heading baseline fits inside it.
        double y = fy + rangee + 2;
        double tx = fx + PAD, tw = fw - 2 * PAD;

        // En-tete de la fiche
        g2.setFont(new Font("Segoe UI", Font.BOLD, Math.round(ts + 2)));
        g2.setColor(new Color(30, 35, 50));
        g2.drawString(actif ? "Ligne N° " + numero : "Ligne N° —", (float) tx, (float) y);
        g2.setFont(new Font("Segoe UI", Font.BOLD, Math.round(ts - 1)));
        String et = LIBELLES[pire];
        // `pastille` takes a left edge, so the text width is subtracted to right-align the badge.
        pastille(g2, et, fx + fw - g2.getFontMetrics().stringWidth(et) - PAD - 14, y, couleur(pire));
        y += rangee * 1.25;

        // Les trois facteurs meteorologiques : couleur active et effet reel
        g2.setFont(new Font("Segoe UI", Font.PLAIN, Math.round(ts - 1)));
        // Factor lines use the plain font set just above; `ligneFacteur` bolds only the name.
        ligneFacteur(g2, tx, y, tw, nS, String.format("Soleil %d W/m²", (int) cibleSoleil),
                causeSoleil(nS, sS));
        y += rangee;
        ligneFacteur(g2, tx, y, tw, nT, String.format("Température %d °C", (int) cibleTemp),
                causeTemp(nT, sT));
        y += rangee;
        ligneFacteur(g2, tx, y, tw, nV, String.format("Vent %d m/s", (int) cibleVent),
                causeVent(nV, sV));

        // Valeurs du modele pour les cibles de la ligne
        double G = Math.max(0, cibleSoleil), Ta = cibleTemp, v = Math.max(0, cibleVent);
        // Modele de Faiman : Tc = Ta + G / (U0 + U1 * v)
        double tcar = temperatureCellule(G, Ta, v);
        // These figures use targets, as in `calculsLigne`. Example: G = 800, Ta = 25, v = 4 give
        // Tc ≈ 40.3 and dT ≈ 15.3. The correction term is then written as "1 − 0,004 × 15,3", with
        // the sign of dT folded into the operator.
        double dT = tcar - T_STC;
        // With dT = 15.3 this is 1 − 0.0612 ≈ 0.939; efficiency is then 20% × 0.939 ≈ 18.8%.
        double corr = 1 + GAMMA * dT;                      // facteur de correction de puissance
        double pr = puissanceRelative(G, tcar);            // fraction de Pc
        double pwatt = pr * puissanceCrete;
        // Rendement du module a la temperature de cellule
        double rend = ETA_STC * Math.max(0, corr);
        // Terme de correction ecrit selon le signe de Tc - 25
        String varTemp = dT >= 0 ? String.format(FR, "1 − 0,004 × %.1f", dT)
                       : String.format(FR, "1 + 0,004 × %.1f", -dT);

        // Titre des calculs
        y += rangee * 1.35;
        g2.setFont(new Font("Segoe UI", Font.BOLD, Math.round(ts)));
        g2.setColor(new Color(22, 55, 110));
        texteAjuste(g2, "Calculs pour cette ligne", tx, y, tw);
        g2.setColor(new Color(22, 55, 110, 90));
        // A faint rule 4 px below the title baseline separates it from the calculation blocks.
        g2.draw(new Line2D.Double(tx, y + 4, tx + tw, y + 4));

        // Blocs de calcul
        Font fValeur = new Font("Segoe UI", Font.BOLD, Math.round(ts));
        Font fFormule = new Font("Segoe UI", Font.ITALIC, Math.round(tp));
        Color cValeur = new Color(35, 40, 55), cDetail = new Color(95, 100, 120);
        // Each `calcul` returns where the next block starts, so the block spacing adapts to the
        // chosen mode.
        double y1 = y + rangee;
        y1 = calcul(g2, tx, y1, tw, rangee, fValeur, fFormule, cValeur, cDetail, mode,
                String.format(FR, "Température de cellule : %.1f °C", tcar),
                "Tc = Ta + G / (U0 + U1·v)",
                String.format(FR, "= %.0f + %.0f / (25 + 6,84 × %.0f) = %.1f °C",
                        Ta, G, v, tcar));
        y1 = calcul(g2, tx, y1, tw, rangee, fValeur, fFormule, cValeur, cDetail, mode,
                String.format(FR, "Puissance relative : %.3f  (%.0f %%)", pr, pr * 100),
                "P/Pstc = (G / 1000) × [1 + γ·(Tc − 25)]",
                String.format(FR, "= %.3f × [%s] = %.3f", G / G_STC, varTemp, pr));
        y1 = calcul(g2, tx, y1, tw, rangee, fValeur, fFormule, cValeur, cDetail, mode,
                String.format(FR, "Puissance produite : ≈ %.0f W", pwatt),
                "P = (P/Pstc) × Pc",
                String.format(FR, "= %.3f × %.0f Wc = %.0f W", pr, puissanceCrete, pwatt));
        y1 = calcul(g2, tx, y1, tw, rangee, fValeur, fFormule, cValeur, cDetail, mode,
                String.format(FR, "Rendement du module : %.1f %%", rend * 100),
                "η = ηstc × [1 + γ·(Tc − 25)]",
                String.format(FR, "= %.1f %% × %.3f = %.1f %%", ETA_STC * 100, corr, rend * 100));
        // Above 25 °C the label is a loss, below it a gain, always shown as a positive percentage.
        // dT = 15.3 gives "Pertes thermiques : 6,1 %"; dT = −5 gives a 2,0 % gain.
        y1 = calcul(g2, tx, y1, tw, rangee, fValeur, fFormule, cValeur, cDetail, mode,
                dT >= 0 ? String.format(FR, "Pertes thermiques : %.1f %%", -GAMMA * dT * 100)
                        : String.format(FR, "Gain thermique : %.1f %%", GAMMA * dT * 100),
                "ΔP = |γ| × (Tc − 25)",
                String.format(FR, "= 0,40 %%/°C × %.1f °C = %.1f %%", dT,
                        Math.abs(-GAMMA * dT * 100)));

        // Indicateur graphique : part de la puissance crete reellement produite
        double yb = y1 - rangee * (mode == 2 ? 0.55 : 0.6);
        // The bar is pulled up from where a sixth block would start, because `calcul` includes
        // trailing space; its height never drops below 7 px.
        double bw = tw, bh = Math.max(7, rangee * 0.5);
        RoundRectangle2D.Double res = new RoundRectangle2D.Double(tx, yb, bw, bh, bh, bh);
        g2.setColor(new Color(225, 228, 235));
        g2.fill(res);
        g2.setColor(pr >= 0.7 ? VERT : (pr >= 0.4 ? JAUNE : ROUGE));
        // A full bar means 1.1 times peak power, so overshoot above 1 stays visible. For example,
        // 0.751 fills about 68% of the bar, and values above 1.1 fill it completely.
        g2.fill(new RoundRectangle2D.Double(tx, yb, bw * Math.min(1.1, pr) / 1.1, bh, bh, bh));
        g2.setColor(new Color(150, 155, 165));
        g2.draw(res);

        // The footnote baseline sits just under the bar.
        double yTot = yb + bh + rangee * 0.95;
        // In value-only mode the footnote points either to the formula panel or to enlarging the
        // window. Otherwise it lists the model constants.
        if (!DETAIL) {
            // Valeurs seules : note de renvoi vers les formules
            g2.setFont(new Font("Segoe UI", Font.ITALIC, Math.round(Math.max(8, tp - 1))));
            g2.setColor(new Color(110, 115, 130));
            texteAjuste(g2, panneauFormules != null
                ? "Formules et calculs détaillés : panneau « Calculs pour la ligne en cours »."
                : "Agrandissez la fenêtre pour afficher les formules de calcul.",
                tx, yTot, tw);
        } else {
            // Avec formules : constantes du modele
            g2.setFont(new Font("Segoe UI", Font.PLAIN, Math.round(Math.max(8, tp - 1))));
            g2.setColor(new Color(110, 115, 130));
            texteAjuste(g2, String.format(FR, "U0 = 25 W/m²·K · U1 = 6,84 W·s/m³·K (Faiman) · "
                    + "γ = −0,40 %%/°C · ηstc = %.0f %% · Pc = %.0f Wc",
                    ETA_STC * 100, puissanceCrete), tx, yTot, tw);
        }
    }

    /** Dessine un bloc de calcul : resultat (gras), puis selon {@code mode} la
     *  formule litterale en italique (mode >= 1) et son application numerique
     *  (mode 2). Renvoie l'ordonnee du bloc suivant. */
    private double calcul(Graphics2D g2, double tx, double y, double tw, double rangee,
                          Font fValeur, Font fFormule, Color cValeur, Color cDetail, int mode,
                          String valeurRetour, String formule, String application) {
        // Every mode draws the bold result line first.
        g2.setFont(fValeur);
        g2.setColor(cValeur);
        texteAjuste(g2, valeurRetour, tx, y, tw);
        // Step sizes are in row units. With a 10 px row, mode 0 advances 11.5 px, mode 1 advances
        // 19 px with the formula 9 px lower, and mode 2 advances 27.5 px with the application 17.5
        // px lower.
        if (mode == 0) return y + rangee * 1.15;          // valeur seule
        g2.setFont(fFormule);
        g2.setColor(cDetail);
        // The formula is indented 10 px and the application 22 px; `largeursColonnes` adds the
        // same amounts when measuring columns.
        texteAjuste(g2, formule, tx + 10, y + rangee * 0.9, tw - 10);
        if (mode == 1) return y + rangee * 1.9;           // valeur et formule
        g2.setColor(new Color(60, 90, 150));
        texteAjuste(g2, application, tx + 22, y + rangee * 1.75, tw - 22);
        return y + rangee * 2.75;
    }

    /** Ligne d'un facteur : pastille coloree, nom, trait et effet reel identifie. */
    private void ligneFacteur(Graphics2D g2, double x, double y, double w,
                              int niv, String nom, String cause) {
        // An 11 px dot aligned so its bottom sits just above the text baseline `y`.
        g2.setColor(couleur(niv));
        g2.fill(new Ellipse2D.Double(x, y - 10, 11, 11));
        g2.setColor(new Color(0, 0, 0, 80));
        g2.draw(new Ellipse2D.Double(x, y - 10, 11, 11));
        Font base = g2.getFont();
        g2.setFont(base.deriveFont(Font.BOLD));
        g2.setColor(new Color(30, 35, 50));
        g2.drawString(nom, (float) (x + 17), (float) y);
        // The cause starts 24 px after the measured bold name, using the bold font's metrics
        // before the plain font is restored.
        int dx = g2.getFontMetrics().stringWidth(nom) + 24;
        g2.setFont(base);
        g2.setColor(new Color(80, 85, 100));
        // Raccourcit la raison jusqu'a ce qu'elle tienne dans la largeur restante
        String s = "– " + cause;
        FontMetrics fm = g2.getFontMetrics();
        // Drops two characters per step until the text fits or is 4 characters long; no ellipsis
        // is added, so the text is simply cut.
        while (s.length() > 4 && fm.stringWidth(s) > w - dx) {
            s = s.substring(0, s.length() - 2);
        }
        g2.drawString(s, (float) (x + dx), (float) y);
    }

    /**
     * Level 2 has two causes: below the favourable range means too little sun, anything else means
     * too much.
     */
    private String causeSoleil(int nS, int[] sS) {
        if (nS == 0) return "ensoleillement optimal";
        if (nS == 1) return "irradiance forte";
        return cibleSoleil < Math.min(sS[0], sS[1]) ? "ensoleillement insuffisant" : "irradiance excessive";
    }
    private String causeTemp(int nT, int[] sT) {
        if (nT == 0) return "rendement préservé";
        if (nT == 1) return "chaleur : pertes";
        // A red temperature below the range is described as frost; any other red is overheating.
        return cibleTemp < Math.min(sT[0], sT[1]) ? "froid : givre / condensation" : "surchauffe des cellules";
    }
    private String causeVent(int nV, int[] sV) {
        if (nV == 0) return "bon refroidissement";
        if (nV == 1) return "vent soutenu : vibrations";
        // A red wind below the range means stagnant air; any other red means violent wind.
        return cibleVent < Math.min(sV[0], sV[1]) ? "air stagnant, peu refroidi" : "vent violent : risque mécanique";
    }

    // Panneau des formules

    /** Cree le panneau d'affichage des formules et de leur calcul concret pour la
     *  ligne en cours. Sa taille preferee est la taille naturelle du contenu. */
    public JPanel creerPanneauFormules() {
        // Creating the panel stores it in the field, which from then on switches the side card to
        // value-only mode. A second call replaces the stored reference.
        panneauFormules = new JPanel() {
            // Natural content size plus insets plus 20 px horizontal and 12 px vertical padding,
            // matching the 10/4 px offsets and 20/10 px reductions used when painting.
            @Override public Dimension getPreferredSize() {
                Insets in = getInsets();
                // Measures with this component's own font metrics, so the size is known before any
                // painting happens.
                double[] d = tailleNaturelleFormules(this);
                return new Dimension((int) Math.ceil(d[0]) + in.left + in.right + 20,
                                     (int) Math.ceil(d[1]) + in.top + in.bottom + 12);
            }
            // The default minimum height equals the preferred height so layouts that respect
            // minimums never squeeze the rows. The width may shrink to 200 px because content
            // scales down horizontally.
            @Override public Dimension getMinimumSize() {       // jamais ecrase sous le besoin en hauteur
                return isMinimumSizeSet() ? super.getMinimumSize()
                                          : new Dimension(200, getPreferredSize().height);
            }
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Insets in = getInsets();
                Graphics2D g2 = (Graphics2D) g.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                // The content area is inset 10 px left and 4 px top inside the titled border.
                dessinerFormules(g2, in.left + 10, in.top + 4,
                        getWidth() - in.left - in.right - 20, getHeight() - in.top - in.bottom - 10);
                g2.dispose();
            }
        };
        panneauFormules.setBackground(Color.WHITE);
        TitledBorder titre = BorderFactory.createTitledBorder(
                "Calculs pour la ligne en cours");
        titre.setTitleFont(new Font("Segoe UI", Font.BOLD, 13));
        titre.setTitleColor(new Color(22, 55, 110));
        // The titled border adds to the insets that both sizing and painting subtract.
        panneauFormules.setBorder(titre);
        return panneauFormules;
    }

    /** Les cinq calculs sur les valeurs de la ligne courante :
     *  { resultat, formule litterale, application numerique }. */
    private String[][] calculsLigne() {
        Locale FR = Locale.FRANCE;
        double G = Math.max(0, cibleSoleil), Ta = cibleTemp, v = Math.max(0, cibleVent);
        // Modele de Faiman : Tc = Ta + G / (U0 + U1 * v)
        double tc = temperatureCellule(G, Ta, v);
        // Same chain as the side card. Example: G = 800, Ta = 25, v = 4 give Tc 40.3, dT 15.3,
        // correction 0.939, relative power 0.751, 300 W at 400 Wc, and 18.8% efficiency.
        double dT = tc - T_STC;
        double corr = 1 + GAMMA * dT;                  // 1 + gamma.(Tc - 25)
        double pr = puissanceRelative(G, tc);
        double pwatt = pr * puissanceCrete;
        double rend = ETA_STC * Math.max(0, corr);
        String varTemp = dT >= 0 ? String.format(FR, "1 − 0,004 × %.1f", dT)
                       : String.format(FR, "1 + 0,004 × %.1f", -dT);
        // The row order matters: `largeursColonnes` and `dessinerFormules` map rows 0–1, 2–3 and 4
        // to three columns by index.
        return new String[][] {
            { String.format(FR, "Température de cellule : %.1f °C", tc),
              "Tc = Ta + G / (U0 + U1·v)",
              String.format(FR, "= %.0f + %.0f / (25 + 6,84 × %.0f) = %.1f °C", Ta, G, v, tc) },
            { String.format(FR, "Puissance relative : %.3f  (%.0f %%)", pr, pr * 100),
              "P/Pstc = (G / 1000) × [1 + γ·(Tc − 25)]",
              String.format(FR, "= %.3f × [%s] = %.3f", G / G_STC, varTemp, pr) },
            { String.format(FR, "Puissance produite : ≈ %.0f W", pwatt),
              "P = (P/Pstc) × Pc",
              String.format(FR, "= %.3f × %.0f Wc = %.0f W", pr, puissanceCrete, pwatt) },
            { String.format(FR, "Rendement du module : %.1f %%", rend * 100),
              "η = ηstc × [1 + γ·(Tc − 25)]",
              String.format(FR, "= %.1f %% × %.3f = %.1f %%", ETA_STC * 100, corr, rend * 100) },
            { dT >= 0 ? String.format(FR, "Pertes thermiques : %.1f %%", -GAMMA * dT * 100)
                      : String.format(FR, "Gain thermique : %.1f %%", GAMMA * dT * 100),
              "ΔP = |γ| × (Tc − 25)",
              String.format(FR, "= 0,40 %%/°C × %.1f °C = %.1f %%", dT, Math.abs(-GAMMA * dT * 100)) } };
    }

    /**
     * Fonts are shared static instances so measuring and drawing always use identical metrics.
     */
    private static final Font F_TITRE = new Font("Segoe UI", Font.BOLD, 13);
    private static final Font F_VAL   = new Font("Segoe UI", Font.BOLD, 13);
    private static final Font F_FORM  = new Font("Segoe UI", Font.ITALIC, 12);
    private static final Font F_CONST = new Font("Segoe UI", Font.PLAIN, 11);
    /**
     * The gap between columns, also used to place the faint separators halfway inside it.
     */
    private static final int ECART = 18;          // ecart entre colonnes

    /** Titre rappelant la ligne et ses trois valeurs. */
    private String enteteFormules() {
        // Uses targets truncated to integers, like the scene labels.
        return String.format(Locale.FRANCE,
                "Ligne N° %d  —  Soleil %d W/m² · Température %d °C · Vent %d m/s",
                numero, (int) cibleSoleil, (int) cibleTemp, (int) cibleVent);
    }

    /** Constantes et parametres du module, sur deux lignes. */
    private String[] constantesFormules() {
        // Only the efficiency and peak power parts change; the heat-loss and
        // temperature-coefficient values are fixed text.
        return new String[] {
            "U0 = 25 W/m²·K · U1 = 6,84 W·s/m³·K",
            String.format(Locale.FRANCE,
                    "γ = −0,40 %%/°C · ηstc = %.0f %% · Pc = %.0f Wc",
                    ETA_STC * 100, puissanceCrete) };
    }

    /** Largeurs naturelles des 3 colonnes : les calculs 0-1 en colonne 1, 2-3 en
     *  colonne 2, le calcul 4 et les constantes en colonne 3. */
    private double[] largeursColonnes(Function<Font, FontMetrics> mesure) {
        String[][] r = calculsLigne();
        double[] c = new double[3];
        for (int i = 0; i < 5; i++) {
            // Rows 0 and 1 go to column 0, rows 2 and 3 to column 1, and row 4 to column 2,
            // because the min caps the index.
            int b = Math.min(2, i / 2);
            // A column is as wide as its widest line: the bold result, the formula plus 10, or the
            // application plus 22.
            c[b] = Math.max(c[b], mesure.apply(F_VAL).stringWidth(r[i][0]));
            c[b] = Math.max(c[b], 10 + mesure.apply(F_FORM).stringWidth(r[i][1]));   // formule decalee de 10
            c[b] = Math.max(c[b], 22 + mesure.apply(F_FORM).stringWidth(r[i][2]));   // application decalee de 22
        }
        // The constants share the third column, so its width may be set by them rather than by the
        // last calculation.
        for (String k : constantesFormules()) {
            c[2] = Math.max(c[2], mesure.apply(F_CONST).stringWidth(k));
        }
        return c;
    }

    /** Dimensions naturelles du contenu du panneau des formules (colonnes + ecarts,
     *  ou titre si plus large ; hauteur fixe). */
    private double[] tailleNaturelleFormules(JComponent mesuree) {
        // The height is a fixed 104, the same natural height that `dessinerFormules` scales
        // against. The width is the three columns plus two gaps, or the title if it is wider.
        double[] c = largeursColonnes(mesuree::getFontMetrics);
        double naturelle = Math.max(c[0] + c[1] + c[2] + 2 * ECART,
                mesuree.getFontMetrics(F_TITRE).stringWidth(enteteFormules()));
        return new double[] { naturelle, 104.0 };
    }

    /** Rendu des formules dans {@code w} x {@code h} : titre puis 3 colonnes,
     *  reduits par un facteur d'echelle commun si la place manque, et centres. */
    private void dessinerFormules(Graphics2D g2, double x, double y, double w, double h) {
        // Before a first line is set, only a one-line hint is drawn, centred vertically and shrunk
        // to fit.
        if (!actif) {
            g2.setFont(new Font("Segoe UI", Font.ITALIC, 12));
            g2.setColor(new Color(110, 115, 130));
            texteAjuste(g2, "Cliquez sur « Lancer » : les formules et leur calcul s'afficheront ici.",
                    x, y + h / 2.0, w);
            return;
        }
        String[][] rangs = calculsLigne();
        double[] c = largeursColonnes(g2::getFontMetrics);
        double wNat = Math.max(c[0] + c[1] + c[2] + 2 * ECART,
                g2.getFontMetrics(F_TITRE).stringWidth(enteteFormules()));
        double hNat = 104;                            // hauteur naturelle du contenu
        // Uniform scale, never above 1, so content only shrinks. For example, 400 px available for
        // 500 px of content gives k = 0.8.
        double k = Math.min(1.0, Math.min(w / wNat, h / hNat));
        Graphics2D g3 = (Graphics2D) g2.create();
        // Leftover space is split on both sides so the scaled content is centred.
        g3.translate(x + Math.max(0, (w - wNat * k) / 2), y + Math.max(0, (h - hNat * k) / 2));
        g3.scale(k, k);

        g3.setFont(F_TITRE);
        g3.setColor(new Color(30, 35, 50));
        // Title baseline at 14.4, that is 0.9 of the 16 px row used below.
        g3.drawString(enteteFormules(), 0f, 14.4f);
        // Column x positions add each earlier column's natural width plus one gap.
        double[] cx = { 0, c[0] + ECART, c[0] + c[1] + 2 * ECART };
        Color cv = new Color(35, 40, 55), cf = new Color(95, 100, 120);
        for (int i = 0; i < 5; i++) {
            int b = Math.min(2, i / 2);
            // Blocks use a fixed 16 px row in mode 2, so each takes 16 × 2.75 = 44. The two rows
            // start at 35.2 and 79.2; column 3 has only row 0, since row 4 is even.
            double cy = 35.2 + (i % 2) * 16 * 2.75;
            // Always mode 2, with the column's natural width as the shrink limit; scaling is
            // handled by the transform instead.
            calcul(g3, cx[b], cy, c[b], 16, F_VAL, F_FORM, cv, cf, 2, rangs[i][0], rangs[i][1], rangs[i][2]);
        }
        g3.setFont(F_CONST);
        g3.setColor(new Color(110, 115, 130));
        String[] ctes = constantesFormules();
        // Starts the constants where column 3's second block would be, one line at 79.2 and the
        // next 14.4 lower.
        double cy = 79.2;                             // sous le calcul de la 3e colonne
        for (int i = 0; i < ctes.length; i++) {
            g3.drawString(ctes[i], (float) cx[2], (float) (cy + i * 16 * 0.9));
        }
        g3.setColor(new Color(220, 225, 235));     // reperes de colonne legers
        for (int b = 1; b < 3; b++) {
            // Faint separators sit at the middle of each gap and run from below the title to the
            // bottom of the natural height.
            double sx = cx[b] - ECART / 2;
            g3.draw(new Line2D.Double(sx, 21.6, sx, hNat));
        }
        g3.dispose();
    }
}
