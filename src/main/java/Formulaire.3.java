/*
 * Builds a Swing window around a JTable of measurement rows (date-time, number, sun, temperature,
 * wind) backed by SQLite files reached through Chemins.urlBase. Rows are loaded into the table
 * model from the database, edited in place or through separate text fields, then written back by
 * insert, upsert or batched update. Searching works through a TableRowSorter filter on the date
 * column or the number column. Which search runs depends on which pair of fields is enabled, and
 * the last pair to take focus decides that. Helper methods style the buttons and section panels
 * and fix a cyclic keyboard focus order.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class Formulaire extends JFrame {

    /**
     * Only connectDB assigns this; every database method below opens and closes its own connection
     * instead of reusing it.
     */
    private Connection cnx;

    // couleur des en-têtes de section
    private static final Color COUL_TITRE  = new Color(0x16,0x37,0x6E);

    private JButton btnRechercher;

    private JTable tabledonnees;

    /**
     * txtDate, txtNumero and the three fields under txtSoleil hold one row for
     * mettreAJourTableEtBD, while the four range fields drive the search filters.
     */
    private JTextField txtDate;
    private JTextField txtDateDebut;
    private JTextField txtDateFin;
    private JTextField txtNumDebut;
    private JTextField txtNumFin;
    private JTextField txtNumero;

    private JTextField txtSoleil;
    private JTextField txtTemperature;
    private JTextField txtVent;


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

    /**
     * Tab and Shift-Tab cycle through the components in the exact order given to the constructor
     * and ignore the container's layout. The array must not be empty, because every method can
     * index order[0].
     */
    public class CustomFocusTraversalPolicy extends FocusTraversalPolicy {

        private Component[] order;

        public CustomFocusTraversalPolicy(Component... order) {
            this.order = order;
        }

        @Override
        public Component getComponentAfter(Container aContainer, Component aComponent) {
            // Matching uses equals. With three components, the one after index 2 is (2 + 1) % 3 =
            // 0, so the cycle returns to the first.
            for (int i = 0; i < order.length; i++) {
                if (order[i].equals(aComponent)) {
                    return order[(i + 1) % order.length];
                }
            }
            // A component not in the list sends focus to the first entry.
            return order[0];
        }

        @Override
        public Component getComponentBefore(Container aContainer, Component aComponent) {
            for (int i = 0; i < order.length; i++) {
                if (order[i].equals(aComponent)) {
                    // Adding order.length keeps the index non-negative: with three components, the
                    // one before index 0 is (0 - 1 + 3) % 3 = 2.
                    return order[(i - 1 + order.length) % order.length];
                }
            }
            return order[0];
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return order[0];
        }

        @Override
        public Component getLastComponent(Container aContainer) {
            return order[order.length - 1];
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return order[0];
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
        String sql = "INSERT INTO donnees (date, numero, soleil, temperature, vent) " +
                "VALUES (?, ?, ?, ?, ?) " +
                "ON CONFLICT(numero) DO UPDATE SET " +
                "date=excluded.date, soleil=excluded.soleil, temperature=excluded.temperature, vent=excluded.vent;";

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
        // This method works on the file SimulationTVS1.db, while the other database methods use
        // SimulationTVS.sqlite.
        String url = Chemins.urlBase("SimulationTVS1.db");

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

}
