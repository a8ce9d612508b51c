/*
 * Drives the Formulaire window end to end, with a fresh SQLite base seeded with a few readings for
 * each test. Private fields are reached by name through Aide, and buttons are clicked on the event
 * thread. Aide's background responder presses the buttons of modal dialogs and records their
 * messages in order, which is what most assertions read. The tests check both the table model and
 * the base's Mesures rows, so they pin down how the table, the text fields and the base stay in
 * step through loading, editing, undo, deletion, search, reindexing and hand-off to the
 * simulation.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FormulaireTest {

    /**
     * The three readings cover the three statuses. Loading them gives A as Favorable, B as Moins
     * favorable and C as Défavorable.
     */
    private static final Object[] A = {"01-01-25", 500, 20, 5}, B = {"05-01-25", 900, 35, 10}, C = {"09-01-25", 100, 50, 20};
    private Formulaire f;

    /**
     * The base is rebuilt before main runs, so the window loads from exactly the given rows.
     * fenetre waits up to ten seconds for a visible Formulaire.
     */
    private Formulaire ouvrir(Object[]... lignes) throws Exception {
        Aide.nouvelleBase(lignes);
        Formulaire.main(new String[0]);
        f = Aide.fenetre(Formulaire.class);
        return f;
    }

    /**
     * bouton is the name of the private JButton field, not its label. The text shown on screen can
     * change without affecting these tests.
     */
    private void cliquer(String bouton) throws Exception {
        JButton b = Aide.champ(f, bouton);
        Aide.edt(b::doClick);
    }

    // Formulaire ouvert sur les lignes A, B, C chargées par « Charger »
    private void charger() throws Exception {
        ouvrir(A, B, C);
        cliquer("btnCharger");
    }

    private JTextField texte(String champ) throws Exception {
        return Aide.champ(f, champ);
    }

    private void saisir(String champ, String valeur) throws Exception {
        Aide.saisir(f, champ, valeur);
    }

    /**
     * The selection is cleared first, so only the given ranks end up selected. Several ranks build
     * a multi-row selection, as needed by the delete test.
     */
    private void selectionner(int... rangs) throws Exception {
        JTable table = Aide.champ(f, "tabledonnees");
        Aide.edt(() -> {
            table.clearSelection();
            for (int r : rangs) table.addRowSelectionInterval(r, r);
        });
    }

    private List<List<Object>> lignes() throws Exception {
        return Aide.lignes(Aide.champ(f, "tabledonnees"));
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
        // The file holds a header, one incomplete line and three readings. The numbering asserted
        // below shows the short line is skipped without leaving a gap.
        Files.writeString(csv, "Date;Soleil;Temperature;Vent\n01-01-25;500;20;5\nincomplete;1\n02-01-25;900;35;10\n03-01-25;100;50;20\n");
        Aide.fichier = csv.toFile();
        cliquer("btnImport");
        assertEquals(List.of("✅ Importation réussie !"), Aide.messages);
        assertEquals(List.of(List.of("01-01-25", 1, 500, 20, 5), List.of("02-01-25", 2, 900, 35, 10),
                List.of("03-01-25", 3, 100, 50, 20)), lignes());

        // A second import while rows are present is refused, and the refusal is the second
        // recorded message.
        cliquer("btnImport");
        assertEquals("Veuillez vider la table !", Aide.messages.get(1));

        Files.writeString(csv, "04-01-25;beaucoup;20;5\n");
        JTable table = Aide.champ(f, "tabledonnees");
        // An empty six-column model replaces the filled one, so the third import is allowed to run
        // and hit the non-numeric sunshine value.
        Aide.edt(() -> table.setModel(new javax.swing.table.DefaultTableModel(0, 6)));
        cliquer("btnImport");
        assertEquals("⚠️ Erreur de format numérique dans le fichier CSV.", Aide.messages.get(2));
        // The failing line is the only line, so the table stays empty even though rows read before
        // an error would be kept.
        assertEquals(List.of(), lignes());
    }

    @Test
    void chargerColoreEtCompteLesLignes() throws Exception {
        charger();
        assertEquals(List.of(List.of("01-01-25", 1, 500, 20, 5, "Favorable"), List.of("05-01-25", 2, 900, 35, 10, "Moins favorable"),
                List.of("09-01-25", 3, 100, 50, 20, "Défavorable")), lignes());
        assertEquals("Nombre des lignes:  3", Aide.sur(() -> texte("nbLignes").getText()));
        JTable table = Aide.champ(f, "tabledonnees");
        // Cells are checked through prepareRenderer, the same path painting uses. Row 0's sunshine
        // cell is green, row 1's temperature cell yellow and row 2's status cell red.
        Color[] fonds = Aide.sur(() -> new Color[]{table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2).getBackground(),
                table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getBackground(),
                table.prepareRenderer(table.getCellRenderer(2, 5), 2, 5).getBackground()});
        assertEquals(List.of(new Color(144, 238, 144), new Color(255, 255, 153), new Color(255, 102, 102)), List.of(fonds));
        selectionner(0);
        // Once row 0 is selected, its cell takes the table's selection colour instead of its
        // status colour.
        assertEquals(Aide.sur(table::getSelectionBackground),
                Aide.sur(() -> table.prepareRenderer(table.getCellRenderer(0, 2), 0, 2).getBackground()));
    }

    @Test
    void ajouterPuisEnregistrerDonneLesClesDeLaBase() throws Exception {
        // The base already holds A and B with numbers 1 and 2. A row added through the fields is
        // numbered 1 in the table only.
        ouvrir(A, B);
        saisir("txtDate", "10-01-25");
        saisir("txtSoleil", "650");
        saisir("txtTemperature", "22");
        saisir("txtVent", "4");
        cliquer("btnAjouter");
        assertEquals(List.of(List.of("10-01-25", 1, 650, 22, 4, "Favorable")), lignes());
        cliquer("btnEnregistrer");
        // Saving runs with its button disabled. Waiting for both the success message and the
        // re-enabled button lets the base be read only after the write has finished.
        Aide.attendre(() -> Aide.messages.contains("Données enregistrées dans la base avec succès !"), 10);
        Aide.attendre(() -> ((JButton) Aide.champ(f, "btnEnregistrer")).isEnabled(), 10);
        assertEquals(List.of(List.of("3", "10-01-25", "650", "22", "4")),
                Aide.requete("SELECT numero, dateHeure, soleil, temperature, vent FROM Mesures WHERE numero = 3"));
        // After saving, the table row takes the number the base gave it, 3, instead of its local
        // 1.
        assertEquals(3, lignes().get(0).get(1));
    }

    @Test
    void enregistrerApresReindexerDonneAuxLignesLeurNumeroDansLaBase() throws Exception {
        charger();
        cliquer("btnReindex");
        // Reindexing disables Charger while it runs, so the test waits for it to be enabled again
        // before clearing the table.
        Aide.attendre(() -> ((JButton) Aide.champ(f, "btnCharger")).isEnabled(), 10);
        cliquer("btnInitialiser");
        for (String[] c : new String[][]{{"txtDate", "10-01-25"}, {"txtSoleil", "650"}, {"txtTemperature", "22"}, {"txtVent", "4"}}) saisir(c[0], c[1]);
        cliquer("btnAjouter");
        cliquer("btnEnregistrer");
        Aide.attendre(() -> ((JButton) Aide.champ(f, "btnEnregistrer")).isEnabled(), 10);
        // The saved row's number in the base must equal the one now shown in the table.
        assertEquals(List.of(List.of(lignes().get(0).get(1).toString())), Aide.requete("SELECT numero FROM Mesures WHERE soleil = 650"));
    }

    @Test
    void unClicSurUneLigneLaCopieDansLesChamps() throws Exception {
        charger();
        selectionner(1);
        JTable table = Aide.champ(f, "tabledonnees");
        // The click has count 1 and is sent after row 1 is selected. The fields are therefore
        // expected to show the second reading, number 2.
        Aide.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 30, 1, false)));
        List<String> champs = new ArrayList<>();
        for (String c : new String[]{"txtNumero", "txtDate", "txtSoleil", "txtTemperature", "txtVent"}) champs.add(Aide.sur(() -> texte(c).getText()));
        assertEquals(List.of("2", "05-01-25", "900", "35", "10"), champs);
    }

    @Test
    void mettreAJourEcritLaTableEtLesChamps() throws Exception {
        charger();
        JTable table = Aide.champ(f, "tabledonnees");
        // This edit goes into the model directly, without the update button. The base assertion
        // below shows that Mise à jour also writes it, so row 0 reads 650 afterwards.
        Aide.edt(() -> table.getModel().setValueAt("650", 0, 2));
        selectionner(1);
        saisir("txtDate", "06-01-25");
        saisir("txtSoleil", "950");
        saisir("txtTemperature", "36");
        saisir("txtVent", "11");
        cliquer("btnMaJ");
        assertEquals(List.of("Enregistrement a ete mis a jour avec succès !"), Aide.messages);
        assertEquals(List.of(List.of("01-01-25", "650", "20", "5"), List.of("06-01-25", "950", "36", "11"), List.of("09-01-25", "100", "50", "20")),
                Aide.requete("SELECT dateHeure, soleil, temperature, vent FROM Mesures ORDER BY numero"));
        cliquer("btnCharger");
        // Reloading recomputes the status from the stored values: 950, 36 and 11 give Moins
        // favorable.
        assertEquals(List.of("06-01-25", 2, 950, 36, 11, "Moins favorable"), lignes().get(1));
    }

    @Test
    void supprimerRetireLaSelectionDeLaBaseEtDeLaTable() throws Exception {
        charger();
        selectionner(0, 2);
        cliquer("btnSupprimer1");
        // The confirmation message carries the count of selected rows, here 2, before the
        // completion message.
        assertEquals(List.of("Voulez-vous vraiment supprimer les 2 enregistrements sélectionnés ?", "Suppression terminée !"), Aide.messages);
        assertEquals(List.of(List.of("2")), Aide.requete("SELECT numero FROM Mesures"));
        assertEquals(1, lignes().size());
        // Rows 0 and 2 are gone from both sides. The remaining table row keeps its number 2 rather
        // than being renumbered.
        assertEquals(2, lignes().get(0).get(1));
    }

    @Test
    void annulerRemetLaLigneDAvantLaMiseAJour() throws Exception {
        charger();
        selectionner(1);
        for (String[] c : new String[][]{{"txtDate", "05-01-25"}, {"txtSoleil", "950"}, {"txtTemperature", "35"}, {"txtVent", "10"}}) saisir(c[0], c[1]);
        cliquer("btnMaJ");
        JTable table = Aide.champ(f, "tabledonnees");
        // This change to row 2's wind is made after the update. Undo still puts it back to 20, so
        // undo restores the whole table saved before the update, not only the updated row.
        Aide.edt(() -> table.getModel().setValueAt(1, 2, 4));
        cliquer("btnModifier");
        assertEquals(List.of("Enregistrement a ete mis a jour avec succès !", "Dernière modification annulée avec succès !"), Aide.messages);
        assertEquals(List.of(List.of("900")), Aide.requete("SELECT soleil FROM Mesures WHERE numero = 2"));
        assertEquals(List.of(900, 20), List.of(lignes().get(1).get(2), lignes().get(2).get(4)));
        cliquer("btnModifier");
        // One update allows one undo. A second undo finds no saved state and shows the message
        // with no further change.
        assertEquals("Aucune sauvegarde trouvée à annuler !", Aide.messages.get(2));
    }

    @Test
    void annulerApresUneSuppressionDefaitLaMiseAJour() throws Exception {
        charger();
        selectionner(0);
        for (String[] c : new String[][]{{"txtDate", "01-01-25"}, {"txtSoleil", "650"}, {"txtTemperature", "20"}, {"txtVent", "5"}}) saisir(c[0], c[1]);
        cliquer("btnMaJ");
        selectionner(1);
        cliquer("btnSupprimer1");
        cliquer("btnModifier");
        // Undo restores row 1's sunshine to 500 but does not bring back the deleted row 2. Only
        // numbers 1 and 3 remain.
        assertEquals(List.of(List.of("1", "500"), List.of("3", "100")), Aide.requete("SELECT numero, soleil FROM Mesures ORDER BY numero"));
    }

    @Test
    void rechercherParNumerosOuParDatesPuisActualiser() throws Exception {
        charger();
        JTextField numDebut = texte("txtNumDebut"), dateDebut = texte("txtDateDebut");
        // Real mouse presses through Robot give the fields focus. Focusing a date field disables
        // the number fields, and the reverse also holds.
        Aide.presser(dateDebut);
        Aide.attendre(() -> dateDebut.isFocusOwner() && !numDebut.isEnabled(), 5);
        Aide.presser(numDebut);
        Aide.attendre(() -> numDebut.isFocusOwner() && !dateDebut.isEnabled(), 5);
        saisir("txtNumDebut", "2");
        saisir("txtNumFin", "3");
        cliquer("btnRechercher");
        // Rows returned by a search hold their number as text, "2" and "3", unlike the integers
        // put in by Charger.
        assertEquals(List.of("2", "3"), List.of(lignes().get(0).get(1), lignes().get(1).get(1)));
        assertEquals(2, lignes().size());
        assertFalse(Aide.sur(() -> texte("txtDateDebut").isEnabled()));

        cliquer("btnSim");
        assertTrue(Aide.sur(() -> texte("txtDateDebut").isEnabled() && texte("txtNumDebut").isEnabled()));

        Aide.presser(dateDebut);
        Aide.attendre(() -> !numDebut.isEnabled(), 5);
        // 03-02-25 falls between the two bounds as plain text but is 3 February, after 6 January.
        // Excluding it shows the search compares real dates rather than strings.
        Aide.inserer(new Object[]{"03-02-25", 500, 20, 5});
        saisir("txtDateDebut", "01-01-25");
        saisir("txtDateFin", "06-01-25");
        cliquer("btnRechercher");
        assertEquals(List.of(List.of("01-01-25", "1", "500", "20", "5"), List.of("05-01-25", "2", "900", "35", "10")),
                List.of(lignes().get(0).subList(0, 5), lignes().get(1).subList(0, 5)));
        assertEquals(2, lignes().size());
        assertEquals(List.of(), Aide.messages);
    }

    @Test
    void initialiserEtBalayerVidentLaTable() throws Exception {
        charger();
        saisir("txtSoleil", "1");
        cliquer("btnActualiser");
        // Actualiser empties the table and the text fields, and puts the placeholder "Non
        // editable" in the number field.
        assertEquals(List.of(), lignes());
        assertEquals(List.of("", "", "", "Non editable"), Aide.sur(() -> List.of(texte("txtSoleil").getText(), texte("txtTemperature").getText(),
                texte("txtVent").getText(), texte("txtNumero").getText())));
        assertEquals("Le tableau et les zones de texte sont initialisés", Aide.sur(() -> texte("nbLignes").getText()));

        cliquer("btnCharger");
        saisir("txtSoleil", "1");
        cliquer("btnInitialiser");
        assertEquals(List.of(), lignes());
        // Initialiser empties only the table. The typed sunshine value stays, and the three rows
        // in the base are not touched.
        assertEquals("1", Aide.sur(() -> texte("txtSoleil").getText()));
        assertEquals("Balayage effectue", Aide.sur(() -> texte("nbLignes").getText()));
        assertEquals(3, Aide.requete("SELECT * FROM Mesures").size());
    }

    @Test
    void viderBDVideLaBaseEtRepartDeUn() throws Exception {
        charger();
        cliquer("btnViderBD");
        assertEquals(List.of("Voulez-vous vraiment supprimer toutes les données ?", "La base de données et la Table ont été vidées avec succès !"), Aide.messages);
        assertEquals(List.of(), lignes());
        assertEquals("Nombre des lignes:  0", Aide.sur(() -> texte("nbLignes").getText()));
        Aide.inserer(C);
        // After Vider BD, the next inserted reading gets number 1, so numbering in the base
        // restarts as well as the rows being deleted.
        assertEquals(List.of(List.of("1")), Aide.requete("SELECT numero FROM Mesures"));
    }

    @Test
    void reindexerRenumeroteDerriereLAttente() throws Exception {
        charger();
        selectionner(0);
        cliquer("btnSupprimer1");
        cliquer("btnReindex");
        // Reindexing runs in the background with Charger disabled. This check is made right after
        // the click, before the work ends.
        assertFalse(Aide.sur(() -> ((JButton) Aide.champ(f, "btnCharger")).isEnabled()));
        Aide.attendre(() -> ((JButton) Aide.champ(f, "btnCharger")).isEnabled(), 10);
        assertTrue(Aide.messages.contains("Réindexation du champ 'numero' réussie !"));
        assertEquals("Nombre des lignes : 2", Aide.sur(() -> texte("nbLignes").getText()));
        // Once the first reading is deleted and the base is reindexed, the two remaining readings
        // are numbered 1 and 2 in their previous order.
        assertEquals(List.of(List.of("1", "05-01-25"), List.of("2", "09-01-25")), Aide.requete("SELECT numero, dateHeure FROM Mesures ORDER BY id"));
    }

    @Test
    void envoyerALaSimulationTransmetLesLignes() throws Exception {
        charger();
        cliquer("btnTransf");
        SimulationDEVS s = Aide.fenetre(SimulationDEVS.class);
        assertFalse(Aide.sur(f::isDisplayable));
        TableModel m = s.getTable().getModel();
        // The simulation row holds number, sunshine, temperature and wind, so the status and date
        // columns are not carried over. Row 2 is reading C.
        assertEquals(List.of(3, 100, 50, 20), Aide.sur(() -> List.of(m.getValueAt(2, 0), m.getValueAt(2, 1), m.getValueAt(2, 2), m.getValueAt(2, 3))));
        assertEquals(3, (int) Aide.sur(m::getRowCount));
    }

    @Test
    void lancerLaSimulationOuvreUneSimulationVide() throws Exception {
        charger();
        cliquer("btnSimulation");
        SimulationDEVS s = Aide.fenetre(SimulationDEVS.class);
        assertFalse(Aide.sur(f::isDisplayable));
        // Lancer la simulation opens the simulation without any of the loaded rows, unlike the
        // transfer button.
        assertEquals(0, (int) Aide.sur(() -> s.getTable().getRowCount()));
    }

    @Test
    void imprimerLesStatistiquesDonneUnPDF() throws Exception {
        charger();
        File[] avant = Aide.pdfs();
        cliquer("btnImprimer1");
        // The responder presses Print in the print dialog. A new two-page PDF must then appear
        // among the CUPS-PDF output files.
        assertEquals(2, Aide.pagesDuNouveauPDF(avant));
    }

    @Test
    void fermerMeneALAccueil() throws Exception {
        ouvrir();
        cliquer("btnQuitter");
        Aide.fenetre(Accueil.class);
        assertFalse(Aide.sur(f::isDisplayable));
    }

    @Test
    void lAnalyseSuitLaTableLesSeuilsEtLaLigneCliquee() throws Exception {
        charger();
        PanneauAnalyse p = Aide.sur(() -> Aide.composants(f.getContentPane(), PanneauAnalyse.class).get(0));
        // The analysis panel updates its counts after loading, so the test polls until each status
        // holds one row.
        Aide.attendre(() -> List.of(1, 1, 1).equals(List.of(Aide.champ(p, "fav"), Aide.champ(p, "moins"), Aide.champ(p, "defav"))), 5);
        saisir("TvertMin", "25");
        // Raising TvertMin to 25 moves the only favourable reading, A, into the unfavourable
        // count. That gives 0, 1 and 2.
        Aide.attendre(() -> List.of(0, 1, 2).equals(List.of(Aide.champ(p, "fav"), Aide.champ(p, "moins"), Aide.champ(p, "defav"))), 5);
        selectionner(1);
        JEditorPane texte = Aide.champ(p, "texte");
        // Selecting a row alone, without a click event, is enough for the panel to describe that
        // reading.
        assertTrue(Aide.sur(() -> texte.getDocument().getText(0, texte.getDocument().getLength())).contains("Relevé N° 2 — Moins favorable"));
    }

    @Test
    void lHorlogeAvance() throws Exception {
        ouvrir();
        JLabel heure = Aide.champ(f, "txtHeure1");
        // The clock label starts from some other text. The test first waits for an HH:mm:ss value
        // and then for it to change within five seconds.
        Aide.attendre(() -> heure.getText().matches("\\d\\d:\\d\\d:\\d\\d"), 5);
        String premiere = Aide.sur(heure::getText);
        Aide.attendre(() -> !heure.getText().equals(premiere), 5);
    }

    @Test
    void unBoutonSurUneTableVideRepondQuElleEstVide() throws Exception {
        // The base holds one reading but nothing is loaded, so the table is empty. Delete then
        // only reports that, and the base keeps its row.
        ouvrir(A);
        cliquer("btnSupprimer1");
        assertEquals(List.of("La Table est vide !"), Aide.messages);
        assertEquals(1, Aide.requete("SELECT * FROM Mesures").size());
        assertEquals(List.of(), lignes());
    }
}
