/*
 * Reads a semicolon-separated file line by line and appends one row per usable line to the table's
 * DefaultTableModel. A success or error dialog is then shown. Rows already in the table are kept,
 * and numbering of the imported rows starts again at 1 on every call.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/*
 * Importe un fichier CSV « date;soleil;temperature;vent » dans la table du formulaire : chaque
 * ligne est ajoutée au modèle courant comme {date, numero 1..n, soleil, temperature, vent}.
 */
public class ImporterCSV {

    private final JTable table;

    public ImporterCSV(JTable table) {
        this.table = table;
    }

    public void importerDepuisCSV(File fichier) {
        DefaultTableModel modele = (DefaultTableModel) table.getModel();
        try (BufferedReader br = new BufferedReader(new FileReader(fichier))) {
            String ligne;
            boolean premiereLigne = true;
            // numero advances only when a row is actually added, so skipped lines leave no gap. A
            // header, a short line and three data lines give numbers 1, 2 and 3.
            int numero = 1;
            while ((ligne = br.readLine()) != null) {
                // On ignore l'entête si présent
                boolean entete = premiereLigne && ligne.toLowerCase().contains("date");
                // The flag is cleared whether or not the first line was a header. A later line
                // containing "date" is therefore treated as data.
                premiereLigne = false;
                if (entete) continue;

                String[] colonnes = ligne.split(";");
                // split drops trailing empty strings, so "x;1;2;" also counts as incomplete. Extra
                // columns beyond the fourth are ignored.
                if (colonnes.length < 4) continue; // on ignore les lignes incomplètes

                // Une colonne Statut éventuelle reste vide
                Object[] rangee = new Object[modele.getColumnCount()];
                rangee[0] = colonnes[0].trim();
                rangee[1] = numero;
                // A non-numeric value throws and ends the whole import. Rows added before the
                // failing line stay in the model, and no success message is shown.
                rangee[2] = Integer.parseInt(colonnes[1].trim());
                rangee[3] = Integer.parseInt(colonnes[2].trim());
                rangee[4] = Integer.parseInt(colonnes[3].trim());
                modele.addRow(rangee);
                numero++;
            }
            JOptionPane.showMessageDialog(null, "✅ Importation réussie !", "Succès", JOptionPane.INFORMATION_MESSAGE);

        } catch (IOException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "❌ Erreur lors de la lecture du fichier CSV.", "Erreur", JOptionPane.ERROR_MESSAGE);

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, "⚠️ Erreur de format numérique dans le fichier CSV.", "Erreur", JOptionPane.WARNING_MESSAGE);
        }
    }
}
