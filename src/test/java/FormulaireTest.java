import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FormulaireTest {

    private Formulaire f;

    private Formulaire ouvrir(Object[]... lignes) throws Exception {
        Aide.nouvelleBase(lignes);
        Formulaire.main(new String[0]);
        f = Aide.fenetre(Formulaire.class);
        return f;
    }

    private void cliquer(String bouton) throws Exception {
        JButton b = Aide.champ(f, bouton);
        Aide.edt(b::doClick);
    }

    private List<List<Object>> lignes() throws Exception {
        JTable table = Aide.champ(f, "tabledonnees");
        return Aide.sur(() -> {
            TableModel m = table.getModel();
            List<List<Object>> res = new ArrayList<>();
            for (int i = 0; i < m.getRowCount(); i++) {
                List<Object> l = new ArrayList<>();
                for (int j = 0; j < m.getColumnCount(); j++) l.add(m.getValueAt(i, j));
                res.add(l);
            }
            return res;
        });
    }

    @Test
    void demarrageMontreTableBoutonsEtAnalyse() throws Exception {
        ouvrir();
        JTable table = Aide.champ(f, "tabledonnees");
        assertTrue(Aide.sur(table::isShowing));
        assertEquals("Numero", Aide.sur(() -> table.getColumnName(1)));
        for (String b : new String[]{"btnCharger", "btnAjouter", "btnEnregistrer", "btnImprimer1", "btnQuitter"}) {
            assertTrue(Aide.sur(() -> ((JButton) Aide.champ(f, b)).isShowing()), b);
        }
        assertEquals(1, (int) Aide.sur(() -> Aide.composants(f.getContentPane(), PanneauAnalyse.class).size()));
    }

    @Test
    void importerCSVNumeroteLesLignesEtSignaleLeFormat(@TempDir Path dossier) throws Exception {
        ouvrir();
        Path csv = dossier.resolve("releves.csv");
        Files.writeString(csv, "Date;Soleil;Temperature;Vent\n01-01-25;500;20;5\nincomplete;1\n02-01-25;900;35;10\n03-01-25;100;50;20\n");
        Aide.fichier = csv.toFile();
        cliquer("btnImport");
        assertEquals(List.of("✅ Importation réussie !"), Aide.messages);
        assertEquals(List.of(List.of("01-01-25", 1, 500, 20, 5), List.of("02-01-25", 2, 900, 35, 10),
                List.of("03-01-25", 3, 100, 50, 20)), lignes());

        cliquer("btnImport");
        assertEquals("Veuillez vider la table !", Aide.messages.get(1));

        Files.writeString(csv, "04-01-25;beaucoup;20;5\n");
        Aide.edt(() -> {
            try {
                ((JTable) Aide.champ(f, "tabledonnees")).setModel(new javax.swing.table.DefaultTableModel(0, 6));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        cliquer("btnImport");
        assertEquals("⚠️ Erreur de format numérique dans le fichier CSV.", Aide.messages.get(2));
        assertEquals(List.of(), lignes());
    }
}
