/*
 * A Swing window for browsing and editing the rows of the SQLite table Mesures. The constructor
 * builds the search fields, the table and the buttons, opens one connection with auto-commit off
 * and loads every row. Edits stay in the table model, where a listener marks each edited row
 * "Modifié" in the Statut column. Valider writes the marked rows through the shared connection and
 * commits them together, and Annuler rolls back and reloads. Rechercher fills the table with the
 * rows between two dates or two numbers, read through a separate connection, and clicking a date
 * or number field chooses which criterion it uses.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class SimulationTVSInterface extends JFrame {

    private JTable tabledonnees;
    private DefaultTableModel model;
    private JButton btnAnnuler, btnValider, btnCharger, btnRechercher;
    private JTextField txtDateDebut, txtDateFin, txtNumDebut, txtNumFin, nbLignes;
    private Connection conn;

    public SimulationTVSInterface() {
        setTitle("Modification des données Simulation TVS");
        setSize(1200, 800);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setLocationRelativeTo(null);

        // --- Panel critères ---
        JPanel panelCriteres = new JPanel();
        // The grid has two rows of five cells, and the empty label pads the first row so the
        // Rechercher button ends the second row.
        panelCriteres.setLayout(new GridLayout(2, 5, 10, 5));
        txtDateDebut = new JTextField();
        txtDateFin = new JTextField();
        txtNumDebut = new JTextField();
        txtNumFin = new JTextField();
        nbLignes = new JTextField();
        // Read-only; it shows how many rows the last load or search put in the table.
        nbLignes.setEditable(false);
        
          // Remplir avec la date du jour
        String aujourdHui = new SimpleDateFormat("dd-MM-yy").format(new Date());
        txtDateDebut.setText(aujourdHui);
        txtDateFin.setText(aujourdHui);

        btnRechercher = new JButton("Rechercher");
        
        panelCriteres.add(new JLabel("Date début (dd-MM-yy):"));
        panelCriteres.add(txtDateDebut);
        panelCriteres.add(new JLabel("Date fin (dd-MM-yy):"));
        panelCriteres.add(txtDateFin);
        panelCriteres.add(new JLabel(""));
        panelCriteres.add(new JLabel("Numéro début:"));
        panelCriteres.add(txtNumDebut);
        panelCriteres.add(new JLabel("Numéro fin:"));
        panelCriteres.add(txtNumFin);
        panelCriteres.add(btnRechercher);

        add(panelCriteres, BorderLayout.NORTH);

        // --- Table ---
        model = new DefaultTableModel(new Object[]{"DateHeure", "Numero", "Soleil", "Vent", "Statut"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Numero stays read-only because Valider uses it to find the database row to
                // update, and Statut is set only by code.
                return column != 1 && column != 4; // non modifiable Numero / Statut
            }
        };

        tabledonnees = new JTable(model) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                // Column 4 is Statut. The background is set on every call, pink for "Modifié" and
                // white otherwise, because the same renderer component draws many cells.
                String statut = (String) getModel().getValueAt(row, 4);
                if ("Modifié".equals(statut)) {
                    c.setBackground(new Color(255, 230, 230));
                } else {
                    c.setBackground(Color.WHITE);
                }
                return c;
            }
        };

        Font font = new Font("Arial", Font.PLAIN, 14);
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        // One shared renderer centres every column, and the loop covers the five columns that
        // exist at this point.
        for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
            tabledonnees.getColumnModel().getColumn(col).setCellRenderer(centerRenderer);
        }

        tabledonnees.setFont(font);
        tabledonnees.setRowHeight(25);
        add(new JScrollPane(tabledonnees), BorderLayout.CENTER);

        // --- Panel boutons principaux ---
        JPanel panelBtns = new JPanel();
        btnAnnuler = new JButton("Annuler");
        btnValider = new JButton("Valider");
        btnCharger = new JButton("Charger");

        panelBtns.add(btnCharger);
        panelBtns.add(btnAnnuler);
        panelBtns.add(btnValider);
        panelBtns.add(new JLabel("Lignes:"));
        panelBtns.add(nbLignes);

        add(panelBtns, BorderLayout.SOUTH);

        // --- Connexion SQLite et auto-commit désactivé ---
        try {
            // This connection is shared by chargerMesures, Valider and Annuler. If opening it
            // fails, the stack trace is printed and the window opens with an empty table.
            conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
            conn.setAutoCommit(false);
            chargerMesures();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // --- Listener pour marquer les lignes modifiées ---
        model.addTableModelListener(e -> {
            if (e.getType() == TableModelEvent.UPDATE) {
                int row = e.getFirstRow();
                int col = e.getColumn();
                if (col != 1 && col != 4) { // pas Numero, pas Statut
                    model.setValueAt("Modifié", row, 4);
                    tabledonnees.repaint();
                }
            }
        });

        // --- Actions boutons ---
        btnCharger.addActionListener(e -> chargerMesures());

        btnAnnuler.addActionListener(e -> {
            try {
                // Table edits reach the database only through Valider. The rollback therefore
                // undoes only uncommitted statements on the shared connection, and the reload is
                // what discards the edits shown on screen.
                conn.rollback();
                chargerMesures(); // recharge la table immédiatement
                JOptionPane.showMessageDialog(this, "Toutes les modifications annulées !");
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        });

        btnValider.addActionListener(e -> {
            try {
                // Only rows marked "Modifié" are written. Their cells may hold an Integer from
                // chargerMesures or a String from a search or the editor, which is why each value
                // goes through toString before parsing.
                for (int row = 0; row < model.getRowCount(); row++) {
                    if ("Modifié".equals(model.getValueAt(row, 4))) {
                        // numero is the key of the update: every database row with that numero
                        // gets the new date, soleil and vent, and temperature is left untouched.
                        int numero = Integer.parseInt(model.getValueAt(row, 1).toString());
                        String dateHeure = (String) model.getValueAt(row, 0);
                        // Soleil and vent must hold integer text. Any other text makes parseInt
                        // throw before the update of that row, and the catch below rolls back the
                        // rows already updated.
                        int soleil = Integer.parseInt(model.getValueAt(row, 2).toString());
                        int vent = Integer.parseInt(model.getValueAt(row, 3).toString());

                        PreparedStatement ps = conn.prepareStatement(
                                "UPDATE Mesures SET dateHeure=?, soleil=?, vent=? WHERE numero=?"
                        );
                        ps.setString(1, dateHeure);
                        ps.setInt(2, soleil);
                        ps.setInt(3, vent);
                        ps.setInt(4, numero);
                        ps.executeUpdate();
                        ps.close();
                    }
                }
                // All marked rows are committed together. If any statement or number fails, the
                // catch below rolls back the whole batch and says so; the rows stay marked.
                conn.commit();

                // --- Réinitialiser la colonne Statut après validation ---
                for (int row = 0; row < model.getRowCount(); row++) {
                    // Clearing Statut fires UPDATE events on column 4 only, which the listener
                    // ignores, so no row is marked again.
                    model.setValueAt("", row, 4);
                }
                tabledonnees.repaint();

                JOptionPane.showMessageDialog(this, "Toutes les modifications validées !");
            } catch (SQLException | NumberFormatException ex) {
                try {
                    conn.rollback();
                } catch (SQLException ex2) {
                    ex2.printStackTrace();
                }
                ex.printStackTrace();
                JOptionPane.showMessageDialog(this, "Erreur lors de la validation : " + ex.getMessage());
            }
        });

        btnRechercher.addActionListener(e -> RechercherEntre());

        // Un clic sur une date active les dates et désactive les numéros, et inversement ; un champ
        // désactivé reçoit encore le clic, qui lui donne alors le focus
        MouseAdapter clicAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                boolean date = e.getSource() == txtDateDebut || e.getSource() == txtDateFin;
                txtDateDebut.setEnabled(date);
                txtDateFin.setEnabled(date);
                txtNumDebut.setEnabled(!date);
                txtNumFin.setEnabled(!date);
                e.getComponent().requestFocusInWindow();
            }
        };
        for (JTextField champ : new JTextField[]{txtDateDebut, txtDateFin, txtNumDebut, txtNumFin}) {
            champ.addMouseListener(clicAdapter);
        }
    }

    // --- Charger table depuis SQLite ---
    private void chargerMesures() {
        try {
            model.setRowCount(0);
            // Each call reads every row of Mesures. Row and count advance together, so rows are
            // filled from index 0 in result order, and a NULL soleil or vent comes back from
            // getInt as 0.
            ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Mesures");
            int count = 0;
            while (rs.next()) {
                String date = rs.getString("dateHeure");
                Integer numero = rs.getInt("numero");
                Integer soleil = rs.getInt("soleil");
                Integer vent = rs.getInt("vent");

                setValueSafeFlexible(count, 0, date);
                setValueSafeFlexible(count, 1, numero);
                setValueSafeFlexible(count, 2, soleil);
                setValueSafeFlexible(count, 3, vent);
                // On a reload the listener marks the row as soon as columns 0 to 3 are set.
                // Writing "" into Statut last clears that mark, so this call must stay after the
                // others.
                setValueSafeFlexible(count, 4, "");
                count++;
            }
            nbLignes.setText(String.valueOf(count));
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(this, "Erreur lors du chargement des mesures : " + e.getMessage());
            e.printStackTrace();
        }
    }

// --- Rechercher les données entre deux dates ou deux numéros ---
private void RechercherEntre() {
    try {
        // On va construire dynamiquement la requête
        String query;
        Object param1, param2;
        int nb = 0;

        // Vérifie quel champ est actif (dateHeure ou numero)
        if (txtDateDebut.isEnabled()) {
            String debut = txtDateDebut.getText().trim();
            String fin = txtDateFin.getText().trim();

            if (debut.isEmpty() || fin.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Veuillez saisir les deux dates.");
                return;
            }

            // Dates jj-MM-aa comparées dans l'ordre aa, MM, jj, comme dans le formulaire
            query = "SELECT * FROM Mesures WHERE " + Formulaire.ENTRE_DATES;
            param1 = debut;
            param2 = fin;
        } 
        else if (txtNumDebut.isEnabled()) {
            String debut = txtNumDebut.getText().trim();
            String fin = txtNumFin.getText().trim();

            if (debut.isEmpty() || fin.isEmpty()) {
                JOptionPane.showMessageDialog(null, "Veuillez saisir les deux numéros.");
                return;
            }

            // A non-numeric entry makes parseInt throw. The outer catch then shows its message,
            // and the table and row count keep their previous content.
            int n1 = Integer.parseInt(debut);
            int n2 = Integer.parseInt(fin);

            // BETWEEN includes both ends: 3 and 5 return numbers 3, 4 and 5. If the first number
            // is greater than the second, no row matches.
            query = "SELECT * FROM Mesures WHERE numero BETWEEN ? AND ? ORDER BY numero";
            param1 = n1;
            param2 = n2;
        } 
        else {
            JOptionPane.showMessageDialog(null, "Veuillez choisir un critère (date ou numéro).");
            return;
        }

        // Connexion et préparation
        try (Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
             PreparedStatement ps = conn.prepareStatement(query)) {

            ps.setObject(1, param1);
            ps.setObject(2, param2);

            ResultSet rs = ps.executeQuery();
            // The table is emptied only after the query has run, so a failing query leaves the
            // previous rows shown.
            model.setRowCount(0); // vider la table

            while (rs.next()) {
                // addRow fires an INSERT event rather than UPDATE, so found rows start unmarked.
                // Values are read as strings here, unlike in chargerMesures.
                model.addRow(new Object[]{
                    rs.getString("dateHeure"),
                    rs.getString("numero"),
                    rs.getString("soleil"),
                    rs.getString("vent"),
                    ""
                });
                nb++;
            }
        }
        // After any failure this line is skipped and the row count keeps its previous value.
        nbLignes.setText(String.valueOf(nb));

    } catch (Exception ex) {
        JOptionPane.showMessageDialog(null, "Erreur : " + ex.getMessage());
    }
}


    // --- Ajouter colonnes et lignes dynamiquement si nécessaire ---
    private void setValueSafeFlexible(int row, int col, Object value) {
        // The model has five columns and chargerMesures passes columns 0 to 4, so in practice only
        // rows are added. A row index equal to the row count appends one empty row, for example
        // row 0 on an empty model. Any extra columns would be named Col5, Col6 and so on, with
        // null in the existing rows.
        while (col >= model.getColumnCount()) {
            String colName = "Col" + (model.getColumnCount());
            model.addColumn(colName);
            for (int i = 0; i < model.getRowCount(); i++) {
                model.setValueAt(null, i, model.getColumnCount() - 1);
            }
        }
        while (model.getRowCount() <= row) {
            model.addRow(new Object[model.getColumnCount()]);
        }
        model.setValueAt(value, row, col);
    }

    public static void main(String[] args) {
        // The frame is built and shown on the Swing event thread.
        SwingUtilities.invokeLater(() -> new SimulationTVSInterface().setVisible(true));
    }
}
