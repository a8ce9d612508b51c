import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/*
 * Chemins des fichiers de l'application : les bases SQLite sont dans le répertoire de travail.
 */
public class Chemins {

    // URL JDBC de la base nomBase ; un fichier nouveau reçoit la table Mesures
    public static String urlBase(String nomBase) {
        File fichier = new File(nomBase).getAbsoluteFile();
        String url = "jdbc:sqlite:" + fichier.getPath();
        if (!fichier.exists()) {
            try (Connection cnx = DriverManager.getConnection(url); Statement st = cnx.createStatement()) {
                st.executeUpdate("CREATE TABLE Mesures (numero INTEGER PRIMARY KEY AUTOINCREMENT, dateHeure TEXT, soleil INTEGER, temperature INTEGER, vent INTEGER)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
