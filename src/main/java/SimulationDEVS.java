/*
 * Builds a Swing window that steps through a table of sun, temperature and wind readings on a
 * timer and classes each value green, yellow or red against nine threshold text fields. The table
 * model adds a derived Statut column, which takes the worst of a row's three levels. Renderers,
 * tooltips and printed pages re-read the threshold fields each time they run, so editing a field
 * recolours everything. Each tick calls simulateStep, which highlights the next row, updates
 * counters, labels, the progress bar and the animation, and ends the run once the index passes the
 * last row.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * All simulation state lives in fields of this one frame: the timer, the row index, the counters
 * and the threshold fields. javax.swing.Timer fires its ticks on the event dispatch thread, so
 * ticks, button handlers and renderers never run at the same time and share these fields without
 * locking.
 */
public class SimulationDEVS extends JFrame {

    private JTable table;
    /**
     * Delay given to the timer built near the end of the constructor; demarrerSimulation later
     * replaces that timer with one that uses the slider value.
     */
    private int intervalMillis = 1000;
    private JTable tableDonnees;

    private Formulaire formulaire;
    private Controleurs controle;
    private DefaultTableModel model;
    private JPanel animationPanel;
    private PanneauSolaireAnimation animationSolaire;
    private Timer timer;
    private java.util.Random rand = new java.util.Random();

    /**
     * One counter per zone, raised only for rows whose three factors fall in the same zone; a row
     * with mixed zones raises none of them. updateStatistics turns them into percentages of the
     * whole table, not of the rows simulated so far.
     */
    private int countGreen=0, countYellow=0, countRed=0;
    private int linesAnimated=0;            // Lignes ayant toutes les valeurs uniformes
    private int linesProcessed=0;
    private int totalRows =0;               // nombre total de ligne
    /**
     * Model row being simulated, or -1 when there is none; the renderer paints this row blue, and
     * removeBtn clamps it after a deletion so it stays inside the table.
     */
    private int currentRow = -1;

    private JSlider speedSlider;
    private JTextField speedField;
    private JButton reglBtn;
    private JButton addBtn;
    private JButton removeBtn;
    private JButton startBtn;
    private JButton stopBtn;
    private JButton EnvBtn;
    private JButton importBtn;
    private JButton exportBtn;
    private JButton printBtn;
    private JButton initBtn;
    private JButton fermerBtn;
    private javax.swing.JLabel lblTotalRows;
    private javax.swing.JLabel lblProcessed;
    private javax.swing.JLabel lblAnimated;
    private javax.swing.JLabel lblGreen;
    private javax.swing.JLabel lblYellow;
    private javax.swing.JLabel lblRed;
    /**
     * Three fields per factor (green min, green max, yellow max). Their text is read again at each
     * use instead of being cached as numbers, so every colour and status follows the latest edit.
     */
    private JTextField soleilVertMin, soleilVertMax, soleilJauneMax;
    private JTextField tempVertMin, tempVertMax, tempJauneMax;
    private JTextField ventVertMin, ventVertMax, ventJauneMax;
    private int mouseX, mouseY;

    /**
     * Index of the next row simulateStep will process; it reaches getRowCount() after the last
     * row, and the next tick treats that as the end of the run.
     */
    private int indexSimulation = 0;
    /**
     * isRunning stays true while paused; enPause tells the two apart. A paused run has isRunning
     * and enPause both true, and a stopped or finished run has both false.
     */
    private boolean isRunning = false;
    private boolean enPause = false;
    private JButton btnEnvoyerVersFormulaire;
    private JPanel panelIntervals;
    private int currentTime = 0;
    private int stepIndex = 0;
    private boolean running = false;
    private JTextField txtSoleil = new JTextField();
    private JTextField txtTemperature = new JTextField();
    private JTextField txtVent = new JTextField();
    private JTextField txtSoleilSim;
    private JTextField txtTempSim;
    private JTextField txtVentSim;

    /** Nombre de lignes simulees depuis le lancement (barre de progression). */
    private int lignesSimulees = 0;
    /** Nombre total de lignes du tableau. */
    private int totalLignes = 0;

    private int lignesVertes=0, lignesJaunes=0, lignesRouges=0, lignesMixtes=0;

    private JProgressBar progressBar;

    private int soleilActuel = 0;
    private int tempActuel = 0;
    private int ventActuel = 0;

    private double moySoleil = 0;
    private double moyTemp = 0;
    private double moyVent = 0;
    private int sVertMin, sVertMax, sJauneMax;
    private int tVertMin, tVertMax, tJauneMax;
    private int vVertMin, vVertMax, vJauneMax;


    /**
     * Builds the frame in two passes. Panels are first added with a plain BorderLayout. Then the
     * content pane is emptied and the same panels are placed again inside a vertical split pane.
     */
    public SimulationDEVS() {
        setTitle("Plateforme de simulation des systemes naturels qui influencent le rendement des panneaux solaires voltaiques");
        // DO_NOTHING_ON_CLOSE hands closing to fermerFenetre through the listener below, so
        // closing from the title bar stops the timer and disposes this frame without ending the
        // program.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(true); // Fenêtre redimensionnable
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(1000, 650));
        // Fermeture propre sans quitter toute l'application
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {
                fermerFenetre();
            }
        });

        // ---------- Modele (N° et Statut non editables) ----------
        model = new DefaultTableModel(new Object[]{"N°", "Soleil", "Température", "Vent"}, 0) {
            // Colonne virtuelle "Statut" : codee dans getValueAt/setValueAt pour rester
            // synchronisee avec la ligne du tableau.
            private boolean estStatut(int col) {
                // The virtual column comes right after the stored ones: with four stored columns,
                // index 4 is Statut.
                return col == super.getColumnCount();
            }
            @Override public int getColumnCount() { return super.getColumnCount() + 1; }
            @Override public String getColumnName(int col) {
                return estStatut(col) ? "Statut" : super.getColumnName(col);
            }
            @Override public Object getValueAt(int row, int col) {
                // statutLigne returns an empty string while the threshold fields do not exist yet,
                // as between the creation of this model and theirs further down the constructor.
                return estStatut(col) ? statutLigne(row) : super.getValueAt(row, col);
            }
            @Override public void setValueAt(Object aValue, int row, int col) {
                if (estStatut(col)) return;   // derivee : jamais stockee
                super.setValueAt(aValue, row, col);
                // The superclass reports only the edited cell; firing the whole row also repaints
                // the derived Statut cell, whose value depends on the edited number.
                fireTableRowsUpdated(row, row);
            }
            // Column 0 holds the row number and column 4 is derived, so only Soleil, Température
            // and Vent (columns 1 to 3) accept edits.
            @Override public boolean isCellEditable(int row, int col) { return col != 0 && !estStatut(col); }
        };
        table = new JTable(model);

        // Titre de la zone du tableau : signature
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createTitledBorder(
                " Développée et présentée par Dr Paul Durand pour accompagner et illustrer mes expérimentations "));
        scrollPane.setPreferredSize(new Dimension(800, 220));
        scrollPane.setMinimumSize(new Dimension(200, 120));

        // Centrage sur les en-têtes
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        JTableHeader header = table.getTableHeader();
        // The loop covers five columns, Statut included, because getColumnCount is overridden.
        for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
            table.getColumnModel().getColumn(col).setHeaderRenderer(headerRenderer);
        }
        // Centrage sur les cellules
        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();
        cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        for (int col = 0; col < table.getColumnModel().getColumnCount(); col++) {
            table.getColumnModel().getColumn(col).setCellRenderer(cellRenderer);
        }

        // ---------- Boutons ----------
        // WrapLayout : renvoie les boutons a la ligne selon la largeur reelle de
        // la fenetre.
        JPanel panelButtons = new JPanel(new WrapLayout(FlowLayout.CENTER, 22, 4));

        reglBtn    = new JButton("Regler Meteo");
        initBtn    = new JButton("Initialiser");
        addBtn    = new JButton("Ajouter");
        removeBtn = new JButton("Supprimer");
        startBtn = new JButton("Lancer");
        stopBtn = new JButton("Pause");
        stopBtn.setEnabled(false); // Désactivé au début, activé uniquement pendant la simulation
        EnvBtn = new JButton("Envoyer");
        importBtn  = new JButton("Importer CSV");
        exportBtn = new JButton("Voir tableau PDF");
        fermerBtn= new JButton("Fermer");
        printBtn= new JButton("Simulation");

        // Style : des boutons colores et bien contrastes (fond + texte blanc)
        final Color C_BLUE   = new Color(25, 90, 170);     // Formulaire / navigation
        final Color C_GREEN  = new Color(30, 130, 76);     // Action principale (Lancer)
        final Color C_ORANGE = new Color(215, 120, 0);     // Pause / attention
        final Color C_RED    = new Color(190, 45, 45);     // Suppression
        final Color C_GRAY   = new Color(95, 105, 120);    // Neutre / secondaire
        styliserBouton(reglBtn,   C_BLUE,   "Paramétrer les valeurs aléatoires de la météo");
        styliserBouton(importBtn, C_BLUE,   "Charger des relevés depuis un fichier CSV");
        styliserBouton(addBtn,    C_BLUE,   "Ajouter une ligne au tableau");
        styliserBouton(removeBtn, C_RED,    "Supprimer la ligne sélectionnée");
        styliserBouton(initBtn,   C_GRAY,   "Vider le tableau et remettre la simulation à zéro");
        styliserBouton(startBtn,  C_GREEN,  "Lancer la simulation depuis la première ligne");
        styliserBouton(stopBtn,   C_ORANGE, "Mettre la simulation en pause / la reprendre");
        // Set after styliserBouton because that method assigns its own preferred size from the
        // current text. The fixed width keeps the row from resizing when the text switches between
        // Pause and Reprendre.
        stopBtn.setPreferredSize(new Dimension(118, 34)); // « Reprendre » reste lisible sans élargir le bouton au repos
        styliserBouton(EnvBtn,    C_BLUE,   "Envoyer les lignes vers le formulaire de saisie");
        styliserBouton(exportBtn, C_BLUE,   "Imprimer le tableau avec la page de statistiques");
        styliserBouton(printBtn,  C_BLUE,   "Imprimer le rapport « Résultats de la simulation »");
        styliserBouton(fermerBtn, C_GRAY,   "Fermer la simulation et revenir à l'accueil");

        // Groupes thematiques : donnees, simulation, resultats puis fermeture.
        panelButtons.add(groupeBoutons("Données", reglBtn, importBtn, addBtn, removeBtn, initBtn));
        panelButtons.add(groupeBoutons("Simulation", startBtn, stopBtn));
        panelButtons.add(groupeBoutons("Résultats", EnvBtn, exportBtn, printBtn));
        panelButtons.add(groupeBoutons(" ", fermerBtn));

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(scrollPane, BorderLayout.CENTER);
        topPanel.add(panelButtons, BorderLayout.SOUTH);
        add(topPanel, BorderLayout.NORTH);

        addBtn.addActionListener(e -> {
            // The number is the current row count plus one, not the highest number present.
            // Example: with rows 1, 2, 3, deleting one and pressing Ajouter gives a new row
            // numbered 3.
            int newRowNum = model.getRowCount()+1;
            // The default values are stored as strings; convertirEnInt and the parseInt calls in
            // the renderers accept them because they go through toString.
            model.addRow(new Object[]{newRowNum, "600", "31", "16"});// ligne par défaut
            recalcStats();
        });

        removeBtn.addActionListener(e -> {
            int sel = table.getSelectedRow();
            // A click with no row selected (-1) changes nothing.
            if (sel >= 0) {
                model.removeRow(sel);
                // Keeps currentRow inside the remaining rows. With 4 rows left and currentRow 4 it
                // becomes 3; emptying the table gives -1, which means no highlighted row.
                if (currentRow >= model.getRowCount()) {
                    currentRow = model.getRowCount() - 1;
                }
                recalcStats();
            }
        });

        reglBtn.addActionListener(e -> reglerMeteo());
        initBtn.addActionListener(e -> resetSimulation());
        startBtn.addActionListener(e -> demarrerSimulation());
        stopBtn.addActionListener(e -> basculerPause());
        EnvBtn.addActionListener(e -> envoyerVersFormulaire());
        exportBtn.addActionListener(e -> exportPDF());
        fermerBtn.addActionListener(e -> fermerEtRevenirAccueil());
        printBtn.addActionListener(e -> { // impression du rapport de simulation
            printPDFnS();
        });

        // The chooser sets no file filter; importCSV decides line by line what it keeps.
        importBtn.addActionListener(e -> {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Choisir un fichier CSV");
            int result = fileChooser.showOpenDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                importCSV(selectedFile);
            }
        });


        // --- Panneau d'animation ---
        animationSolaire = new PanneauSolaireAnimation();
        animationPanel = animationSolaire;
        add(animationPanel, BorderLayout.CENTER);

        // GridLayout with 6 rows and 0 columns stacks the six labels one per row and derives the
        // column count from the number of components.
        JPanel statsPanel = new JPanel(new GridLayout(6, 0)); // 6 lignes
        statsPanel.setBorder(BorderFactory.createTitledBorder("Statistiques de la simulation"));

        // Labels -- texte reel renseigne par updateStatistics
        lblTotalRows  = new javax.swing.JLabel("Total lignes (tableau) : 0");
        lblProcessed  = new javax.swing.JLabel("Lignes traitées (toutes) : 0");
        lblAnimated   = new javax.swing.JLabel("Lignes animées (uniformes) : 0");
        lblGreen      = new javax.swing.JLabel("Vert (favorable) : 0 (0.00%)");
        lblYellow     = new javax.swing.JLabel("Jaune (moins favorable) : 0 (0.00%)");
        lblRed        = new javax.swing.JLabel("Rouge (défavorable) : 0 (0.00%)");

        statsPanel.add(lblTotalRows);
        statsPanel.add(lblProcessed);
        statsPanel.add(lblAnimated);
        statsPanel.add(lblGreen);
        statsPanel.add(lblYellow);
        statsPanel.add(lblRed);

        // Ajouter le panneau à gauche
        add(statsPanel, BorderLayout.WEST);


        // --- Panneau des intervalles ---
        JPanel intervalPanel = new JPanel(new GridLayout(3, 1));
        intervalPanel.setBorder(BorderFactory.createTitledBorder("Paramètres des valeurs de simulation"));

        // Soleil
        JPanel soleilPanel = new JPanel();
        // Default thresholds: green from 400 to 800, yellow above 800 up to 1000, red otherwise.
        // lireSeuils falls back to the same three numbers when a field cannot be read.
        soleilVertMin = new JTextField("400", 5);
        soleilVertMax = new JTextField("800", 5);
        soleilJauneMax = new JTextField("1000", 5);
        soleilPanel.add(new JLabel("Soleil - Vert min:")); soleilPanel.add(soleilVertMin);
        soleilPanel.add(new JLabel("Soleil - Vert max:")); soleilPanel.add(soleilVertMax);
        soleilPanel.add(new JLabel("Jaune max:")); soleilPanel.add(soleilJauneMax);

        // Temp
        JPanel tempPanel = new JPanel();
        tempVertMin = new JTextField("10", 5);
        tempVertMax = new JTextField("30", 5);
        tempJauneMax = new JTextField("45", 5);
        tempPanel.add(new JLabel("Temp - Vert min:")); tempPanel.add(tempVertMin);
        tempPanel.add(new JLabel("Temp - Vert max:")); tempPanel.add(tempVertMax);
        tempPanel.add(new JLabel("Jaune max:")); tempPanel.add(tempJauneMax);

        // Vent
        JPanel ventPanel = new JPanel();
        ventVertMin = new JTextField("3", 5);
        ventVertMax = new JTextField("8", 5);
        ventJauneMax = new JTextField("15", 5);
        ventPanel.add(new JLabel("Vent - Vert min:")); ventPanel.add(ventVertMin);
        ventPanel.add(new JLabel("Vent - Vert max:")); ventPanel.add(ventVertMax);
        ventPanel.add(new JLabel("Jaune max:")); ventPanel.add(ventJauneMax);

        intervalPanel.add(soleilPanel);
        intervalPanel.add(tempPanel);
        intervalPanel.add(ventPanel);

        // Ajouter à droite
        add(intervalPanel, BorderLayout.EAST);

        // Signature
        JLabel credit = new JLabel(
                "<html><div style='text-align:center; color:yellow'><u>Développée et présentée par Dr Paul Durand pour accompagner et illustrer mes expérimentations</u></div></html>",
                SwingConstants.CENTER);
        credit.setFont(new Font("Arial", Font.BOLD, 15));
        credit.setOpaque(true);
        credit.setBackground(Color.BLACK);
        intervalPanel.add(soleilPanel);
        intervalPanel.add(tempPanel);
        intervalPanel.add(ventPanel);


        add(intervalPanel, BorderLayout.EAST);
        // Synchronisation panneau d'animation <-> panneau d'intervalles
        animationSolaire.setChampsSeuils(
                soleilVertMin, soleilVertMax, soleilJauneMax,
                tempVertMin, tempVertMax, tempJauneMax,
                ventVertMin, ventVertMax, ventJauneMax
        );
        // Any edit to a threshold field repaints the table. Because every renderer re-reads the
        // fields while painting, cell colours and the Statut column follow the new thresholds at
        // once.
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e){ table.repaint(); }
            public void removeUpdate(DocumentEvent e){ table.repaint(); }
            public void changedUpdate(DocumentEvent e){ table.repaint(); }
        };
        for (JTextField field : new JTextField[]{
                soleilVertMin, soleilVertMax, soleilJauneMax,
                tempVertMin, tempVertMax, tempJauneMax,
                ventVertMin, ventVertMax, ventJauneMax
        }) {
            field.getDocument().addDocumentListener(listener);
        }
        // ---------- Slider et champ de speed  ----------
        JPanel speedPanel = new JPanel(new BorderLayout());
        speedPanel.setBorder(BorderFactory.createTitledBorder("Vitesse simulation (ms)"));
        // The slider runs from 5 to 2000 ms and starts at 1000. The text field below accepts only
        // 10 to 2000, so values from 5 to 9 can only be reached by dragging.
        speedSlider = new JSlider(JSlider.HORIZONTAL, 5, 2000, 1000); // 0.005s .. 2s
        speedSlider.setMajorTickSpacing(500);
        speedSlider.setPaintTicks(true);
        speedSlider.setPaintLabels(true);
        speedPanel.add(speedSlider, BorderLayout.CENTER);

        speedField = new JTextField("1000", 5);
        JPanel fieldPanel = new JPanel();
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        fieldPanel.add(new JLabel("Valeur (ms) : "));
        fieldPanel.add(speedField);
        speedPanel.add(fieldPanel, BorderLayout.SOUTH);

        // placer sous les intervalles (dans BorderLayout.SOUTH)
        add(speedPanel, BorderLayout.SOUTH);

        // --- Reconstruction complete du contenu de la fenetre ---
        getContentPane().removeAll();


        // --- Centre : laisser le panneau d'animation grand ---
        animationPanel.setMinimumSize(new Dimension(300, 180));

        // ====== Zone centrale ======
        // Panneau central qui contient : Réglages intervalles (à gauche), Formules (au centre), Vitesse (à droite)
        JPanel centerPanel = new JPanel(new BorderLayout(6,4));
        // panelButtons, statsPanel and animationPanel move here from their earlier places. A Swing
        // component has at most one parent, so adding it here detaches it from wherever it was.
        centerPanel.add(panelButtons, BorderLayout.NORTH);
        // statistiques à gauche
        centerPanel.add(statsPanel,      BorderLayout.WEST);
        centerPanel.add(animationPanel,  BorderLayout.CENTER);

// 'centralRow' = la ligne qui contient réglages, formules et vitesse
        JPanel centralRow = new JPanel(new GridBagLayout());
// intervalPanel est reconstruit dans centralRow
        intervalPanel.removeAll();
        intervalPanel.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(5,10,5,10);
        gc.fill = GridBagConstraints.HORIZONTAL; // remplir horizontalement pour alignement

// ---- Header explicitement nommé ----
        String[] headers = { "", "Vert min", "Vert max", "Jaune max" };
        for (int i = 0; i < headers.length; i++) {
            JLabel h = new JLabel(headers[i], SwingConstants.CENTER);
            h.setFont(new Font("Segoe UI", Font.BOLD, 13));
            // The header colour marks the zone: the Jaune max column gets a dark yellow and the
            // other columns green, the empty corner cell included.
            h.setForeground(i == 3 ? new Color(160, 120, 0) : new Color(30, 130, 76));
            gc.gridx = i; gc.gridy = 0; intervalPanel.add(h, gc);
        }

        String[] rowLabels = { "Soleil (W/m²)", "Température (°C)", "Vent (m/s)" };
        JTextField[][] seuilFields = {
                { soleilVertMin, soleilVertMax, soleilJauneMax },
                { tempVertMin, tempVertMax, tempJauneMax },
                { ventVertMin, ventVertMax, ventJauneMax }
        };
        for (int r = 0; r < rowLabels.length; r++) {
            // ---- Label de ligne (première cellule en gridx = 0) ----
            JLabel lbl = new JLabel(rowLabels[r]);
            lbl.setFont(new Font("Segoe UI", Font.BOLD, 13));
            // weightx 0 keeps the label column at its natural width, while the field columns
            // (weightx 1) share any extra space.
            gc.gridx = 0; gc.gridy = r + 1; gc.weightx = 0;
            intervalPanel.add(lbl, gc);

            // ---- Champs alignés, largeur fixe et bien centrés ----
            for (int c = 0; c < 3; c++) {
                JTextField tf = seuilFields[r][c];
                tf.setColumns(7);                       // largeur unique et suffisante
                tf.setFont(new Font("Segoe UI", Font.PLAIN, 13));
                tf.setHorizontalAlignment(SwingConstants.CENTER);
                gc.gridx = c + 1; gc.weightx = 1;
                intervalPanel.add(tf, gc);
            }
        }

// ----- 3) Layout nominal dans la ligne centrale -----
        GridBagConstraints rowGc = new GridBagConstraints();
        rowGc.gridy = 0;
        rowGc.fill = GridBagConstraints.VERTICAL;
        rowGc.insets = new Insets(0, 4, 0, 4);

// Nominal : intervalles à gauche, panneauCalculs au centre, speedPanel à droite
        rowGc.gridx = 0;
        Dimension pref = intervalPanel.getPreferredSize();
        // Reserves at least 480 pixels and 60 more than the computed preference. The minimum stays
        // at the unpadded preference, so the panel can still shrink by that margin.
        intervalPanel.setPreferredSize(new Dimension(Math.max(pref.width + 60, 480), pref.height));
        intervalPanel.setMinimumSize(pref);
        centralRow.add(intervalPanel, rowGc);

// panneauCalculs : panneau des formules au centre
        JPanel panneauCalculs = animationSolaire.creerPanneauFormules();
        rowGc.gridx = 1;
        centralRow.add(panneauCalculs, rowGc);

// speedPanel : vitesse à droite
        speedField.setColumns(7); // Harmonisé avec les champs de seuils
        speedField.setFont(new Font("Segoe UI", Font.BOLD, 13));
        speedField.setHorizontalAlignment(SwingConstants.CENTER);
        speedSlider.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        speedSlider.setBorder(BorderFactory.createEmptyBorder(6, 10, 0, 10));
        speedPanel.setPreferredSize(new Dimension(380, speedPanel.getPreferredSize().height));
        speedPanel.setMinimumSize(new Dimension(260, speedPanel.getPreferredSize().height));
        rowGc.gridx = 2;
        centralRow.add(speedPanel, rowGc);
        // ------------------------------------------------------------------------------------------------------------------------------

// ----- 4) Adaptation au redimensionnement
// Au demarrage on reste en disposition nominale ; on reagit au redimensionnement
        centralRow.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent e) {
                // totalWidthIfSideBySide calcul la largeur souhaitée si tout tenait sur une ligne
                int totalWidthIfSideBySide = intervalPanel.getPreferredSize().width
                        + panneauCalculs.getPreferredSize().width
                        + speedPanel.getPreferredSize().width + 24;

                GridBagLayout gbl = (GridBagLayout) centralRow.getLayout();
                // Example: preferred widths 520, 400 and 380 plus 24 pixels of insets give 1324,
                // so a row 1100 pixels wide counts as a small screen.
                boolean smallScreen = centralRow.getWidth() < totalWidthIfSideBySide;

                int calcPrefW = panneauCalculs.getPreferredSize().width;
                if (smallScreen) {
                    // espace disponible après avoir assuré les minima pour intervalPanel et speedPanel
                    int avail = centralRow.getWidth() - (intervalPanel.getMinimumSize().width + speedPanel.getMinimumSize().width + 24);
                    // Continuing the example with minimum widths 420 and 260: avail = 1100 - 704 =
                    // 396, and the formula panel's minimum becomes max(200, min(400, 396)) = 396.
                    // It never drops below 200, even when avail is smaller or negative.
                    int chosenW = Math.max(200, Math.min(calcPrefW, avail));
                    panneauCalculs.setMinimumSize(new Dimension(chosenW, panneauCalculs.getPreferredSize().height));
                } else {
                    // en nominal on ne force pas une largeur gigantesque pour forcer un resize de la fenêtre.
                    panneauCalculs.setMinimumSize(new Dimension(calcPrefW, panneauCalculs.getPreferredSize().height));
                }

                // applique weightx/fill (en conservant les mêmes constraints d'origine)
                GridBagConstraints gcCalc = gbl.getConstraints(panneauCalculs);
                gcCalc.weightx = 0; gcCalc.fill = GridBagConstraints.VERTICAL;
                gbl.setConstraints(panneauCalculs, gcCalc);

                GridBagConstraints gcInt = gbl.getConstraints(intervalPanel);
                gcInt.weightx = smallScreen ? 1.0 : 0.0; gcInt.fill = smallScreen ? GridBagConstraints.BOTH : GridBagConstraints.VERTICAL;
                gbl.setConstraints(intervalPanel, gcInt);

                GridBagConstraints gcSlider = gbl.getConstraints(speedPanel);
                gcSlider.weightx = smallScreen ? 1.0 : 0.0; gcSlider.fill = smallScreen ? GridBagConstraints.BOTH : GridBagConstraints.VERTICAL;
                gbl.setConstraints(speedPanel, gcSlider);

                // revalidate schedules a new layout pass so the changed constraints and minimum
                // sizes take effect.
                centralRow.revalidate();
            }
        });

// ----- 5) Pied de page (signature) -----
        credit.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(centralRow, BorderLayout.CENTER);
        bottomPanel.add(credit, BorderLayout.SOUTH);
        centerPanel.add(bottomPanel, BorderLayout.SOUTH);

// Ajout au centre et seuil minimum compatible 1000x650
        centerPanel.setMinimumSize(new Dimension(600, 480));

        // Only the minimum and the ready message are set here; majProgression and
        // signalerFinSimulation set the maximum from the row count.
        progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        progressBar.setStringPainted(true);
        progressBar.setString("Prêt : cliquez sur « Lancer » pour simuler les lignes du tableau");
        progressBar.setFont(new Font("Segoe UI", Font.BOLD, 13));
        progressBar.setForeground(new Color(0, 120, 215));
        progressBar.setPreferredSize(new Dimension(250, 26));

        // --- Panneau du haut : tableau surmontant la barre de progression ---
        JPanel panneauGauche = new JPanel(new BorderLayout(0, 3));
        panneauGauche.add(scrollPane, BorderLayout.CENTER);
        panneauGauche.add(progressBar, BorderLayout.SOUTH);
        panneauGauche.setMinimumSize(new Dimension(300, 90));

        // --- Zones haut (tableau + progression) / bas redimensionnables par glissement ---
        JSplitPane divisionGauche = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panneauGauche, centerPanel);
        divisionGauche.setResizeWeight(0.45);
        divisionGauche.setContinuousLayout(true);
        divisionGauche.setOneTouchExpandable(true);
        divisionGauche.setBorder(null);
        add(divisionGauche, BorderLayout.CENTER);

        // This timer is replaced near the end of the constructor and again by demarrerSimulation.
        // The slider listener below acts on whichever timer the field holds at that moment.
        timer = new Timer(speedSlider.getValue(), e -> simulateStep());

        // Synchronisation slider + champ texte
        speedSlider.addChangeListener(e -> {
            int val = speedSlider.getValue();
            timer.setDelay(val);
            speedField.setText(String.valueOf(val)); // <-- indique toujours la bonne valeur
        });

        speedField.getDocument().addDocumentListener(new DocumentListener() {
            // Text that does not parse, or a value outside 10 to 2000, leaves the delay unchanged.
            // Every keystroke triggers a parse: typing 1500 passes through 1 (ignored), then 15,
            // 150 and 1500 (each applied).
            private void update() {
                try {
                    int val = Integer.parseInt(speedField.getText());
                    if (val >= 10 && val <= 2000) {
                        timer.setDelay(val);
                        speedSlider.setValue(val);
                    }
                } catch (Exception ignored) {}
            }
            public void insertUpdate(DocumentEvent e) { update(); }
            public void removeUpdate(DocumentEvent e) { update(); }
            public void changedUpdate(DocumentEvent e) { update(); }
        });


        // Renderer pour colorisation
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                if (column == 0) {
                    c.setBackground(Color.WHITE);
                    c.setForeground(Color.BLACK);
                    return c;
                }

                if (value != null) {
                    try {
                        // Values that are not integers, such as an empty cell or the Statut text,
                        // fall into the catch and get a white background.
                        int val = Integer.parseInt(value.toString());
                        Color cellColor;

                        if (column == 1) {
                            cellColor = getColor(val, soleilVertMin, soleilVertMax, soleilJauneMax);
                        } else if (column == 2) {
                            cellColor = getColor(val, tempVertMin, tempVertMax, tempJauneMax);
                        } else {
                            cellColor = getColor(val, ventVertMin, ventVertMax, ventJauneMax);
                        }

                        c.setBackground(cellColor);

                        // Toujours noir pour la lisibilité
                        c.setForeground(Color.BLACK);

                        // Assure que la couleur est visible
                        ((JComponent)c).setOpaque(true);
                    } catch (Exception e) {
                        c.setBackground(Color.WHITE);
                        c.setForeground(Color.BLACK);
                        ((JComponent)c).setOpaque(true);
                    }
                } else {
                    c.setBackground(Color.WHITE);
                    c.setForeground(Color.BLACK);
                    ((JComponent)c).setOpaque(true);
                }
                return c;
            }
        });

        // Ecoute tout changement de la table (modification, ajout, suppression)
        model.addTableModelListener(e -> recalcStats());

        // Replaces the timer created above. The delay comes from intervalMillis (1000) rather than
        // from the slider, whose starting value is also 1000.
        timer = new Timer(intervalMillis, new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                simulateStep();

            }
        });

        indexSimulation = 0;
        totalLignes = 0;
        lignesSimulees = 0;
        linesAnimated = 0;
        countGreen = 0; countYellow = 0; countRed = 0;
        // Installs per-column renderers that replace those set earlier in this constructor. It
        // runs after the model's five columns exist, so each one receives the new renderer.
        appliquerRenduVisuel();
        // Fenêtre maximisée : occupe la hauteur disponible de l'écran (barre des taches) et toute la largeur.
        java.awt.Rectangle usable = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Taille par defaut : 90 % de la zone utile de l'ecran
        setSize((int)(usable.width * 0.90), (int)(usable.height * 0.90));
        setLocationRelativeTo(null);
        setExtendedState(JFrame.MAXIMIZED_BOTH);  // occupe la zone utile de l ecran
    }

    /** Recalcule le nombre total de lignes quand une ligne est ajoutee ou supprimee. */
    private void recalcStats() {
        // Only the total label is refreshed here; the processed and colour labels change through
        // updateStatistics.
        totalRows = model.getRowCount();
        lblTotalRows.setText("Total lignes (tableau) : " + totalRows);
    }

    // Méthode pour obtenir la couleur selon les intervalles saisis
    private Color getColor(int val, javax.swing.JTextField vMinF, javax.swing.JTextField vMaxF, javax.swing.JTextField jMaxF) {
        try {
            // Each field is trimmed before parsing. If any of the three does not parse, the catch
            // uses fixed bounds: 20 to 40 green, anything else up to 70 yellow (values below 20
            // included), above 70 red.
            int vMin = Integer.parseInt(vMinF.getText().trim());
            int vMax = Integer.parseInt(vMaxF.getText().trim());
            int jMax = Integer.parseInt(jMaxF.getText().trim());

            // Sécurise l'ordre des bornes si l'utilisateur les a inversées
            if (vMin > vMax) { int t = vMin; vMin = vMax; vMax = t; }

            // Example with 400/800/1000: 600 is green, 900 yellow, 1200 red. 300 is red too, since
            // values below Vert min have no yellow zone.
            if (val >= vMin && val <= vMax) return Color.GREEN;      // Favorable
            if (val > vMax && val <= jMax) return Color.YELLOW;      // Moins favorable
            return Color.RED;                                        // Défavorable
        } catch (Exception ex) {
            // En cas de problème de saisie : repli sur des intervalles par défaut
            if (val >= 20 && val <= 40) return Color.GREEN;
            else if (val <= 70) return Color.YELLOW;
            else return Color.RED;
        }
    }

    // Dessine un disque colore selon les seuils du parametre
    private void drawCircle(Graphics g, int val, int x, int y, String label) {
        // The label chooses the threshold fields: "Soleil" and "Température" select their own, and
        // any other label selects the wind fields. The disc is 120 pixels across, with its caption
        // 20 pixels below it.
        g.setColor(getColor(val,
                label.equals("Soleil") ? soleilVertMin : label.equals("Température") ? tempVertMin : ventVertMin,
                label.equals("Soleil") ? soleilVertMax : label.equals("Température") ? tempVertMax : ventVertMax,
                label.equals("Soleil") ? soleilJauneMax : label.equals("Température") ? tempJauneMax : ventJauneMax
        ));
        g.fillOval(x, y, 120, 120);
        g.setColor(Color.BLACK);
        g.drawOval(x, y, 120, 120);
        g.drawString(label + " : " + val, x, y + 140);
    }

    /**
     * Stops the run first, because terminerSimulation also disables the Pause button and unfreezes
     * the animation. Then it empties the table and clears every counter, the highlight, the
     * animation and the progress bar.
     */
    public void resetSimulation() {
        // 1) Arrete net, quel que soit l'etat (demarre ou en pause)
        terminerSimulation();

        // 2) Vide l'ecran et remet l'indicateur de progression a Pret
        lignesSimulees = 0;
        indexSimulation=0;
        if (model != null) {
            // setRowCount(0) fires a model event, so recalcStats also resets the total label here.
            model.setRowCount(0);  // vide le tableau
        }

        // 3) Remet a zero tous les compteurs de situation et les stats a l'ecran
        countGreen = 0; countYellow = 0; countRed = 0;
        // currentRow -1 removes the running-row highlight from the renderer.
        linesProcessed = 0; linesAnimated = 0; currentRow = -1;
        updateStatistics();

        // 4) Remet l'animation et la barre de progression a zero
        animationSolaire.reinitialiser();
        reinitialiserProgression();
        table.repaint();
    }

    /**
     * Disables the table before the work starts. The finally block re-enables it whether the file
     * reads fine, fails to open or holds a bad number.
     */
    private void importCSV(File file) {
        // Désactiver les interactions utilisateur pendant l'import
        table.setEnabled(false);

        // Lancer l'opération dans le thread EDT
        SwingUtilities.invokeLater(() -> {
            try {
                // Stopping the editor commits or ends the edit before setRowCount(0) removes the
                // row it belongs to.
                if (table.isEditing()) {  // On arrete toute edition en cours avant de reconstruire
                    table.getCellEditor().stopCellEditing();
                }
                DefaultTableModel modele = (DefaultTableModel) table.getModel();
                modele.setRowCount(0); // suppression de l'ancien contenu
                // On vide / reinitialise aussi la barre de progression
                // et on arrete la simulation en cours, si besoin.
                terminerSimulation();
                lignesSimulees = 0;
                indexSimulation = 0;
                reinitialiserProgression();
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String ligne;
                    boolean premiereLigne = true;
                    int numero = 1;

                    while ((ligne = br.readLine()) != null) {
                        // On ignore l'entête si présent
                        if (premiereLigne && ligne.toLowerCase().contains("date")) {
                            premiereLigne = false;
                            continue;
                        }

                        // Example: "x;850;28;6" splits into four parts and adds the row {n, 850,
                        // 28, 6}; the first part is read but not stored. A line with three parts
                        // is skipped. A part such as "12.5" throws NumberFormatException, which
                        // ends the import and keeps the rows already added.
                        String[] colonnes = ligne.split(";"); // séparateur CSV : point-virgule
                        if (colonnes.length < 4) continue; // on ignore les lignes incomplètes

                        String date = colonnes[0].trim();
                        int soleil = Integer.parseInt(colonnes[1].trim());
                        int temp = Integer.parseInt(colonnes[2].trim());
                        int vent = Integer.parseInt(colonnes[3].trim());

                        // Ajoute une ligne dans le tableau
                        modele.addRow(new Object[]{numero, soleil, temp, vent});
                        // numero counts only the rows actually added, so skipped lines leave no
                        // gap in the numbering.
                        numero++;
                    }
                }
                // A null parent makes JOptionPane centre the dialog on the screen rather than on
                // this frame.
                JOptionPane.showMessageDialog(null, "✅ Importation réussie !", "Succès", JOptionPane.INFORMATION_MESSAGE);

            } catch (IOException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "❌ Erreur lors de la lecture du fichier CSV.", "Erreur", JOptionPane.ERROR_MESSAGE);

            } catch (NumberFormatException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(null, "⚠️ Erreur de format numérique dans le fichier CSV.", "Erreur", JOptionPane.WARNING_MESSAGE);

            } finally {
                // Réactiver l'interface
                table.setEnabled(true);
            }
        });
    }



    /**
     * Delegates to printPDFT, which builds the report and opens the system print dialog.
     */
    private void exportPDF() {
        printPDFT();
    }

    // ---------- Impression PDF de la table (même style en-tête/pied sur chaque page) ----------

    private void printPDFT2() {
        // Prints the data pages first and a statistics page last. An empty table has zero data
        // pages, so only the statistics page is printed.
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Rapport de Simulation");

        job.setPrintable(new Printable() {
            @Override
            public int print(Graphics g, PageFormat pf, int pageIndex) {
                Graphics2D g2d = (Graphics2D) g;

                // Marges
                double leftMargin = 50;
                double topMargin = 60;
                double rightMargin = 50;
                double bottomMargin = 60;

                // The 50-point side margins and 60-point top and bottom margins are taken inside
                // the imageable area, on top of the printer's own margins.
                double usableWidth = pf.getImageableWidth() - leftMargin - rightMargin;
                double usableHeight = pf.getImageableHeight() - topMargin - bottomMargin;

                // Translation zone imprimable
                g2d.translate(pf.getImageableX() + leftMargin, pf.getImageableY() + topMargin);

                int rowHeight = 22;
                int colWidth = 120;
                int totalRows = model.getRowCount();
                int totalCols = model.getColumnCount();

                int headerHeight = 150; // en-tête / pied
                // Example: usable height 672 gives (672 - 150) / 22 = 23, minus one for the header
                // row, so 22 rows per page. 50 rows then make 3 data pages, with the statistics
                // page at index 3 and 4 pages in all.
                int rowsPerPage = (int) ((usableHeight - headerHeight) / rowHeight) - 1; // -1 pour l'entête du tableau
                int totalDataPages = (int) Math.ceil((double) totalRows / rowsPerPage);
                int totalPagesWithStats = totalDataPages + 1;

                // The print system keeps asking for pages until it receives NO_SUCH_PAGE, which
                // here comes right after the statistics page.
                if (pageIndex > totalDataPages) return Printable.NO_SUCH_PAGE;

                // Page statistiques
                if (pageIndex == totalDataPages) {
                    drawStatisticsPage(g2d, pf, totalRows);
                    drawFooter(g2d, pf, pageIndex, totalPagesWithStats);
                    return Printable.PAGE_EXISTS;
                }

                // Titre
                g2d.setFont(new Font("Arial", Font.BOLD, 16));
                String title = "Résultats de la Simulation Photovoltaïque";
                int titleWidth = g2d.getFontMetrics().stringWidth(title);
                g2d.drawString(title, (int) (pf.getImageableWidth() / 2 - titleWidth / 2 - pf.getImageableX() - leftMargin), 30);

                // Tableau centré
                int totalTableWidth = colWidth * totalCols;
                // Columns are narrowed evenly when the 120-point columns do not fit; a usable
                // width of 400 with five columns gives 80 points each.
                if (totalTableWidth > usableWidth) {
                    colWidth = (int) (usableWidth / totalCols);
                    totalTableWidth = colWidth * totalCols;
                }
                int startX = (int) (usableWidth / 2 - totalTableWidth / 2);
                int startY = 50;

                // En-tête du tableau
                g2d.setFont(new Font("Arial", Font.BOLD, 12));
                int x = startX;
                for (int col = 0; col < totalCols; col++) {
                    g2d.drawRect(x, startY, colWidth, rowHeight);
                    String colName = model.getColumnName(col);
                    int strWidth = g2d.getFontMetrics().stringWidth(colName);
                    g2d.drawString(colName, x + (colWidth - strWidth) / 2, startY + 15);
                    x += colWidth;
                }

                int y = startY + rowHeight;
                g2d.setFont(new Font("Arial", Font.PLAIN, 11));

                int startRow = pageIndex * rowsPerPage;
                int endRow = Math.min(startRow + rowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    x = startX;

                    for (int col = 0; col < totalCols; col++) {
                        Object val = model.getValueAt(row, col);
                        Color cellColor = Color.WHITE;

                        // Column 0 keeps a white background; the other non-null values are parsed
                        // as integers and coloured by their factor's thresholds.
                        if (val != null && col > 0) {
                            int valInt = Integer.parseInt(val.toString());
                            if (col == 1) cellColor = getColor(valInt, soleilVertMin, soleilVertMax, soleilJauneMax);
                            else if (col == 2) cellColor = getColor(valInt, tempVertMin, tempVertMax, tempJauneMax);
                            else cellColor = getColor(valInt, ventVertMin, ventVertMax, ventJauneMax);
                        }

                        g2d.setColor(cellColor);
                        g2d.fillRect(x, y, colWidth, rowHeight);
                        g2d.setColor(Color.BLACK);
                        g2d.drawRect(x, y, colWidth, rowHeight);

                        if (val != null) {
                            String text = val.toString();
                            int strWidth = g2d.getFontMetrics().stringWidth(text);
                            g2d.drawString(text, x + (colWidth - strWidth) / 2, y + 15);
                        }
                        x += colWidth;
                    }
                    y += rowHeight;
                }

                drawFooter(g2d, pf, pageIndex, totalPagesWithStats);
                return Printable.PAGE_EXISTS;
            }

            // Percentages divide by the whole table row count, with a floor of 1, so an empty
            // table shows 0.00 % instead of dividing by zero.
            private void drawStatisticsPage(Graphics2D g2d, PageFormat pf, int totalRows) {
                g2d.setFont(new Font("Arial", Font.BOLD, 16));
                String title = "Statistiques de la Simulation";
                int titleWidth = g2d.getFontMetrics().stringWidth(title);
                g2d.drawString(title, (int) (pf.getImageableWidth() / 2 - titleWidth / 2 - pf.getImageableX() - 50), 60);

                g2d.setFont(new Font("Arial", Font.PLAIN, 16));
                String[][] stats = {
                        {"Total lignes", String.valueOf(totalRows)},
                        {"Lignes animées (uniformes)", String.valueOf(linesAnimated)},
                        {"Vert", String.format("%d (%.2f%%)", countGreen, countGreen * 100.0 / Math.max(1, totalRows))},
                        {"Jaune", String.format("%d (%.2f%%)", countYellow, countYellow * 100.0 / Math.max(1, totalRows))},
                        {"Rouge", String.format("%d (%.2f%%)", countRed, countRed * 100.0 / Math.max(1, totalRows))}
                };

                int startY = 100;
                int colWidthLabel = 350;
                int colWidthValue = 150;
                int startX = (int) (pf.getImageableWidth() / 2 - (colWidthLabel + colWidthValue) / 2 - pf.getImageableX() - 50);

                for (String[] stat : stats) {
                    Color bg = Color.WHITE;
                    // The background is chosen by the exact label text, so renaming a row label
                    // removes its colour.
                    if (stat[0].equals("Vert")) bg = new Color(144, 238, 144);
                    else if (stat[0].equals("Jaune")) bg = new Color(255, 255, 200);
                    else if (stat[0].equals("Rouge")) bg = new Color(255, 182, 193);

                    g2d.setColor(bg);
                    g2d.fillRect(startX, startY, colWidthLabel + colWidthValue, 22);
                    g2d.setColor(Color.BLACK);
                    g2d.drawRect(startX, startY, colWidthLabel, 22);
                    g2d.drawRect(startX + colWidthLabel, startY, colWidthValue, 22);

                    int labelWidth = g2d.getFontMetrics().stringWidth(stat[0]);
                    g2d.drawString(stat[0], startX + (colWidthLabel - labelWidth) / 2, startY + 15);

                    int valueWidth = g2d.getFontMetrics().stringWidth(stat[1]);
                    g2d.drawString(stat[1], startX + colWidthLabel + (colWidthValue - valueWidth) / 2, startY + 15);

                    startY += 22;
                }
            }

            private void drawFooter(Graphics2D g2d, PageFormat pf, int pageIndex, int totalPages) {
                AffineTransform oldTransform = g2d.getTransform();
                // An identity transform places the footer in page coordinates, independent of the
                // margin translation applied in print. The saved transform is restored afterwards,
                // so drawing that follows on the same Graphics is unaffected.
                g2d.setTransform(new AffineTransform());

                g2d.setFont(new Font("Arial", Font.PLAIN, 10));
                String footer = "Page " + (pageIndex + 1) + " / " + totalPages;
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());
                int footerY = (int)(pf.getImageableY() + pf.getImageableHeight() - 5);

                g2d.drawString(footer, (int)pf.getImageableX() + 20, footerY);
                int dateWidth = g2d.getFontMetrics().stringWidth(dateText);
                g2d.drawString(dateText, (int)(pf.getImageableX() + pf.getImageableWidth() - dateWidth - 20), footerY);

                g2d.setTransform(oldTransform);
            }
        });

        // print runs only if the user confirms the dialog; cancelling prints nothing and shows no
        // message.
        if (job.printDialog()) {
            try { job.print(); }
            catch (PrinterException ex) { JOptionPane.showMessageDialog(this, "Erreur impression : " + ex.getMessage()); }
        }
    }

    /**
     * Uses the same pagination as printPDFT2 but with no extra margins. The uncoloured table pages
     * come first, and the last page holds a six-row statistics table.
     */
    private void printPDF() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Rapport de Simulation");
        job.setPrintable(new Printable() {
            @Override
            public int print(Graphics g, PageFormat pf, int pageIndex) {
                Graphics2D g2d = (Graphics2D) g;
                // Shifts the origin 40 points down so that titles drawn at y 30 land inside the
                // page.
                g2d.translate(pf.getImageableX(), pf.getImageableY() + 40);

                int rowHeight = 22;
                int colWidth = 120;
                int totalRows = model.getRowCount();
                int headerHeight = 150;
                // Example: imageable height 700 gives (700 - 150) / 22 = 25, minus one header row,
                // so 24 rows per page.
                int rowsPerPage = (int) ((pf.getImageableHeight() - headerHeight) / rowHeight) - 1;
                int totalDataPages = (int) Math.ceil((double) totalRows / rowsPerPage);
                int totalPagesWithStats = totalDataPages + 1;

                if (pageIndex > totalDataPages) return Printable.NO_SUCH_PAGE;

                if (pageIndex == totalDataPages) {
                    // ==== Page statistiques ====
                    int tableWidthLabel = 220;
                    int tableWidthValue = 140;
                    int totalStatWidth = tableWidthLabel + tableWidthValue;
                    int xStats = (int) (pf.getImageableWidth() / 2 - totalStatWidth / 2);
                    int yStats = 60;

                    g2d.setFont(new Font("Arial", Font.BOLD, 16));
                    String statsTitle = "=== Statistiques de la Simulation ===";
                    int titleWidth = g2d.getFontMetrics().stringWidth(statsTitle);
                    g2d.drawString(statsTitle, (int) (pf.getImageableWidth() / 2 - titleWidth / 2), yStats);
                    yStats += 40;

                    g2d.setFont(new Font("Arial", Font.PLAIN, 12));
                    String[][] stats = {
                            {"Total lignes du tableau", String.valueOf(totalRows)},
                            {"Total lignes traitées", String.valueOf(totalRows)},
                            {"Lignes animées (uniformes)", String.valueOf(linesAnimated)},
                            {"Vert (favorable)", String.format("%d (%.2f%%)", countGreen, countGreen * 100.0 / Math.max(1, totalRows))},
                            {"Jaune (moins favorable)", String.format("%d (%.2f%%)", countYellow, countYellow * 100.0 / Math.max(1, totalRows))},
                            {"Rouge (défavorable)", String.format("%d (%.2f%%)", countRed, countRed * 100.0 / Math.max(1, totalRows))}
                    };

                    for (String[] stat : stats) {
                        Color bg = Color.WHITE;
                        // Matched by prefix because these labels carry an explanation in
                        // parentheses.
                        if (stat[0].startsWith("Vert")) bg = new Color(144, 238, 144);
                        else if (stat[0].startsWith("Jaune")) bg = new Color(255, 255, 200);
                        else if (stat[0].startsWith("Rouge")) bg = new Color(255, 182, 193);

                        g2d.setColor(bg);
                        g2d.fillRect(xStats, yStats, totalStatWidth, rowHeight);

                        // Bordure label
                        g2d.setColor(Color.BLACK);
                        g2d.drawRect(xStats, yStats, tableWidthLabel, rowHeight);
                        int labelWidth = g2d.getFontMetrics().stringWidth(stat[0]);
                        g2d.drawString(stat[0], xStats + (tableWidthLabel - labelWidth) / 2, yStats + 15);

                        // Bordure valeur
                        g2d.drawRect(xStats + tableWidthLabel, yStats, tableWidthValue, rowHeight);
                        int valWidth = g2d.getFontMetrics().stringWidth(stat[1]);
                        g2d.drawString(stat[1], xStats + tableWidthLabel + (tableWidthValue - valWidth) / 2, yStats + 15);

                        yStats += rowHeight;
                    }

                    drawFooter(g2d, pf, pageIndex, totalPagesWithStats);
                    return Printable.PAGE_EXISTS;
                }


                // ==== Pages tableau ====
                g2d.setFont(new Font("Arial", Font.BOLD, 14));
                String title = "Résultats de la Simulation";
                int titleWidth = g2d.getFontMetrics().stringWidth(title);
                g2d.drawString(title, (int) (pf.getImageableWidth() / 2 - titleWidth / 2), 30);

                int tableWidth = colWidth * model.getColumnCount();
                int startX = (int) (pf.getImageableWidth() / 2 - tableWidth / 2);
                int startY = 60;

                g2d.setFont(new Font("Arial", Font.BOLD, 12));
                int x = startX;
                for (int col = 0; col < model.getColumnCount(); col++) {
                    g2d.drawRect(x, startY, colWidth, rowHeight);
                    String colName = model.getColumnName(col);
                    int strWidth = g2d.getFontMetrics().stringWidth(colName);
                    g2d.drawString(colName, x + (colWidth - strWidth) / 2, startY + 15);
                    x += colWidth;
                }

                int y = startY + rowHeight;
                g2d.setFont(new Font("Arial", Font.PLAIN, 11));

                int startRow = pageIndex * rowsPerPage;
                int endRow = Math.min(startRow + rowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    x = startX;
                    g2d.setColor(Color.WHITE);
                    g2d.fillRect(startX, y, tableWidth, rowHeight);
                    g2d.setColor(Color.BLACK);

                    for (int col = 0; col < model.getColumnCount(); col++) {
                        Object val = model.getValueAt(row, col);
                        g2d.drawRect(x, y, colWidth, rowHeight);
                        if (val != null) {
                            String text = val.toString();
                            int strWidth = g2d.getFontMetrics().stringWidth(text);
                            g2d.drawString(text, x + (colWidth - strWidth) / 2, y + 15);
                        }
                        x += colWidth;
                    }
                    y += rowHeight;
                }

                drawFooter(g2d, pf, pageIndex, totalPagesWithStats);
                return Printable.PAGE_EXISTS;
            }

            private void drawFooter(Graphics2D g2d, PageFormat pf, int pageIndex, int totalPagesWithStats) {
                AffineTransform oldTransform = g2d.getTransform();
                g2d.setTransform(new AffineTransform());

                g2d.setFont(new Font("Arial", Font.BOLD, 45));
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());

                int footerY = (int) (pf.getImageableY() + pf.getImageableHeight() - 5);

                // Numéro de page à gauche
                g2d.drawString("" + (pageIndex + 1) + " / " + totalPagesWithStats, (int) pf.getImageableX() + 20, footerY);

                // Date à droite
                int dateWidth = g2d.getFontMetrics().stringWidth(dateText);
                g2d.drawString(dateText, (int) (pf.getImageableX() + pf.getImageableWidth() - dateWidth - 20), footerY);

                g2d.setTransform(oldTransform);
            }
        });

        if (job.printDialog()) {
            try { job.print(); }
            catch (PrinterException ex) { JOptionPane.showMessageDialog(this, "Erreur impression : " + ex.getMessage()); }
        }
    }

    // Footer helper (utilise Serif pour rester lisible et cohérent)
    private void drawFooter(Graphics2D g2d, PageFormat pf, int pageIndex, int totalPagesWithStats) {
        g2d.setFont(new Font("Serif", Font.PLAIN, 10));
        String footer = "Page " + (pageIndex + 1) + " / " + totalPagesWithStats;
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());
        int yFooter = (int)(pf.getImageableHeight() - 20);
        g2d.drawString(footer, (int)pf.getImageableX() + 20, yFooter);
        int dateWidth = g2d.getFontMetrics().stringWidth(date);
        g2d.drawString(date, (int)(pf.getImageableX() + pf.getImageableWidth() - dateWidth - 20), yFooter);
    }

    // Légende colorée
    private void drawLegend(Graphics2D g2d, PageFormat pf, int yLegend) {
        // Draws three 20-point swatches in a row at 0, 120 and 300 points from legendX, each with
        // its label 30 points to its right. The colours are those of the statistics rows.
        int legendX = (int)(pf.getImageableWidth() / 2 - 150);
        g2d.setFont(new Font("Serif", Font.PLAIN, 12));

        g2d.setColor(new Color(144,238,144)); g2d.fillRect(legendX, yLegend, 20, 20); g2d.setColor(Color.BLACK); g2d.drawRect(legendX, yLegend, 20, 20);
        g2d.drawString("= Favorable", legendX + 30, yLegend + 15);

        g2d.setColor(new Color(255,255,200)); g2d.fillRect(legendX + 120, yLegend, 20, 20); g2d.setColor(Color.BLACK); g2d.drawRect(legendX + 120, yLegend, 20, 20);
        g2d.drawString("= Moins favorable", legendX + 150, yLegend + 15);

        g2d.setColor(new Color(255,182,193)); g2d.fillRect(legendX + 300, yLegend, 20, 20); g2d.setColor(Color.BLACK); g2d.drawRect(legendX + 300, yLegend, 20, 20);
        g2d.drawString("= Défavorable", legendX + 330, yLegend + 15);
    }

    // ---------- version complete et robuste ----------
    /**
     * Imprime la table (moteur {@link RapportStatistiques}) :
     *   une page 1 de synthese de la simulation, suivie des lignes du tableau
     *   (en-tete du tableau repete sur chaque page de donnees).
     * La synthese informe sur l'etat de la simulation ;
     * l'imprimante reste entierement sous le controle de l'utilisateur
     * (boite de dialogue d'impression systematique).
     */
    private void printPDFT() {
        // Commits any pending cell edit, so the report reads the value the user has just typed.
        if (table.isEditing()) table.getCellEditor().stopCellEditing();

        // The report object receives the threshold numbers as they are at this moment, with the
        // same defaults as the fields' initial texts. The cell colours drawn in print still call
        // getColor, which reads the fields live.
        final RapportStatistiques rapport = new RapportStatistiques(
                table, 0, 1, 2, 3,
                lireSeuils(soleilVertMin, soleilVertMax, soleilJauneMax, 400, 800, 1000),
                lireSeuils(tempVertMin,   tempVertMax,   tempJauneMax,   10,  30,   45),
                lireSeuils(ventVertMin,   ventVertMax,   ventJauneMax,   3,   8,    15),
                400.0);
        rapport.setTitre("Statistiques de la simulation", "Lignes");

        // --- Lignes deja parcourues et repartition de leurs statuts ---
        final int lignesParcourues = Math.max(0, Math.min(lignesSimulees, model.getRowCount()));
        final int[] statutsSimules = new int[3];
        for (int i = 0; i < lignesParcourues; i++) {
            // statutsSimules counts the first lignesParcourues rows by their worst level; a row
            // with an unreadable threshold field lands in index 2.
            statutsSimules[niveauLigne(i)]++;
        }
        // The checks run in order: paused before running, then not started, then finished or
        // stopped early. A paused run therefore never reports En cours.
        final String etat;
        if (isRunning && enPause) {
            etat = "En pause (" + lignesParcourues + " lignes parcourues)";
        } else if (isRunning) {
            etat = "En cours";
        } else if (lignesParcourues == 0) {
            etat = "Non lancée (statistiques calculées sur tout le tableau)";
        } else if (lignesParcourues >= model.getRowCount()) {
            etat = "Terminée";
        } else {
            etat = "Arrêtée avant la fin";
        }
        // Snapshot of the delay, shown on the synthesis page.
        final int vitesse = speedSlider.getValue();

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Rapport de Simulation");
        job.setPrintable(new Printable() {
            @Override
            public int print(Graphics g, PageFormat pf, int pageIndex) {
                Graphics2D g2d = (Graphics2D) g;
                // base keeps the transform before the margin translation, so drawFooter can write
                // in page coordinates.
                AffineTransform base = g2d.getTransform();   // repere complet (marges papier)
                double margeX = 50, margeY = 20, margeD = 50, margeB = 5;
                double w = pf.getImageableWidth(), h = pf.getImageableHeight();
                double uw = w - margeX - margeD;             // largeur imprimable
                double uh = h - margeY - margeB;             // hauteur imprimable
                g2d.translate(pf.getImageableX() + margeX, pf.getImageableY() + margeY);

                int rowHeight = 22;
                int colWidth = 100;
                int totalRows = model.getRowCount();
                int totalCols = model.getColumnCount();
                int headerHeight = 150;
                // Example: uh 700 gives (700 - 150) / 22 = 25, minus one for the header row, so 24
                // rows. The guard keeps at least one row on a very short page, which also keeps
                // the division below from being by zero.
                int rowsPerPage = (int) ((uh - headerHeight) / rowHeight) - 1;
                if (rowsPerPage <= 0) rowsPerPage = 1;
                int totalDataPages = (int) Math.ceil((double) totalRows / rowsPerPage);
                // Page 0 is the synthesis, so data page k prints at index k + 1, and the last
                // valid index equals totalDataPages.
                int totalPages = totalDataPages + 1; // synthese + pages de donnees

                if (pageIndex > totalDataPages) {
                    return Printable.NO_SUCH_PAGE;
                }

                // Page 1 : synthese de la simulation
                if (pageIndex == 0) {
                    // The synthesis receives the state text, the row count and the per-level
                    // counts computed before the dialog opened.
                    rapport.dessinerSyntheseSimulation(g2d, 0, 0, uw, uh - 20, etat, lignesParcourues,
                            statutsSimules, vitesse);
                    drawFooter(g2d, base, pf, pageIndex, totalPages);
                    return Printable.PAGE_EXISTS;
                }
                // dataPageIndex 0 is the first table page, which prints at page index 1.
                int dataPageIndex = pageIndex - 1;

                // Titre pagine, reduit si trop large
                g2d.setFont(new Font("Arial", Font.BOLD, 16));
                String titre = "Détails pour la simulation photovoltaïque (" + (dataPageIndex + 1) + "/" + totalDataPages + ")";
                // Shrinks the title one point at a time until it fits the usable width or reaches
                // 10 points.
                while (g2d.getFontMetrics().stringWidth(titre) > uw && g2d.getFont().getSize() > 10) {
                    g2d.setFont(g2d.getFont().deriveFont((float) (g2d.getFont().getSize() - 1)));
                }
                g2d.drawString(titre, (int) (uw / 2) - g2d.getFontMetrics().stringWidth(titre) / 2, 30);

                // Tableau centre
                int totalTableWidth = colWidth * totalCols;
                // Five 100-point columns need 500 points; on a narrower area each column gets an
                // equal share, for example 450 / 5 = 90.
                if (totalTableWidth > uw) {
                    colWidth = (int) (uw / totalCols);
                    totalTableWidth = colWidth * totalCols;
                }
                int startX = (int) (uw / 2 - totalTableWidth / 2);
                int startY = 50;

                // En-têtes
                g2d.setFont(new Font("Arial", Font.BOLD, 12));
                int x = startX;
                for (int col = 0; col < totalCols; col++) {
                    g2d.drawRect(x, startY, colWidth, rowHeight);
                    String colName = model.getColumnName(col);
                    int strWidth = g2d.getFontMetrics().stringWidth(colName);
                    g2d.drawString(colName, x + (colWidth - strWidth) / 2, startY + 15);
                    x += colWidth;
                }

                int y = startY + rowHeight;
                g2d.setFont(new Font("Arial", Font.PLAIN, 11));

                int startRow = dataPageIndex * rowsPerPage;
                int endRow = Math.min(startRow + rowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    x = startX;
                    for (int col = 0; col < totalCols; col++) {
                        Object val = model.getValueAt(row, col);
                        Color cellColor = Color.WHITE;

                        // Column 4 is the derived Statut; it is coloured from the row's worst
                        // level instead of being parsed.
                        if (col == 4) {
                            // Colonne Statut : couleur du niveau global de la ligne
                            cellColor = couleurStatut(niveauLigne(row));
                        } else if (val != null && col > 0) {
                            int valInt;
                            try {
                                valInt = Integer.parseInt(val.toString());
                            } catch (NumberFormatException ex) {
                                // A non-numeric value becomes Integer.MIN_VALUE, which is below
                                // any Vert min and so prints red. When a threshold field is
                                // unreadable, the fallback in getColor classes it yellow instead,
                                // since it is not above 70.
                                valInt = Integer.MIN_VALUE;
                            }
                            if (col == 1) cellColor = getColor(valInt, soleilVertMin, soleilVertMax, soleilJauneMax);
                            else if (col == 2) cellColor = getColor(valInt, tempVertMin, tempVertMax, tempJauneMax);
                            else cellColor = getColor(valInt, ventVertMin, ventVertMax, ventJauneMax);
                        }

                        g2d.setColor(cellColor);
                        g2d.fillRect(x, y, colWidth, rowHeight);
                        g2d.setColor(Color.BLACK);
                        g2d.drawRect(x, y, colWidth, rowHeight);

                        if (val != null) {
                            String text = val.toString();
                            // Reduit la police si le texte deborde de la cellule
                            Font ancienne = g2d.getFont();
                            // Shrinks in half-point steps, down to 6 points, until the text fits
                            // with 2 points of padding on each side. The row font is restored
                            // afterwards, so the next cell starts at full size.
                            while (g2d.getFontMetrics().stringWidth(text) > colWidth - 4 && g2d.getFont().getSize2D() > 6f) {
                                g2d.setFont(g2d.getFont().deriveFont(g2d.getFont().getSize2D() - 0.5f));
                            }
                            g2d.drawString(text, x + (colWidth - g2d.getFontMetrics().stringWidth(text)) / 2, y + 15);
                            g2d.setFont(ancienne);
                        }
                        x += colWidth;
                    }
                    y += rowHeight;
                }

                drawFooter(g2d, base, pf, pageIndex, totalPages);
                return Printable.PAGE_EXISTS;
            }

            private void drawFooter(Graphics2D g2d, AffineTransform base, PageFormat pf, int pageIndex, int totalPages) {
                AffineTransform keep = g2d.getTransform();
                g2d.setTransform(base);
                g2d.setFont(new Font("Arial", Font.PLAIN, 8));
                g2d.setColor(Color.DARK_GRAY);
                String pageText = "Page " + (pageIndex + 1) + " / " + totalPages;
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());
                float yFooter = (float) (pf.getImageableY() + pf.getImageableHeight() - 2);
                g2d.drawString(pageText, (float) pf.getImageableX(), yFooter);
                int dw = g2d.getFontMetrics().stringWidth(dateText);
                g2d.drawString(dateText, (float) (pf.getImageableX() + pf.getImageableWidth() - dw), yFooter);
                g2d.setColor(Color.BLACK);
                g2d.setTransform(keep);
            }
        });

        if (job.printDialog()) {
            try { job.print(); } catch (PrinterException ex) { JOptionPane.showMessageDialog(this, "Erreur impression : " + ex.getMessage()); }
        }
    }

    /**
     * Indexed by level (0 green, 1 yellow, 2 red); niveauCouleur, couleurStatut and the
     * statutsSimules array use the same indices.
     */
    private static final String[] STATUTS =
            { "Favorable", "Moins favorable", "Défavorable" };

    private static int niveauCouleur(String couleur) {
        // Anything other than "vert" or "jaune" maps to level 2, including the "inconnu" that
        // getColorName returns for unreadable thresholds. An invalid threshold field therefore
        // makes that factor count as red.
        return "vert".equals(couleur) ? 0 : "jaune".equals(couleur) ? 1 : 2;
    }

    /** Niveau (0 vert, 1 jaune, 2 rouge) de chaque facteur {soleil, temp, vent}. */
    private int[] niveauxFacteurs(int row) {
        // Values pass through convertirEnInt, so an empty or non-numeric cell is classed like the
        // number 0. getColorName neither trims the fields nor swaps reversed green bounds, so this
        // level can differ from the cell colour given by getColor.
        return new int[] {
                niveauCouleur(getColorName(convertirEnInt(model.getValueAt(row, 1)),
                        soleilVertMin, soleilVertMax, soleilJauneMax)),
                niveauCouleur(getColorName(convertirEnInt(model.getValueAt(row, 2)),
                        tempVertMin, tempVertMax, tempJauneMax)),
                niveauCouleur(getColorName(convertirEnInt(model.getValueAt(row, 3)),
                        ventVertMin, ventVertMax, ventJauneMax)) };
    }

    /** Niveau global d'une ligne : le pire des trois facteurs. */
    private int niveauLigne(int row) {
        int[] n = niveauxFacteurs(row);
        // Example: soleil green (0), température yellow (1) and vent red (2) give level 2,
        // Défavorable.
        return Math.max(n[0], Math.max(n[1], n[2]));
    }

    /** Etat synthetique d'une ligne (colonne "Statut" de la table). */
    private String statutLigne(int row) {
        // Returns an empty string when the threshold fields do not exist yet or when the row index
        // is outside the model.
        if (soleilVertMin == null || row < 0 || row >= model.getRowCount()) return "";
        return STATUTS[niveauLigne(row)];
    }

    /** Couleur associee a un niveau (vert / jaune / rouge). */
    private static Color couleurStatut(int niveau) {
        return niveau == 0 ? Color.GREEN : niveau == 1 ? Color.YELLOW : Color.RED;
    }

    /** Commentaire texte d'une ligne : statut global et facteurs en zone jaune/rouge. */
    private String commentaireLigne(int row) {
        if (soleilVertMin == null || row < 0 || row >= model.getRowCount()) return null;
        int[] n = niveauxFacteurs(row);
        int niveau = Math.max(n[0], Math.max(n[1], n[2]));
        if (niveau == 0) {
            return "Ligne " + model.getValueAt(row, 0)
                    + " : Favorable – soleil, température et vent dans la zone verte";
        }
        String[] noms = { "soleil", "température", "vent" };
        StringBuilder zone = new StringBuilder();
        // Lists only the factors at the worst level. Soleil yellow, température red and vent green
        // give "Ligne 5 : Défavorable – hors seuils : température".
        for (int i = 0; i < 3; i++) {
            if (n[i] == niveau) zone.append(zone.length() == 0 ? "" : ", ").append(noms[i]);
        }
        return "Ligne " + model.getValueAt(row, 0) + " : " + STATUTS[niveau]
                + " – " + (niveau == 2 ? "hors seuils : " : "zone jaune : ") + zone;
    }

    /** Bouton colore et bien contraste (fond de la couleur donnee, texte blanc). */
    private void styliserBouton(JButton bouton, Color fond, String infobulle) {
        // BasicButtonUI paints the background colour that is set on the button, whatever look and
        // feel is installed.
        bouton.setUI(new javax.swing.plaf.basic.BasicButtonUI()); // respecte les couleurs sur toutes les L&F
        bouton.setFont(new Font("Segoe UI", Font.BOLD, 12));
        bouton.setForeground(Color.WHITE);
        bouton.setBackground(fond);
        bouton.setOpaque(true);
        bouton.setFocusPainted(false);
        bouton.setBorder(BorderFactory.createEmptyBorder(7, 14, 7, 14));
        bouton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        bouton.setToolTipText(infobulle);
        // Largeur minimale issue du texte reel
        int minLargeur = Math.max(100, bouton.getFontMetrics(bouton.getFont()).stringWidth(bouton.getText())
                + 30);
        // The width is the text width plus 30, with a floor of 100, and the height is fixed at 34.
        bouton.setPreferredSize(new Dimension(minLargeur, 34));
        // Grise propre quand le bouton est indisponible (fond clair, texte lisible)
        final Color fondNeutre = new Color(185, 190, 198);
        // The enabled listener keeps the background in step when a button is enabled or disabled
        // elsewhere, such as Pause by terminerSimulation. mouseExited reuses it, so leaving a
        // button restores the colour for its current state.
        final Runnable synchro = () -> bouton.setBackground(bouton.isEnabled() ? fond : fondNeutre);
        bouton.addPropertyChangeListener("enabled", e -> synchro.run());
        synchro.run();
        // Leger eclaircissement au survol (uniquement si actif)
        bouton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override public void mouseEntered(java.awt.event.MouseEvent e) {
                if (bouton.isEnabled()) bouton.setBackground(fond.brighter());
            }
            @Override public void mouseExited(java.awt.event.MouseEvent e) { synchro.run(); }
        });
    }

    /**
     * Regroupe des boutons sous un mini-titre en petites capitales (facon ribbon) :
     * le rangement rapide suffit ainsi a reperer l'usage de chaque bouton.
     */
    private JPanel groupeBoutons(String titre, JButton... boutons) {
        // Each group is a title label above a left-aligned row of buttons, on transparent panels.
        // The title is upper-cased; the single-space title of the Fermer group still takes a
        // heading line, keeping that button level with the others.
        JPanel groupe = new JPanel(new BorderLayout(0, 2));
        groupe.setOpaque(false);
        JLabel entete = new JLabel(titre.toUpperCase());
        entete.setFont(new Font("Segoe UI", Font.BOLD, 10));
        entete.setForeground(new Color(110, 115, 130));
        groupe.add(entete, BorderLayout.NORTH);
        JPanel rangee = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
        rangee.setOpaque(false);
        for (JButton b : boutons) rangee.add(b);
        groupe.add(rangee, BorderLayout.CENTER);
        return groupe;
    }

    public JTable getTable() { return table; }

    // ========================================================================================================================================================================================================================================================================================================
    private void envoyerVersFormulaire() {
        // An empty table stops here, before the form is created or shown.
        if (((DefaultTableModel) table.getModel()).getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "La Table est vide !", "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            // ✅ Ouverture garantie du formulaire
            if (formulaire == null) {
                // The form is created once and reused afterwards; setFormulaire can also supply
                // one from outside.
                formulaire = new Formulaire();
            }
            formulaire.setVisible(true);

            DefaultTableModel modelSrc = (DefaultTableModel) table.getModel();

            // ----------------------------
            // ✅ Préparer le modèle cible
            // ----------------------------
            DefaultTableModel modelDest = new DefaultTableModel(
                    new Object[]{"Date/Heure ", "Numero", "Soleil", "Température", "Vent"},
                    0
            ) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            formulaire.getTabledonnees().setModel(modelDest);

            // ----------------------------
            // ✅ Panel de sélection de dates
            // ----------------------------
            JPanel datesPanel = new JPanel(new GridLayout(6, 18, 18, 6));
            datesPanel.add(new JLabel("Date de début :"));
            JSpinner dateDebutSpinner = new JSpinner(new SpinnerDateModel());
            dateDebutSpinner.setEditor(new JSpinner.DateEditor(dateDebutSpinner, "dd-MM-yy"));
            datesPanel.add(dateDebutSpinner);

            datesPanel.add(new JLabel("Date de fin :"));
            JSpinner dateFinSpinner = new JSpinner(new SpinnerDateModel());
            dateFinSpinner.setEditor(new JSpinner.DateEditor(dateFinSpinner, "dd-MM-yy"));
            datesPanel.add(dateFinSpinner);

            int option = JOptionPane.showConfirmDialog(
                    this,
                    datesPanel,
                    "Sélection des dates",
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE
            );

            // Cancelling returns without closing this window, leaving the form visible with its
            // new, empty model.
            if (option != JOptionPane.OK_OPTION) {
                JOptionPane.showMessageDialog(this, "Opération annulée.", "Annulé", JOptionPane.WARNING_MESSAGE);
                return;
            }

            Date dateDebut = (Date) dateDebutSpinner.getValue();
            Date dateFin = (Date) dateFinSpinner.getValue();

            // Equal dates are accepted; only a start date strictly after the end date is refused.
            if (dateDebut.after(dateFin)) {
                JOptionPane.showMessageDialog(this, "La date de début doit précéder la date de fin !", "Erreur", JOptionPane.ERROR_MESSAGE);
                return;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            // Every transferred row carries the same text: the two chosen dates joined by " au ".
            String dateRange = sdf.format(dateDebut) + " au " + sdf.format(dateFin);

            // ----------------------------
            // ✅ Remplir le modèle cible
            // ----------------------------
            for (int i = 0; i < modelSrc.getRowCount(); i++) {
                Object o1 = modelSrc.getValueAt(i, 1);
                Object o2 = modelSrc.getValueAt(i, 2);
                Object o3 = modelSrc.getValueAt(i, 3);

                // The values are re-parsed from their text, so both the String defaults of Ajouter
                // and the Integer values of the import are accepted. A non-numeric cell throws
                // NumberFormatException, which the catch below reports. The number column is i +
                // 1, not the source N° column.
                int soleil = Integer.parseInt(o1.toString());
                int temperature = Integer.parseInt(o2.toString());
                int vent = Integer.parseInt(o3.toString());

                modelDest.addRow(new Object[]{
                        dateRange,
                        i + 1,
                        soleil,
                        temperature,
                        vent
                });
            }

            // ----------------------------
            // ✅ Centrage du tableau
            // ----------------------------
            javax.swing.JTable tableDonnees = formulaire.getTabledonnees();
            DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
            centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            for (int i = 0; i < tableDonnees.getColumnCount(); i++) {
                tableDonnees.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
            }

            // ----------------------------
            // ✅ Design professionnel
            // ----------------------------
            DefaultTableCellRenderer headerRenderer =
                    (DefaultTableCellRenderer) tableDonnees.getTableHeader().getDefaultRenderer();
            // The header's default renderer is modified in place, centred, greyed and bolded, then
            // set back on the header.
            headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
            headerRenderer.setBackground(new Color(230, 230, 230));
            headerRenderer.setFont(headerRenderer.getFont().deriveFont(Font.BOLD));
            tableDonnees.getTableHeader().setDefaultRenderer(headerRenderer);

            tableDonnees.setRowHeight(25);
            tableDonnees.setShowGrid(true);
            tableDonnees.setGridColor(Color.LIGHT_GRAY);
            tableDonnees.setBackground(Color.WHITE);

            tableDonnees.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                                                               boolean isSelected, boolean hasFocus, int row, int column) {
                    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // Unselected rows alternate white on even indices and light grey on odd ones;
                    // selected rows are light blue.
                    if (!isSelected) {
                        c.setBackground(row % 2 == 0 ? Color.WHITE : new Color(245, 245, 245));
                    } else {
                        c.setBackground(new Color(200, 220, 255));
                    }
                    setHorizontalAlignment(SwingConstants.CENTER);
                    return c;
                }
            });

            JOptionPane.showMessageDialog(
                    this,
                    "Données transférées vers le formulaire (non enregistrées dans la base).",
                    "Aperçu",
                    JOptionPane.INFORMATION_MESSAGE
            );

        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(
                    this,
                    "Erreur lors de l’envoi vers le formulaire : " + ex.getMessage(),
                    "Erreur",
                    JOptionPane.ERROR_MESSAGE
            );
        }

        // Reached after both the success path and the error path, and followed by closing this
        // window; the cancel and date-order returns skip both.
        formulaire.mettreAJourNombreLignes();
        fermerFenetre();
    }

    public void setFormulaire(Formulaire formulaire) {
        this.formulaire = formulaire;
    }

    // Affiche les valeurs reçues (soleil, température, vent)
    public void setValeurs(int soleil, int temperature, int vent) {
        // Only the three text fields held by this object change; the table and the simulation are
        // left as they are.
        txtSoleil.setText(String.valueOf(soleil));
        txtTemperature.setText(String.valueOf(temperature));
        txtVent.setText(String.valueOf(vent));
    }

    // Fermeture propre : arrête la simulation, réinitialise l'animation, et détruit la fenêtre (sans quitter l'app).
    private void fermerFenetre() {
        // A Swing timer keeps firing after dispose, so it is stopped first to end the ticks that
        // call simulateStep.
        terminerSimulation(); // arrête le timer
        if (animationSolaire != null) animationSolaire.reinitialiser();
        dispose();            // détruit la fenêtre
    }

    private void fermerEtRevenirAccueil() {
        fermerFenetre();
        // A new home window is created on each call, after this frame has been disposed.
        new Accueil().setVisible(true);
    }

    private void reglerMeteo(){
        Controleurs ctrl = new Controleurs();
        ctrl.setVisible(true);
        // The settings window is opened and this window is closed. The current simulation state
        // is not kept.
        fermerFenetre();
    }

    // Colore toutes les lignes selon les couleurs des 3 colonnes Vert / Jaune / Rouge
    private void colorerToutesLignes() {
        // A row colour is chosen only when all three factors share one zone: all green gives light
        // green, all yellow pale yellow, all red light red. Any mix, or an "inconnu" factor, gives
        // white.
        for (int row = 0; row < table.getRowCount(); row++) {
            // Récupérer les valeurs des 3 colonnes (Soleil, Température, Vent)
            int soleil = convertirEnInt(table.getValueAt(row, 1));
            int temperature = convertirEnInt(table.getValueAt(row, 2));
            int vent = convertirEnInt(table.getValueAt(row, 3));

            // Déterminer la couleur selon vos seuils
            // Utiliser getColorName sur chaque paramètre et combiner
            String couleurSoleil = getColorName(soleil, soleilVertMin, soleilVertMax, soleilJauneMax);
            String couleurTemp = getColorName(temperature, tempVertMin, tempVertMax, tempJauneMax);
            String couleurVent = getColorName(vent, ventVertMin, ventVertMax, ventJauneMax);

            Color couleurLigne;
            if (couleurSoleil.equals("vert") && couleurTemp.equals("vert") && couleurVent.equals("vert")) {
                couleurLigne = new Color(144, 238, 144); // vert clair
            } else if (couleurSoleil.equals("jaune") && couleurTemp.equals("jaune") && couleurVent.equals("jaune")) {
                couleurLigne = new Color(255, 255, 153); // jaune
            } else if (couleurSoleil.equals("rouge") && couleurTemp.equals("rouge") && couleurVent.equals("rouge")) {
                couleurLigne = new Color(255, 153, 153); // rouge clair
            } else {
                couleurLigne = Color.WHITE; // cas intermédiaire
            }


            // Appliquer à toutes les cellules de la ligne
            int finalRow = row;
            // Each pass builds a renderer holding that row's colour and installs it on every
            // column, replacing the one installed in the pass before.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value,
                                                               boolean isSelected, boolean hasFocus, int r, int c) {
                    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, r, c);
                    comp.setBackground(couleurLigne);
                    ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
                    return comp;
                }
            };

            // Appliquer à toutes les colonnes
            for (int col = 0; col < table.getColumnCount(); col++) {
                table.getColumnModel().getColumn(col).setCellRenderer(renderer);
            }
        }
    }


    // Colorisation selon vos 3 intervalles
    private Color getColor(int value, int vertMin, int vertMax, int jauneMax) {
        // Example with 10/30/45: 20 is green and 40 yellow, and 5 is yellow as well. Unlike the
        // text-field version, any value at or below jauneMax that is not green counts as yellow
        // here.
        if (value >= vertMin && value <= vertMax) {
            return Color.GREEN;      // Valeur saine
        }
        if (value <= jauneMax) {
            return Color.YELLOW;     // Valeur moyenne
        }
        return Color.RED;            // Valeur critique
    }

    // Méthode utilitaire pour convertir Object en int
    private int convertirEnInt(Object value) {
        // Null, and text that is not an integer after trimming, become 0. Number values are
        // truncated, so 7.9 gives 7.
        if (value == null) return 0;
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * One renderer instance serves every column and chooses its colour from the view column index.
     */
    private void appliquerRenduVisuel() {
        // Configuration du renderer unique avec les bons seuils
        DefaultTableCellRenderer tableCellRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {

                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);

                if (!isSelected) {
                    // Ligne en cours de simulation
                    if (row == currentRow) {
                        comp.setBackground(new Color(0, 120, 215)); // Bleu vif (pop)
                        comp.setForeground(Color.WHITE);
                    } else {
                        // Colorisation selon les 3 paramètres
                        try {
                            // Values are read through the table with view indices and converted by
                            // convertirEnInt, so the text defaults of Ajouter are handled too.
                            int soleil = convertirEnInt(table.getValueAt(row, 1));
                            int temp = convertirEnInt(table.getValueAt(row, 2));
                            int vent = convertirEnInt(table.getValueAt(row, 3));

                            // Utiliser votre méthode getColor avec les bons seuils
                            Color couleurSoleil = getColor(soleil, soleilVertMin, soleilVertMax, soleilJauneMax);
                            Color couleurTemp = getColor(temp, tempVertMin, tempVertMax, tempJauneMax);
                            Color couleurVent = getColor(vent, ventVertMin, ventVertMax, ventJauneMax);

                            // Colorer la colonne selon le paramètre correspondant
                            switch (column) {
                                case 1: // Soleil
                                    comp.setBackground(couleurSoleil);
                                    break;
                                case 2: // Température
                                    comp.setBackground(couleurTemp);
                                    break;
                                case 3: // Vent
                                    comp.setBackground(couleurVent);
                                    break;
                                case 4: // Statut global : suit la MEME logique que statutLigne()
                                    comp.setBackground(couleurStatut(
                                            niveauLigne(table.convertRowIndexToModel(row))));
                                    break;
                                default: // Autres colonnes
                                    comp.setBackground(Color.WHITE);
                                    break;
                            }

                            comp.setForeground(Color.BLACK); // Texte noir pour lisibilité

                        } catch (Exception e) {
                            // En cas d'erreur, fond blanc normal
                            comp.setBackground(Color.WHITE);
                            comp.setForeground(Color.BLACK);
                        }
                    }
                } else {
                    // Ligne sélectionnée
                    comp.setBackground(new Color(0, 120, 215));
                    // A selected row gets the same blue as the running row. simulateStep selects
                    // each row as it goes, so during a run both cues fall on the same row.
                    comp.setForeground(Color.WHITE);
                }

                // Style amélioré (gras sur la colonne Statut uniquement)
                comp.setFont(new Font("Segoe UI", column == 4 ? Font.BOLD : Font.PLAIN, 13));
                // Infobulle : explication du statut de la ligne (vue modele => survit au tri)
                try {
                    // JTable takes a cell's tooltip from the renderer component, so setting it
                    // here gives each row its explanation. It comes from the model row, so it
                    // follows any view reordering.
                    setToolTipText(commentaireLigne(table.convertRowIndexToModel(row)));
                } catch (Exception ex) {
                    setToolTipText(null);
                }
                return comp;
            }
        };

        // Application sur toutes les colonnes
        for (int i = 0; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(tableCellRenderer);
        }

        // En-tête
        table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, 13));
        table.getTableHeader().setBackground(new Color(200, 200, 200));
        table.getTableHeader().setForeground(Color.BLACK);
    }

    /**
     * Only resets the window title; counters and labels are handled by updateStatistics.
     */
    private void updateStats() {
        // Met uniquement à jour le titre de la fenêtre
        setTitle("Plateforme de simulation des systèmes naturels influencant le rendement des panneaux solaires voltaiques");
    }


    // ---------- boutons / actions ----------

    /** Lance ou REPREND la simulation depuis la premiere ligne du tableau. */
    public void demarrerSimulation() {
        // Does nothing on an empty table, so the Pause button stays disabled.
        if (table.getRowCount() == 0) return;

        // Pas encore commencee OU deja terminee precedemment => repart du zero
        if (!isRunning) {
            // A run that is not active restarts from row 0 with every counter cleared; a run
            // stopped before the end is not resumed from its last row.
            indexSimulation = 0;
            totalLignes = 0;
            lignesSimulees = 0;
            linesAnimated = 0;
            countGreen = 0; countYellow = 0; countRed = 0;
            isRunning = true;
            enPause = false;
            reinitialiserProgression(); // barre remise a zero
            // Called right after the reset, so the bar shows 0 / n and 0.0 % before the first
            // tick.
            majProgression();
        } else if (enPause) {
            basculerPause(); // reprend la simulation en pause
            return;
        } else {
            // Deja en cours : rien a faire (evite de relancer / perturber)
            return;
        }

        if (timer != null) timer.stop();
        // The new timer takes the current slider delay. The previous timer is stopped first, so
        // from here only this one calls simulateStep.
        timer = new Timer(speedSlider.getValue(), e -> simulateStep());
        timer.start();
        stopBtn.setText("Pause");          // le meme bouton sert a la PAUSE pendant le travail
        stopBtn.setEnabled(true);          // le bouton redevient cliquable
        // Reprise de l'animation si elle etait figee
        animationSolaire.setPause(false);
    }

    /** Met en pause / reprend la simulation (activable rapidement n'importe quand). */
    private void basculerPause() {
        // Ignored when no run is active, for example after the last row has been processed.
        if (!isRunning || timer == null) return;
        if (!enPause) {
            timer.stop();
            enPause = true;
            stopBtn.setText("Reprendre");
            // Pause : l'animation est figee
            animationSolaire.setPause(true);
        } else {
            // Reprise : relance le timer
            timer.setDelay(speedSlider.getValue());
            // An initial delay of 0 makes the first tick after resuming fire immediately instead
            // of one full period later.
            timer.setInitialDelay(0); // reprise immediate
            timer.start();
            enPause = false;
            stopBtn.setText("Pause");
            // Reprise de l'animation
            animationSolaire.setPause(false);
        }
    }

    /** Fait defiler le tableau pour que la ligne courante reste visible. */
    private void garderLigneVisible(int row) {
        // Outside a viewport, scrollRectToVisible is enough; inside one, the row is centred
        // instead of just being brought to an edge.
        if (!(table.getParent() instanceof JViewport)) {
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
            return;
        }
        JViewport viewport = (JViewport) table.getParent();
        Rectangle cellule = table.getCellRect(row, 0, true);
        Rectangle visible = viewport.getViewRect();
        if (cellule.y < visible.y || cellule.y + cellule.height > visible.y + visible.height) {
            // Example: view height 200, row height 16, row at y 400 gives y = 400 - 92 = 308,
            // which centres the row. The clamp to 0 and to table height minus view height stops
            // scrolling past either end. Nothing moves while the row is fully visible.
            int y = cellule.y - (visible.height - cellule.height) / 2; // ligne au centre
            y = Math.max(0, Math.min(y, table.getHeight() - visible.height)); // pas d'espace vide au bord
            viewport.setViewPosition(new Point(visible.x, y));
        }
    }

    /** Met a jour la barre de progression : ligne simulee / total + pourcentage. */
    private void majProgression() {
        // The floor of 1 avoids dividing by zero on an empty table. Example: 3 of 8 rows shows
        // "ligne 3 / 8  (37,5 %)", with the decimal comma of the French locale.
        int total = Math.max(1, table.getRowCount());
        progressBar.setMaximum(total);
        progressBar.setValue(lignesSimulees);
        progressBar.setForeground(new Color(0, 120, 215));
        progressBar.setString(String.format(Locale.FRANCE,
                "Simulation en cours : ligne %d / %d  (%.1f %%)",
                lignesSimulees, total, lignesSimulees * 100.0 / total));
    }

    /** Remet la barre a zero avec le message « Pret ». */
    private void reinitialiserProgression() {
        if (progressBar == null) return;
        progressBar.setValue(0);
        progressBar.setForeground(new Color(0, 120, 215));
        progressBar.setString("Prêt : cliquez sur « Lancer » pour simuler les lignes du tableau");
    }

    // Signale la fin de la simulation : barre pleine, bip et message
    private void signalerFinSimulation() {
        // 1) Barre de progression : plein + message de fin
        int total = table.getRowCount();
        // The bar is forced full even when lignesSimulees is lower, and turns green.
        progressBar.setMaximum(Math.max(1, total));
        progressBar.setValue(progressBar.getMaximum());
        progressBar.setForeground(new Color(30, 140, 60));
        progressBar.setString("✔ Simulation terminée : " + lignesSimulees
                + " ligne(s) simulée(s) sur " + total);

        // 2) Signal sonore discret
        Toolkit.getDefaultToolkit().beep();

        // 3) Notification explicite
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this,
                "Toutes les lignes à simuler ont été parcourues.\n\n"
                        + "Lignes simulées : " + lignesSimulees + " / " + total
                        + "\nVous pouvez maintenant consulter les résultats (« Resultat », « Voir tableau PDF »).",
                "Simulation terminée", JOptionPane.INFORMATION_MESSAGE));
    }

    /** Arrete le timer et met la simulation dans l'etat « terminee ». */
    private void terminerSimulation() {
        // Both flags drop to false, so the next Lancer restarts from row 0; the Pause button is
        // relabelled and disabled.
        if (timer != null) timer.stop();
        isRunning = false;
        enPause = false;
        stopBtn.setText("Pause");
        stopBtn.setEnabled(false);
        // Leve la pause de l'animation
        animationSolaire.setPause(false);
    }

    /**
     * Starts a run with a fixed one-second delay and resets only the row index. The counters and
     * the progress bar keep their values, and the Pause button is not enabled here.
     */
    private void lancerSimulation() {
        if (isRunning) return;

        if (table.getRowCount() == 0) return;
        isRunning = true;
        indexSimulation = 0;
        timer = new Timer(1000, e -> simulateStep());
        timer.start();
    }

    private void simulateStep() {
        // End of run: reached on the tick after the last row (3 rows: ticks 1 to 3 process rows 0
        // to 2, tick 4 ends), or at once when the table is empty or shorter than the index. fin is
        // read before terminerSimulation clears isRunning. The lignesSimulees > 0 test keeps a run
        // that processed no row from announcing completion.
        if (table == null || table.getRowCount() == 0 || indexSimulation >= table.getRowCount()) {
            final boolean fin = isRunning && lignesSimulees > 0;   // parcours reellement acheve
            terminerSimulation();
            updateStatistics();
            if (fin) signalerFinSimulation();
            return;
        }
        // Records the row count at the first tick of a run; rows added later in the run do not
        // change it.
        if (totalLignes == 0) {
            totalLignes = table.getRowCount();
        }

        currentRow = indexSimulation;

        soleilActuel = convertirEnInt(table.getValueAt(currentRow, 1));
        tempActuel = convertirEnInt(table.getValueAt(currentRow, 2));
        ventActuel = convertirEnInt(table.getValueAt(currentRow, 3));

        // Selecting the row also makes the renderer paint it in the selection blue.
        table.setRowSelectionInterval(currentRow, currentRow);
        garderLigneVisible(currentRow);  // la ligne suit le balayage vers le bas

        String couleurSoleil = getColorName(soleilActuel, soleilVertMin, soleilVertMax, soleilJauneMax);
        String couleurTemp   = getColorName(tempActuel, tempVertMin, tempVertMax, tempJauneMax);
        String couleurVent   = getColorName(ventActuel, ventVertMin, ventVertMax, ventJauneMax);

        // Only rows whose three names match count as animated and raise a colour counter. When all
        // three names are "inconnu" (unreadable thresholds), the row counts as animated but no
        // colour counter changes.
        if (couleurSoleil.equals(couleurTemp) && couleurTemp.equals(couleurVent)) {
            linesAnimated++;
            switch (couleurSoleil) {
                case "vert":  countGreen++;  break;
                case "jaune": countYellow++; break;
                case "rouge": countRed++;    break;
            }
        }

        // Advances for every row, uniform or not; it drives the progress bar and the processed
        // label.
        lignesSimulees++;
        updateStatistics();
        majProgression();                 // barre mise a jour a chaque pas de simulation
        table.repaint();

        // PANNEAU D ANIMATION : on transmet la mesure en cours
        // (numero de mesure + valeurs simulees).
        int numeroMesure = convertirEnInt(table.getValueAt(currentRow, 0));
        // The measure number is read from column 0 through convertirEnInt, so a non-numeric value
        // is passed as 0.
        animationSolaire.setMesure(numeroMesure, soleilActuel, tempActuel, ventActuel);

        indexSimulation++;

    }

    /**
     * Same zones as getColor with text fields after parsing: values below vertMin are red, not
     * yellow.
     */
    private Color getColorFromValue(int value, int vertMin, int vertMax, int jauneMax) {
        if (value >= vertMin && value <= vertMax) return Color.GREEN;
        if (value > vertMax && value <= jauneMax) return Color.YELLOW;
        return Color.RED;
    }

    private void updateStatistics() {
        int totalRows = table.getRowCount();
        lblTotalRows.setText("Total lignes (tableau) : " + totalRows);
        lblProcessed.setText("Lignes traitées (toutes) : " + lignesSimulees);

        lblAnimated.setText("Lignes animées (uniformes) : " + linesAnimated);

        // Percentages are over the whole table, not over the rows simulated so far: 3 green rows
        // out of 12 read 25.00 % even after only 4 rows.
        double pourcVert = (totalRows > 0) ? (countGreen * 100.0 / totalRows) : 0;
        double pourcJaune = (totalRows > 0) ? (countYellow * 100.0 / totalRows) : 0;
        double pourcRouge = (totalRows > 0) ? (countRed * 100.0 / totalRows) : 0;

        lblGreen.setText(String.format("Vert (favorable) : %d (%.2f%%)", countGreen, pourcVert));
        lblYellow.setText(String.format("Jaune (moins favorable) : %d (%.2f%%)", countYellow, pourcJaune));
        lblRed.setText(String.format("Rouge (défavorable) : %d (%.2f%%)", countRed, pourcRouge));
    }

    /**
     * Parses without trimming, so a field holding " 400" yields "inconnu". Reversed green bounds
     * are not swapped: with min 800 and max 400, no value is green.
     */
    private String getColorName(int value, JTextField vMinField, JTextField vMaxField, JTextField jMaxField) {
        try {
            int vMin = Integer.parseInt(vMinField.getText());
            int vMax = Integer.parseInt(vMaxField.getText());
            int jaune = Integer.parseInt(jMaxField.getText());

            if (value >= vMin && value <= vMax) return "vert";
            else if (value > vMax && value <= jaune) return "jaune";
            else return "rouge";
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            return "inconnu";
        }
    }

    /**
     * Clears the counters and starts a 500 ms timer; the progress bar and the Pause button are
     * left as they are.
     */
    private void startSimulation() {
        indexSimulation = 0;
        totalLignes = 0;
        lignesSimulees = 0;
        linesAnimated = 0;
        countGreen = 0; countYellow = 0; countRed = 0;
        timer = new Timer(500, e -> simulateStep());
        timer.start();
        isRunning = true;
    }

    /**
     * Replaces the table contents with values read from another table's columns 1 to 4, after
     * stopping any run and clearing every counter. A null source leaves everything unchanged.
     */
    public void transfererDonneesDepuisTable(JTable tableSource) {
        if (tableSource == null) return;

        // 1. Récupération ET CONVERSION SÉCURISÉE des données
        DefaultTableModel modelSource = (DefaultTableModel) tableSource.getModel();
        DefaultTableModel modelCible = (DefaultTableModel) this.table.getModel(); // 'this.table' est la table dans SimulationDEVS

        // --- Arrêt et réinitialisation de la simulation (si elle tourne) ---
        if (timer != null) {
            // The timer is stopped before the rows are replaced, so no tick runs against
            // half-copied data; it is kept for the speed slider and the next launch.
            timer.stop();
            isRunning = false;
        }
        // Logique de réinitialisation des variables de simulation
        indexSimulation = 0;
        currentRow = -1;
        linesProcessed = 0;
        linesAnimated = 0;
        countGreen = 0;
        countYellow = 0;
        countRed = 0;
        totalLignes = 0;
        lignesSimulees = 0;
        this.table.clearSelection();
        // --- Fin réinitialisation ---

        // 2. Suppression de toutes les lignes de l'ancien tableau de simulation
        modelCible.setRowCount(0);

        // 3. Transfert ligne par ligne (colonnes 1 à 4 de la source) avec conversion de type
        for (int i = 0; i < modelSource.getRowCount(); i++) {

            // Conversion explicite (évite ClassCastException)
            int soleil = convertirEnInt(modelSource.getValueAt(i, 1));
            int temperature = convertirEnInt(modelSource.getValueAt(i, 2));
            int vent = convertirEnInt(modelSource.getValueAt(i, 3));
            int surfaceframe = convertirEnInt(modelSource.getValueAt(i, 4));

            // Préparation des 4 valeurs pour la transmission
            Object[] ligne = {
                    soleil,
                    temperature,
                    vent,
                    surfaceframe
            };


            // Ajout au modèle de la simulation
            modelCible.addRow(ligne);
        }

        // 4. Mise à jour visuelle et du titre
        this.table.repaint();
        // updateStats only rewrites the title; the model events fired by setRowCount and addRow
        // have already refreshed the total label.
        updateStats();

        // 5. Confirmation à l'utilisateur
        JOptionPane.showMessageDialog(this,
                "Les données ont été transférées avec succès et la simulation est remise à zéro.",
                "Transfert Réussi",
                JOptionPane.INFORMATION_MESSAGE);
    }

    //rafraichir la table
    private void rafraichirTable() {
        @SuppressWarnings("unchecked")
        TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
        // Only removes a row filter; a table without a sorter is left untouched.
        if (sorter != null) sorter.setRowFilter(null); // réinitialise le filtre
    }

    // ---------- impression du rapport puis du detail des lignes simulees ----------
    private void printPDFnS() {
        // An empty table is refused before anything else; after that, any pending edit is
        // committed.
        if (table.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "La table est vide !", "Impression", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (table.isEditing()) table.getCellEditor().stopCellEditing();

        // --- Etat reel de la simulation : le rapport PDF reflete la progression ---
        int simulees = Math.max(0, Math.min(lignesSimulees, table.getRowCount()));
        if (simulees == 0) {
            int lancer = JOptionPane.showConfirmDialog(this,
                    "La simulation n'a encore parcouru aucune ligne.\n"
                            + "Lancez la simulation pour obtenir les résultats ligne par ligne.\n\n"
                            + "Voulez-vous quand même imprimer un rapport sur tout le tableau ?",
                    "Résultats de la simulation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (lancer != JOptionPane.YES_OPTION) return;
        }

        // --- Moteur de rapport : pages de rapport + tableau en fin de document ---
        int[] seuilsSoleil = lireSeuils(soleilVertMin, soleilVertMax, soleilJauneMax, 400, 800, 1000);
        int[] seuilsTemp   = lireSeuils(tempVertMin,   tempVertMax,   tempJauneMax,   10,  30,   45);
        int[] seuilsVent   = lireSeuils(ventVertMin,   ventVertMax,   ventJauneMax,   3,   8,    15);

        // The last argument limits the report to the first simulees rows, or to the whole table
        // when nothing has been simulated.
        final RapportStatistiques rapport = new RapportStatistiques(
                table, 0, 1, 2, 3, seuilsSoleil, seuilsTemp, seuilsVent, 400.0,
                simulees == 0 ? table.getRowCount() : simulees); // rapport sur tout le tableau si non lance
        rapport.setTitre("Résultats de la simulation", "Lignes");
        rapport.setContexte(simulees == 0
                ? "Simulation non lancée : rapport sur tout le tableau"
                : etatSimulation(simulees) + String.format(" · %d lignes simulées sur %d",
                simulees, table.getRowCount()));

        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName("Résultats de la simulation");
        final int lignesRapport = (simulees == 0) ? table.getRowCount() : simulees; // partie tableau = rapport
        job.setPrintable(new Printable() {
            @Override
            public int print(Graphics g, PageFormat pf, int pageIndex) {
                Graphics2D g2d = (Graphics2D) g;
                AffineTransform base = g2d.getTransform();   // repere complet (marges papier)
                // Same 40-point downward shift as printPDF; the report pages offset it by drawing
                // at y -30.
                g2d.translate(pf.getImageableX(), pf.getImageableY() + 40);

                int rowHeight = 22;
                int totalRows = lignesRapport;
                int headerHeight = 150;
                // Example: imageable height 700 gives max(1, 25 - 1) = 24 rows per table page, so
                // 30 reported rows make 2 table pages after the report pages.
                int rowsPerPage = Math.max(1, (int) ((pf.getImageableHeight() - headerHeight) / rowHeight) - 1);
                int totalDataPages = (int) Math.ceil((double) totalRows / rowsPerPage);
                int totalPages = totalDataPages + rapport.getNombrePages(); // tableau en fin de rapport

                // Page indices cover the report pages first (0 to getNombrePages() - 1), then the
                // table pages.
                if (pageIndex >= totalPages) {
                    return Printable.NO_SUCH_PAGE;
                }

                // Partie rapport : pages du moteur, remontees de 30 points
                if (pageIndex < rapport.getNombrePages()) {
                    rapport.dessinerPage(g2d, 10, -30,
                            pf.getImageableWidth() - 20, pf.getImageableHeight() - 40,
                            pageIndex);
                    drawFooter(g2d, base, pf, pageIndex, totalPages);
                    return Printable.PAGE_EXISTS;
                }
                // Partie tableau : en-tete repete sur chaque page de donnees
                int dataPageIndex = pageIndex - rapport.getNombrePages();

                // Ajustement automatique des colonnes selon le contenu
                int totalCols = table.getColumnCount();
                // Each column's width is the widest text among its header and the reported rows,
                // measured with the Graphics font in effect at this point, plus 20 points.
                int[] colWidths = new int[totalCols];
                for (int col = 0; col < totalCols; col++) {
                    int maxWidth = g2d.getFontMetrics().stringWidth(table.getColumnName(col));
                    for (int row = 0; row < totalRows; row++) {
                        Object val = table.getValueAt(row, col);
                        if (val != null) {
                            int valWidth = g2d.getFontMetrics().stringWidth(val.toString());
                            if (valWidth > maxWidth) maxWidth = valWidth;
                        }
                    }
                    colWidths[col] = maxWidth + 20; // marge
                }

                int totalTableWidth = Arrays.stream(colWidths).sum();
                // The table is centred on the summed widths: five columns of 60 on a 450-point
                // page start at x 75.
                int startX = (int) (pf.getImageableWidth() / 2 - totalTableWidth / 2);
                int startY = 60;

                // Titre paginé
                g2d.setFont(new Font("Arial", Font.BOLD, 14));
                String titre = "Détails de la simulation (" + (dataPageIndex + 1) + "/" + totalDataPages + ")";
                int tw = g2d.getFontMetrics().stringWidth(titre);
                g2d.drawString(titre, (int) (pf.getImageableWidth() / 2 - tw / 2), 35);

                // En-têtes
                g2d.setFont(new Font("Arial", Font.BOLD, 12));
                int x = startX;
                for (int col = 0; col < table.getColumnCount(); col++) {
                    g2d.drawRect(x, startY, colWidths[col], rowHeight);
                    String colName = table.getColumnName(col);
                    int strWidth = g2d.getFontMetrics().stringWidth(colName);
                    g2d.drawString(colName, x + (colWidths[col] - strWidth) / 2, startY + 15);
                    x += colWidths[col];
                }

                int y = startY + rowHeight;
                g2d.setFont(new Font("Arial", Font.PLAIN, 11));

                int startRow = dataPageIndex * rowsPerPage;
                int endRow = Math.min(startRow + rowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    x = startX;
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        Object val = table.getValueAt(row, col);
                        // Cell colours come from the on-screen renderer called with isSelected
                        // false, so the printout matches the zone colours on screen. The row held
                        // in currentRow still gets the running-row blue.
                        Color cellColor = table.getCellRenderer(row, col)
                                .getTableCellRendererComponent(table, val, false, false, row, col).getBackground();

                        g2d.setColor(cellColor);
                        g2d.fillRect(x, y, colWidths[col], rowHeight);
                        g2d.setColor(Color.BLACK);
                        g2d.drawRect(x, y, colWidths[col], rowHeight);

                        if (val != null) {
                            String text = val.toString();
                            int strWidth = g2d.getFontMetrics().stringWidth(text);
                            g2d.drawString(text, x + (colWidths[col] - strWidth) / 2, y + 15);
                        }
                        x += colWidths[col];
                    }
                    y += rowHeight;
                }

                drawFooter(g2d, base, pf, pageIndex, totalPages);
                return Printable.PAGE_EXISTS;
            }

            // Switches back to the base transform, so the footer sits 2 points above the bottom of
            // the imageable area in page coordinates; the transform and colour are restored
            // afterwards.
            private void drawFooter(Graphics2D g2d, AffineTransform base, PageFormat pf, int pageIndex, int totalPages) {
                AffineTransform keep = g2d.getTransform();
                g2d.setTransform(base);
                g2d.setFont(new Font("Arial", Font.PLAIN, 8));
                g2d.setColor(Color.DARK_GRAY);
                String pageText = "Page " + (pageIndex + 1) + " / " + totalPages;
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new java.util.Date());
                float yFooter = (float) (pf.getImageableY() + pf.getImageableHeight() - 2);
                g2d.drawString(pageText, (float) pf.getImageableX(), yFooter);
                int dw = g2d.getFontMetrics().stringWidth(dateText);
                g2d.drawString(dateText, (float) (pf.getImageableX() + pf.getImageableWidth() - dw), yFooter);
                g2d.setColor(Color.BLACK);
                g2d.setTransform(keep);
            }
        });

        if (job.printDialog()) {
            try { job.print(); } catch (PrinterException ex) { JOptionPane.showMessageDialog(this, "Erreur impression : " + ex.getMessage()); }
        }
    }

    /** Etat lisible de la simulation, reutilise dans l'en-tete du rapport. */
    private String etatSimulation(int simulees) {
        // A paused run is also running, so the pause test has to come first.
        if (isRunning && enPause) return "Simulation en pause";
        if (isRunning)            return "Simulation en cours";
        if (simulees >= model.getRowCount()) return "Simulation terminée";
        return "Simulation arrêtée avant la fin";
    }

    /** Relit les trois seuils d'un parametre (defauts si champ vide ou invalide). */
    private static int[] lireSeuils(JTextField vMin, JTextField vMax, JTextField jMax,
                                    int dVertMin, int dVertMax, int dJauneMax) {
        return new int[] {
                lireEntier(vMin, dVertMin), lireEntier(vMax, dVertMax), lireEntier(jMax, dJauneMax)
        };
    }

    /**
     * Reads a double after turning a decimal comma into a point, then truncates: "12,7" gives 12
     * and "-3.9" gives -3. An empty or non-numeric field returns the default.
     */
    private static int lireEntier(JTextField champ, int defaut) {
        try {
            return (int) Double.parseDouble(champ.getText().trim().replace(',', '.'));
        } catch (Exception ex) {
            return defaut;
        }
    }

    public static void main(String[] args) {
        // The frame is created on the event dispatch thread, as Swing components require.
        SwingUtilities.invokeLater(() -> new SimulationDEVS().setVisible(true));
    }

    /** FlowLayout qui renvoie les composants a la ligne et calcule la hauteur en consequence. */
    static class WrapLayout extends FlowLayout {
        WrapLayout(int align, int hgap, int vgap) {
            super(align, hgap, vgap);
        }

        @Override
        public Dimension preferredLayoutSize(Container target) {
            // Preferred and minimum sizes share one computation, which uses the components'
            // preferred or minimum sizes.
            return layoutSize(target, true);
        }

        @Override
        public Dimension minimumLayoutSize(Container target) {
            Dimension minimum = layoutSize(target, false);
            // Reducing the minimum width by one gap plus one pixel lets a parent lay the container
            // out narrower than its current rows, so the next layout pass wraps again.
            minimum.width -= getHgap() + 1;
            return minimum;
        }

        private Dimension layoutSize(Container target, boolean preferred) {
            Dimension dim;
            // The tree lock keeps the component list and sizes stable while they are read.
            synchronized (target.getTreeLock()) {
                int targetWidth = target.getSize().width;
                Container container = target;
                // Largeur encore inconnue : on remonte aux parents
                while (targetWidth == 0 && container.getParent() != null) {
                    container = container.getParent();
                    targetWidth = container.getSize().width;
                }
                if (targetWidth == 0) {
                    targetWidth = Integer.MAX_VALUE;
                }
                Insets insets = target.getInsets();
                // Example: a target 540 wide with no insets and a gap of 22 gives maxWidth 496.
                // Buttons of 200, 200 and 200 give widths 200, then 422; the third would need 622,
                // so it starts a second row.
                int maxWidth = targetWidth - (insets.left + insets.right + getHgap() * 2);
                dim = new Dimension(0, 0);
                int rowWidth = 0;
                int rowHeight = 0;
                for (Component comp : target.getComponents()) {
                    if (comp.isVisible()) {
                        Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
                        if (rowWidth + d.width > maxWidth) {
                            dim.width = Math.max(dim.width, rowWidth);
                            dim.height += rowHeight + getVgap();
                            rowWidth = 0;
                            rowHeight = 0;
                        }
                        if (rowWidth != 0) {
                            rowWidth += getHgap();
                        }
                        rowWidth += d.width;
                        rowHeight = Math.max(rowHeight, d.height);
                    }
                }
                dim.width = Math.max(dim.width, rowWidth);
                // Height is the sum of the row heights, one vgap between rows, one above and one
                // below, plus the insets. Width is the widest row plus the insets and one hgap on
                // each side.
                dim.height += rowHeight + insets.top + insets.bottom + getVgap() * 2;
                dim.width += insets.left + insets.right + getHgap() * 2;
            }
            return dim;
        }
    }

    /** Ecouteur de fin de simulation. */
    public interface SimulationListener {
        /**
         * Single callback run when a simulation finishes.
         */
        void onSimulationTerminee();
    }
}
