/*
 * Runs ReindexMesures twice on a three-row Mesures table whose first row was deleted. It checks
 * that the first run adds an id column and renumbers numero from 1 in id order, and that the
 * second run reports the existing id column and leaves the same numbering.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;

public class ReindexMesuresTest {

    @Test
    void ajouteIdPuisRenumeroteDansLAncienOrdre() throws Exception {
        Aide.nouvelleBase(new Object[]{"01-01-25", 1, 1, 1}, new Object[]{"02-01-25", 2, 2, 2},
                new Object[]{"03-01-25", 3, 3, 3});
        try (var c = java.sql.DriverManager.getConnection(Chemins.urlBase(Aide.BASE))) {
            // Removing numero 1 leaves 2 and 3, so the expected renumbering is 02-01-25 to 1 and
            // 03-01-25 to 2.
            c.createStatement().executeUpdate("DELETE FROM Mesures WHERE numero = 1");
        }
        ReindexMesures.main(new String[0]);
        assertEquals(List.of("Lancement de l'auto-incrementation !", "Réindexation du champ 'numero' réussie !"), Aide.messages);
        assertEquals(List.of(List.of("1", "02-01-25"), List.of("2", "03-01-25")),
                Aide.requete("SELECT numero, dateHeure FROM Mesures ORDER BY id"));

        // Cleared so the next assertion sees only the second run's messages.
        Aide.messages.clear();
        ReindexMesures.reindexerEtAjouterID();
        assertEquals(List.of("La colonne 'id' existe déjà, passage à la réindexation du numero...",
                "Réindexation du champ 'numero' réussie !"), Aide.messages);
        assertEquals(List.of(List.of("1", "02-01-25"), List.of("2", "03-01-25")),
                Aide.requete("SELECT numero, dateHeure FROM Mesures ORDER BY id"));
    }
}
