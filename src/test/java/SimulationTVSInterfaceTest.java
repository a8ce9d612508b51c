/*
 * Tests the SimulationTVSInterface window against a Mesures base of four rows that @BeforeEach
 * rebuilds, with a fresh window whose model field is kept in model. Edits are marked Modifié in
 * the Statut column, Valider writes them to the base and Annuler restores the loaded values.
 * Searches filter by a date range or by numbers, depending on which field was last pressed.
 * @AfterEach closes the window's conn connection, then disposes the window.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class SimulationTVSInterfaceTest {

    private SimulationTVSInterface fenetre;
    private DefaultTableModel model;

    @BeforeEach
    void ouvrir() throws Exception {
        // Three January rows and one in February; later queries rely on numero 1 and 2 being the
        // first two rows.
        Aide.nouvelleBase(new Object[]{"01-01-25", 500, 20, 5}, new Object[]{"05-01-25", 900, 35, 10},
                new Object[]{"09-01-25", 100, 50, 20}, new Object[]{"03-02-25", 600, 22, 6});
        fenetre = Aide.sur(() -> {
            SimulationTVSInterface f = new SimulationTVSInterface();
            f.setVisible(true);
            return f;
        });
        model = Aide.champ(fenetre, "model");
    }

    @AfterEach
    void fermer() throws Exception {
        ((Connection) Aide.champ(fenetre, "conn")).close();
        Aide.edt(fenetre::dispose);
    }

    private void cliquer(String bouton) throws Exception {
        JButton b = Aide.champ(fenetre, bouton);
        Aide.edt(b::doClick);
    }

    private String texte(String champ) throws Exception {
        return Aide.sur(() -> ((JTextField) Aide.champ(fenetre, champ)).getText());
    }

    @Test
    void demarrageEtChargerMontrentToutesLesLignes() throws Exception {
        assertEquals(4, (int) Aide.sur(model::getRowCount));
        assertEquals("4", texte("nbLignes"));
        assertEquals("Statut", Aide.sur(() -> model.getColumnName(4)));
        Aide.edt(() -> model.setRowCount(0));
        cliquer("btnCharger");
        assertEquals(4, (int) Aide.sur(model::getRowCount));
        // A freshly loaded row has an empty Statut.
        assertEquals("", Aide.sur(() -> model.getValueAt(2, 4)));
    }

    @Test
    void validerEcritLesLignesModifiees() throws Exception {
        Aide.edt(() -> {
            // Editing row 0 marks only that row Modifié; row 1 stays empty.
            model.setValueAt("02-01-25", 0, 0);
            model.setValueAt("777", 0, 2);
            model.setValueAt("7", 0, 3);
        });
        assertEquals("Modifié", Aide.sur(() -> model.getValueAt(0, 4)));
        assertEquals("", Aide.sur(() -> model.getValueAt(1, 4)));
        cliquer("btnValider");
        assertEquals(List.of("Toutes les modifications validées !"), Aide.messages);
        // Temperature, which was not edited, keeps 20 in the base; only rows with numero up to 2
        // are compared.
        assertEquals(List.of(List.of("02-01-25", "777", "20", "7"), List.of("05-01-25", "900", "35", "10")),
                Aide.requete("SELECT dateHeure, soleil, temperature, vent FROM Mesures WHERE numero <= 2 ORDER BY numero"));
        cliquer("btnCharger");
        // After reloading, the cell holds the Integer 777 instead of the typed string, and the
        // mark is gone.
        assertEquals(777, Aide.sur(() -> model.getValueAt(0, 2)));
        assertEquals("", Aide.sur(() -> model.getValueAt(0, 4)));
    }

    @Test
    void validerAvecUnNombreIllisibleNeGardeRien() throws Exception {
        Aide.edt(() -> {
            model.setValueAt("777", 0, 2);
            // An unparsable value on row 1 makes Valider fail with the NumberFormatException text.
            model.setValueAt("beaucoup", 1, 2);
        });
        cliquer("btnValider");
        assertEquals(List.of("Erreur lors de la validation : For input string: \"beaucoup\""), Aide.messages);
        cliquer("btnCharger");
        // Reloading shows row 0 still at 500, so the valid edit on row 0 was not kept either.
        assertEquals(500, Aide.sur(() -> model.getValueAt(0, 2)));
    }

    @Test
    void annulerRetireCeQuiNEstPasValide() throws Exception {
        Aide.edt(() -> model.setValueAt("1", 1, 3));
        cliquer("btnAnnuler");
        assertEquals(List.of("Toutes les modifications annulées !"), Aide.messages);
        // Annuler puts the loaded wind value 10 back into the model; the base never held the edit.
        assertEquals(10, Aide.sur(() -> model.getValueAt(1, 3)));
        assertEquals("10", Aide.requete("SELECT vent FROM Mesures WHERE numero = 2").get(0).get(0));
    }

    @Test
    void rechercherEntreDeuxDates() throws Exception {
        // le 03-02-25 est en février, hors de l'intervalle
        Aide.saisir(fenetre, "txtDateDebut", "02-01-25");
        // Bounds 02-01-25 to 09-01-25 keep the 05-01 and 09-01 rows; 01-01 falls before the start.
        Aide.saisir(fenetre, "txtDateFin", "09-01-25");
        cliquer("btnRechercher");
        assertEquals(2, (int) Aide.sur(model::getRowCount));
        assertEquals("05-01-25", Aide.sur(() -> model.getValueAt(0, 0)));
        assertEquals("2", texte("nbLignes"));
    }

    @Test
    void leClicChoisitLaRechercheParNumeros() throws Exception {
        JTextField numDebut = Aide.champ(fenetre, "txtNumDebut");
        JTextField numFin = Aide.champ(fenetre, "txtNumFin");
        JTextField dateDebut = Aide.champ(fenetre, "txtDateDebut");
        // Pressing a date field gives it focus and disables the number fields; focus changes land
        // later, hence the polling.
        Aide.presser(dateDebut);
        Aide.attendre(() -> dateDebut.isFocusOwner() && !numDebut.isEnabled(), 5);
        Aide.presser(numDebut);
        Aide.attendre(() -> numDebut.isFocusOwner() && !dateDebut.isEnabled() && numFin.isEnabled(), 5);
        // Searching by numbers with both fields empty only warns.
        cliquer("btnRechercher");
        assertEquals(List.of("Veuillez saisir les deux numéros."), Aide.messages);
        Aide.edt(() -> {
            numDebut.setText("2");
            numFin.setText("3");
        });
        cliquer("btnRechercher");
        // Numbers 2 and 3 select those two rows; column 1 holds them as the strings "2" and "3".
        assertEquals(List.of("2", "3"), Aide.sur(() -> List.of(model.getValueAt(0, 1), model.getValueAt(1, 1))));
        // Pressing the date field again switches back: date fields enabled, number fields
        // disabled.
        Aide.presser(dateDebut);
        Aide.attendre(() -> dateDebut.isFocusOwner() && dateDebut.isEnabled() && !numDebut.isEnabled(), 5);
    }
}
