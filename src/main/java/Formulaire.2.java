/**
 * Rebuilds the whole window of a Swing frame used to enter sun, temperature and wind readings,
 * then replaces the content pane with the new arrangement. organiserFenetre takes components that
 * already exist as fields, relabels and restyles them, and places them in new panels: a gradient
 * header, a side column for input and actions, and a centre area with the table, an analysis panel
 * and the thresholds. It expects every field to be created beforehand and does not attach any
 * listeners. Titled panels come from section and button colours from styliser. The 3×3 grid of
 * threshold fields is shared with PanneauAnalyse together with the table.
 */
public class Formulaire extends javax.swing.JFrame {

    // Palette harmonisée
    private static final java.awt.Color COUL_PRIMAIRE=new java.awt.Color(25,90,170),COUL_SUCCES=new java.awt.Color(30,130,76),
            COUL_DANGER=new java.awt.Color(190,45,45),COUL_NEUTRE=new java.awt.Color(95,105,120),
            COUL_ACCENT=new java.awt.Color(215,120,0),COUL_TITRE=new java.awt.Color(22,55,110),
            COUL_FOND=new java.awt.Color(243,246,250);
    /**
     * The nine threshold fields form a 3×3 grid further down. The first letter picks the row: S is
     * the sun row, T the temperature row and V the wind row. The suffix picks the column: vertMin,
     * vertMax or jauneMax.
     */
    private javax.swing.JTextField SjauneMax;
    private javax.swing.JTextField SvertMax;
    private javax.swing.JTextField SvertMin;
    private javax.swing.JTextField TjauneMax;
    private javax.swing.JTextField TvertMax;
    private javax.swing.JTextField TvertMin;
    private javax.swing.JTextField VjauneMax;
    private javax.swing.JTextField VvertMax;
    private javax.swing.JTextField VvertMin;
    private javax.swing.JButton btnActualiser;
    private javax.swing.JButton btnAjouter;
    private javax.swing.JButton btnCharger;
    private javax.swing.JButton btnEnregistrer;
    private javax.swing.JButton btnImport;
    private javax.swing.JButton btnImprimer1;
    private javax.swing.JButton btnInitialiser;
    private javax.swing.JButton btnMaJ;
    private javax.swing.JButton btnModifier;
    private javax.swing.JButton btnQuitter;
    private javax.swing.JButton btnRechercher;
    private javax.swing.JButton btnReindex;
    private javax.swing.JButton btnSim;
    private javax.swing.JButton btnSimulation;
    private javax.swing.JButton btnSupprimer1;
    private javax.swing.JButton btnTransf;
    private javax.swing.JButton btnViderBD;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Row counter shown under the table. It is made read-only during layout.
     */
    private javax.swing.JTextField nbLignes;
    private javax.swing.JTable tabledonnees;
    private javax.swing.JTextField txtDate;
    private javax.swing.JLabel txtDate1;
    private javax.swing.JTextField txtDateDebut;
    private javax.swing.JTextField txtDateFin;
    private javax.swing.JLabel txtGdImage;
    private javax.swing.JLabel txtHeure1;
    private javax.swing.JTextField txtNumDebut;
    private javax.swing.JTextField txtNumFin;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtSoleil;
    private javax.swing.JTextField txtTemperature;
    private javax.swing.JTextField txtVent;

    // Mise en page des zones : en-tête (logo + titre), colonne latérale
    // (saisie + actions), zone centrale (table + analyse + seuils), avis en bas. Fenêtre maximisée par défaut.
    private void organiserFenetre() {
        // fConf is used for the threshold, range and "à"/"au" fields. fGras is used for the input
        // labels and the threshold row labels.
        java.awt.Font fConf=new java.awt.Font("Segoe UI",java.awt.Font.PLAIN,14),
                      fGras=new java.awt.Font("Segoe UI",java.awt.Font.BOLD,14);

        // --- Libellés et champs
        jLabel5.setText("Numéro"); jLabel1.setText("Date");
        jLabel2.setText("Soleil (W/m²)"); jLabel3.setText("Température (°C)"); jLabel4.setText("Vent (m/s)");
        for(javax.swing.JLabel l:new javax.swing.JLabel[]{jLabel5,jLabel1,jLabel2,jLabel3,jLabel4}){
            l.setFont(fGras); l.setForeground(new java.awt.Color(40,45,60)); }
        // All five input fields get the same font and a 200×32 preferred size. The compound border
        // adds 8 px of inner padding on the left and right inside the grey line.
        for(javax.swing.JTextField fld:new javax.swing.JTextField[]{txtNumero,txtDate,txtSoleil,txtTemperature,txtVent}){
            fld.setFont(new java.awt.Font("Segoe UI",java.awt.Font.PLAIN,15)); fld.setPreferredSize(new java.awt.Dimension(200,32));
            fld.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                    javax.swing.BorderFactory.createLineBorder(new java.awt.Color(180,190,205)),
                    javax.swing.BorderFactory.createEmptyBorder(2,8,2,8))); }
        // Only the colours of txtNumero change here, giving it a greyed look. Its editable state
        // is left as it was.
        txtNumero.setBackground(new java.awt.Color(232,236,242)); txtNumero.setForeground(new java.awt.Color(90,95,110));
        // These texts replace whatever text the buttons carried before.
        btnMaJ.setText("Mettre à jour"); btnTransf.setText("Envoyer à la simulation");
        btnImprimer1.setText("Imprimer les statistiques"); btnReindex.setText("Réindexer la BD");
        btnSimulation.setText("Lancer la simulation"); btnRechercher.setText("Rechercher");
        // --- Boutons stylisés
        styliser(btnAjouter,COUL_SUCCES); styliser(btnMaJ,COUL_PRIMAIRE); styliser(btnSupprimer1,COUL_DANGER);
        // Colour groups: green for adding and saving, red for deleting and emptying the database,
        // primary blue for loading and transfers, accent orange for launching the simulation, and
        // neutral for the rest.
        styliser(btnModifier,COUL_NEUTRE); styliser(btnActualiser,COUL_NEUTRE); styliser(btnInitialiser,COUL_NEUTRE);
        styliser(btnEnregistrer,COUL_SUCCES); styliser(btnCharger,COUL_PRIMAIRE); styliser(btnSim,COUL_PRIMAIRE);
        styliser(btnImport,COUL_PRIMAIRE); styliser(btnReindex,COUL_NEUTRE); styliser(btnViderBD,COUL_DANGER);
        styliser(btnRechercher,COUL_PRIMAIRE); styliser(btnTransf,COUL_PRIMAIRE); styliser(btnImprimer1,COUL_PRIMAIRE);
        styliser(btnSimulation,COUL_ACCENT); styliser(btnQuitter,COUL_NEUTRE);

        // =========================== EN-TÊTE ===========================
        javax.swing.JPanel entete=new javax.swing.JPanel(new java.awt.BorderLayout(14,0)){
            // The gradient fills the whole panel from dark to lighter blue, left to right.
            // super.paintComponent is not called, so this fill is the entire background.
            @Override protected void paintComponent(java.awt.Graphics g){
                java.awt.Graphics2D h=(java.awt.Graphics2D)g;
                h.setPaint(new java.awt.GradientPaint(0,0,new java.awt.Color(18,50,105),getWidth(),0,new java.awt.Color(35,95,175)));
                h.fillRect(0,0,getWidth(),getHeight()); }};
        entete.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,16,10,20));
        try{ // logo : miniature à gauche
            // The cast expects an ImageIcon. A null icon skips the logo. Any exception, such as a
            // different Icon type, is swallowed by the empty catch, so the header is simply built
            // without a logo.
            javax.swing.ImageIcon ic=(javax.swing.ImageIcon)txtGdImage.getIcon();
            // The height is fixed at 60 px and the width keeps the aspect ratio. For example, a
            // 300×150 icon gives ww = 300*60/150 = 120. The Math.max guards stop a division by
            // zero when the height is 0 and a zero width when the result rounds down to 0.
            if(ic!=null){ int hh=60; int ww=Math.max(1,(ic.getIconWidth()*hh)/Math.max(1,ic.getIconHeight()));
                java.awt.Image im=ic.getImage().getScaledInstance(ww,hh,java.awt.Image.SCALE_SMOOTH);
                javax.swing.JLabel logo=new javax.swing.JLabel(new javax.swing.ImageIcon(im));
                logo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(255,255,255,120)));
                entete.add(logo,java.awt.BorderLayout.WEST); } }catch(Exception ig){}
        // The grid has two equal rows, with the title on top and the subtitle below. It is
        // transparent so the header gradient shows through.
        javax.swing.JPanel titres=new javax.swing.JPanel(new java.awt.GridLayout(2,1));
        titres.setOpaque(false); jLabel7.setText("Saisie des relevés d'enquête");
        jLabel7.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,26)); jLabel7.setForeground(java.awt.Color.WHITE);
        // Bottom alignment pushes the title down against the subtitle row.
        jLabel7.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        javax.swing.JLabel sous=new javax.swing.JLabel("Soleil · Température · Vent — relevés de terrain pour la simulation du rendement des panneaux photovoltaïques");
        sous.setFont(new java.awt.Font("Segoe UI",java.awt.Font.PLAIN,13)); sous.setForeground(new java.awt.Color(210,225,245));
        titres.add(jLabel7); titres.add(sous);
        entete.add(titres,java.awt.BorderLayout.CENTER);
        javax.swing.JPanel horloge=new javax.swing.JPanel(new java.awt.GridLayout(2,1)); horloge.setOpaque(false);
        // The existing date and time labels are moved into the header. They are right-aligned and
        // transparent so they sit on the gradient.
        for(javax.swing.JLabel l:new javax.swing.JLabel[]{txtDate1,txtHeure1}){ l.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,15));
            l.setForeground(java.awt.Color.WHITE); l.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
            l.setOpaque(false); horloge.add(l); }
        entete.add(horloge,java.awt.BorderLayout.EAST);

        // =========================== COLONNE LATÉRALE ===========================
        // --- Section Saisie
        javax.swing.JPanel secSaisie=section("Saisie d'un relevé");
        // The section's layout is replaced with GridBag so that labels and fields line up in two
        // columns.
        secSaisie.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints g=new java.awt.GridBagConstraints(); g.insets=new java.awt.Insets(5,4,5,4); g.fill=java.awt.GridBagConstraints.HORIZONTAL;
        javax.swing.JLabel[] labs={jLabel5,jLabel1,jLabel2,jLabel3,jLabel4};
        javax.swing.JTextField[] flds={txtNumero,txtDate,txtSoleil,txtTemperature,txtVent};
        // Each row i puts its label in column 0 with weight 0 and its field in column 1 with
        // weight 1, so only the fields widen. The single constraints object g is reused, which is
        // why gridx and weightx are reset on every pass.
        for(int i=0;i<labs.length;i++){ g.gridy=i; g.gridx=0; g.weightx=0; secSaisie.add(labs[i],g);
            g.gridx=1; g.weightx=1; secSaisie.add(flds[i],g); }
        // --- Section Actions
        javax.swing.JPanel secActions=section("Actions sur le tableau");
        // GridLayout(0,2) fixes two columns and adds rows as needed, so six buttons make three
        // rows of equal cells.
        secActions.setLayout(new java.awt.GridLayout(0,2,8,8));
        javax.swing.JButton[] act={btnAjouter,btnMaJ,btnSupprimer1,btnModifier,btnActualiser,btnInitialiser};
        for(javax.swing.JButton b:act) secActions.add(b);
        // --- Section Base de données
        javax.swing.JPanel secBD=section("Base de données");
        secBD.setLayout(new java.awt.GridLayout(0,2,8,8));
        javax.swing.JButton[] bd={btnEnregistrer,btnCharger,btnImport,btnSim,btnReindex,btnViderBD};
        for(javax.swing.JButton b:bd) secBD.add(b);
        // Assemblage vertical de la colonne + espace extensible + QUITTER en bas
        javax.swing.JPanel colonne=new javax.swing.JPanel();
        colonne.setLayout(new javax.swing.BoxLayout(colonne,javax.swing.BoxLayout.Y_AXIS));
        colonne.setBackground(COUL_FOND); colonne.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,10,10,6));
        for(javax.swing.JPanel s:new javax.swing.JPanel[]{secSaisie,secActions,secBD}){
            // Capping the maximum height at the preferred height stops BoxLayout from stretching
            // the sections vertically. The spare height goes to the glue added after the loop,
            // which pushes btnQuitter to the bottom. The width stays unlimited so sections fill
            // the column.
            s.setAlignmentX(LEFT_ALIGNMENT); s.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,s.getPreferredSize().height));
            colonne.add(s); colonne.add(javax.swing.Box.createVerticalStrut(10)); }
        colonne.add(javax.swing.Box.createVerticalGlue());
        // btnQuitter can widen to the column width but never grows taller than 38 px.
        btnQuitter.setAlignmentX(LEFT_ALIGNMENT); btnQuitter.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE,38));
        colonne.add(btnQuitter);
        // Only the 390 px width matters here. In the WEST slot of BorderLayout the height follows
        // the window, so the 10 is never used as a height.
        colonne.setPreferredSize(new java.awt.Dimension(390,10));

        // =========================== ZONE CENTRALE ===========================
        // Table des relevés, mise en forme
        tabledonnees.setRowHeight(26); tabledonnees.setFont(new java.awt.Font("Segoe UI",java.awt.Font.PLAIN,14));
        // Light grid lines are drawn between cells of the readings table.
        tabledonnees.setGridColor(new java.awt.Color(215,220,228)); tabledonnees.setShowGrid(true);
        tabledonnees.setBorder(null); // supprime le biseau gris autour de la liste de valeurs
        tabledonnees.getTableHeader().setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,14));
        // Fixes the header at 30 px high. The header's width follows the table columns, not this
        // value.
        tabledonnees.getTableHeader().setPreferredSize(new java.awt.Dimension(10,30));
        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(200,207,218)));
        jScrollPane1.getViewport().setBackground(java.awt.Color.WHITE);
        jScrollPane1.setPreferredSize(new java.awt.Dimension(700,300));
        // Compteur : bandeau doré bien visible
        nbLignes.setEditable(false); nbLignes.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,13));
        nbLignes.setBackground(new java.awt.Color(255,250,215));
        nbLignes.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                javax.swing.BorderFactory.createLineBorder(new java.awt.Color(225,210,140)),
                javax.swing.BorderFactory.createEmptyBorder(4,10,4,10)));
        nbLignes.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        javax.swing.JPanel secTable=section("Relevés");
        secTable.setLayout(new java.awt.BorderLayout(0,6));
        secTable.add(jScrollPane1,java.awt.BorderLayout.CENTER);
        secTable.add(nbLignes,java.awt.BorderLayout.SOUTH);
        // --- Section Seuils (table centrée avec titres lisibles)
        javax.swing.JPanel secSeuils=section("Seuils de référence");
        secSeuils.setLayout(new java.awt.GridBagLayout());
        java.awt.GridBagConstraints gs=new java.awt.GridBagConstraints(); gs.insets=new java.awt.Insets(3,5,3,5);
        gs.fill=java.awt.GridBagConstraints.HORIZONTAL;
        // The first header is empty because column 0 holds the row labels.
        String[] hdr={"","Vert min","Vert max","Jaune max"};
        for(int c=0;c<hdr.length;c++){ javax.swing.JLabel lh=new javax.swing.JLabel(hdr[c],javax.swing.SwingConstants.CENTER);
            lh.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,12));
            // The header colour depends on the column: column 3 (Jaune max) is dark yellow, column
            // 0 is dark grey, and columns 1 and 2 are green.
            lh.setForeground(c==3?new java.awt.Color(160,120,0):(c==0?java.awt.Color.DARK_GRAY:COUL_SUCCES));
            gs.gridx=c; gs.gridy=0; secSeuils.add(lh,gs); }
        String[] rowL={"Soleil (W/m²)","Température (°C)","Vent (m/s)"};
        // Rows run sun, temperature, wind and columns run vert min, vert max, jaune max. The same
        // array is passed to PanneauAnalyse, so reordering it changes which fields that panel
        // reads.
        javax.swing.JTextField[][] seuilF={{SvertMin,SvertMax,SjauneMax},{TvertMin,TvertMax,TjauneMax},{VvertMin,VvertMax,VjauneMax}};
        for(int r=0;r<3;r++){ javax.swing.JLabel l=new javax.swing.JLabel(rowL[r]);
            l.setFont(fGras); l.setForeground(COUL_TITRE);
            // gridy is r+1 because row 0 holds the headers. weightx is reset to 0 because the
            // shared gs still carries 1 from the previous row's fields.
            gs.gridx=0; gs.gridy=r+1; gs.weightx=0; secSeuils.add(l,gs);
            // The minimum size of 70×28 keeps the fields readable when GridBag shrinks them below
            // their 80 px preferred width.
            for(int c=0;c<3;c++){ javax.swing.JTextField fld=seuilF[r][c]; fld.setFont(fConf);
                fld.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                // Champs suffisamment larges et qui restent centrés/extensibles de part et d'autre de la table
                fld.setPreferredSize(new java.awt.Dimension(80,28)); fld.setMinimumSize(new java.awt.Dimension(70,28));
                // Each field column has weight 1, so extra width is shared equally among the three
                // value columns while the label column stays at its natural size.
                gs.gridx=c+1; gs.weightx=1; secSeuils.add(fld,gs); } }
        // --- Section Fourchette (ligne horizontale dédiée)
        javax.swing.JPanel barreElt=new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,6,0));
        barreElt.setOpaque(false);
        jLabel21.setText("N° de"); jLabel20.setText("Dates du");
        for(javax.swing.JLabel l:new javax.swing.JLabel[]{jLabel21,jLabel20}){ l.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,13)); l.setForeground(COUL_TITRE); }
        for(javax.swing.JTextField fld:new javax.swing.JTextField[]{txtNumDebut,txtNumFin}){ fld.setFont(fConf); fld.setPreferredSize(new java.awt.Dimension(70,30)); }
        for(javax.swing.JTextField fld:new javax.swing.JTextField[]{txtDateDebut,txtDateFin}){ fld.setFont(fConf); fld.setPreferredSize(new java.awt.Dimension(110,30)); }
        javax.swing.JLabel l1=new javax.swing.JLabel("à"); l1.setFont(fConf);
        javax.swing.JLabel l2=new javax.swing.JLabel("au"); l2.setFont(fConf);
        btnRechercher.setPreferredSize(new java.awt.Dimension(130,30));
        barreElt.add(jLabel21); barreElt.add(txtNumDebut); barreElt.add(l1); barreElt.add(txtNumFin);
        barreElt.add(javax.swing.Box.createHorizontalStrut(18));
        barreElt.add(jLabel20); barreElt.add(txtDateDebut); barreElt.add(l2); barreElt.add(txtDateFin);
        barreElt.add(javax.swing.Box.createHorizontalStrut(12)); barreElt.add(btnRechercher);
        // --- Section Simulation / Impression (3 boutons bien visibles en colonne)
        javax.swing.JPanel secSim=section("Simulation et impression");
        // A single column with 8 px gaps gives the three buttons equal height, one under another.
        secSim.setLayout(new java.awt.GridLayout(0,1,0,8));
        secSim.add(btnTransf); secSim.add(btnSimulation); secSim.add(btnImprimer1);
        // Rangée du bas : Seuils (plus large) + Simulation (à droite)
        javax.swing.JPanel bas=new javax.swing.JPanel(new java.awt.GridBagLayout()); bas.setOpaque(false);
        // With weights 1.2 and 1.0, the extra width is split roughly 55 % / 45 % between the
        // thresholds and the simulation panel. For example, 220 px of extra width gives 120 px to
        // the thresholds and 100 px to the simulation panel.
        java.awt.GridBagConstraints gb=new java.awt.GridBagConstraints(); gb.fill=java.awt.GridBagConstraints.BOTH;
        // A right inset of 10 px is the only gap between the two panels. It is cleared before the
        // second one is added.
        gb.insets=new java.awt.Insets(0,0,0,10); gb.weightx=1.2; bas.add(secSeuils,gb);
        gb.weightx=1.0; gb.insets=new java.awt.Insets(0,0,0,0); bas.add(secSim,gb);
        // Assemblage de la zone centrale : fourchette / table + analyse / seuils+simulation
        javax.swing.JPanel centre=new javax.swing.JPanel(new java.awt.BorderLayout(0,10));
        centre.setBackground(COUL_FOND);
        centre.setBorder(javax.swing.BorderFactory.createEmptyBorder(10,4,10,10));
        // Centre : TABLE des relevés (gauche) + Analyse (droite), en SPLITPANE pour ajuster visuellement
        // la part des deux : la table s'élargit si l'on glisse le séparateur vers la droite.
        javax.swing.JPanel secAnalyse=section("Analyse et commentaires");
        secAnalyse.setLayout(new java.awt.BorderLayout());
        // PanneauAnalyse receives the live table and the threshold grid, so it works on the same
        // components the user edits.
        secAnalyse.add(new PanneauAnalyse(tabledonnees,seuilF),java.awt.BorderLayout.CENTER);
        // These minimum sizes, together with that of secTable, limit how far the split divider can
        // be dragged in either direction.
        secAnalyse.setMinimumSize(new java.awt.Dimension(330,200)); secAnalyse.setPreferredSize(new java.awt.Dimension(520,300));
        secTable.setMinimumSize(new java.awt.Dimension(380,200));
        javax.swing.JSplitPane split=new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,secTable,secAnalyse);
        // On every resize, 60 % of the gained or lost width goes to the table side and 40 % to the
        // analysis side.
        split.setResizeWeight(0.6); split.setContinuousLayout(true); split.setBorder(null); split.setDividerSize(8);
        split.setOpaque(false);
        centre.add(split,java.awt.BorderLayout.CENTER);
        // A proportional divider location only takes effect once the split pane has a real size.
        // Deferring the call with invokeLater lets the first layout happen before 60 % of the
        // width is applied.
        javax.swing.SwingUtilities.invokeLater(()->split.setDividerLocation(0.6)); // ~1,5/2,5
        barreElt.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,2,0,0));
        centre.add(barreElt,java.awt.BorderLayout.NORTH);
        centre.add(bas,java.awt.BorderLayout.SOUTH);

        // --- Avis de paternité tout en bas de la fenêtre
        javax.swing.JLabel avis=new javax.swing.JLabel("Développée et présentée par Dr Alix Martin pour accompagner et illustrer mes expérimentations",
                javax.swing.SwingConstants.CENTER);
        // Bold notice line docked at the bottom of the window.
        avis.setFont(new java.awt.Font("Segoe UI",java.awt.Font.BOLD,14));
        avis.setForeground(Auteur.OR);
        // setOpaque(true) is needed for a JLabel to paint its background colour at all.
        avis.setOpaque(true); avis.setBackground(Auteur.FOND);
        avis.setBorder(javax.swing.BorderFactory.createEmptyBorder(9,10,9,10));

        // Assemblage final
        java.awt.Container cp=getContentPane(); cp.removeAll(); cp.setLayout(new java.awt.BorderLayout());
        cp.setBackground(COUL_FOND);
        cp.add(entete,java.awt.BorderLayout.NORTH); cp.add(colonne,java.awt.BorderLayout.WEST); cp.add(centre,java.awt.BorderLayout.CENTER);
        cp.add(avis,java.awt.BorderLayout.SOUTH);
        // The minimum size of 1200×720 keeps the side column, split pane and threshold row from
        // collapsing.
        setResizable(true); setMinimumSize(new java.awt.Dimension(1200,720));
        // Occupe presque tout l'écran (90 %) et démarre maximisée
        java.awt.Rectangle r=java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The 90 % size becomes the window's restored size when it is un-maximized. For example,
        // screen bounds of 1920×1040 give 1728×936, centred on the screen.
        setSize((int)(r.width*0.9),(int)(r.height*0.9)); setLocationRelativeTo(null);
        setExtendedState(javax.swing.JFrame.MAXIMIZED_BOTH);
        // revalidate and repaint are needed because the content pane's children were replaced, and
        // the window may already be visible.
        cp.revalidate(); cp.repaint();
    }

}
