/*
 * Gives the SQLite table Mesures an auto-incrementing id column if it lacks one, then renumbers
 * its numero field 1, 2, 3… in id order, on one connection and in one transaction. The id check
 * only decides whether the table is rebuilt first. The renumbering runs in both cases, and each
 * outcome is reported in a dialog.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

public class ReindexMesures {

    public static void main(String[] args) {
        reindexerEtAjouterID();
    }

    public static void reindexerEtAjouterID() {
        String url = Chemins.urlBase("SimulationTVS.sqlite");
        try (Connection conn = DriverManager.getConnection(url); Statement stmt = conn.createStatement()) {
            // Une seule transaction : une erreur en cours de route ne garde rien, la connexion se
            // ferme sans valider et la table reste comme avant
            conn.setAutoCommit(false);

            boolean idExiste = false;

            // --- Vérifier si la colonne 'id' existe ---
            ResultSet rsCols = stmt.executeQuery("PRAGMA table_info(Mesures);");
            while (rsCols.next()) {
                if ("id".equalsIgnoreCase(rsCols.getString("name"))) {
                    idExiste = true;
                    break;
                }
            }

            // --- Ajouter la colonne id si elle n'existe pas ---
            if (!idExiste) {
                // SQLite cannot add a primary key column to an existing table, so the table is
                // renamed, recreated with id, refilled and the old copy dropped.
                stmt.execute("ALTER TABLE Mesures RENAME TO Mesures_old;");
                stmt.execute("CREATE TABLE Mesures (id INTEGER PRIMARY KEY AUTOINCREMENT, dateHeure TEXT, numero INTEGER, soleil TEXT, temperature TEXT, vent TEXT);");
                // Copying in numero order makes the new ids follow the old numbering: rows with
                // numero 2, 5 and 9 get ids 1, 2 and 3.
                stmt.execute("INSERT INTO Mesures (dateHeure, numero, soleil, temperature, vent) SELECT dateHeure, numero, soleil, temperature, vent FROM Mesures_old ORDER BY numero;");
                stmt.execute("DROP TABLE Mesures_old;");
                JOptionPane.showMessageDialog(null, "Lancement de l'auto-incrementation !");
            } else {
                JOptionPane.showMessageDialog(null, "La colonne 'id' existe déjà, passage à la réindexation du numero...");
            }

            // --- Réindexer le champ 'numero' selon l'ordre des id ---
            

            stmt.execute("CREATE TEMP TABLE tmp AS SELECT * FROM Mesures ORDER BY id;");
            stmt.execute("DELETE FROM Mesures;");

            ResultSet rs = stmt.executeQuery("SELECT dateHeure, soleil, temperature, vent FROM tmp ORDER BY id;");
            int i = 1;

            PreparedStatement pstmt = conn.prepareStatement("INSERT INTO Mesures (dateHeure, numero, soleil, temperature, vent) VALUES (?, ?, ?, ?, ?)");
            while (rs.next()) {
                pstmt.setString(1, rs.getString("dateHeure"));
                // numero restarts at 1 and follows id order, so ids 3, 7 and 9 get numero 1, 2 and
                // 3. Because id is left out of the insert, AUTOINCREMENT hands out new ids above
                // the highest one used before, such as 10, 11 and 12.
                pstmt.setInt(2, i++);
                pstmt.setString(3, rs.getString("soleil"));
                pstmt.setString(4, rs.getString("temperature"));
                pstmt.setString(5, rs.getString("vent"));
                pstmt.executeUpdate();
            }
            pstmt.close();

            stmt.execute("DROP TABLE tmp;");
            conn.commit();

            JOptionPane.showMessageDialog(null, "Réindexation du champ 'numero' réussie !");

        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "Erreur pendant la réindexation : " + e.getMessage());
        }
    }
}
