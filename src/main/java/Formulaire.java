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
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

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
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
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
         // Keeps the two search modes exclusive: focus on either date-range field enables the date
         // pair and disables the number pair, and focus on a number field does the opposite.
         FocusAdapter focusAdapter = new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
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
            }
        };
        // ✅ On ajoute les écouteurs sur chaque zone
        txtDateDebut.addFocusListener(focusAdapter);
        txtDateFin.addFocusListener(focusAdapter);
        txtNumDebut.addFocusListener(focusAdapter);
        txtNumFin.addFocusListener(focusAdapter);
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
}
