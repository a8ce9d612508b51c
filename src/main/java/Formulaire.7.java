/*
 * Loads weather readings (sun, temperature, wind) from the Mesures table of an SQLite database
 * into tabledonnees, colours them by range, and lets the user print or delete rows. chargerTable
 * builds a fresh six-column model with a computed status and installs a colouring renderer.
 * chargerDonnees and actualiserTable1 instead refill whatever model the table already holds, with
 * five raw columns. Deletion goes through the shared cnx and pst fields after connectDB, while the
 * loaders that open their own connection use local variables that hide those fields.
 */
import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class Formulaire extends JFrame {
    /**
     * Shared connection used by chargerDonnees and supprimerSelection after connectDB;
     * chargerTable and actualiserTable1 declare a local cnx that hides this field.
     */
    private Connection cnx;
    /**
     * Only assigned and closed in supprimerSelection, where it holds the DELETE statement reused
     * for every selected row.
     */
    private PreparedStatement pst;

    /**
     * Receives the "Nombre de lignes : n" text from mettreAJourNombreLignes.
     */
    private JTextField nbLignes;
    private JTable tabledonnees; // table des relevés principale

    /**
     * Snapshot filled by chargerDonnees; cells its copy loop does not reach stay null.
     */
    private Object[][] tabledonneesOriginal;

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

                    Color bg = Color.WHITE;
                    // Selected cells skip the colouring, so bg stays white and setBackground below
                    // applies white over the selection colour set by the superclass.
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
            // Both loops start at index 1, so nothing is copied for row 0 or column 0, and those
            // entries stay null.
            for (int i = 1; i < lignes; i++) {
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
            tabledonnees.print(JTable.PrintMode.FIT_WIDTH, header, footer);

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

            JOptionPane.showMessageDialog(this, "Impression réussie !");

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
        // Indices are those of the view, used below as model indices.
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
}
