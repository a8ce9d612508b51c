/*
 * Tests each home-window button: the matching window must appear and the home window must be
 * disposed. Each test starts from a fresh database with every window closed.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;
import org.junit.jupiter.api.Test;

public class AccueilTest {

    /**
     * The button is found by its visible text and clicked on the event thread. Searching the whole
     * content pane means the buttons' panel nesting does not matter.
     */
    private Accueil ouvrirEtCliquer(String texte) throws Exception {
        Aide.nouvelleBase();
        Accueil a = Aide.sur(() -> {
            Accueil accueil = new Accueil();
            accueil.setVisible(true);
            return accueil;
        });
        Aide.edt(() -> {
            for (JButton b : Aide.composants(a.getContentPane(), JButton.class)) if (b.getText().equals(texte)) b.doClick();
        });
        return a;
    }

    @Test
    void saisieOuvreLeFormulaire() throws Exception {
        Accueil a = ouvrirEtCliquer("Saisie des relevés");
        Aide.fenetre(Formulaire.class);
        // isDisplayable turns false once dispose has run, which shows the button disposed the home
        // window rather than just hiding it.
        assertTrue(Aide.sur(() -> !a.isDisplayable()));
    }

    @Test
    void simulationOuvreLaSimulation() throws Exception {
        Accueil a = ouvrirEtCliquer("Simulation");
        Aide.fenetre(SimulationDEVS.class);
        assertTrue(Aide.sur(() -> !a.isDisplayable()));
    }
}
