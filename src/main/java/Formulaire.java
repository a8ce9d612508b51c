/*
 * Builds the main window of a Swing form for rows of sun, temperature and wind readings, each with
 * a number and a date. The constructor works in a fixed order: it creates the widgets, sizes and
 * centres the frame, installs the table model, fills in default thresholds, attaches listeners and
 * the focus policy, and then calls the remaining setup helpers. Clicking a table row copies its
 * cells into the entry fields. Saving runs on a background SwingWorker thread, serialized by
 * dbLock, while the action buttons stay disabled until the worker's done() re-enables them on the
 * event thread.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The constructor uses the widget fields declared at the end of the class right after
 * initComponents(), so that call must create them before anything else touches them.
 */
public class Formulaire extends JFrame {
    // Ordre de navigation Tab / Shift+Tab entre les champs
    public class CustomFocusTraversalPolicy extends FocusTraversalPolicy {
        /**
         * The array is kept as passed and must not be empty, because every method indexes order[0]
         * or order[length-1].
         */
        private Component[] order;
        public CustomFocusTraversalPolicy(Component... order) {
            this.order = order;
        }
        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            // Finds the current component by a linear equals() search, then returns the next slot
            // modulo the length, so with four fields index 3 goes back to 0.
            for (int i = 0; i < order.length; i++) {
                if (order[i].equals(aComponent)) {
                    return order[(i+1)%order.length];
                }
            }
            // A component that is not in the list, such as the table or a button, sends focus to
            // the first field.
            return order[0];
        }
        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            for (int i = 0; i < order.length; i++) {
                if (order[i].equals(aComponent)) {
                    // Adding order.length before the modulo keeps the index non-negative: with
                    // four fields and i = 0, (0 - 1 + 4) % 4 = 3, the last field.
                    return order[(i-1+order.length)%order.length];
                }
            }
            // Same fallback as getComponentAfter for a component outside the list.
            return order[0];
        }
        @Override
        public Component getFirstComponent(Container aContainer) {
            return order[0];
        }
        @Override
        public Component getLastComponent(Container aContainer) {
            return order[order.length-1];
        }
        @Override
        public Component getDefaultComponent(Container aContainer) {
            return order[0];
        }
    }
    private Connection cnx;
    private PreparedStatement pst;
    private ResultSet rs;
    private Statement st;
    private DefaultTableModel dtm;
    private SimulationDEVS simulation;
    private Object[][] tabledonneesOriginal;
    private javax.swing.JButton btnViderBase; 
    private int linesAnimated = 0;
    private int countGreen = 0;
    private int countYellow = 0;
    private int countRed = 0;
    private javax.swing.JTextField txtSvertMin;
    private javax.swing.JTextField txtSvertMax;
    private javax.swing.JTextField txtSjauneMax;
    private Object Numero;
    // Verrou pour sérialiser les opérations DB (enregistrement / suppression / charger...)
    private final Object dbLock = new Object();
    private boolean enregistrementEnCours = false;
    private double moySoleil = 0.0;
    // Dates jj-MM-aa entre les paramètres ?1 et ?2, comparées et triées dans l'ordre aa, MM, jj ;
    // une heure qui suit la date est ignorée
    static final String ENTRE_DATES = "substr(dateHeure,7,2)||substr(dateHeure,4,2)||substr(dateHeure,1,2) "
            + "BETWEEN substr(?1,7,2)||substr(?1,4,2)||substr(?1,1,2) AND substr(?2,7,2)||substr(?2,4,2)||substr(?2,1,2) "
            + "ORDER BY substr(dateHeure,7,2), substr(dateHeure,4,2), substr(dateHeure,1,2)";
    private double moyTemp = 0.0;
    private double moyVent = 0.0;

    // Seuils pour le jugement (vert / jaune)
    private int sVertMin;
    private int sVertMax;
    private int sJauneMax;

    private int tVertMin;
    private int tVertMax;
    private int tJauneMax;

    private int vVertMin;
    private int vVertMax;
    private int vJauneMax;

    /**
     * The order matters: pack() needs the components from initComponents() to compute the size,
     * and the centring steps need that size.
     */
    public Formulaire() {
        this.setUndecorated(false); 
        initComponents();
        
        // Maintenant les composants sont initialisés, on peut centrer la fenêtre
        this.pack(); // Ajuste la taille selon les composants
        this.setLocationRelativeTo(null); // Centre la fenêtre
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.setTitle("Plateforme de simulation des systemes naturels qui influencent le rendement des panneaux solaires voltaiques");
        // Maximiser la fenêtre verticalement
        this.setExtendedState(java.awt.Frame.MAXIMIZED_VERT);
        this.setLayout(new BorderLayout());
        this.setResizable(false);
        // Configure le modèle de tableau
        dtm = new DefaultTableModel(new Object[]{"Numéro", "Date", "Soleil", "Température", "Vent"}, 0);
        tabledonnees.setModel(dtm);
        // The date text set here is overwritten further down by a range string in the dd-MM-yy
        // pattern.
        String dateDuJour = new SimpleDateFormat("dd/MM/yy").format(new Date());
        txtDate.setText(dateDuJour);
        // Configuration du modèle de tableau extensible
        DefaultTableModel model = new DefaultTableModel(
            new Object[][]{},
            new String[]{"Date", "Numero", "Soleil", "Temperature", "Vent"}
        ) {
            // Only column 0 (Date) is read-only, and every other cell can be edited in place.
            @Override
            public boolean isCellEditable(int row, int column) {
                // Permet l'édition pour toutes les colonnes sauf la première (Date)
                return column != 0;
            }
        };

        tabledonnees.setModel(model);
        
        // Centre la fenêtre sur l'écran
        Dimension screenSize = getToolkit().getScreenSize();
        // Centring arithmetic: on a 1920-pixel-wide screen with a 1000-pixel-wide window, x = 960
        // - 500 = 460, and y is found the same way.
        int x = (screenSize.width / 2) - (this.getWidth() / 2);
        int y = (screenSize.height / 2) - (this.getHeight() / 2);
        this.setLocation(x, y);
                // Définir des valeurs par défaut pour les seuils
        SvertMin.setText("400");
        SvertMax.setText("800");
        SjauneMax.setText("1000");
        TvertMin.setText("10");
        TvertMax.setText("30");
        TjauneMax.setText("45");
        VvertMin.setText("3");
        VvertMax.setText("8");
        VjauneMax.setText("15");
        
        // Ajouter l'écouteur de clic
        tabledonnees.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // getSelectedRow() returns -1 when no row is selected, and then the click does
                // nothing.
                int selectedRow = tabledonnees.getSelectedRow();
                if (selectedRow != -1) {
                    selectedRow = tabledonnees.convertRowIndexToModel(selectedRow);
                    DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
                    
                    // Récupérer toutes les valeurs de la ligne
                    Object date = model.getValueAt(selectedRow, 0);
                    Object numero = model.getValueAt(selectedRow, 1);
                    Object soleil = model.getValueAt(selectedRow, 2);
                    Object temp = model.getValueAt(selectedRow, 3);
                    Object vent = model.getValueAt(selectedRow, 4);
                    
                    // Mettre à jour également le champ txtNumero
                    txtNumero.setText(numero != null ? numero.toString() : "");
                    // Afficher dans les champs correspondants
                    txtDate.setText(date != null ? date.toString() : "");
                    txtSoleil.setText(soleil != null ? soleil.toString() : "");
                    txtTemperature.setText(temp != null ? temp.toString() : "");
                    txtVent.setText(vent != null ? vent.toString() : "");
                }
            }
        });
        // Alignement centré des données du tableau
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        // One shared renderer instance centres the cells of every column that exists when this
        // loop runs.
        for (int i = 0; i < tabledonnees.getColumnCount(); i++) {
            tabledonnees.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
        }
        // Centre aussi l'en-tête
        ((DefaultTableCellRenderer) tabledonnees.getTableHeader().getDefaultRenderer())
                .setHorizontalAlignment(SwingConstants.CENTER);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yy");
        LocalDate today = LocalDate.now();
        // Formats today's date twice, giving a range of the form dd-MM-yy au dd-MM-yy that starts
        // and ends on the current day.
        String todayStr = today.format(formatter) + " au " + today.format(formatter);
        txtDate.setText(todayStr);
        
        // Permet la saisie dans le champ date
        txtDate.setEditable(true);
        
        // Le champ numero reste lecture seule
        txtNumero.setEditable(false);
        // ✅ Met le curseur directement dans txtDate au lancement du formulaire
        
        SwingUtilities.invokeLater(() -> {
            txtDate.requestFocusInWindow();
            txtDate.selectAll();
        });
// ✅ Politique de navigation Tab / ShiftTab entre les champs
        setFocusTraversalPolicy(new CustomFocusTraversalPolicy(
            txtDate,           // Date
            txtSoleil,         // Soleil
            txtTemperature,    // Temperature
            txtVent            // Vent
        ));
         // Keeps the two search modes exclusive: a click on either date-range field enables the date
         // pair and disables the number pair, and a click on a number field does the opposite. A
         // disabled field still gets the click, which then gives it the focus.
         MouseAdapter clicAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Object source = e.getSource();
                if (source == txtDateDebut || source == txtDateFin) {
                    // Activer date début et date fin
                    txtDateDebut.setEnabled(true);
                    txtDateFin.setEnabled(true);
                    txtNumDebut.setEnabled(false);
                    txtNumFin.setEnabled(false);
                } else if (source == txtNumDebut || source == txtNumFin) {
                    // Activer numCompt début et fin
                    txtNumDebut.setEnabled(true);
                    txtNumFin.setEnabled(true);
                    txtDateDebut.setEnabled(false);
                    txtDateFin.setEnabled(false);
                }
                e.getComponent().requestFocusInWindow();
            }
        };
        // ✅ On ajoute les écouteurs sur chaque zone
        txtDateDebut.addMouseListener(clicAdapter);
        txtDateFin.addMouseListener(clicAdapter);
        txtNumDebut.addMouseListener(clicAdapter);
        txtNumFin.addMouseListener(clicAdapter);
        // Disables the action buttons first, so a second click cannot start another save or a
        // load, reindex, transfer or simulation while this save runs.
        btnEnregistrer.addActionListener(evt -> {
            btnEnregistrer.setEnabled(false);
            btnAjouter.setEnabled(false);
            btnMaJ.setEnabled(false);
            btnViderBD.setEnabled(false);
            btnCharger.setEnabled(false);
            btnReindex.setEnabled(false);
            btnTransf.setEnabled(false);
            btnSim.setEnabled(false);

            // Dialogue non bloquant indiquant l'opération
            JLabel messageLabel = new JLabel("Enregistrement en cours...");
            // An empty options array gives the message dialog no buttons, so the user cannot
            // dismiss it; only done() closes it.
            JOptionPane optionPane = new JOptionPane(messageLabel, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, new Object[]{});
            JDialog dialog = optionPane.createDialog("Veuillez patienter");
            // Non-modal, so setVisible() returns at once and the worker is started. A modal dialog
            // would block here on the event thread.
            dialog.setModal(false);
            dialog.setVisible(true);

            // Exécuter l'enregistrement en arrière-plan pour ne pas bloquer l'EDT
            new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() {
                    // Utiliser le verrou pour sérialiser l'enregistrement
                    synchronized (dbLock) {
                        enregistrerDansBase();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    btnAjouter.setEnabled(true);
                    btnEnregistrer.setEnabled(true);
                    btnMaJ.setEnabled(true);
                    btnViderBD.setEnabled(true);
                    btnCharger.setEnabled(true);
                    btnReindex.setEnabled(true);
                    btnTransf.setEnabled(true);
                    btnSim.setEnabled(true);
                    // Fermer le dialogue
                    dialog.dispose();
                }
            }.execute();
        });
        // Initialiser et activer le compteur automatique
        initialiserCompteurAuto();
        DateHeure();
        organiserFenetre();
    }
    // Couleurs
    private static final Color COUL_PRIMAIRE = new Color(25, 90, 170);   // Bleu principal
    private static final Color COUL_SUCCES   = new Color(30, 130, 76);   // Vert
    private static final Color COUL_DANGER   = new Color(190, 45, 45);   // Rouge
    private static final Color COUL_NEUTRE   = new Color(95, 105, 120);  // Gris
    private static final Color COUL_ACCENT   = new Color(215, 120, 0);   // Orange
    private static final Color COUL_TITRE    = new Color(22, 55, 110);   // Bleu titre
    private static final Color COUL_FOND     = new Color(243, 246, 250); // Fond général
    /**
     * Threshold entry fields whose default values are set in the constructor: S, T and V groups,
     * each with a green minimum, a green maximum and a yellow maximum.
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
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField nbLignes;
    private javax.swing.JTable tabledonnees;
    /**
     * Accepts free text. The constructor fills it with today's date range, and clicking a table
     * row replaces that with the row's Date cell.
     */
    private javax.swing.JTextField txtDate;
    private javax.swing.JLabel txtDate1;
    private javax.swing.JTextField txtDateDebut;
    private javax.swing.JTextField txtDateFin;
    private javax.swing.JLabel txtGdImage;
    private javax.swing.JLabel txtHeure1;
    private javax.swing.JLabel txtImage;
    private javax.swing.JLabel txtImage1;
    private javax.swing.JLabel txtImage2;
    private javax.swing.JLabel txtImage3;
    private javax.swing.JTextField txtNumDebut;
    private javax.swing.JTextField txtNumFin;
    /**
     * Read-only. Only a table row click fills it, with the Numero cell.
     */
    private javax.swing.JTextField txtNumero;
    private javax.swing.JPanel txtRechercher;
    private javax.swing.JTextField txtSoleil;
    private javax.swing.JTextField txtTemperature;
    private javax.swing.JTextField txtVent;

    /**
     * Rebuilds the whole window of a Swing frame used to enter sun, temperature and wind readings,
     * then replaces the content pane with the new arrangement. organiserFenetre takes components that
     * already exist as fields, relabels and restyles them, and places them in new panels: a gradient
     * header, a side column for input and actions, and a centre area with the table, an analysis panel
     * and the thresholds. It expects every field to be created beforehand and does not attach any
     * listeners. Titled panels come from section and button colours from styliser. The 3×3 grid of
     * threshold fields is shared with PanneauAnalyse together with the table.
     */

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

    /*
     * Builds a Swing window around a JTable of measurement rows (date-time, number, sun, temperature,
     * wind) backed by SQLite files reached through Chemins.urlBase. Rows are loaded into the table
     * model from the database, edited in place or through separate text fields, then written back by
     * insert, upsert or batched update. Searching works through a TableRowSorter filter on the date
     * column or the number column. Which search runs depends on which pair of fields is enabled, and
     * the last pair to take focus decides that. Helper methods style the buttons and section panels
     * and fix a cyclic keyboard focus order.
     */


    /** Carte blanche avec bordure fine et en-tête bleu. */
    private JPanel section(String titre){
        JPanel p = new JPanel();
        p.setBackground(Color.WHITE);
        // The spaces around the title keep the text from touching the line border where the border
        // is broken to show it.
        TitledBorder tb = BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(new Color(200,207,218)), " "+titre+" ");
        tb.setTitleFont(new Font("Segoe UI", Font.BOLD, 14));
        tb.setTitleColor(COUL_TITRE);
        // The titled border stays on the outside and the empty border inside it adds padding of 6
        // on top and 10 on the other sides between the frame and the content.
        p.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(6,10,10,10)));
        return p;
    }

    /**
     * Gives a button white bold text on a solid colour, no painted border or focus ring, a hand
     * cursor and a fixed 160 by 38 preferred size.
     */
    private void styliser(javax.swing.JButton bouton, Color fond) {
        bouton.setFont(new Font("Segoe UI", Font.BOLD, 13));
        bouton.setForeground(Color.WHITE);
        bouton.setBackground(fond);

        // Active le remplissage du fond
        bouton.setOpaque(true);
        // Opacity and content-area filling must both be on, or the background colour set above may
        // not be painted behind the text.
        bouton.setContentAreaFilled(true);
        bouton.setBorderPainted(false);
        bouton.setFocusPainted(false);

        bouton.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        bouton.setPreferredSize(new Dimension(160, 38));
        bouton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The tooltip copies the text at the time of this call, so a later setText does not update
        // it.
        bouton.setToolTipText(bouton.getText());

        // couleur plus claire au survol
        final Color survol = fond.brighter();
        bouton.addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) {
                // A disabled button keeps its colour on hover, but mouseExited always restores
                // fond whether the button is enabled or not.
                if (bouton.isEnabled()) bouton.setBackground(survol);
            }
            @Override public void mouseExited(MouseEvent e) {
                bouton.setBackground(fond);
            }
        });
    }

    /**
     * Stores the new connection in cnx and returns it; on failure it shows the message and returns
     * null, and cnx keeps whatever value it had before.
     */
    private Connection connectDB() {
        // URL de la base déterminée via Chemins.urlBase(...)
        try {
            cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
            return cnx;
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, "Erreur connexion : " + e.getMessage());
            return null;
        }
    }

    // Transfère les données du tableau vers la simulation et branche les listeners de recherche
    private void transfererVersSimulation(SimulationDEVS simuDevs) {
        try {
            if (simuDevs == null) {
                simuDevs = new SimulationDEVS();
            }
            simuDevs.transfererDonneesDepuisTable(this.tabledonnees);
            simuDevs.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors du transfert : " + e.getMessage());
        }


        // Listener focus : active/désactive les bons champs selon le mode de recherche
        FocusAdapter fa = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                Object c = e.getSource();
                if (c == txtDateDebut || c == txtDateFin) {
                    txtDateDebut.setEnabled(true);
                    txtDateFin.setEnabled(true);
                    txtNumDebut.setEnabled(false);
                    txtNumFin.setEnabled(false);
                } else if (c == txtNumDebut || c == txtNumFin) {
                    txtNumDebut.setEnabled(true);
                    txtNumFin.setEnabled(true);
                    txtDateDebut.setEnabled(false);
                    txtDateFin.setEnabled(false);
                }
            }
        };

        txtDateDebut.addFocusListener(fa);
        txtDateFin.addFocusListener(fa);
        txtNumDebut.addFocusListener(fa);
        txtNumFin.addFocusListener(fa);

        // Action RECHERCHER :
        btnRechercher.addActionListener(e -> {
            try {
                // 1) MODE RECHERCHE PAR DATE : si les champs de date sont actifs
                if (txtDateDebut.isEnabled()) {
                    String dateDebut = txtDateDebut.getText().trim();
                    String dateFin   = txtDateFin.getText().trim();

                    if (dateDebut.isEmpty() || dateFin.isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Veuillez saisir les deux dates.");
                        return;
                    }

                    // filtre du JTable par date
                    rechercherParDate(dateDebut, dateFin);
                }

                // 2) MODE RECHERCHE PAR NUMÉRO : si les champs numéro sont actifs
                else if (txtNumDebut.isEnabled()) {
                    String numDebutStr = txtNumDebut.getText().trim();
                    String numFinStr   = txtNumFin.getText().trim();

                    if (numDebutStr.isEmpty() || numFinStr.isEmpty()) {
                        JOptionPane.showMessageDialog(null, "Veuillez saisir les deux num\u00e9ros.");
                        return;
                    }

                    // Non-numeric text throws NumberFormatException here, and the outer catch
                    // shows it as an "Erreur : " dialog without filtering.
                    int debut = Integer.parseInt(numDebutStr);
                    int fin   = Integer.parseInt(numFinStr);

                    // filtre du JTable par numéro
                    rechercherParNumero(debut, fin);
                }

                // 3) AUCUN MODE ACTIF
                else {
                    JOptionPane.showMessageDialog(null, "Veuillez choisir un crit\u00e8re (date ou num\u00e9ro).");
                }

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Erreur : " + ex.getMessage());
            }
        });



        // Runs after the listeners are attached, whether or not the transfer above succeeded.
        this.dispose(); // ferme la fenêtre


    }


    /**
     * Installs a new sorter on every call, which discards any earlier filter and sort order. Both
     * bounds are inclusive.
     */
    private void rechercherParDate(String debut, String fin) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        tabledonnees.setRowSorter(sorter);

        sorter.setRowFilter(new RowFilter<DefaultTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends DefaultTableModel, ? extends Integer> entry) {
                String dateHeure = entry.getStringValue(0);
                // The comparison is on strings, not dates, so it follows chronological order only
                // when column 0 uses a fixed-width, most-significant-first format. For example "9"
                // sorts after "10" because '9' > '1'.
                return dateHeure.compareTo(debut) >= 0 && dateHeure.compareTo(fin) <= 0;
            }
        });
    }


    /**
     * Keeps rows whose column 1 value lies between debut and fin, both inclusive. If debut is
     * greater than fin, no row passes.
     */
    private void rechercherParNumero(int debut, int fin) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
        TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model);
        tabledonnees.setRowSorter(sorter);

        sorter.setRowFilter(new RowFilter<DefaultTableModel, Integer>() {
            @Override
            public boolean include(Entry<? extends DefaultTableModel, ? extends Integer> entry) {
                try {
                    // The column is read as text, so it works whether the cell holds an Integer
                    // from the database or a String typed by the user; a cell that does not parse
                    // hides the row instead of failing the whole filter.
                    int numero = Integer.parseInt(entry.getStringValue(1));
                    return numero >= debut && numero <= fin;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }


    /**
     * Puts all four range fields back in the state where neither search mode is chosen.
     */
    private void activerTout() {
        // Réactiver toutes les zones de saisie
        txtDateDebut.setEnabled(true);
        txtDateFin.setEnabled(true);
        txtNumDebut.setEnabled(true);
        txtNumFin.setEnabled(true);
    }

    private void rafraichirTable() {
        // The cast assumes that any sorter present was installed by one of the search methods.
        // Clearing the filter shows every row again but keeps the current sort order.
        TableRowSorter<DefaultTableModel> sorter =
                (TableRowSorter<DefaultTableModel>) tabledonnees.getRowSorter();
        if (sorter != null) {
            sorter.setRowFilter(null); // réinitialiser les filtres
        }
    }

    private void viderTable() {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
        // Only the model is emptied; any sorter and filter stay installed for rows added later.
        model.setRowCount(0); // vide toutes les lignes
    }

    private void rafraichirDepuisBase() {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
        // The rows are cleared before the query, so if the connection or query fails the table
        // stays empty instead of keeping its old contents.
        model.setRowCount(0); // vider la table avant de recharger

        // Try-with-resources closes the result set, statement and connection even when reading a
        // row throws.
        try (Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
             Statement stmt = conn.createStatement();
             ResultSet rs = stmt.executeQuery("SELECT dateHeure, numero, soleil, temperature, vent FROM donnees")) {

            while (rs.next()) {
                model.addRow(new Object[]{
                        rs.getString("dateHeure"),
                        rs.getInt("numero"),
                        rs.getInt("soleil"),
                        rs.getInt("temperature"),
                        rs.getInt("vent")
                });
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Erreur lors du rafra\u00eechissement : " + e.getMessage());
        }
    }

    private void mettreAJourTableEtBD() {
        // Returns -1 when nothing is selected, which makes the method return without touching the
        // table or the database.
        int row = tabledonnees.getSelectedRow();
        if (row < 0) return; // rien sélectionné
        row = tabledonnees.convertRowIndexToModel(row);

        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        // Mettre à jour la ligne dans le JTable
        model.setValueAt(txtDate.getText(), row, 0);
        model.setValueAt(txtNumero.getText(), row, 1);
        model.setValueAt(txtSoleil.getText(), row, 2);
        model.setValueAt(txtTemperature.getText(), row, 3);
        model.setValueAt(txtVent.getText(), row, 4);

        // Mettre à jour la BD
        mettreAJourBaseDeDonnees();
    }

    private void mettreAJourBaseDeDonnees() {
        // Inserts a row, and if the insert conflicts on numero, updates that row's other columns
        // instead; the ON CONFLICT clause needs a unique constraint or index on numero.
        String sql = "INSERT INTO donnees (dateHeure, numero, soleil, temperature, vent) " +
                "VALUES (?, ?, ?, ?, ?) " +
                "ON CONFLICT(numero) DO UPDATE SET " +
                "dateHeure=excluded.dateHeure, soleil=excluded.soleil, temperature=excluded.temperature, vent=excluded.vent;";

        try (Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
             PreparedStatement pstmt = conn.prepareStatement(sql)) {

            pstmt.setString(1, txtDate.getText());
            pstmt.setString(2, txtNumero.getText());
            // Non-numeric sun, temperature or wind text throws here before executeUpdate, so
            // nothing is written and the catch shows the error.
            pstmt.setInt(3, Integer.parseInt(txtSoleil.getText()));
            pstmt.setInt(4, Integer.parseInt(txtTemperature.getText()));
            pstmt.setInt(5, Integer.parseInt(txtVent.getText()));

            pstmt.executeUpdate();
            System.out.println("? Base mise \u00e0 jour avec succ\u00e8s.");

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Erreur mise \u00e0 jour base: " + e.getMessage());
        }
    }

    private void Modifier() {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Aucune donn\u00e9e \u00e0 mettre a jour ou \u00e0 modifier.", "Vide",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Committing an open cell editor first puts the value being typed into the model, so the
        // loop below reads it.
        if (tabledonnees.isEditing()) {
            tabledonnees.getCellEditor().stopCellEditing();
        }

        try (Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"))) {
            String sqlInsert = "INSERT INTO Mesures(dateHeure, soleil, temperature, vent) VALUES (?, ?, ?, ?)";
            String sqlUpdate = "UPDATE Mesures SET dateHeure=?, soleil=?, temperature=?, vent=? WHERE numero=?";

            try (PreparedStatement psInsert = conn.prepareStatement(sqlInsert, Statement.RETURN_GENERATED_KEYS);
                 PreparedStatement psUpdate = conn.prepareStatement(sqlUpdate)) {

                int insertCount = 0;
                int updateCount = 0;

                for (int i = 0; i < model.getRowCount(); i++) {

                    Object oDate = model.getValueAt(i, 0);
                    Object oNum = model.getValueAt(i, 1);
                    Object oSolar = model.getValueAt(i, 2);
                    Object oTemp = model.getValueAt(i, 3);
                    Object oWind = model.getValueAt(i, 4);

                    // A row missing its date or any measurement is skipped without a message; only
                    // the number may be empty.
                    if (oDate != null && oSolar != null && oTemp != null && oWind != null) {

                        String date = oDate.toString().trim();

                        int solar, temp, wind;
                        try {
                            solar = Integer.parseInt(oSolar.toString().trim());
                            temp  = Integer.parseInt(oTemp.toString().trim());
                            wind  = Integer.parseInt(oWind.toString().trim());
                        } catch (NumberFormatException e) {
                            JOptionPane.showMessageDialog(this,
                                    "Erreur de format num\u00e9rique sur la ligne " + (i + 1) + ".",
                                    "Erreur de saisie", JOptionPane.ERROR_MESSAGE);
                            continue;
                        }

                        // sans numéro : insertion ; sinon mise à jour groupée
                        if (oNum == null || oNum.toString().trim().isEmpty()) {
                            psInsert.setString(1, date);
                            psInsert.setInt(2, solar);
                            psInsert.setInt(3, temp);
                            psInsert.setInt(4, wind);
                            psInsert.executeUpdate();
                            numeroterInsertion(conn);

                            try (ResultSet rs = psInsert.getGeneratedKeys()) {
                                if (rs.next()) {
                                    model.setValueAt(rs.getInt(1), i, 1);
                                }
                            }
                            insertCount++;
                        }
                        else {
                            psUpdate.setString(1, date);
                            psUpdate.setInt(2, solar);
                            psUpdate.setInt(3, temp);
                            psUpdate.setInt(4, wind);
                            // This parse sits outside the inner try, so a non-numeric number goes
                            // to the outer catch. The remaining rows are then not processed and
                            // the queued updates are not executed.
                            psUpdate.setInt(5, Integer.parseInt(oNum.toString()));
                            psUpdate.addBatch();
                            updateCount++;
                        }
                    }
                }

                // The queued updates are sent together only after the loop, while each insert ran
                // immediately, so inserts are already stored even if this batch fails.
                psUpdate.executeBatch();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "Erreur lors de l'enregistrement : " + e.getMessage(),
                    "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void creerTableSiNonExistante() {
        // Same file as the other database methods.
        String url = Chemins.urlBase("SimulationTVS.sqlite");

        try (Connection conn = DriverManager.getConnection(url);
             Statement stmt = conn.createStatement()) {

            // Création ou vérification de la table donnees
            String createTableSQL = "CREATE TABLE IF NOT EXISTS donnees ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "dateHeure TEXT,"
                    + "numero TEXT UNIQUE,"
                    + "soleil INTEGER,"
                    + "temperature INTEGER,"
                    + "vent INTEGER"
                    + ")";
            // IF NOT EXISTS leaves an existing table unchanged, so an older table may lack
            // columns; that is why the columns are listed next.
            stmt.executeUpdate(createTableSQL);

            // Vérification des colonnes existantes
            ResultSet rs = stmt.executeQuery("PRAGMA table_info(donnees)");
            Set<String> colonnes = new HashSet<>();
            while (rs.next()) {
                colonnes.add(rs.getString("name"));
            }
            rs.close();

            // Ajout des colonnes manquantes
            ajouterColonneSiManquante(stmt, colonnes, "dateHeure", "TEXT");
            ajouterColonneSiManquante(stmt, colonnes, "numero", "TEXT UNIQUE");
            ajouterColonneSiManquante(stmt, colonnes, "soleil", "INTEGER");
            ajouterColonneSiManquante(stmt, colonnes, "temperature", "INTEGER");
            ajouterColonneSiManquante(stmt, colonnes, "vent", "INTEGER");

            System.out.println("? Table 'donnees' v\u00e9rifi\u00e9e et mise \u00e0 jour si n\u00e9cessaire.");

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Erreur cr\u00e9ation/v\u00e9rification table : " + e.getMessage());
        }
    }

    /*
     * Swing window that lists measurement rows (date/heure, numero, soleil, temperature, vent) from
     * the SQLite base SimulationTVS.sqlite in the JTable tabledonnees and lets the user search, add,
     * edit, back up and roll back those rows. Range searches refill the table model, and colorierTable
     * rates each row against fixed ranges and installs a renderer that colours the cells by the same
     * ranges. Edits either change only the displayed cells or also send an UPDATE to Mesures keyed on
     * numero. Every database method opens its own connection from Chemins.urlBase and shares no
     * connection with the others. A background thread refreshes the clock labels once per second
     * through the event thread.
     */


	/**
	 * colonnes is the caller's set of existing column names and is not updated here, so a second
	 * call with the same set and name issues the ALTER again. nomColonne and type are pasted into
	 * the SQL text, so they must already be a valid SQLite column name and type.
	 */
	private void ajouterColonneSiManquante(Statement st, Set<String> colonnes, String nomColonne, String type) throws SQLException {
		if (!colonnes.contains(nomColonne)) {
			String sql = "ALTER TABLE donnees ADD COLUMN " + nomColonne + " " + type;
			st.executeUpdate(sql);
			System.out.println("Colonne ajoutée : " + nomColonne);
		}
	}

		private void RechercherEntre() {
			try {
				int total = 0;
				ResultSet rs = null;
				String sql = null;
				Object a1 = null, b = null;
				
				// On vérifie quel bloc est activé
				if (txtDateDebut.isEnabled()) {
					String d1 = txtDateDebut.getText().trim();
					String d2 = txtDateFin.getText().trim();
					if (d1.isEmpty() || d2.isEmpty()) {
						JOptionPane.showMessageDialog(null, "Veuillez saisir les deux dates.");
						return;
					}
					sql = "SELECT * FROM Mesures WHERE " + ENTRE_DATES;
					a1 = d1;
					b = d2;
				} 
				else if (txtNumDebut.isEnabled()) {
					String s1 = txtNumDebut.getText().trim();
					String s2 = txtNumFin.getText().trim();
					if (s1.isEmpty() || s2.isEmpty()) {
						JOptionPane.showMessageDialog(null, "Veuillez saisir les deux numéros.");
						return;
					}
					// Non-numeric input such as "12a" throws here and ends in the outer catch as
					// an "Erreur : " dialog, with the table left unchanged.
					int n1 = Integer.parseInt(s1);
					int n2 = Integer.parseInt(s2);
					sql = "SELECT * FROM Mesures WHERE numero BETWEEN ? AND ? ORDER BY numero";
					a1 = n1;
					b = n2;
				} 
				else {
					JOptionPane.showMessageDialog(null, "Veuillez choisir un critère (date ou numéro).");
					return;
				}

		// Connexion
			try (Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
					PreparedStatement ps = cnx.prepareStatement(sql)) {
				ps.setObject(1, a1);
				ps.setObject(2, b);
				rs = ps.executeQuery();

			// Affichage
				DefaultTableModel modele = (DefaultTableModel) tabledonnees.getModel();
				// The old rows are cleared before filling, so an empty result leaves an empty
				// table and a count of 0.
				modele.setRowCount(0);
				while(rs.next()) {
					modele.addRow(new Object[] {
						rs.getString("dateHeure"),
						rs.getString("numero"),
						rs.getString("soleil"),
						rs.getString("temperature"),
						rs.getString("vent")
					});
					total++;
				}
			}
				// Set after the try-with-resources has closed the statement and connection, so the
				// count shows only when the query and the loop both succeeded.
				nbLignes.setText(String.valueOf(total));

			} catch(Exception e1) {
				JOptionPane.showMessageDialog(null, "Erreur : " + e1.getMessage());
			}
		}
		
	

	private void AjouterDonnees() {
		try {
			DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
			String dateHeure=txtDate.getText();
			int soleil = Integer.parseInt(txtSoleil.getText());
			int temperature = Integer.parseInt(txtTemperature.getText());
			int vent = Integer.parseInt(txtVent.getText());
			// The number is derived from the row count: with 3 rows the new row gets 4, whatever
			// numbers the existing rows carry.
			int numero = model.getRowCount() +1;
			model.addRow(new Object[] {dateHeure, numero, soleil, temperature , vent });
			
		}catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Les zones de texte doivent etre remplies \n\n Soleil, Température et Vent doivent être des nombres.",
					"Erreur", JOptionPane.ERROR_MESSAGE);
			
		}
		
		colorierTable();
	
	}

	private void colorierTable() {
		// The column order fixes the indices that the renderer uses: 2 soleil, 3 temperature, 4
		// vent, 5 Statut.
		DefaultTableModel model = new DefaultTableModel(new Object [] {"Date/Heure", "N°", "Soleil", "Température" , "Vent", "Statut"}, 0);
		DefaultTableModel lignes = (DefaultTableModel) tabledonnees.getModel();
		try {
			for (int i = 0; i < lignes.getRowCount(); i++) {
			// Values are parsed as double and then cut toward zero, so "30.7" becomes 30 and
			// passes the temperature <= 30 test.
			int soleil = (int) Double.parseDouble(lignes.getValueAt(i, 2).toString());
			int temperature = (int) Double.parseDouble(lignes.getValueAt(i, 3).toString());
			int vent = (int) Double.parseDouble(lignes.getValueAt(i, 4).toString());
		
			String statut = "";
			
	
			// Example: soleil 600, temperature 20, vent 5 gives Favorable, and 900, 35, 10 gives
			// Moins favorable. A mix such as 600, 35, 5 matches none of the three tests, so statut
			// stays "".
			if (soleil >= 400 && soleil <= 800 && temperature >= 10 && temperature <= 30 && vent >= 3 && vent <= 8) {
	        	statut = "Favorable";
	        } else if ((soleil > 800 && soleil <= 1000) && (temperature > 30 && temperature <= 45) && (vent > 8 && vent <= 15)) {
	        	statut = "Moins favorable";
	        } else if ((soleil < 400 || soleil > 1000) && (temperature < 10 || temperature > 45) && (vent < 3 || vent > 15)) {
	        	statut = "Défavorable";
	        }
			model.addRow(new Object[] {lignes.getValueAt(i, 0), lignes.getValueAt(i, 1), soleil, temperature, vent, statut});
			
	}
			// Reached only when every row of the table was read without error. Any exception above
			// jumps to the catch, which shows the error and skips this swap and the renderers while
			// the sizing calls still run.
			tabledonnees.setModel(model);

		// Appliquer un renderer personnalisé
			tabledonnees.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
				@Override
		        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		                                                      boolean hasFocus, int row, int column) {
		          // The super call sets the cell text and the selection colours before they are
		          // overridden below.
		          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Alignement centré
		            setHorizontalAlignment(SwingConstants.CENTER);

		// Fond par défaut, ou celui de la sélection
		            Color couleur = isSelected ? table.getSelectionBackground() : Color.WHITE;

		// Colorier les colonnes de mesures et la colonne "Statut"
		            if (!isSelected) {
		                try {
		                    switch (column) {
		                    	case 2 : // soleil
			                        // Same bands as the rating, but on the raw double: 400–800
			                        // uses the first colour, above 800 up to 1000 the second, and
			                        // anything else, including below 400, the third.
			                        double soleil = Double.parseDouble(table.getValueAt(row, 2).toString());
			                        if (soleil >= 400 && soleil <= 800) couleur = new Color(144, 238, 144);
			                        else if (soleil > 800 && soleil <= 1000) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 3 : // temperature
			                        double temperature = Double.parseDouble(table.getValueAt(row, 3).toString());
			                        if (temperature >= 10 && temperature <= 30) couleur = new Color(144, 238, 144);
			                        else if (temperature > 30 && temperature <= 45) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 4 : // vent
			                        double vent = Double.parseDouble(table.getValueAt(row, 4).toString());
			                        if (vent >= 3 && vent <= 8) couleur = new Color(144, 238, 144);
			                        else if (vent > 8 && vent <= 15) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 5 : // Statut 
			                        // Matches the exact Statut strings written by the rating, so a
			                        // changed label falls through to white.
			                        String statut = table.getValueAt(row, 5).toString();
			                        switch (statut) {
			                            case "Favorable" -> couleur = new Color(144, 238, 144); 
			                            case "Moins favorable" -> couleur = new Color(255, 255, 153); 
			                            case "Défavorable" -> couleur = new Color(255, 102, 102); 
			                            default -> couleur = Color.WHITE;
			                        }
			                        break;
		                        default :
			                        couleur = Color.WHITE; // autres colonnes neutres
		                    }
		                } catch (Exception ex) {
		                    couleur = Color.WHITE;
		                }
		            }

		            setBackground(couleur);
		            setForeground(Color.BLACK);
		            return this;
	       	
	        }
		});
		
			DefaultTableCellRenderer centrerEntete = new DefaultTableCellRenderer();
			centrerEntete.setHorizontalAlignment(SwingConstants.CENTER);
			// Replaces the header renderer with a plain centred label.
			tabledonnees.getTableHeader().setDefaultRenderer(centrerEntete);	
		
	}catch(Exception e) {
		JOptionPane.showMessageDialog(this, "Erreur de coloriage : " + e.getMessage());
	}
	
	ajusterLargeurColonnes(tabledonnees);
	ajusterHauteurLignes(tabledonnees);
	}
	
	private void annulerModifications() {
		// Réinitialise le modèle de la table
		DefaultTableModel model = new DefaultTableModel(new Object[] { "dateHeure", "numero", "soleil", "temperature", "vent" }, 0);
		tabledonnees.setModel(model);
		nbLignes.setVisible(true);
	}
	
	public void trierTabledonnees(JTable table) {
	    if (table == null)
	        return;

	    DefaultTableModel model = (DefaultTableModel) table.getModel(); // récupère le modèle de la table
	    // A new sorter is built on every call, so toggleSortOrder always starts from unsorted and
	    // gives ascending order on column 0. Column 0 holds the date text, so the order is by
	    // string.
	    TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model); // crée un trieur
	    table.setRowSorter(sorter); // applique le trieur à la JTable

	    // Trier par la première colonne en ordre croissant (0 = première colonne)
	    sorter.toggleSortOrder(0);
	}
	 private void DateHeure() {
	        
	           new Thread() { 
	                	
	            @Override
	            public void run() { 
	                
	                    // The loop never ends and errors are only printed, so an interrupted sleep
	                    // just starts the next tick.
	                    while (true) {
	                    	try {
	                        Calendar cal = Calendar.getInstance();
	                        int jour = cal.get(Calendar.DAY_OF_MONTH);
	                        // Calendar.MONTH counts from zero, so March reads 2 and is shown as
	                        // 03.
	                        int mois = cal.get(Calendar.MONTH) + 1;
	                        int annee = cal.get(Calendar.YEAR);
	                        int heure = cal.get(Calendar.HOUR_OF_DAY);
	                        int minutes = cal.get(Calendar.MINUTE);
	                        int secondes = cal.get(Calendar.SECOND);

	                        String dateTexte = String.format("%02d/%02d/%d", jour, mois, annee);
	                        String heurTexte = String.format("%02d:%02d:%02d", heure, minutes, secondes);
	                     
	                        // Swing components may only be changed on the event thread, so the
	                        // strings are built here and only the setText calls are queued there.
	                        SwingUtilities.invokeLater(() -> {
	                            txtDate1.setText(dateTexte);
	                            txtHeure1.setText(heurTexte);
	                        });
	                        Thread.sleep(1000);
	                    } catch (Exception ex){ 
	                        ex.printStackTrace();
	                    }
	                    
	                }
	            }
	           }.start();
	        
	        
	    }
	private void modifierLigneSelectionnee() {
	    // getSelectedRow returns a view index, and JTable.setValueAt converts it to the model row,
	    // so this stays correct under sorting.
	    int selectedRow = tabledonnees.getSelectedRow();
	    if (selectedRow >= 0) {
	        String dateHeure = txtDate.getText();
	        String soleil = txtSoleil.getText();
	        String temperature = txtTemperature.getText();
	        String vent = txtVent.getText();

	        // Only the displayed cells change, as text. Column 1 (numero) and the database are
	        // left unchanged.
	        tabledonnees.setValueAt(dateHeure, selectedRow, 0);
	        tabledonnees.setValueAt(soleil, selectedRow, 2);
	        tabledonnees.setValueAt(temperature, selectedRow, 3);
	        tabledonnees.setValueAt(vent, selectedRow, 4);

	        JOptionPane.showMessageDialog(this, "La ligne a été mise à jour !");
	    } else {
	        JOptionPane.showMessageDialog(this, "Veuillez sélectionner une ligne à modifier.");
	    }
	}

	private void modifierBase() {
	    int selectedRow = tabledonnees.getSelectedRow();
	    if (selectedRow < 0) {
	        JOptionPane.showMessageDialog(this, "Sélectionnez une ligne à modifier.");
	        return;
	    }

	    try {
	        // Récupérer l'ID (numéro) de la ligne sélectionnée
	        int numero = Integer.parseInt(tabledonnees.getValueAt(selectedRow, 1).toString());

	        // Récupérer les nouvelles valeurs depuis les champs
	        String dateHeure = txtDate.getText();
	        String soleil = txtSoleil.getText();
	        String temperature = txtTemperature.getText();
	        String vent = txtVent.getText();

	        // Connexion à la base
	        Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
	        // Values are sent as text, exactly as typed, without numeric checks.
	        String sql = "UPDATE Mesures SET DateHeure=?, Soleil=?, Temperature=?, Vent=? WHERE numero=?";
	        PreparedStatement ps = cnx.prepareStatement(sql);
	        ps.setString(1, dateHeure);
	        ps.setString(2, soleil);
	        ps.setString(3, temperature);
	        ps.setString(4, vent);
	        ps.setInt(5, numero);

	        int lignes = ps.executeUpdate();
	        // When no row has this numero, nothing is shown and the table is left unchanged.
	        if (lignes > 0) {
	            JOptionPane.showMessageDialog(this, "Enregistrement a ete mis a jour avec succès !");
	            tabledonnees.setValueAt(dateHeure, selectedRow, 0);
	            tabledonnees.setValueAt(soleil, selectedRow, 2);
	            tabledonnees.setValueAt(temperature, selectedRow, 3);
	            tabledonnees.setValueAt(vent, selectedRow, 4);
	        }

	        ps.close();
	        cnx.close();
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this, "Erreur lors de la mise à jour : " + e.getMessage());
	    }
	}

	// Sur une base réindexée par ReindexMesures, la clé générée est id et numero reste vide : la
	// ligne qui vient d'être insérée reçoit cette clé, le numéro que le tableau affiche. Sinon
	// numero est la clé et rien ne change.
	private static void numeroterInsertion(Connection conn) throws SQLException {
	    try (Statement st = conn.createStatement()) {
	        st.executeUpdate("UPDATE Mesures SET numero=rowid WHERE rowid=last_insert_rowid() AND numero IS NULL");
	    }
	}

	private void sauvegarderAvantModifications() {
	    // On copie toute la table actuelle dans une table de backup
		try (Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite")); 
				 Statement st = cnx.createStatement()) {
			
	
	    // The drop comes first because CREATE TABLE fails if Mesures_backup already exists. CREATE
	    // TABLE … AS SELECT copies columns and data but not keys or constraints.
	    st.executeUpdate("DROP TABLE IF EXISTS Mesures_backup");
	    st.executeUpdate("CREATE TABLE Mesures_backup AS SELECT * FROM Mesures");
	    System.out.println("Sauvegarde effectuée avec succès.");
	    
	} catch (Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this, "Erreur de sauvegarde : " + ex.getMessage());
    }
}
	private void annulerDerniereModification() {
	    try  {
	    	
	        Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
	        // Picks, among the backed-up rows still in Mesures, the one with the highest numero that
	        // differs from Mesures, or no row when no such row changed since the backup, which leads
	        // to the "Aucune sauvegarde" message. A deleted row is not restored.
	        String sql = "SELECT * FROM Mesures_backup WHERE numero IN (SELECT numero FROM Mesures) EXCEPT SELECT * FROM Mesures ORDER BY numero DESC LIMIT 1";
	        Statement st = cnx.createStatement();
	        ResultSet rs = st.executeQuery(sql);

	        if (rs.next()) {
	            int numero = rs.getInt("numero");
	            String date = rs.getString("dateHeure");
	            String soleil = rs.getString("soleil");
	            String temperature = rs.getString("temperature");
	            String vent = rs.getString("Vent");

	            // Writes the backed-up values back onto that same numero row.
	            PreparedStatement ps = cnx.prepareStatement("UPDATE Mesures SET dateHeure=?, soleil=?, temperature=?, Vent=? WHERE numero=?");
	            ps.setString(1, date);
	            ps.setString(2, soleil);
	            ps.setString(3, temperature);
	            ps.setString(4, vent);
	            ps.setInt(5, numero);
	            ps.executeUpdate();
	            ps.close();

	            JOptionPane.showMessageDialog(this, "Dernière modification annulée avec succès !");
	        } else {
	            JOptionPane.showMessageDialog(this, "Aucune sauvegarde trouvée à annuler !");
	        }

	        rs.close();
	        st.close();
	        cnx.close();
	        
	        // Runs on both branches, once the connection has been closed.
	        chargerTable();  

	    } catch (Exception e) {
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this, "Erreur d’annulation : " + e.getMessage());
	    }
	}

    /*
     * Builds the single window of a data-entry screen titled "Saisie des relevés d'enquête". It
     * creates every Swing widget and styles it, then wires each button, text field, the table and the
     * frame itself to a handler method of the same name. Everything is arranged with nested
     * GroupLayouts. Control runs one way through initComponents: it instantiates all fields,
     * configures them, lays out the innermost panels first (jPanel4, then txtRechercher and jPanel3),
     * then jPanel1 and the content pane, and finally packs the frame. All state lives in the private
     * component fields, which stay null until initComponents has run.
     */


    /**
     * A JFrame whose whole content is the root panel jPanel1. Every widget is kept in a private field
     * rather than a local, so code outside initComponents can reach it after setup.
     */

  
   
/**
 * Must run once, on the Swing event thread, before the frame is shown. A second call would build a
 * fresh set of widgets and layouts, and it would also register the frame's resize and open
 * listeners again, so each resize would reach formComponentResized twice. Layouts are built from
 * the inside out because adding a component to a GroupLayout group also adds it to that layout's
 * host panel. For example, jPanel4 is fully laid out before txtRechercherLayout places it as one
 * component.
 */
private void initComponents() {

    // All components are constructed before any of them is configured, because the listener and
    // layout code below dereferences these fields. A field missing from this block would make its
    // later setX call throw NullPointerException.
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();
    txtDate = new JTextField();
    jLabel1 = new JLabel();
    txtSoleil = new JTextField();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    txtTemperature = new JTextField();
    txtVent = new JTextField();
    txtNumero = new JTextField();
    jLabel5 = new JLabel();
    jScrollPane1 = new JScrollPane();
    tabledonnees = new JTable();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    txtImage = new JLabel();   // petit champ pour presentateur
    txtGdImage = new JLabel();   // jlabel pour les grande ImageIcon
    txtRechercher = new JPanel();
    btnCharger = new JButton();
    nbLignes = new JTextField();
    SjauneMax = new JTextField();
    SvertMax = new JTextField();
    SvertMin = new JTextField();
    jLabel8 = new JLabel();
    jLabel9 = new JLabel();
    jLabel10 = new JLabel();
    TjauneMax = new JTextField();
    jLabel11 = new JLabel();
    TvertMax = new JTextField();
    jLabel12 = new JLabel();
    TvertMin = new JTextField();
    jLabel13 = new JLabel();
    VjauneMax = new JTextField();
    jLabel14 = new JLabel();
    VvertMax = new JTextField();
    jLabel15 = new JLabel();
    VvertMin = new JTextField();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    jLabel18 = new JLabel();
    jLabel19 = new JLabel();
    btnSim = new JButton();
    btnImprimer1 = new JButton();
    btnTransf = new JButton();
    btnSupprimer1 = new JButton();
    btnModifier = new JButton();
    jPanel4 = new JPanel();
    txtNumFin = new JTextField();
    txtDateFin = new JTextField();
    btnRechercher = new JButton();
    jLabel20 = new JLabel();
    txtDateDebut = new JTextField();
    txtNumDebut = new JTextField();
    jLabel21 = new JLabel();
    btnSimulation = new JButton();
    txtHeure1 = new JLabel();
    jLabel4 = new JLabel();
    jPanel3 = new JPanel();
    btnQuitter = new JButton();
    btnAjouter = new JButton();
    btnInitialiser = new JButton();
    btnActualiser = new JButton();
    btnViderBD = new JButton();
    btnEnregistrer = new JButton();
    btnReindex = new JButton();
    btnMaJ = new JButton();
    txtDate1 = new JLabel();
    btnImport = new JButton();
    txtImage1 = new JLabel();
    txtImage2 = new JLabel();
    txtImage3 = new JLabel();

        //======== jPanel2 ========
    {

        // A parallel group holding only a gap with minimum and preferred size 0 and an unbounded
        // maximum, so jPanel2 asks for no space of its own and takes whatever size its parent
        // gives it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup()
                .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup()
                .addGap(0, 0, Short.MAX_VALUE)
        );
    }

    // Closing the frame from its title bar ends the whole JVM through System.exit, whatever other
    // windows the program has open.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    // Forwards each size change of the frame to formComponentResized, passing the ComponentEvent
    // through unchanged.
    addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            formComponentResized(e);
        }
    });
    // windowOpened is delivered only the first time the frame becomes visible, so formWindowOpened
    // acts as a one-time startup hook rather than running on every show.
    addWindowListener(new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
            formWindowOpened(e);
        }
    });

   //======== jPanel1 ========
       txtDate.setFont(new Font("Tahoma", Font.PLAIN, 18));
	// Centred, 18-point plain text. The four other entry fields below share this style, and in
	// jPanel1Layout each one sits at a fixed width of 251 pixels beside an 82-pixel caption.
	txtDate.setHorizontalAlignment(SwingConstants.CENTER);
	// Captions are bold Times New Roman at the same 18-point size as the fields. Each caption and
	// its field share a BASELINE group in jPanel1Layout, so their texts line up on one baseline.
	jLabel1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel1.setText("Date");
	
	txtSoleil.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtSoleil.setHorizontalAlignment(SwingConstants.CENTER);
	jLabel2.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel2.setText("Soleil");
	
	jLabel3.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel3.setText("Temperature");
	
	txtTemperature.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtTemperature.setHorizontalAlignment(SwingConstants.CENTER);
	
	txtVent.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtVent.setHorizontalAlignment(SwingConstants.CENTER);
	
	// Grey background, and the field starts with the words "Non editable" instead of a number.
	// Anything that parses this text as an integer will meet that string until the field is
	// overwritten.
	txtNumero.setBackground(new Color(240, 240, 240));
	txtNumero.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtNumero.setHorizontalAlignment(SwingConstants.CENTER);
	txtNumero.setText("Non editable");
	// A JTextField fires ActionEvent only when the user presses Enter inside it, not on each
	// keystroke or on focus loss. Every text-field listener in this method follows this rule.
	txtNumero.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	        txtNumeroActionPerformed(e);
	    }
	});
	
	jLabel5.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel5.setText("Numero");
	
	//======== jScrollPane1 ========
	{
	
	    //---- table donnees ----
	    tabledonnees.setBorder(BorderFactory.createTitledBorder(""));
	    tabledonnees.setFont(new Font("Tahoma", Font.PLAIN, 14));
	    // The model starts with five rows of null cells, so the table shows five blank rows until
	    // they are replaced. The column order DateHeure, Numero, Soleil, Temperature, Vent is the
	    // index order that row arrays and getValueAt/setValueAt calls must follow.
	    // DefaultTableModel leaves every cell editable.
	    tabledonnees.setModel(new DefaultTableModel(
	        new Object[][] {
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	        },
	        new String[] {
	            "DateHeure", "Numero", "Soleil", "Temperature", "Vent" 
	        }
	    ) {
	        // One class per column, in the same order as the column-name array. Adding or removing
	        // a column means changing both arrays together, since getColumnClass reads this array
	        // by column index.
	        Class[] types = new Class[] {
	            String.class, Integer.class, Integer.class, Integer.class, Integer.class  
	        };
	
	        // JTable calls this to choose each column's renderer and editor. getColumnClass(0)
	        // returns String.class, so DateHeure shows as left-aligned text. getColumnClass(2)
	        // returns Integer.class, so Soleil is right-aligned and its editor only commits text
	        // that parses as an integer: 12 is accepted, 12a keeps the cell in edit mode. An index
	        // outside 0..4 throws ArrayIndexOutOfBoundsException.
	        public Class getColumnClass(int columnIndex) {
	            return types[columnIndex];
	        }
	    });
	    // JComponent clamps alignment values to the range 0 to 1, so 20.0F is stored as 1.0 on
	    // both axes.
	    tabledonnees.setAlignmentX(20.0F);
	    tabledonnees.setAlignmentY(20.0F);
	    // mouseClicked fires after a press and release at the same spot, once per click. A double
	    // click therefore reaches tabledonneesMouseClicked twice, with getClickCount() returning 1
	    // and then 2.
	    tabledonnees.addMouseListener(new MouseAdapter() {
	        @Override
	        public void mouseClicked(MouseEvent e) {
	            tabledonneesMouseClicked(e);
	        }
	    });
	    // The table goes into the scroll pane's viewport instead of being added directly, which
	    // makes its column header show and lets rows scroll. jPanel1Layout lays out jScrollPane1,
	    // never tabledonnees itself.
	    jScrollPane1.setViewportView(tabledonnees);
	}
	
	// JLabel is not opaque by default, so background colours set on labels in this method only
	// paint once setOpaque(true) is called. The heading is top-aligned in a slot fixed at 53
	// pixels high by jPanel1Layout.
	jLabel7.setBackground(new Color(153, 204, 255));
	jLabel7.setFont(new Font("Times New Roman", Font.BOLD, 36));
	jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel7.setText("Saisie des relevés d'enquête");
	jLabel7.setVerticalAlignment(SwingConstants.TOP);
	
	// txtImage, txtImage1, txtImage2 and txtImage3 make a four-line caption. Each line is fixed at
	// 30 pixels high with 1-pixel gaps between them, beside the Temperature and Vent rows. Only
	// txtImage1 uses a different text colour.
	txtImage.setBackground(new Color(102, 102, 255));
	txtImage.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage.setForeground(new Color(255, 0, 51));
	txtImage.setHorizontalAlignment(SwingConstants.CENTER);
	txtImage.setText("Developee et presentee par :");
	
	// getResource looks the image up from the classpath root. If /images/ImageTempVentSoleil1.jpg
	// is not packaged, it returns null, the ImageIcon constructor throws, and building the form
	// stops here.
	txtGdImage.setIcon(new ImageIcon(getClass().getResource("/images/ImageTempVentSoleil1.jpg"))); 
	// A label with both an icon and text draws the text on the trailing side of the icon by
	// default. This text therefore also takes width inside the 153-pixel slot that jPanel1Layout
	// gives txtGdImage.
	txtGdImage.setText("jLabel9");
	
	//======== txtRechercher ========
	{
	
	    //---- btnCharger ----
	    btnCharger.setBackground(new Color(51, 51, 255));
	    // Every action button in the form uses the same trio: blue background, yellow foreground
	    // and bold 18-point Tahoma. A new button needs all three to match the others.
	    btnCharger.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnCharger.setForeground(new Color(255, 255, 51));
	    btnCharger.setText("Charger");
	    // A button fires actionPerformed on a mouse click or on keyboard activation while it has
	    // focus. Each button here hands the event unchanged to the handler named after the field.
	    btnCharger.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnChargerActionPerformed(e);
	        }
	    });
	
	    //---- nbLignes ----
	    nbLignes.setBackground(new Color(255, 255, 204));
	    // The pale-yellow field across the top of txtRechercher. It is stretched horizontally
	    // between fixed gaps of 257 and 468 pixels and is 29 pixels high.
	    nbLignes.setFont(new Font("Tahoma", Font.BOLD, 12));
	    nbLignes.setHorizontalAlignment(SwingConstants.CENTER);
	    nbLignes.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            nbLignesActionPerformed(e);
	        }
	    });
	
	    //---- SjauneMax ----
	    SjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // SjauneMax, SvertMax and SvertMin are the three threshold fields of the Soleil row,
	    // headed by jLabel17. The T and V fields below repeat the same trio for the Temp and Vent
	    // rows. Each field is centred and fixed at 48 pixels wide where the layout sizes it.
	    SjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- SvertMax ----
	    SvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    SvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- SvertMin ----
	    SvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    SvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel8 ----
	    jLabel8.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    // jLabel8, jLabel9 and jLabel10 caption the Soleil row's max, min and Jaune Max fields.
	    // The Temp row uses jLabel12, jLabel13 and jLabel14, and the Vent row uses jLabel15,
	    // jLabel16 and jLabel11, so the label numbers do not follow the row order.
	    jLabel8.setText("Vert max");
	
	    //---- jLabel9 ----
	    jLabel9.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel9.setText("Vert min");
	
	    //---- jLabel10 ----
	    jLabel10.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel10.setText("Jaune Max");
	
	    //---- TjauneMax ----
	    TjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // TjauneMax pairs with jLabel14, not jLabel11, in both axes of txtRechercherLayout. A
	    // pairing changed in only one axis would separate the field from its caption.
	    TjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel11 ----
	    jLabel11.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel11.setText("Jaune Max");
	
	    //---- TvertMax ----
	    TvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    TvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel12 ----
	    jLabel12.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel12.setText("Vert max");
	
	    //---- TvertMin ----
	    TvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    TvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel13 ----
	    jLabel13.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel13.setText("Vert min");
	
	    //---- VjauneMax ----
	    VjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // VjauneMax pairs with jLabel11 in both layout axes, and they share a trailing-aligned
	    // column with TjauneMax and jLabel14.
	    VjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel14 ----
	    jLabel14.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel14.setText("Jaune Max");
	
	    //---- VvertMax ----
	    VvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    VvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel15 ----
	    jLabel15.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel15.setText("Vert max");
	
	    //---- VvertMin ----
	    VvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    VvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel16 ----
	    jLabel16.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel16.setText("Vert min");
	
	    //---- jLabel17 ----
	    jLabel17.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    // jLabel17, jLabel18 and jLabel19 head the three threshold rows in blue, at the left edge
	    // of each row. The Soleil heading is fixed at 45 pixels wide and the Vent heading at 47,
	    // while the Temp heading keeps its preferred width.
	    jLabel17.setForeground(new Color(51, 51, 255));
	    jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel17.setText("Soleil");
	
	    //---- jLabel18 ----
	    jLabel18.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    jLabel18.setForeground(new Color(51, 51, 255));
	    jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel18.setText("Temp");
	
	    //---- jLabel19 ----
	    jLabel19.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    jLabel19.setForeground(new Color(51, 51, 255));
	    jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel19.setText("Vent");
	
	    //---- btnSim ----
	    btnSim.setBackground(new Color(51, 51, 255));
	    btnSim.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSim.setForeground(new Color(255, 255, 51));
	    // btnSim carries the caption Actualiser, while the field btnActualiser carries
	    // Initialiser. The field name, not the caption, decides which handler runs.
	    btnSim.setText("Actualiser");
	    btnSim.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSimActionPerformed(e);
	        }
	    });
	
	    //---- btnImprimer1 ----
	    btnImprimer1.setBackground(new Color(51, 51, 255));
	    btnImprimer1.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnImprimer1.setForeground(new Color(255, 255, 51));
	    // Sits first in the bottom button row of txtRechercher at a fixed 169 pixels, followed by
	    // a 24-pixel gap and btnCharger at 151.
	    btnImprimer1.setText("ImpStatistique");
	    btnImprimer1.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnImprimer1ActionPerformed(e);
	        }
	    });
	
	    //---- btnTransf ----
	    btnTransf.setBackground(new Color(51, 51, 255));
	    btnTransf.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnTransf.setForeground(new Color(255, 255, 51));
	    // btnTransf keeps its preferred width. The stretchable trailing gap after it (0 to 6
	    // preferred) absorbs any width the row does not use.
	    btnTransf.setText("Transferer vers Sim");
	    btnTransf.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnTransfActionPerformed(e);
	        }
	    });
	
	    //---- btnSupprimer1 ----
	    btnSupprimer1.setBackground(new Color(51, 51, 255));
	    btnSupprimer1.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSupprimer1.setForeground(new Color(255, 255, 51));
	    // btnSupprimer1 (151 wide) and btnModifier (177 wide) open the row that sits 44 pixels
	    // below the Vent threshold row.
	    btnSupprimer1.setText("Supprimer");
	    btnSupprimer1.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSupprimer1ActionPerformed(e);
	        }
	    });
	
	    //---- btnModifier ----
	    btnModifier.setBackground(new Color(51, 51, 255));
	    btnModifier.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnModifier.setForeground(new Color(255, 255, 51));
	    // btnModifier shows the caption Annuler and runs btnModifierActionPerformed.
	    btnModifier.setText("Annuler");
	    btnModifier.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnModifierActionPerformed(e);
	        }
	    });
	
	    //======== jPanel4 ========
	    {
	       
	        //---- txtNumFin ----
	        txtNumFin.setHorizontalAlignment(SwingConstants.CENTER);
	        // txtNumDebut and txtNumFin sit under the caption "No Debut et Fin", and txtDateDebut
	        // and txtDateFin under "Date Debut et Fin". All four are stacked in jPanel4 above
	        // btnRechercher, and each reacts only to Enter.
	        txtNumFin.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtNumFinActionPerformed(e);
	            }
	        });
	
	        //---- txtDateFin ----
	        txtDateFin.setHorizontalAlignment(SwingConstants.CENTER);
	        txtDateFin.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtDateFinActionPerformed(e);
	            }
	        });
	
	        //---- btnRechercher ----
	        btnRechercher.setBackground(new Color(51, 51, 255));
	        btnRechercher.setFont(new Font("Tahoma", Font.BOLD, 18));
	        btnRechercher.setForeground(new Color(255, 255, 51));
	        btnRechercher.setText("Rechercher");
	        // btnRechercher closes the jPanel4 column and sets its width: the date fields share
	        // its preferred 171 pixels.
	        btnRechercher.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                btnRechercherActionPerformed(e);
	            }
	        });
	
	        //---- jLabel20 ----
	        jLabel20.setFont(new Font("Times New Roman", Font.BOLD, 18));
	        jLabel20.setHorizontalAlignment(SwingConstants.CENTER);
	        // BOTTOM vertical alignment keeps the caption text against the fields that follow it
	        // inside its 29-pixel slot. jLabel21 below does the same.
	        jLabel20.setText("Date Debut et Fin");
	        jLabel20.setVerticalAlignment(SwingConstants.BOTTOM);
	
	        //---- txtDateDebut ----
	        txtDateDebut.setHorizontalAlignment(SwingConstants.CENTER);
	        txtDateDebut.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtDateDebutActionPerformed(e);
	            }
	        });
	
	        //---- txtNumDebut ----
	        txtNumDebut.setHorizontalAlignment(SwingConstants.CENTER);
	        txtNumDebut.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtNumDebutActionPerformed(e);
	            }
	        });
	
	        //---- jLabel21 ----
	        jLabel21.setFont(new Font("Times New Roman", Font.BOLD, 18));
	        jLabel21.setHorizontalAlignment(SwingConstants.CENTER);
	        jLabel21.setText("No Debut et Fin");
	        jLabel21.setVerticalAlignment(SwingConstants.BOTTOM);
	
	        // GroupLayout requires each of jPanel4's nine components to appear in both the
	        // horizontal and the vertical group. If one is missing, laying out the panel throws
	        // IllegalStateException.
	        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
	        jPanel4.setLayout(jPanel4Layout);
	        // The leading container gap stretches, so spare width pushes the column to the right.
	        // The column is as wide as its largest preferred width: max(182 for jLabel20, 171 for
	        // btnRechercher, 172 for jLabel21) = 182. The two inner groups are non-resizable (the
	        // false argument), so members that can grow fill the group. txtDateDebut and
	        // txtDateFin take btnRechercher's 171 pixels, and the number fields take jLabel21's
	        // 172.
	        jPanel4Layout.setHorizontalGroup(
	            jPanel4Layout.createParallelGroup()
	                .addGroup(jPanel4Layout.createSequentialGroup()
	                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                    .addGroup(jPanel4Layout.createParallelGroup()
	                        .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
	                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
	                            .addComponent(txtDateFin, GroupLayout.Alignment.LEADING)
	                            .addComponent(txtDateDebut, GroupLayout.Alignment.LEADING)
	                            .addComponent(btnRechercher, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
	                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
	                            .addComponent(jLabel21, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
	                            .addComponent(txtNumDebut, GroupLayout.Alignment.LEADING)
	                            .addComponent(txtNumFin, GroupLayout.Alignment.LEADING))))
	        );
	        // From top to bottom: number caption, two number fields, date caption, two date
	        // fields, then the search button. The six captions and fields are fixed at 29 pixels
	        // each, so they take 6 × 29 = 174 pixels. With the two 1-pixel gaps between paired
	        // fields that makes 176, before the related gaps, the button's own height and the
	        // stretchable bottom gap are added.
	        jPanel4Layout.setVerticalGroup(
	            jPanel4Layout.createParallelGroup()
	                .addGroup(jPanel4Layout.createSequentialGroup()
	                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(txtNumDebut, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addGap(1, 1, 1)
	                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(txtDateDebut, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addGap(1, 1, 1)
	                    .addComponent(txtDateFin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(btnRechercher)
	                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
	    }
	
	    //---- btnSimulation ----
	    btnSimulation.setBackground(new Color(51, 51, 255));
	    btnSimulation.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSimulation.setForeground(new Color(255, 255, 51));
	    // btnSimulation is fixed at 185 pixels wide in txtRechercher's right-hand column.
	    // Vertically it shares the baseline row of btnSim, btnImprimer1 and btnCharger.
	    btnSimulation.setText("Lancer la simulation");
	    btnSimulation.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSimulationActionPerformed(e);
	        }
	    });
	
	
	    //---- txtHeure1 ----
	    txtHeure1.setBackground(new Color(255, 255, 102));
	    // txtHeure1 has an unbounded maximum inside a non-resizable group, so it fills the full
	    // width of the right-hand column. Its text is right-aligned, so it ends flush with jPanel4
	    // and btnSimulation above it.
	    txtHeure1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    txtHeure1.setHorizontalAlignment(SwingConstants.RIGHT);
	    txtHeure1.setText("jLabel23");
	
	    // Horizontally, txtRechercher places its left block, then an 18-pixel gap, then the
	    // right-hand column (jPanel4, btnSimulation, txtHeure1), then a fixed 324-pixel trailing
	    // gap. The left block is the threshold grid plus two button rows.
	    GroupLayout txtRechercherLayout = new GroupLayout(txtRechercher);
	    txtRechercher.setLayout(txtRechercherLayout);
	    // Columns are aligned across the three threshold rows, not row by row. The first sequence
	    // holds the Soleil heading, a shared min column (SvertMin and TvertMin, with VvertMin
	    // trailing-aligned at 48), a shared max column (TvertMax after jLabel12, SvertMax after
	    // jLabel8), and then SjauneMax. The second sequence holds the Temp and Vent headings with
	    // their min captions, then VvertMax, then the TjauneMax/VjauneMax column. Moving a field
	    // to another row means editing both sequences and the vertical rows.
	    txtRechercherLayout.setHorizontalGroup(
	        txtRechercherLayout.createParallelGroup()
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addGap(257, 257, 257)
	                .addComponent(nbLignes)
	                .addGap(468, 468, 468))
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addGroup(txtRechercherLayout.createParallelGroup()
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addGroup(txtRechercherLayout.createParallelGroup()
	                            .addGroup(txtRechercherLayout.createSequentialGroup()
	                                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
	                                .addGap(7, 7, 7)
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                                    .addComponent(VvertMin, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel9)
	                                        .addGap(15, 15, 15)
	                                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                            .addComponent(SvertMin)
	                                            .addComponent(TvertMin))))
	                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                .addGroup(txtRechercherLayout.createParallelGroup()
	                                    .addGroup(GroupLayout.Alignment.TRAILING, txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(TvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(GroupLayout.Alignment.TRAILING, txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel8)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(SvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))
	                                .addGap(43, 43, 43)
	                                .addComponent(jLabel10)
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(SjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                            .addGroup(txtRechercherLayout.createSequentialGroup()
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel18)
	                                        .addPreferredGap(ComponentPlacement.UNRELATED)
	                                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
	                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                .addComponent(jLabel15)
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(VvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
	                                .addGap(44, 44, 44)
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(VjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel14)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(TjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))))
	                        .addGap(50, 50, 50))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addComponent(btnImprimer1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
	                        .addGap(24, 24, 24)
	                        .addComponent(btnCharger, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                        .addComponent(btnSim, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addComponent(btnSupprimer1, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(btnModifier, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.UNRELATED)
	                        .addComponent(btnTransf)
	                        .addGap(0, 6, Short.MAX_VALUE)))
	                .addGap(18, 18, 18)
	                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(btnSimulation, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(txtHeure1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                .addGap(324, 324, 324))
	    );
	    // Vertical order: nbLignes (29) at the top. Then, side by side: a 3-pixel gap and the
	    // Soleil and Temp rows directly stacked, a 4-pixel gap, the Vent row, 44 pixels, and the
	    // Supprimer/Annuler/Transferer row, with jPanel4 in parallel. Then 14 pixels and the
	    // baseline row of four buttons. Last, a gap with preferred size 32 and unbounded maximum
	    // takes any extra height, so txtHeure1 stays on the bottom edge.
	    txtRechercherLayout.setVerticalGroup(
	        txtRechercherLayout.createParallelGroup()
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addComponent(nbLignes, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                .addGroup(txtRechercherLayout.createParallelGroup()
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addGap(3, 3, 3)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(SvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(SvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(SjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(TvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(TvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(TjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGap(4, 4, 4)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(VvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(VvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(VjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGap(44, 44, 44)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(btnSupprimer1)
	                            .addComponent(btnModifier)
	                            .addComponent(btnTransf)))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	                .addGap(14, 14, 14)
	                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnSim)
	                    .addComponent(btnImprimer1)
	                    .addComponent(btnCharger)
	                    .addComponent(btnSimulation))
	                
	                .addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
	                .addComponent(txtHeure1))
	    );
	}
	



	
	//---- jLabel4 ----
	jLabel4.setFont(new Font("Times New Roman", Font.BOLD, 18));
	// jLabel4 captions txtVent. It is styled here, apart from the other entry captions, but
	// jPanel1Layout places it with them at a fixed 82 pixels.
	jLabel4.setText("Vent");
	
	//======== jPanel3 ========
	{
	
	    //---- btnQuitter ----
	    btnQuitter.setBackground(new Color(51, 51, 255));
	    // Its caption is Fermer. What it does is up to btnQuitterActionPerformed and does not
	    // depend on the EXIT_ON_CLOSE set for the title-bar close box.
	    btnQuitter.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnQuitter.setForeground(new Color(255, 255, 51));
	    btnQuitter.setText("Fermer");
	    btnQuitter.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnQuitterActionPerformed(e);
	        }
	    });
	
	    //---- btnAjouter ----
	    btnAjouter.setBackground(new Color(51, 51, 255));
	    btnAjouter.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnAjouter.setForeground(new Color(255, 255, 51));
	    // jPanel3 holds the nine record and database buttons in three baseline-aligned rows. First
	    // row: Fermer, Ajouter, Mettre a jour. Second: Balayer table, Initialiser, Enregistrer BD.
	    // Third: Reindex TableBD, Vider BD, Importer CSV.
	    btnAjouter.setText("Ajouter");
	    btnAjouter.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnAjouterActionPerformed(e);
	        }
	    });
	
	    //---- btnInitialiser ----
	    btnInitialiser.setBackground(new Color(51, 51, 255));
	    btnInitialiser.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnInitialiser.setForeground(new Color(255, 255, 51));
	    // btnInitialiser carries the caption "Balayer table" and runs
	    // btnInitialiserActionPerformed.
	    btnInitialiser.setText("Balayer table");
	    btnInitialiser.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnInitialiserActionPerformed(e);
	        }
	    });
	
	    //---- btnActualiser ----
	    btnActualiser.setBackground(new Color(51, 51, 255));
	    btnActualiser.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnActualiser.setForeground(new Color(255, 255, 51));
	    // btnActualiser carries the caption "Initialiser" and runs btnActualiserActionPerformed.
	    btnActualiser.setText("Initialiser");
	    btnActualiser.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnActualiserActionPerformed(e);
	        }
	    });
	
	    //---- btnViderBD ----
	    btnViderBD.setBackground(new Color(51, 51, 255));
	    btnViderBD.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnViderBD.setForeground(new Color(255, 255, 51));
	    btnViderBD.setText("Vider BD");
	    btnViderBD.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnViderBDActionPerformed(e);
	        }
	    });
	
	    //---- btnEnregistrer ----
	    btnEnregistrer.setBackground(new Color(51, 51, 255));
	    btnEnregistrer.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnEnregistrer.setForeground(new Color(255, 255, 51));
	    btnEnregistrer.setText("Enregistrer BD");
	    btnEnregistrer.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnEnregistrerActionPerformed(e);
	        }
	    });
	
	    //---- btnReindex ----
	    btnReindex.setBackground(new Color(51, 51, 255));
	    btnReindex.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnReindex.setForeground(new Color(255, 255, 51));
	    btnReindex.setText("Reindex TableBD");
	    btnReindex.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnReindexActionPerformed(e);
	        }
	    });
	
	    //---- btnMaJ ----
	    btnMaJ.setBackground(new Color(51, 51, 255));
	    btnMaJ.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnMaJ.setForeground(new Color(255, 255, 51));
	    btnMaJ.setText("Mettre a jour");
	    btnMaJ.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnMaJActionPerformed(e);
	        }
	    });


	    //---- txtDate1 ----
	    txtDate1.setBackground(new Color(255, 255, 51));
	    // txtDate1 is the last row of jPanel3, fixed at 182 pixels wide with left-aligned text, 28
	    // pixels below the third button row.
	    txtDate1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    txtDate1.setHorizontalAlignment(SwingConstants.LEFT);
	    txtDate1.setText("jLabel22");
	    
	    //---- btnImport ----
	    btnImport.setBackground(new Color(51, 51, 255));
	    btnImport.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnImport.setForeground(new Color(255, 255, 51));
	    btnImport.setText("Importer CSV");
	    btnImport.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnImportActionPerformed(e);
	        }
	    });
	
	    // jPanel3 is laid out before jPanel1Layout, which then places it as a single component.
	    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
	    jPanel3.setLayout(jPanel3Layout);
	    // A leading gap that stretches from 0 to unbounded pushes the whole grid against the right
	    // edge, which ends with a container gap. The left block has btnViderBD and btnEnregistrer
	    // at 182, then 46 pixels, then btnActualiser and btnImport stretched to one shared width.
	    // Below it in the same group sit btnAjouter (129), 84 pixels and btnMaJ (182), 395 pixels
	    // in all. The right column holds btnReindex at 169 after a 79-pixel gap, plus btnQuitter
	    // and btnInitialiser at 155, trailing-aligned.
	    jPanel3Layout.setHorizontalGroup(
	        jPanel3Layout.createParallelGroup()
	            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                .addGap(0,0, Short.MAX_VALUE)
	                .addGroup(jPanel3Layout.createParallelGroup()
	                    .addComponent(txtDate1, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE) 
	                    .addGroup(jPanel3Layout.createSequentialGroup()
	                        .addGroup(jPanel3Layout.createParallelGroup()
	                            .addGroup(jPanel3Layout.createSequentialGroup()
	                                .addGroup(jPanel3Layout.createParallelGroup()
	                                    .addComponent(btnViderBD, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
	                                    .addComponent(btnEnregistrer, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE))
	                                .addGap(46, 46, 46)
	                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                    .addComponent(btnActualiser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                    .addComponent(btnImport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
	                            .addGroup(jPanel3Layout.createSequentialGroup()
	                                .addComponent(btnAjouter, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
	                                .addGap(84, 84, 84)
	                                .addComponent(btnMaJ, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)))
	                        .addGroup(jPanel3Layout.createParallelGroup()
	                            .addGroup(jPanel3Layout.createParallelGroup()
	                                .addGroup(jPanel3Layout.createSequentialGroup()
	                                    .addGap(79, 79, 79)
	                                    .addComponent(btnReindex, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
	                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                                    .addPreferredGap(ComponentPlacement.RELATED)
	                                    .addComponent(btnQuitter, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))
	                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(btnInitialiser, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))))
	                .addContainerGap())
		);
	    // Top gap 36, first row, a stretchable gap, second row, 86 pixels, third row (btnViderBD
	    // fixed at 31 high), 28 pixels, then txtDate1. Only the gap after the first row stretches.
	    // When jPanel1 gives jPanel3 the same height as txtRechercher, the first row stays at the
	    // top and the rest move down together.
	    jPanel3Layout.setVerticalGroup(
	        jPanel3Layout.createParallelGroup()
	            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                .addGap(36, 36, 36)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnQuitter)
	                    .addComponent(btnAjouter)
	                    .addComponent(btnMaJ))
	                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnInitialiser)
	                    .addComponent(btnActualiser)
	                    .addComponent(btnEnregistrer))
	                .addGap(86, 86, 86)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnReindex)
	                    .addComponent(btnViderBD, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(btnImport))
	                .addGap(28,28,28)
	                .addComponent(txtDate1)    
	                )
		);
	}
	
	//---- txtImage1 ----
	txtImage1.setBackground(new Color(102, 102, 255));
	// Same background, font, size and centring as the other three caption lines; only the
	// foreground colour differs.
	txtImage1.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage1.setForeground(new Color(0, 51, 51));
	txtImage1.setHorizontalAlignment(SwingConstants.CENTER);
	// The second line of the caption stack, with fixed name text.
	txtImage1.setText("Jean Martin");
	
	//---- txtImage2 ----
	txtImage2.setBackground(new Color(102, 102, 255));
	txtImage2.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage2.setForeground(new Color(255, 0, 51));
	txtImage2.setHorizontalAlignment(SwingConstants.CENTER);
	// Third caption line, fixed at 284 pixels wide after a 23-pixel indent. It is wider than the
	// 234 given to txtImage and txtImage1.
	txtImage2.setText("Pour accompagner et illustrer ");
	
	//---- txtImage3 ----
	txtImage3.setBackground(new Color(102, 102, 255));
	txtImage3.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage3.setForeground(new Color(255, 0, 51));
	txtImage3.setHorizontalAlignment(SwingConstants.CENTER);
	// Fourth caption line, sharing txtImage2's 284-pixel width and indent.
	txtImage3.setText("mes experimentaions");

// jPanel1 is laid out last because it places the finished sub-panels jPanel3 and txtRechercher and
// the scroll pane as single components.
GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
jPanel1.setLayout(jPanel1Layout);
// Left to right: the left block, then the right block of jScrollPane1 (fixed 773 wide) over
// txtRechercher, then 40 pixels, jLabel6 at 111 pixels, and a container gap. In the left block,
// the heading keeps 125 pixels clear on its right. Under it, a stretchable gap pushes
// right-aligned content: the five entry rows (82 + related gap + 251 each) with the image and
// caption column beside them, and jPanel3 below.
jPanel1Layout.setHorizontalGroup(
    jPanel1Layout.createParallelGroup()
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(125, 125, 125))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGap(0,0, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtVent, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtTemperature, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtSoleil, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createParallelGroup()
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(55, 55, 55)
                                    .addGroup(jPanel1Layout.createParallelGroup()
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtGdImage, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                            .addGap(78, 78, 78))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtImage, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                            .addGap(27, 27, 27))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtImage1, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                            .addGap(27, 27, 27))))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(23, 23, 23)
                                    .addGroup(jPanel1Layout.createParallelGroup()
                                        .addComponent(txtImage2,GroupLayout.PREFERRED_SIZE, 284,GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtImage3,GroupLayout.PREFERRED_SIZE, 284,GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    )))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            ))))
                .addGroup(jPanel1Layout.createParallelGroup()
                    .addComponent(txtRechercher, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 773, GroupLayout.PREFERRED_SIZE))
            .addGap(40, 40, 40)
            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
);
// Top to bottom, the table (fixed 424 high) runs beside the left block, which holds the 53-pixel
// heading and then the entry rows: Numero, Date 38 pixels lower, Soleil pushed down by a
// stretchable gap, Temperature, and Vent 50 pixels lower. txtGdImage shares Soleil's baseline
// group, so the image's height affects where that row lands. Below both blocks, txtRechercher and
// jPanel3 share one non-resizable band and stretch to the taller one's height.
jPanel1Layout.setVerticalGroup(
    jPanel1Layout.createParallelGroup()
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup()
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 424, GroupLayout.PREFERRED_SIZE) 
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtGdImage)
                                .addComponent(txtSoleil, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup()
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(31, 31, 31)
                                    .addComponent(jLabel6))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                                )
                            .addGap(38, 38, 38)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                
                                )
                          )
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(1, 1, 1)
                            .addComponent(txtImage, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        )
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtTemperature, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                )
                            .addGap(50, 50, 50)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtVent, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE) 
                                )))
                    .addGap(38, 38, 38)))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtRechercher, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(0,0, Short.MAX_VALUE))
);

    // The content pane gets its own GroupLayout holding only jPanel1, with a container gap on the
    // left.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // A minimum of PREFERRED_SIZE resolves to the explicit 1465, so jPanel1 never gets less than
    // 1465 pixels of width. The frame's minimum layout width is that plus the leading gap and the
    // insets, and a narrower window clips the form.
    layout.setHorizontalGroup(
        layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 1465, Short.MAX_VALUE))
    );
    // Vertically, jPanel1 takes its default minimum and preferred heights and may grow without
    // limit, filling the content pane.
    layout.setVerticalGroup(
        layout.createParallelGroup()
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // pack() sizes the frame to the layouts' preferred sizes. It must come after every layout is
    // set, or the frame would be sized from incomplete constraints.
    pack();
}

    /*
     * Event handlers for a Swing window that shows weather-style readings (date-time, number, sun,
     * temperature, wind) in a table and acts on a database through the class's own helpers. Most
     * buttons follow the same path: read the table model, refuse to act when it has no rows, call one
     * or two helpers, then write a fresh row count into the nbLignes field. Failures are caught on the
     * event thread, printed, and shown in an error dialog. Reindexing is the only long task run off
     * the event thread: a SwingWorker holds dbLock while it works, and the buttons stay disabled until
     * it finishes.
     */


    /*
     * Event handlers for the form's buttons and fields, which act on the data table
     * and the database.
     */

    private void formWindowOpened(java.awt.event.WindowEvent evt){


    }

    /**
     * Refuses to print when the model has zero rows, so printPDFnS is only ever called with at
     * least one row present.
     */
    private void btnImprimer1ActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            printPDFnS();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Refreshes the table first, then enables every control through activerTout, so controls only
     * come back after the data is reloaded.
     */
    private void btnSimActionPerformed(java.awt.event.ActionEvent evt) {
        rafraichirTable();
        activerTout();
    }

    /**
     * The field action handlers from here to nbLignesActionPerformed have empty bodies, so
     * pressing Enter in those fields does nothing.
     */
    private void VvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void VvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void VjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtNumFinActionPerformed(java.awt.event.ActionEvent evt){

    }

    private void nbLignesActionPerformed(java.awt.event.ActionEvent evt) {

    }



   /**
    * Starts a background reindex of the database, with a wait dialog, and refreshes the row count
    * once it ends.
    */
   private void btnReindexActionPerformed(java.awt.event.ActionEvent evt) {
    DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

    if (model.getRowCount() == 0) {
        JOptionPane.showMessageDialog(this, "La Table est vide !", "Erreur", JOptionPane.WARNING_MESSAGE);
        return;
    }

    // The try only covers the event-thread work done before execute(); an exception thrown inside
    // doInBackground is kept by the SwingWorker and is only reported through get().
    try {
        // 1. Désactiver tous les boutons
        btnEnregistrer.setEnabled(false);
        btnAjouter.setEnabled(false);
        btnMaJ.setEnabled(false);
        btnViderBD.setEnabled(false);
        btnCharger.setEnabled(false);
        btnReindex.setEnabled(false);
        btnTransf.setEnabled(false);
        btnSim.setEnabled(false);

        // 2. Dialogue d'attente non modal
        JDialog loadingDialog = new JDialog((JFrame) SwingUtilities.getWindowAncestor(btnReindex), "Veuillez patienter", false);
        JLabel label = new JLabel("Réindexation en cours...", SwingConstants.CENTER);
        label.setFont(new Font("Segoe UI", Font.BOLD, 14));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.add(label, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 25, 15, 25));
        loadingDialog.add(panel);
        loadingDialog.pack();
        // A null argument centres the dialog on the screen rather than over the form.
        loadingDialog.setLocationRelativeTo(null);
        // Closing the window does nothing, so the dialog can't be dismissed before done() disposes
        // it.
        loadingDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Showing is queued so the current handler returns first and execute() starts without
        // waiting for the dialog to paint.
        SwingUtilities.invokeLater(() -> loadingDialog.setVisible(true));


        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // The lock is taken on the worker thread, so a second task waiting on dbLock
                // blocks in the background instead of freezing the window.
                synchronized (dbLock) {
                    ReindexMesures.reindexerEtAjouterID();
                }
                return null;
            }

            @Override
            protected void done() {
                // done() runs after doInBackground ends, whether it returned or threw, so the
                // dialog is always closed and the buttons always come back.
                SwingUtilities.invokeLater(() -> {
                    loadingDialog.dispose();

                    btnAjouter.setEnabled(true);
                    btnEnregistrer.setEnabled(true);
                    btnMaJ.setEnabled(true);
                    btnViderBD.setEnabled(true);
                    btnCharger.setEnabled(true);
                    btnReindex.setEnabled(true);
                    btnTransf.setEnabled(true);
                    btnSim.setEnabled(true);


                    // The count is read again after the reindex, since the reindex may have
                    // changed which rows exist.
                    nbLignes.setText("Nombre des lignes : " + compterLignesValides());
                });
            }
        }.execute();

    } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, "Erreur lors de la réindexation : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
    }
}

    /**
     * Loads the table first so that the count written next reflects the rows just loaded; the
     * field is then made visible in case it was hidden.
     */
    private void btnChargerActionPerformed(java.awt.event.ActionEvent evt){
        chargerTable();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
    }

    /**
     * Searches only when rows are loaded, then shows the count for the filtered result.
     */
    private void btnRechercherActionPerformed(java.awt.event.ActionEvent evt){
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        RechercherEntre();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
    }


   private void tabledonneesMouseClicked(java.awt.event.MouseEvent evt){


    }


    /**
     * Deletes the selected rows and updates the count; the count is skipped if supprimerSelection
     * throws.
     */
    private void btnSupprimer1ActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            supprimerSelection();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Unlike the other buttons there is no empty-table guard, so the first row can be added to an
     * empty table; colouring runs last so it also covers the new row.
     */
    private void btnAjouterActionPerformed(java.awt.event.ActionEvent evt) {
        AjouterDonnees();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
        colorierTable();

    }


    /**
     * Sends the loaded rows to the simulation, guarded like the other buttons against an empty
     * table.
     */
    private void btnTransfActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            transfererVersSimulation(simulation);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens a new simulation window, then disposes this one, so the form's state is lost.
     */
    private void btnSimulationActionPerformed(java.awt.event.ActionEvent evt) {
        new SimulationDEVS().setVisible(true);
        dispose(); // ferme la fenêtre actuelle

    }

    private void btnActualiserActionPerformed(java.awt.event.ActionEvent evt) {
        // Replaces the model with a new empty five-column model, so all displayed rows are dropped
        // before the fields are reset.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"dateHeure", "numero", "soleil", "temperature", "vent"}, 0);
        tabledonnees.setModel(model);
        try {
            // Keeps the typed date but strips leading and trailing spaces.
            txtDate.setText(txtDate.getText().trim());
            // The number field is reset to a placeholder text instead of being cleared.
            txtNumero.setText("Non editable");
            txtSoleil.setText("");
            txtTemperature.setText("");
            txtVent.setText("");
            initialiser();
            // The count is still computed, but the next line overwrites it, so the field ends up
            // showing the reset message.
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
            nbLignes.setText("Le tableau et les zones de texte sont initialisés");
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Disposes this window first, then opens the Accueil window.
     */
    private void btnQuitterActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new Accueil().setVisible(true);
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt){

    }

    /**
     * Reverts changes through annulerModifications; as in the reset handler, the count text is
     * immediately replaced by a status message.
     */
    private void btnInitialiserActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            annulerModifications();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
            nbLignes.setText("Balayage effectue");
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Emptying is only allowed once rows are loaded; reloading right after viderBase makes the
     * table match the emptied base, so the count shown is taken after the reload.
     */
    private void btnViderBDActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Veuillez charger la table ensuite la vider !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            viderBase();
            chargerTable();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtDateFinActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void btnEnregistrerActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Undoes the most recent change through annulerDerniereModification and then refreshes the
     * count.
     */
    private void btnModifierActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            annulerDerniereModification();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtNumeroActionPerformed(java.awt.event.ActionEvent evt) {


    }

    private void txtDateDebutActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtNumDebutActionPerformed(java.awt.event.ActionEvent evt){

    }

    /**
     * Backs up Mesures for the undo button, edits the table with Modifier, then writes it to the
     * database with modifierBase; if Modifier throws, the database is left untouched.
     */
    private void btnMaJActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {

            sauvegarderAvantModifications();
            Modifier();

            modifierBase();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Importing requires an empty table, the reverse of the other guards, so CSV rows are never
     * mixed with rows already loaded.
     */
    private void btnImportActionPerformed(java.awt.event.ActionEvent evt){
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() != 0) {
            JOptionPane.showMessageDialog(this,
                    "Veuillez vider la table !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Choisir un fichier CSV");

            // A null parent centres the chooser on the screen; cancelling or closing it returns
            // another option, and then nothing is imported.
            int result = fileChooser.showOpenDialog(null);

            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                // The importer is given the table itself, so it fills the table's model directly.
                new ImporterCSV(tabledonnees).importerDepuisCSV(selectedFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /*
     * Loads weather readings (sun, temperature, wind) from the Mesures table of an SQLite database
     * into tabledonnees, colours them by range, and lets the user print or delete rows. chargerTable
     * builds a fresh six-column model with a computed status and installs a colouring renderer.
     * chargerDonnees and actualiserTable1 instead refill whatever model the table already holds, with
     * five raw columns. Deletion goes through the shared cnx and pst fields after connectDB, while the
     * loaders that open their own connection use local variables that hide those fields.
     */

    // Charger les données depuis la base dans la JTable
    private void chargerTable() {
        try {
            // A local connection, closed at the end of the try, so this method never touches the
            // cnx field.
            Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
            PreparedStatement ps = cnx.prepareStatement("SELECT dateHeure, numero, soleil, temperature, vent FROM Mesures");
            ResultSet rs = ps.executeQuery();

            // A new model replaces the old one, so listeners added to the previous model by
            // initialiserCompteurAuto do not follow it.
            DefaultTableModel model = new DefaultTableModel(new Object[]{"Date/Heure","N°","Soleil","Température","Vent","Statut"},0);
            // Values are read as strings and cast to int, which truncates toward zero: 30.9
            // becomes 30 and counts as in range for temperature. A SQL NULL makes parseDouble
            // throw, which aborts the whole load into the catch below.
            while(rs.next()) {
                // Conversion double -> int
                int soleil = (int) Double.parseDouble(rs.getString("soleil"));
                int temperature = (int) Double.parseDouble(rs.getString("temperature"));
                int vent = (int) Double.parseDouble(rs.getString("vent"));

                // Déterminer le statut selon la condition donnée
                String statut = "";
                // Each status needs all three values in the same band: sun 500, temperature 20 and
                // wind 5 give "Favorable". Mixed bands match no branch: sun 500, temperature 35
                // and wind 5 leave the status as an empty string.
                if(soleil>=400 && soleil<=800 && temperature>=10 && temperature<=30 && vent>=3 && vent<=8){
                    statut = "Favorable";
                } else if(soleil>800 && soleil<=1000 && temperature>30 && temperature<=45 && vent>8 && vent<=15){
                    statut = "Moins favorable";
                } else if((soleil<400 || soleil>1000) && (temperature<10 || temperature>45) && (vent<3 || vent>15)){
                    statut = "Défavorable";
                }

                model.addRow(new Object[]{
                        rs.getString("dateHeure"),
                        rs.getInt("numero"),
                        soleil,
                        temperature,
                        vent,
                        statut
                });
            }

            // The model is installed before the renderer, so the renderer reads the int values and
            // status strings placed here.
            tabledonnees.setModel(model);

            // Centrage des données et couleurs dynamiques
            tabledonnees.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                // DefaultTableModel reports Object.class for every column, so this renderer draws
                // all six columns. Columns 2–4 are coloured by their own band (green, yellow,
                // red), column 5 by the status text, and columns 0–1 stay white.
                @Override
                public Component getTableCellRendererComponent(
                        JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    setHorizontalAlignment(SwingConstants.CENTER);

                    // Selected cells skip the colouring and keep the table's selection colour.
                    Color bg = isSelected ? table.getSelectionBackground() : Color.WHITE;
                    if (!isSelected) {
                        try {
                            switch (column) {
                                case 2: // Soleil
                                    // Parses the displayed text, so it also works when the cell
                                    // holds a String or Double put there by the other loaders.
                                    double soleil = Double.parseDouble(table.getValueAt(row, 2).toString());
                                    if (soleil >= 400 && soleil <= 800) bg = new Color(144, 238, 144);
                                    else if (soleil > 800 && soleil <= 1000) bg = new Color(255, 255, 153);
                                    else bg = new Color(255, 102, 102);
                                    break;

                                case 3: // Température
                                    double temp = Double.parseDouble(table.getValueAt(row, 3).toString());
                                    if (temp >= 10 && temp <= 30) bg = new Color(144, 238, 144);
                                    else if (temp > 30 && temp <= 45) bg = new Color(255, 255, 153);
                                    else bg = new Color(255, 102, 102);
                                    break;

                                case 4: // Vent
                                    double vent = Double.parseDouble(table.getValueAt(row, 4).toString());
                                    if (vent >= 3 && vent <= 8) bg = new Color(144, 238, 144);
                                    else if (vent > 8 && vent <= 15) bg = new Color(255, 255, 153);
                                    else bg = new Color(255, 102, 102);
                                    break;

                                case 5: // Statut
                                    // If column 5 holds null, as it does after actualiserTable1
                                    // fills a six-column model with five values, toString throws
                                    // and the catch falls back to white.
                                    String statut = table.getValueAt(row, 5).toString();
                                    switch (statut) {
                                        case "Favorable" -> bg = new Color(144, 238, 144);
                                        case "Moins favorable" -> bg = new Color(255, 255, 153);
                                        case "Défavorable" -> bg = new Color(255, 102, 102);
                                        default -> bg = Color.WHITE;
                                    }
                                    break;

                                default:
                                    bg = Color.WHITE;
                            }
                        } catch (Exception e) {
                            // Any parse or lookup failure, including a non-numeric cell, renders
                            // the cell white instead of interrupting painting.
                            bg = Color.WHITE;
                        }
                    }
                    c.setBackground(bg);
                    c.setForeground(Color.BLACK);
                    return c;
                }
            });

            // Centrer les titres
            DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
            headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            tabledonnees.getTableHeader().setDefaultRenderer(headerRenderer);

            rs.close();
            ps.close();
            cnx.close();

        } catch(Exception ex){
            JOptionPane.showMessageDialog(this, "Erreur d’actualisation : " + ex.getMessage());
        }
        // Runs after the try whether or not loading succeeded, so it works on whatever model the
        // table holds at that point.
        ajusterLargeurColonnes(tabledonnees);
        ajusterHauteurLignes(tabledonnees);
    }

    /**
     * Charge les données depuis la base SQLite et les insère dans la JTable.
     * Elle sauvegarde aussi les données "originales" (sans la date/heure).
     */
    private void chargerDonnees() {
        try {
            // Relies on connectDB to leave the cnx field usable for createStatement below.
            connectDB();
            DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
            // Reuses and clears the current model rather than replacing it, so listeners on it
            // stay attached and fire for each row added.
            model.setRowCount(0);

            Statement st = cnx.createStatement();
            ResultSet rs = st.executeQuery("SELECT dateHeure,numero , soleil, temperature, vent FROM Mesures");

            while (rs.next()) {
                // Five values per row; if the model has six columns, DefaultTableModel pads the
                // status cell with null.
                model.addRow(new Object[]{
                        rs.getString("dateHeure"),
                        rs.getInt("numero"),
                        rs.getString("soleil"),
                        rs.getString("temperature"),
                        rs.getString("vent")
                });
            }

            // Enregistrer les données originales sans DateHeure
            int lignes = model.getRowCount();
            int colonnes = model.getColumnCount();
            tabledonneesOriginal = new Object[lignes][colonnes];
            // The column loop starts at index 1, so column 0 (the date) is not copied and stays
            // null.
            for (int i = 0; i < lignes; i++) {
                for (int j = 1; j < colonnes; j++) {
                    tabledonneesOriginal[i][j] = model.getValueAt(i, j);
                }
            }

            st.close();
            rs.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erreur chargement : " + e.getMessage());
        }
    }

    /**
     * Imprime la JTable affichée.
     * Avant l’impression, les cellules vides sont remplacées temporairement par le caractère "—".
     * Si la dernière ligne est vide, elle est supprimée pour l’impression puis restaurée ensuite.
     */
    private void imprimerTable() {
        try {
            DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
            // rows is decremented below when a trailing blank row is removed, so later loops and
            // the footer count only the printed rows.
            int rows = model.getRowCount();
            int cols = model.getColumnCount();
            Object[] derniereLigneSauvegardee = null;
            boolean dernieredelete = false;

            // Suppression temporaire si la dernière ligne est vide
            if (rows > 0) {
                boolean derLigne = true;
                // A cell counts as blank when it is null or only whitespace, the same test used by
                // compterLignesValides.
                for (int j = 0; j < cols; j++) {
                    Object val = model.getValueAt(rows - 1, j);
                    if (val != null && !val.toString().trim().isEmpty()) {
                        derLigne = false;
                        break;
                    }
                }
                if (derLigne) {
                    derniereLigneSauvegardee = new Object[cols];
                    for (int j = 0; j < cols; j++) {
                        derniereLigneSauvegardee[j] = model.getValueAt(rows - 1, j);
                    }
                    // The blank row's cells are saved first so it can be appended again after
                    // printing.
                    model.removeRow(rows - 1);
                    dernieredelete = true;
                    rows--;
                }
            }

            // Sauvegarde des données actuelles
            Object[][] donnees = new Object[rows][cols];
            // The original values are kept in donnees before any cell is overwritten, so the
            // restore loop can put back nulls and empty strings exactly.
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    donnees[i][j] = model.getValueAt(i, j);
                    if (donnees[i][j] == null || donnees[i][j].toString().trim().isEmpty()) {
                        // Blank cells are filled with a dash only for the duration of the print
                        // call.
                        model.setValueAt("—", i, j);
                    }
                }
            }

            // Impression de la table
            MessageFormat header = new MessageFormat("Liste des releves TVS");
            // JTable.print fills {0} with the page number. The row total is fixed when the footer
            // is built: 10 rows with a blank last row print "Total des lignes : 9".
            MessageFormat footer = new MessageFormat("Page {0} - Total des lignes : " + rows);
            // FIT_WIDTH scales the table so all columns fit the page width.
            // false when the user cancels the print dialog
            boolean imprime = tabledonnees.print(JTable.PrintMode.FIT_WIDTH, header, footer);

            // rétablissement des valeurs originales
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    // Writes back every cell, including those that were not replaced, so each
                    // triggers a model event.
                    model.setValueAt(donnees[i][j], i, j);
                }
            }

            // Restauration de la dernière ligne si elle a été supprimée
            if (dernieredelete && derniereLigneSauvegardee != null) {
                // The saved blank row is appended at the end, which is where it was removed from.
                model.addRow(derniereLigneSauvegardee);
            }

            if (imprime) JOptionPane.showMessageDialog(this, "Impression réussie !");

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erreur lors de l'impression : " + e.getMessage());
            e.printStackTrace();
        }
    }

    // Initialiser la table
    public void initialiser() {
        try {
            DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
            // Only empties the rows; columns and renderers set by chargerTable stay in place.
            model.setRowCount(0);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erreur d'initialisation : " + e.getMessage());
        }
    }

    // Actualiser la table
    public void actualiserTable1() {
        try {
            Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
            PreparedStatement ps = cnx.prepareStatement("SELECT dateHeure, numero, soleil, temperature, vent FROM Mesures");
            ResultSet rs = ps.executeQuery();
            // Fills the existing model instead of building a new one, so the table keeps its
            // columns and renderer.
            DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
            model.setRowCount(0);

            while (rs.next()) {
                // Temperature is read with getDouble, so a SQL NULL becomes 0.0 and the renderer
                // colours it red. Sun and wind are kept as strings.
                model.addRow(new Object[]{
                        rs.getString("dateHeure"),
                        rs.getInt("numero"),
                        rs.getString("soleil"),
                        rs.getDouble("temperature"),
                        rs.getString("vent")
                });
            }

            rs.close();
            ps.close();
            cnx.close();

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Erreur : " + e.getMessage());
        }
    }

/**
     * Cette méthode parcourt chaque ligne de la table en examinant si au moins
     * une cellule contient une valeur non vide. Si c’est le cas, la ligne est
     * considérée comme valide et comptabilisée.
     *
     * @return le nombre de lignes valides dans la table
     */


    private int compterLignesValides() {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
        int counter = 0;

        // Unlike mettreAJourNombreLignes, a row whose cells are all null or whitespace is not
        // counted: a row of {"", null, " "} adds nothing.
        for (int i = 0; i < model.getRowCount(); i++) {
            boolean ligneVide = true;
            for (int j = 0; j < model.getColumnCount(); j++) {
                Object val = model.getValueAt(i, j);
                if (val != null && !val.toString().trim().isEmpty()) {
                    ligneVide = false;
                    break;
                }
            }
            if (!ligneVide) {
                counter++;
            }
        }
        return counter;
    }

/**
     * Met à jour le champ de texte qui affiche le nombre total de lignes dans la JTable.
     */
    public void mettreAJourNombreLignes() {
        // Counts every row, blank ones included, directly from the model.
        int total = ((DefaultTableModel) tabledonnees.getModel()).getRowCount();
        nbLignes.setText("Nombre de lignes : " + total);
    }

/**
     * Initialise le compteur automatique.
     * Cette méthode ajoute un écouteur sur la table afin que le nombre de lignes soit automatiquement
     * mis à jour chaque fois qu’une modification dans le modèle de données se produit
     * (ajout, suppression, mise à jour…).
     */
    public void initialiserCompteurAuto() {
        ((DefaultTableModel) tabledonnees.getModel()).addTableModelListener(e -> mettreAJourNombreLignes());
    }

 /**
     * Supprime les lignes sélectionnées dans la JTable, à la fois de la base de données
     * et graphiquement de la table.
     */
    private void supprimerSelection() {
        // Indices are those of the view, converted below to model indices.
        int[] selectedRows = tabledonnees.getSelectedRows();
        if (selectedRows.length == 0) {
            JOptionPane.showMessageDialog(this, "Veuillez sélectionner une ou plusieurs lignes à supprimer !");
            return;
        }

        int confirm = JOptionPane.showConfirmDialog(this,
                "Voulez-vous vraiment supprimer les " + selectedRows.length + " enregistrements sélectionnés ?",
                "Confirmation",
                JOptionPane.YES_NO_OPTION);

        if (confirm == JOptionPane.YES_OPTION) {
            try {
                connectDB();
                DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
                String sql = "DELETE FROM Mesures WHERE numero=?";
                pst = cnx.prepareStatement(sql);
                for (int k = 0; k < selectedRows.length; k++) selectedRows[k] = tabledonnees.convertRowIndexToModel(selectedRows[k]);

                // Sorting then walking from the highest index down keeps earlier indices valid:
                // with rows {2, 5}, removing 5 first leaves row 2 in place, while removing 2 first
                // would shift old row 5 to 4.
                Arrays.sort(selectedRows);
                for (int i = selectedRows.length - 1; i >= 0; i--) {
                    int row = selectedRows[i];

                    // Column 1 holds the numero. Rows whose numero is null are skipped and stay
                    // both in the table and in the database.
                    Object numObj = model.getValueAt(row, 1);
                    if (numObj != null) {
                        String num = numObj.toString().trim();
                        // The numero is bound as text, and the DELETE removes every database row
                        // with that numero, not only the one shown.
                        pst.setString(1, num);
                        pst.executeUpdate();
                        // The table row is removed only after executeUpdate returns, so a database
                        // error leaves this row and the ones not yet processed on screen.
                        model.removeRow(row);
                    }
                }

                pst.close();
                cnx.close();
                JOptionPane.showMessageDialog(this, "Suppression terminée !");
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, "Erreur suppression : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /*
     * Prints the survey table through a Java print job, with a statistics summary page first and the
     * table split over the pages that follow. printPDFnS installs an anonymous Printable whose print
     * method is called once per page index. On every call it recomputes the statistics from the table
     * and the nine threshold fields. Page 0 is drawn as a summary with counts, per-factor bars and
     * generated commentary, later pages show slices of the table, and every page gets a footer. The
     * statistics live in the Printable's fields and the frame's countGreen/countYellow/countRed, so
     * computeStatistics must run before drawStatisticsPage or commentaires read them.
     */


    private void printPDFnS() {
        // Printing starts only when the user confirms the dialog at the end of this method; until
        // then the job just holds the Printable.
        PrinterJob printerJob = PrinterJob.getPrinterJob();

        printerJob.setJobName("Relevés d'enquête sur le terrain");

        printerJob.setPrintable(new Printable() {
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                Graphics2D g2 = (Graphics2D) graphics;
                // Saves the untranslated transform so drawFooter can place the footer relative to
                // the page's imageable area rather than the shifted table origin.
                AffineTransform okTransform = g2.getTransform();

                // Everything drawn after this point is offset 40 points below the imageable top,
                // so startY and title positions are relative to that offset.
                g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + 40);

                int rowHeight = 22;
                int totalRows = tabledonnees.getRowCount();
                // Rows that fit below a 150-point reserve, minus one for the header row; e.g. an
                // imageable height of 648 gives (648-150)/22 = 22.6, truncated to 22, minus 1, so
                // 21 rows per page.
                int maxRowsPerPage = (int) ((pageFormat.getImageableHeight() - 150) / rowHeight) - 1;
                // With 21 rows per page, 50 rows give ceil(50/21) = 3 table pages, so nbPages is 4
                // including the statistics page. With an empty table this is 0, so only page 0 is
                // printed.
                int totalPages = (int) Math.ceil((double) totalRows / maxRowsPerPage);
                int nbPages = totalPages + 1; // + page de statistiques

                // Recomputed on every call, so each page reflects the current table contents and
                // threshold fields rather than values cached from a previous page.
                computeStatistics();

                // page hors plage
                if (pageIndex > totalPages) {
                    return Printable.NO_SUCH_PAGE;
                }

                // Page 1 : statistiques du relevé
                if (pageIndex == 0) {
                    // drawStatisticsPage and commentaires rely on the statistics just computed
                    // above.
                    drawStatisticsPage(g2, pageFormat, totalRows);
                    drawFooter(g2, okTransform, pageFormat, pageIndex, nbPages);
                    return Printable.PAGE_EXISTS;
                }

                // pages suivantes : tableau (décalage d'une page)
                int numPage = pageIndex - 1;

                // Widths are measured over every row, not just this page's slice, so all table
                // pages share the same column layout.
                int[] columnWidths = new int[tabledonnees.getColumnCount()];

                for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                    int maxWidth = g2.getFontMetrics().stringWidth(tabledonnees.getColumnName(col));
                    for (int row = 0; row < totalRows; row++) {
                        Object cellValue = tabledonnees.getValueAt(row, col);
                        if (cellValue != null) {
                            int cellWidth = g2.getFontMetrics().stringWidth(cellValue.toString());
                            if (cellWidth > maxWidth) {
                                maxWidth = cellWidth;
                            }
                        }
                    }
                    // Adds 20 points of padding to the widest header or cell text in the column.
                    columnWidths[col] = maxWidth + 20;
                }

                int totalWidth = Arrays.stream(columnWidths).sum();
                // Centres the table horizontally within the imageable width; a table wider than
                // the page gives a negative start and overflows on both sides.
                int startX = (int) (pageFormat.getImageableWidth() / 2 - totalWidth / 2);
                int startY = 60;

                g2.setFont(new Font("Arial", Font.BOLD, 14));
                // The page counter in the title counts table pages only, while the footer counts
                // all pages including statistics.
                String title = "Relevés d'enquête sur le terrain (" + (numPage + 1) + "/" + totalPages + ")";
                int titleWidth = g2.getFontMetrics().stringWidth(title);
                g2.drawString(title, (int) (pageFormat.getImageableWidth() / 2 - titleWidth / 2), 35);

                g2.setFont(new Font("Arial", Font.BOLD, 12));
                int currentX = startX;
                for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                    g2.drawRect(currentX, startY, columnWidths[col], rowHeight);
                    String colName = tabledonnees.getColumnName(col);
                    int textW = g2.getFontMetrics().stringWidth(colName);
                    // Text baseline sits 15 points down in the 22-point row, and the text is
                    // centred horizontally in its cell.
                    g2.drawString(colName, currentX + (columnWidths[col] - textW) / 2, startY + 15);
                    currentX += columnWidths[col];
                }

                int currentY = startY + rowHeight;

                g2.setFont(new Font("Arial", Font.PLAIN, 11));

                // Half-open row range for this page; the last page is cut short by totalRows.
                int startRow = numPage * maxRowsPerPage;
                int endRow = Math.min(startRow + maxRowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    int cellX = startX;

                    for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                        Object cellValue = tabledonnees.getValueAt(row, col);

                        // Asks the table's own renderer for the cell component, unselected and
                        // unfocused, so printed backgrounds match the on-screen colouring without
                        // selection highlight.
                        Color couleurCase = tabledonnees.getCellRenderer(row, col)
                                .getTableCellRendererComponent(tabledonnees, cellValue, false, false, row, col)
                                .getBackground();

                        g2.setColor(couleurCase);
                        // The background is filled before the black border and text, so the fill
                        // does not cover them.
                        g2.fillRect(cellX, currentY, columnWidths[col], rowHeight);

                        g2.setColor(Color.BLACK);
                        g2.drawRect(cellX, currentY, columnWidths[col], rowHeight);

                        if (cellValue != null) {
                            String text = cellValue.toString();
                            int textWidth = g2.getFontMetrics().stringWidth(text);
                            g2.drawString(text, cellX + (columnWidths[col] - textWidth) / 2, currentY + 15);
                        }

                        cellX += columnWidths[col];
                    }

                    currentY += rowHeight;
                }

                // Table pages get the same footer as page 0, numbered with the unshifted
                // pageIndex.
                drawFooter(g2, okTransform, pageFormat, pageIndex, nbPages);

                return Printable.PAGE_EXISTS;
            }

            // ==================== Statistiques & commentaires ====================

            private final String[] nomsFacteurs = {"Soleil", "Température", "Vent"};
            // Units for each factor in the same order as nomsFacteurs: index 0 is sun, 1
            // temperature, 2 wind.
            private final String[] unites = {"W/m²", "°C", "m/s"};
            // Per-factor thresholds: green zone from index 0 to index 1 inclusive, yellow zone
            // above index 1 up to index 2.
            private int[][] seuils = new int[3][3];     // [facteur][0=minVert, 1=maxVert, 2=maxJaune]
            // Count of analysed rows per factor and zone, indexed by the value zone returns.
            private int[][] zones = new int[3][4];      // [facteur][0=vert,1=jaune,2=trop bas,3=trop haut]
            private double[] moy = new double[3];
            private double[] mini = new double[3];
            private double[] maxi = new double[3];
            // For each factor, how many red rows had that factor red; a row with two red factors
            // counts for both, so the sum can exceed countRed.
            private int[] rougeDansDefav = new int[3];
            // Rows where all three factor cells parsed as numbers; the denominator for every
            // percentage.
            private int nbAnalysees = 0;

            // Accepts a comma as decimal separator and truncates to int, so "12,7" gives 12; any
            // parse failure, such as empty or non-numeric text, returns the given default.
            private int lireSeuil(JTextField f, int defaut) {
                try {
                    return (int) Double.parseDouble(f.getText().trim().replace(',', '.'));
                } catch (Exception e) {
                    return defaut;
                }
            }

            // With thresholds {400, 800, 1000}: 800 gives 0 (green), 900 gives 1 (yellow), 300
            // gives 2 (too low), 1200 gives 3 (too high).
            private int zone(double v, int[] s) {
                if (v >= s[0] && v <= s[1]) return 0;
                if (v > s[1] && v <= s[2]) return 1;
                return v < s[0] ? 2 : 3;
            }

            private void computeStatistics() {
                // Defaults apply field by field, so a single unreadable threshold falls back alone
                // while the others keep the user's values.
                seuils[0] = new int[]{lireSeuil(SvertMin, 400), lireSeuil(SvertMax, 800), lireSeuil(SjauneMax, 1000)};
                seuils[1] = new int[]{lireSeuil(TvertMin, 10), lireSeuil(TvertMax, 30), lireSeuil(TjauneMax, 45)};
                seuils[2] = new int[]{lireSeuil(VvertMin, 3), lireSeuil(VvertMax, 8), lireSeuil(VjauneMax, 15)};

                // Fresh arrays on every call so repeated print calls do not accumulate counts.
                zones = new int[3][4];
                rougeDansDefav = new int[3];
                double[] somme = new double[3];
                for (int f = 0; f < 3; f++) {
                    // Sentinels so the first analysed value always replaces them; if no row is
                    // analysed they stay at these extremes.
                    mini[f] = Double.MAX_VALUE;
                    maxi[f] = -Double.MAX_VALUE;
                }
                countGreen = countYellow = countRed = 0;
                nbAnalysees = 0;

                for (int r = 0; r < tabledonnees.getRowCount(); r++) {
                    double[] v = new double[3];
                    try {
                        for (int f = 0; f < 3; f++) {
                            // Columns 2, 3 and 4 are read as sun, temperature and wind; any
                            // unparsable or null cell skips the whole row for all three factors.
                            v[f] = Double.parseDouble(
                                    tabledonnees.getValueAt(r, f + 2).toString().trim().replace(',', '.'));
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    nbAnalysees++;

                    int pire = 0;
                    int[] niv = new int[3];
                    for (int f = 0; f < 3; f++) {
                        int z = zone(v[f], seuils[f]);
                        zones[f][z]++;
                        // Too low and too high both collapse to level 2 (red), so a row's level is
                        // green, yellow or red.
                        niv[f] = z >= 2 ? 2 : z;
                        pire = Math.max(pire, niv[f]);
                        somme[f] += v[f];
                        mini[f] = Math.min(mini[f], v[f]);
                        maxi[f] = Math.max(maxi[f], v[f]);
                    }
                    // The row is classified by its worst factor: one red factor makes it red even
                    // if the other two are green.
                    if (pire == 0) countGreen++;
                    else if (pire == 1) countYellow++;
                    else {
                        countRed++;
                        for (int f = 0; f < 3; f++) {
                            if (niv[f] == 2) rougeDansDefav[f]++;
                        }
                    }
                }
                for (int f = 0; f < 3; f++) {
                    // Averages fall back to 0 when no row could be analysed, avoiding a division
                    // by zero.
                    moy[f] = nbAnalysees == 0 ? 0 : somme[f] / nbAnalysees;
                }
            }

            private double pct(int n) {
                // Returns 0 when nothing was analysed, so percentages never divide by zero.
                return nbAnalysees == 0 ? 0 : 100.0 * n / nbAnalysees;
            }

            private void drawStatisticsPage(Graphics2D g2, PageFormat pf, int totalRows) {
                Locale fr = Locale.FRANCE;
                // Two-column summary table 400 points wide, centred like the data table.
                int wRow1 = 260, wRow2 = 140, tableW = wRow1 + wRow2;
                int startX = (int) (pf.getImageableWidth() / 2 - tableW / 2);
                int y = 60;

                g2.setFont(new Font("Arial", Font.BOLD, 16));
                String titre = "Statistiques des relevés d'enquête";
                g2.drawString(titre, startX + (tableW - g2.getFontMetrics().stringWidth(titre)) / 2, y);
                y += 16;

                g2.setFont(new Font("Arial", Font.PLAIN, 9));
                g2.setColor(Color.DARK_GRAY);
                String sub = "Classement de chaque relevé selon son facteur le plus défavorable (seuils de référence saisis)";
                g2.drawString(sub, startX + (tableW - g2.getFontMetrics().stringWidth(sub)) / 2, y);
                g2.setColor(Color.BLACK);
                y += 18;

                // Tableau de synthese
                g2.setFont(new Font("Arial", Font.PLAIN, 12));
                String[][] lignes = {
                        {"Relevés analysés", String.valueOf(nbAnalysees)},
                        {"Favorable (3 facteurs verts)", String.format(fr, "%d (%.1f %%)", countGreen, pct(countGreen))},
                        {"Moins favorable (au pire jaune)", String.format(fr, "%d (%.1f %%)", countYellow, pct(countYellow))},
                        {"Défavorable (au moins un rouge)", String.format(fr, "%d (%.1f %%)", countRed, pct(countRed))}
                };
                // Row backgrounds: white for the total, then green, yellow and red matching the
                // three levels.
                Color[] fonds = {Color.WHITE, new Color(144, 238, 144), new Color(255, 245, 160), new Color(255, 170, 170)};
                for (int i = 0; i < lignes.length; i++) {
                    g2.setColor(fonds[i]);
                    g2.fillRect(startX, y, tableW, 22);
                    g2.setColor(Color.BLACK);
                    g2.drawRect(startX, y, wRow1, 22);
                    int tw = g2.getFontMetrics().stringWidth(lignes[i][0]);
                    g2.drawString(lignes[i][0], startX + (wRow1 - tw) / 2, y + 15);
                    g2.drawRect(startX + wRow1, y, wRow2, 22);
                    tw = g2.getFontMetrics().stringWidth(lignes[i][1]);
                    g2.drawString(lignes[i][1], startX + wRow1 + (wRow2 - tw) / 2, y + 15);
                    y += 22;
                }
                y += 26;

                // Barres de repartition par facteur
                g2.setFont(new Font("Arial", Font.BOLD, 13));
                g2.drawString("Position de chaque facteur par rapport aux seuils", startX, y);
                y += 10;
                Color[] couleurs = {new Color(144, 238, 144), new Color(255, 245, 160), new Color(240, 110, 110), new Color(170, 35, 35)};
                // Segments are drawn left to right as too low, green, yellow, too high, so the bar
                // reads like a value scale.
                int[] ordre = {2, 0, 1, 3}; // Trop bas, vert, jaune, trop haut
                int xBar = startX + 80, wBar = tableW - 80;
                for (int f = 0; f < 3; f++) {
                    g2.setFont(new Font("Arial", Font.BOLD, 10));
                    g2.setColor(Color.BLACK);
                    g2.drawString(nomsFacteurs[f], startX, y + 12);
                    double x = xBar;
                    for (int z : ordre) {
                        // Segment width is proportional to the zone count; e.g. 30 of 120 rows on
                        // a 320-point bar gives 80 points.
                        double w = nbAnalysees == 0 ? 0 : (double) (wBar * zones[f][z]) / nbAnalysees;
                        if (w <= 0) continue;
                        g2.setColor(couleurs[z]);
                        g2.fill(new Rectangle2D.Double(x, y, w, 16));
                        // Percent labels are drawn only on segments wider than 36 points, and
                        // white on the dark too-high colour for contrast.
                        if (w > 36) {
                            g2.setColor(z == 3 ? Color.WHITE : Color.BLACK);
                            g2.setFont(new Font("Arial", Font.PLAIN, 9));
                            String s = String.format(fr, "%.0f %%", pct(zones[f][z]));
                            g2.drawString(s, (float) (x + (w - g2.getFontMetrics().stringWidth(s)) / 2), y + 12);
                        }
                        x += w;
                    }
                    g2.setColor(Color.GRAY);
                    g2.drawRect(xBar, y, wBar, 16);
                    y += 21;
                }
                // Legende des barres
                g2.setFont(new Font("Arial", Font.PLAIN, 9));
                String[] legende = {"Trop faible", "Zone verte", "Zone jaune", "Trop élevé"};
                int lx = xBar;
                for (int i = 0; i < 4; i++) {
                    g2.setColor(couleurs[ordre[i]]);
                    g2.fillRect(lx, y, 9, 9);
                    g2.setColor(Color.DARK_GRAY);
                    g2.drawRect(lx, y, 9, 9);
                    g2.drawString(legende[i], lx + 13, y + 8);
                    // Each legend entry advances by its text width plus 24 points for the swatch
                    // and spacing.
                    lx += 24 + g2.getFontMetrics().stringWidth(legende[i]);
                }
                g2.setColor(Color.BLACK);
                y += 32;

                // Analyse et commentaires
                g2.setFont(new Font("Arial", Font.BOLD, 13));
                g2.drawString("Analyse et commentaires", startX, y);
                y += 8;
                g2.setFont(new Font("Arial", Font.PLAIN, 10));
                FontMetrics fm = g2.getFontMetrics();
                // Since startX centres the 400-point table, this evaluates to about tableW,
                // keeping the wrapped text as wide as the summary table.
                int largeurTexte = (int) Math.max(tableW, pf.getImageableWidth() - 2 * startX);
                for (String paragraphe : commentaires()) {
                    y += 6;
                    StringBuilder ligne = new StringBuilder();
                    // Greedy word wrap: words are added until the line would exceed the width. A
                    // single word wider than the width is still drawn alone on its own line.
                    for (String mot : paragraphe.split(" ")) {
                        String test = ligne.length() == 0 ? mot : ligne + " " + mot;
                        if (fm.stringWidth(test) > largeurTexte && ligne.length() > 0) {
                            y += 13;
                            g2.drawString(ligne.toString(), startX, y);
                            ligne = new StringBuilder(mot);
                        } else {
                            ligne = new StringBuilder(test);
                        }
                    }
                    if (ligne.length() > 0) {
                        y += 13;
                        g2.drawString(ligne.toString(), startX, y);
                    }
                }
            }

            private List<String> commentaires() {
                Locale fr = Locale.FRANCE;
                List<String> c = new ArrayList<String>();
                // With no analysed rows, only this message is returned, because every other
                // sentence divides or reads min and max values.
                if (nbAnalysees == 0) {
                    c.add("Aucun relevé numérique à analyser.");
                    return c;
                }
                // Soleil
                int[] s0 = seuils[0];
                // Checks in order: at least 60% green first, then at least 30% too low, otherwise
                // irregular.
                String locSoleil = pct(zones[0][0]) >= 60 ? "L'ensoleillement est globalement favorable à la production."
                        : pct(zones[0][2]) >= 30 ? "L'ensoleillement insuffisant est fréquent et limite nettement la production."
                        : "L'ensoleillement est irrégulier sur la période.";
                c.add(String.format(fr,
                        "\u2022 Soleil : irradiance moyenne de %.0f W/m² (de %.0f à %.0f). %.1f %% des relevés sont dans la zone optimale (%d à %d W/m²), %.1f %% en zone jaune et %.1f %% sous %d W/m². %s",
                        moy[0], mini[0], maxi[0], pct(zones[0][0]), s0[0], s0[1], pct(zones[0][1]), pct(zones[0][2]), s0[0], locSoleil));
                // Temperature
                int[] s1 = seuils[1];
                // Rows above the green maximum, combining yellow and too high.
                int chauds = zones[1][1] + zones[1][3];
                String locTemp;
                if (pct(chauds) >= 50) {
                    // Coût spécifique chaleur : ≈ 0,4 %/°C au-dessus de 25 °C (régime du modèle : Ta + G/(25+6,84·Vw)).
                    double tCelluleMoy = moy[1] + moy[0] / (25.0 + 6.84 * moy[2]);
                    double perte = Math.max(0, (tCelluleMoy - 25.0) * 0.4);
                    locTemp = String.format(fr, "La chaleur est le principal frein : chaque degré de cellule "
                            + "au-delà de 25 °C réduit la puissance d'environ 0,4 %%. Avec les moyennes observées, "
                            + "la cellule atteint environ %.0f °C, soit près de %.0f %% de perte.", tCelluleMoy, perte);
                } else if (pct(zones[1][2]) >= 20) locTemp = "Les basses températures sont fréquentes : bonnes pour le rendement, mais attention au givre et à la condensation.";
                else locTemp = "La température reste le plus souvent dans une plage favorable au rendement.";
                c.add(String.format(fr,
                        "\u2022 Température : moyenne de %.1f °C (de %.0f à %.0f °C). %.1f %% des relevés dépassent %d °C et %.1f %% sont sous %d °C. %s",
                        moy[1], mini[1], maxi[1], pct(chauds), s1[1], pct(zones[1][2]), s1[0], locTemp));
                // Vent
                int[] s2 = seuils[2];
                String locVent;
                // Any too-high wind row takes precedence over the frequency-based messages below.
                if (zones[2][3] > 0) locVent = String.format(fr, "%.1f %% des relevés dépassent %d m/s : contrôler les fixations et structures.", pct(zones[2][3]), s2[2]);
                else if (pct(zones[2][2]) >= 20) locVent = "Le vent faible est fréquent : les panneaux se refroidissent mal, ce qui accentue les pertes thermiques.";
                else if (pct(zones[2][1]) >= 40) locVent = "Le vent soutenu domine : il refroidit efficacement les modules, mais les vibrations répétées justifient un contrôle périodique des fixations.";
                else locVent = "Le vent assure le plus souvent un refroidissement utile des modules, sans risque mécanique.";
                c.add(String.format(fr,
                        "\u2022 Vent : vitesse moyenne de %.1f m/s. %.1f %% des relevés sont dans la zone optimale (%d à %d m/s), %.1f %% en vent soutenu et %.1f %% en vent trop faible. %s",
                        moy[2], pct(zones[2][0]), s2[0], s2[1], pct(zones[2][1]), pct(zones[2][2]), locVent));
                // Bilan
                int facteurPire = 0;
                // Ties keep the lower index, so sun wins over temperature and wind when counts are
                // equal.
                for (int f = 1; f < 3; f++) if (rougeDansDefav[f] > rougeDansDefav[facteurPire]) facteurPire = f;
                // Ties between levels favour the more favourable label.
                String bilan = countGreen >= countYellow && countGreen >= countRed ? "favorables"
                        : countYellow >= countRed ? "moins favorables" : "défavorables";
                String detail = countRed == 0 ? "Aucun relevé n'est défavorable."
                        : String.format(fr, "Le facteur qui rend le plus souvent un relevé défavorable est %s (%.0f %% des cas).",
                        nomsFacteurs[facteurPire].toLowerCase(fr), 100.0 * rougeDansDefav[facteurPire] / countRed);
                c.add(String.format(fr,
                        "\u2022 Bilan : sur %d relevés, %.1f %% sont favorables, %.1f %% moins favorables et %.1f %% défavorables ; les conditions sont majoritairement %s. %s",
                        nbAnalysees, pct(countGreen), pct(countYellow), pct(countRed), bilan, detail));
                return c;
            }

            private void drawFooter(Graphics2D g2, AffineTransform okTransform, PageFormat pageFormat, int pageIndex, int nbPages) {
                AffineTransform curTransform = g2.getTransform();
                // Draws in the untranslated page space so the footer sits at the bottom of the
                // imageable area regardless of the 40-point shift.
                g2.setTransform(okTransform);

                g2.setFont(new Font("Arial", Font.PLAIN, 8));
                g2.setColor(Color.DARK_GRAY);

                String pageNum = "Page " + (pageIndex + 1) + " / " + nbPages;
                // Uses the current time at each print call, so pages rendered across a minute
                // boundary can show different times.
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());

                float footerY = (float) (pageFormat.getImageableY() + pageFormat.getImageableHeight() - 2);

                g2.drawString(pageNum, (float) pageFormat.getImageableX(), footerY);

                int dateWidth = g2.getFontMetrics().stringWidth(dateText);

                // Right-aligns the date against the imageable right edge.
                g2.drawString(dateText, (float) (pageFormat.getImageableX() + pageFormat.getImageableWidth() - dateWidth), footerY);

                g2.setColor(Color.BLACK);
                // Restores the caller's translated transform so any further drawing on the page
                // keeps its coordinates.
                g2.setTransform(curTransform);
            }
        });

        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException e) {
                // Print failures are reported to the user in a dialog parented to this frame
                // rather than propagated.
                JOptionPane.showMessageDialog(this, "Erreur impression : " + e.getMessage());
            }
        }
    }

    /*
     * Provides a Swing window whose table of weather measurements (date and time, number, sun,
     * temperature, wind) is kept in step with the Mesures table of the SimulationTVS.sqlite database.
     * Rows come into the table from a date-range query or from a SimulationDEVS table, where each row
     * is also rated by thresholds. From the table they go back to the database as inserts or updates,
     * or the table and database are both emptied. Every database action opens its own connection,
     * except modifierSelection, which uses the shared cnx and pst fields. Each action reports its
     * outcome in a dialog.
     */

	public JTable getTabledonnees() {
	    return tabledonnees;
	}


		
/**
 * Replaces every row of the table with the Mesures rows whose dd-MM-yy dateHeure lies between the
 * two date fields, bounds included, oldest first; any failure shows only a message dialog.
 */
private void rechercherEntreDates() {
		  try {
		        String selectSQL =
		            "SELECT dateHeure, numero, soleil, temperature, vent "+
		            "FROM Mesures "+
		            "WHERE " + ENTRE_DATES;
		 
		       Connection conn =
		            DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
		 
		        // A local statement, separate from the pst field.
		        PreparedStatement pst =
		                conn.prepareStatement(selectSQL);
		 
		         pst.setString(1,txtDateDebut.getText().trim());
		        pst.setString(2,txtDateFin.getText().trim());
		 
		        ResultSet rs = pst.executeQuery();
		        DefaultTableModel modeleTable =
		                (DefaultTableModel) tabledonnees.getModel();
		        // Clearing first means an empty result leaves an empty table rather than the
		        // previous rows.
		        modeleTable.setRowCount(0);
	 
		        while(rs.next()) {
		        	  Object[] ligne = {
		        			    rs.getString("dateHeure"),
		                        rs.getInt("numero"),
		                        rs.getString("soleil"),
		                        rs.getDouble("temperature"),
		                        rs.getString("vent")
		                };
		 
		                modeleTable.addRow(ligne);
		            }
	 
		            // These closes are reached only on success; if an exception is thrown earlier,
		            // the objects are not closed here.
		            rs.close();
		            pst.close();
		            conn.close();
	 
		        } catch (Exception e) {
		            JOptionPane.showMessageDialog(this,
		                    "Erreur lors de la recherche : "+e.getMessage());
		        }
		    }
	
	 /**
	  * Sets each column's preferred width to its widest rendered content. For example, a 40 px
	  * header and cells up to 72 px give max(50, 40, 72) + 5 = 77.
	  */
	 private void ajusterLargeurColonnes(JTable table) {

	        for(int col=0; col<table.getColumnCount(); col++) {

	            TableColumn column =
	                    table.getColumnModel().getColumn(col);

	            int largeurMax = 50;  // largeur minimale

	            // largeur entête
	            java.awt.Component enteteComp = table.getTableHeader()
	                    .getDefaultRenderer()
	                    .getTableCellRendererComponent(
	                            table,
	                            column.getHeaderValue(),
	                            false,
	                            false,
	                            0,
	                            0);

	            // The header is measured too, so a column with no rows is still as wide as its
	            // title, but never under 50 px.
	            largeurMax = Math.max(largeurMax,
	                    enteteComp.getPreferredSize().width);

	            // largeur contenu
	            for(int row=0; row<table.getRowCount(); row++) {

	                java.awt.Component comp =
	                        table.prepareRenderer(
	                                table.getCellRenderer(row,col),
	                                row,
	                                col);

	                largeurMax = Math.max(largeurMax,
	                        comp.getPreferredSize().width);
	            }

	            largeurMax += 5;  // marge esthétique

	            column.setPreferredWidth(largeurMax);
	        }
	    }
		
		/**
		 * Only a Yes answer deletes; closing the dialog or answering No leaves the database and
		 * the table untouched.
		 */
		private void viderBase() {
			int confirmation = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment supprimer toutes les données ?",
					"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			if(confirmation != JOptionPane.YES_OPTION) return;
			
			try(Connection conn = DriverManager.getConnection(
			Chemins.urlBase("SimulationTVS.sqlite"))){
			    try(Statement stmt = conn.createStatement()) {
			    	stmt.executeUpdate("DELETE FROM Mesures");
			    	// Removing the Mesures entry from sqlite_sequence resets the AUTOINCREMENT
			    	// counter, so the next insert gets numero 1 again.
			    	stmt.executeUpdate("DELETE FROM sqlite_sequence WHERE name='Mesures'");
			    	
			    	DefaultTableModel modelTable = (DefaultTableModel) tabledonnees.getModel();
			    	// The table is cleared only after both deletes succeed; if either fails, the
			    	// rows stay visible.
			    	modelTable.setRowCount(0);
			    	JOptionPane.showMessageDialog(this, "La base de données et la Table ont été vidées avec succès !", "Succès", JOptionPane.INFORMATION_MESSAGE);
			}
				
			}
			catch (SQLException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Erreur lors de la suppression : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
		}
			
		} //jusqu'ici pour la méthode viderBase()
		
		// méthode enregistrerDansBase()
		
		private void enregistrerDansBase() {

		    // Inserts every table row as a new Mesures record and writes the key the database
		    // generates back into column 1 of that row.
		    DefaultTableModel modelTable = 
		            (DefaultTableModel) tabledonnees.getModel();

		    if(modelTable.getRowCount() == 0) {
		        JOptionPane.showMessageDialog(this, "La Table est vide !","Erreur",JOptionPane.WARNING_MESSAGE);
		        return;
		    }

		    // Confirmation
		    int confirmation = JOptionPane.showConfirmDialog(this,
		            "Voulez-vous vraiment enregistrer toutes ces données ?",
		            "Confirmation",
		            JOptionPane.YES_NO_OPTION,
		            JOptionPane.WARNING_MESSAGE);

		    if(confirmation != JOptionPane.YES_OPTION) return;

		    
		    try(Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"))){

		        String insertSQL =
		                "INSERT INTO Mesures("+
		                "dateHeure, soleil, temperature, vent) "+
		                "VALUES(?, ?, ?, ?)";

		        PreparedStatement pst =
		                conn.prepareStatement(
		                        insertSQL,
		                        Statement.RETURN_GENERATED_KEYS);

		        // Each insert runs on its own; if a later row fails to parse or insert, the rows
		        // before it are already stored and already carry their new numero.
		        for(int i=0; i<modelTable.getRowCount(); i++) {

		            String dateHeure = modelTable.getValueAt(i,0).toString();
		            // Columns 2 to 4 must hold number text: "25" and "25.0" both give 25, while an
		            // empty cell throws NumberFormatException and ends the loop in the catch
		            // below.
		            int soleil=(int) Double.parseDouble(modelTable.getValueAt(i,2).toString());
		            int temperature=(int) Double.parseDouble(modelTable.getValueAt(i,3).toString());
		            int vent=(int) Double.parseDouble(modelTable.getValueAt(i,4).toString());

		            pst.setString(1,dateHeure);
		            pst.setInt(2,soleil);
		            pst.setInt(3,temperature);
		            pst.setInt(4,vent);
		            	

		            pst.executeUpdate();
		            numeroterInsertion(conn);

		            // Récupérer id généré
		            try(ResultSet rs = pst.getGeneratedKeys()){
		                if(rs.next()){
		                    // Overwrites whatever numero the row had with the generated key, so
		                    // the table then matches the database.
		                    modelTable.setValueAt(rs.getInt(1),i,1);
		                }
		            }
		        } //fin for

		        pst.close();

		        JOptionPane.showMessageDialog(this,
		                "Données enregistrées dans la base avec succès !",
		                "Succès",
		                JOptionPane.INFORMATION_MESSAGE);

		    }catch(Exception e){
		        e.printStackTrace();
		        JOptionPane.showMessageDialog(this,
		                "Erreur lors de l'enregistrement : "+ e.getMessage(), "Erreur",JOptionPane.ERROR_MESSAGE);
		    }
		}//fin enregistrerDansBase()
		
		/**
		 * Writes the values of the selected row back to the Mesures record chosen by the cell in
		 * column 1 (numero), then reloads the table if a record changed.
		 */
		private void modifierSelection(){

		    int ligne = tabledonnees.getSelectedRow();

		    if(ligne == -1) {
		        JOptionPane.showMessageDialog(this,"Veuillez sélectionner une ligne à modifier !");
		        return;
		    }

		    int confirmation = JOptionPane.showConfirmDialog(
		            this,
		            "Voulez-vous vraiment modifier cet enregistrement ?",
		            "Confirmation",
		            JOptionPane.YES_NO_OPTION);

		    if(confirmation != JOptionPane.YES_OPTION) return;

		    try {

		        connectDB();

		        DefaultTableModel modelTable =
		                (DefaultTableModel) tabledonnees.getModel();
		        ligne = tabledonnees.convertRowIndexToModel(ligne);

		        // numero 
		        Object cellulave = modelTable.getValueAt(ligne,1);

		        // A null cell in column 1 ends the method with only a dialog.
		        if(cellulave == null){
		            JOptionPane.showMessageDialog(this,"Numéro invalide !");
		            return;
		        }

		        	// Nouvelles valeurs
		        	Object dateHeure=modelTable.getValueAt(ligne,0);
		        	Object soleil=modelTable.getValueAt(ligne,2);
		         	Object temperature=modelTable.getValueAt(ligne,3);
		         	Object vent=modelTable.getValueAt(ligne, 4); 

		        String sqlUPDATE =
		                "UPDATE Mesures SET "+
		                "dateHeure=?, "+
		                "soleil=?, "+
		                "temperature=?, "+
		                "vent=? "+
		                "WHERE numero=?";

		        pst = cnx.prepareStatement(sqlUPDATE);

		        // Every value is sent as trimmed text, and a null cell becomes SQL NULL.
		        pst.setString(1,dateHeure != null ? dateHeure.toString().trim() : null);
		        pst.setString(2,soleil != null ? soleil.toString().trim() : null);
		        pst.setString(3,temperature != null ? temperature.toString().trim() : null);
		        pst.setString(4,vent != null ? vent.toString().trim() : null);

		        pst.setString(5,cellulave.toString().trim());

		        // Zero means no record has the given numero; nothing was written.
		        int lignesModifiees = pst.executeUpdate();

		        if(lignesModifiees > 0){
		            JOptionPane.showMessageDialog(this,"Enregistrement modifié avec succès !");
		            chargerTable();
		        }else{	JOptionPane.showMessageDialog(this,
		                    "Aucune ligne modifiée !");
		        }

		        pst.close();
		        cnx.close();

		    }catch(Exception e){
		        JOptionPane.showMessageDialog(this,
		                "Erreur modification : "+e.getMessage());
		        e.printStackTrace();
		    }
		}//fin modifierSelection()
		
		
		/**
		 * Grows each row to the tallest cell renderer in it; starting from the table's default
		 * height means a row is never made shorter than that.
		 */
		private void ajusterHauteurLignes(JTable table) {

		    for(int row=0; row<table.getRowCount(); row++) {

		        int hauteurMax = table.getRowHeight();

		        for(int col=0; col<table.getColumnCount(); col++) {

		            java.awt.Component comp =
		                    table.prepareRenderer(
		                            table.getCellRenderer(row,col),
		                            row,
		                            col);

		            int hauteur = comp.getPreferredSize().height;

		            hauteurMax = Math.max(hauteurMax, hauteur);
		        }

		        table.setRowHeight(row, hauteurMax);
		    }
		} //fin ajusterHauteurLigne(jtable)
		
		/**
		 * Copies the current cell values into a fresh array. Later setValueAt calls on the model
		 * do not change the copy, though mutable cell objects are still shared.
		 */
		private void sauvegarderEtatInitial(){

		    JTable table = tabledonnees;
		    DefaultTableModel model =
		            (DefaultTableModel)table.getModel();

		    Object[][] data = new Object[model.getRowCount()][model.getColumnCount()];

		    for(int i=0;i<model.getRowCount();i++){
		        for(int j=0;j<model.getColumnCount();j++){
		            data[i][j] = model.getValueAt(i,j);
		        }
		    }

		    tabledonneesOriginal = data;
		}  // fin sauvegardeEtatInitial()
		
		public void fermerFenetre() {
			dispose();
		}
		
	/**
	 * Returns the field's number, or the default when the field is blank or not a number: " 3.5 "
	 * gives 3.5, while "" and "abc" both give defaultValue.
	 */
	private double getDoubleOrDefault(JTextField field, double defaultValue) {
		    String text = field.getText().trim();
		    if (text.isEmpty()) {
		        return defaultValue;
		    }
		    try {
		        return Double.parseDouble(text);
		    } catch (NumberFormatException e) {
		        return defaultValue;
		    }
	}
	
	
	/**
	 * Replaces the table with the rows of the simulation's table, read from its columns 1 to 4,
	 * and adds a sixth value that rates each row.
	 */
	public void transfererDepuisSimulation(SimulationDEVS simulation) {
		 if (simulation == null || simulation.getTable() == null) {
		        JOptionPane.showMessageDialog(this,
		                "Simulation invalide !");
		        return;
	    }
		 DefaultTableModel modelSim =(DefaultTableModel) simulation.getTable().getModel();

	    DefaultTableModel modelForm =(DefaultTableModel) tabledonnees.getModel();

	    modelForm.setRowCount(0);

	    SimpleDateFormat sdf =new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	    // Created once, so every row transferred in one call gets the same date and time.
	    Date dateTest = new Date();
	    for(int i = 0; i < modelSim.getRowCount(); i++) {
	        Object numero = modelSim.getValueAt(i, 1);     // N
	        Object soleil = modelSim.getValueAt(i, 2);    // Soleil
	        Object temperature = modelSim.getValueAt(i, 3); // Température
	        Object vent = modelSim.getValueAt(i, 4);      // Vent

	        String dateHeure = sdf.format(dateTest);

	        // Empty, null or non-numeric cells throw here; the method then stops with the rows
	        // added so far and shows no success dialog.
	        double soleilVal = Double.parseDouble(soleil.toString());
	        double temperatureVal = Double.parseDouble(temperature.toString());
	        double ventVal = Double.parseDouble(vent.toString());

	        String resultat;

	        // All three ranges must hold, bounds included: sun 600, temperature 20, wind 5 gives
	        // Favorable, and wind 8 still does.
	        if (soleilVal >= 400 && soleilVal <= 800 &&
	                temperatureVal >= 10 && temperatureVal <= 30 &&
	                ventVal >= 3 && ventVal <= 8)
	        {
	            resultat = "Favorable";
	        }
	        else if (soleilVal <= 1000 && soleilVal > 800 &&
	                 temperatureVal <= 45 && temperatureVal > 10 &&
	                 ventVal <= 15 && ventVal > 8)
	        {
	            resultat = "Moins favorable";
	        }
	        else
	        {
	            resultat = "Défavorable";
	        }
	        modelForm.addRow(new Object[]{
	                dateHeure,
	                numero,
	                soleil,
	                temperature,
	                vent,
	                resultat
	        }); 
	    }

	    modelForm.fireTableDataChanged();
	    tabledonnees.revalidate();
	    tabledonnees.repaint();

	    JOptionPane.showMessageDialog(this,
	            "Les données de la simulation ont été exportées vers le formulaire avec succès.",
	            "Transfert terminé",
	            JOptionPane.INFORMATION_MESSAGE);
	}


	 public static void main(String[] args)
	    {
	        // The window is built and shown on the Swing event thread, as Swing components
	        // require.
	        SwingUtilities.invokeLater(() -> {

	            Formulaire formulaire = new Formulaire();

	            formulaire.setVisible(true);

	        });
	    }
}
