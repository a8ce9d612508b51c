import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

public class SimulationDEVSTest {

    private SimulationDEVS s;

    private SimulationDEVS ouvrir() throws Exception {
        Aide.nouvelleBase();
        SimulationDEVS.main(new String[0]);
        s = Aide.fenetre(SimulationDEVS.class);
        return s;
    }

    private void cliquer(Object fenetre, String bouton) throws Exception {
        JButton b = Aide.champ(fenetre, bouton);
        Aide.edt(b::doClick);
    }

    @Test
    void demarrageMontreTableEtAnimation() throws Exception {
        ouvrir();
        JTable table = s.getTable();
        assertTrue(Aide.sur(table::isShowing));
        assertEquals("Statut", Aide.sur(() -> table.getColumnName(4)));
        assertTrue(Aide.sur(() -> ((PanneauSolaireAnimation) Aide.champ(s, "animationSolaire")).isShowing()));
    }

    @Test
    void reglerMeteoGenereDesLignesDansLesIntervalles() throws Exception {
        ouvrir();
        cliquer(s, "reglBtn");
        Controleurs c = Aide.fenetre(Controleurs.class);
        assertTrue(Aide.sur(() -> !s.isDisplayable()));
        String[][] valeurs = {{"txtLignes", "3"}, {"soleilMin", "100"}, {"soleilMax", "200"}, {"tempMin", "-5"},
                {"tempMax", "-5"}, {"ventMin", "7"}, {"ventMax", "9"}};
        List<JButton> boutons = Aide.sur(() -> Aide.composants(c.getContentPane(), JButton.class));
        Aide.edt(() -> {
            try {
                for (String[] v : valeurs) ((JTextField) Aide.champ(c, v[0])).setText(v[1]);
                ((JTextField) Aide.champ(c, "soleilMin")).setText("300");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            boutons.get(0).doClick();
        });
        assertEquals(List.of("Le minimum ne doit pas dépasser le maximum."), Aide.messages);
        assertNull(Aide.sur(() -> Aide.trouver(SimulationDEVS.class)));
        assertTrue(Aide.sur(c::isShowing));

        Aide.edt(() -> {
            try {
                ((JTextField) Aide.champ(c, "soleilMin")).setText("100");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            boutons.get(0).doClick();
        });
        SimulationDEVS nouvelle = Aide.fenetre(SimulationDEVS.class);
        assertTrue(Aide.sur(() -> !c.isDisplayable()));
        TableModel m = Aide.sur(() -> nouvelle.getTable().getModel());
        assertEquals(3, (int) Aide.sur(m::getRowCount));
        for (int i = 0; i < 3; i++) {
            int ligne = i;
            List<Object> l = Aide.sur(() -> List.of(m.getValueAt(ligne, 0), m.getValueAt(ligne, 1), m.getValueAt(ligne, 2), m.getValueAt(ligne, 3)));
            assertEquals(i + 1, l.get(0));
            assertTrue((int) l.get(1) >= 100 && (int) l.get(1) <= 200, l.toString());
            assertEquals(-5, l.get(2));
            assertTrue((int) l.get(3) >= 7 && (int) l.get(3) <= 9, l.toString());
        }
    }
}
