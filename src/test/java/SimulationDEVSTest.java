/*
 * Drives the SimulationDEVS window through its buttons, slider, threshold fields and table, and
 * checks labels, cell colours, the Statut column, the animation panel, generated PDFs and the
 * Mesures table. Each test starts with ouvrir, which builds an empty base, launches the window
 * through main and stores it in s. The other helpers read s, so they only work after ouvrir.
 * Changes go through Aide.edt and reads through Aide.sur. States reached later, such as the end of
 * a run or a dialog message, are polled with Aide.attendre up to a limit.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SimulationDEVSTest {

    /**
     * Replaced at each ouvrir call; a test that calls ouvrir twice works on the second window
     * afterwards.
     */
    private SimulationDEVS s;

    private SimulationDEVS ouvrir() throws Exception {
        Aide.nouvelleBase();
        SimulationDEVS.main(new String[0]);
        s = Aide.fenetre(SimulationDEVS.class);
        return s;
    }

    // Simulation ouverte avec les lignes {N°, soleil, température, vent} : verte, jaune et rouge
    private SimulationDEVS ouvrirAvecLignes() throws Exception {
        ouvrir();
        // The cast holds because the window's model is a DefaultTableModel; the rows below give
        // four values and leave the fifth column, Statut, unset.
        DefaultTableModel m = (DefaultTableModel) s.getTable().getModel();
        Aide.edt(() -> {
            m.addRow(new Object[]{1, 500, 20, 5});
            m.addRow(new Object[]{2, 900, 35, 10});
            m.addRow(new Object[]{3, 100, 50, 20});
        });
        return s;
    }

    private List<List<Object>> lignes() throws Exception {
        return Aide.lignes(s.getTable());
    }


    private String libelle(String champ) throws Exception {
        return Aide.sur(() -> ((JLabel) Aide.champ(s, champ)).getText());
    }

    /**
     * prepareRenderer returns the component configured for that cell, so its background is the
     * colour the table would paint there, threshold colouring included.
     */
    private Color fond(int ligne, int colonne) throws Exception {
        JTable t = s.getTable();
        return Aide.sur(() -> t.prepareRenderer(t.getCellRenderer(ligne, colonne), ligne, colonne).getBackground());
    }

    private void saisir(String champ, String valeur) throws Exception {
        Aide.saisir(s, champ, valeur);
    }

    // Lance la simulation au pas le plus lent (2 s)
    private void lancerLentement() throws Exception {
        JSlider vitesse = Aide.champ(s, "speedSlider");
        Aide.edt(() -> vitesse.setValue(2000));
        cliquer(s, "startBtn");
    }

    // Lance la simulation au plus vite et attend sa fin
    private void simulerJusquAuBout() throws Exception {
        JSlider vitesse = Aide.champ(s, "speedSlider");
        Aide.edt(() -> vitesse.setValue(5));
        cliquer(s, "startBtn");
        JProgressBar barre = Aide.champ(s, "progressBar");
        // Both the bar text and the single completion message are awaited, so tests can read
        // Aide.messages.get(0) right after.
        Aide.attendre(() -> barre.getString().startsWith("✔ Simulation terminée"), 10);
        Aide.attendre(() -> Aide.messages.size() == 1, 5);
    }

    private void cliquer(Object fenetre, String bouton) throws Exception {
        JButton b = Aide.champ(fenetre, bouton);
        // doClick fires the button's action listeners as a user click would.
        Aide.edt(b::doClick);
    }

    @Test
    void demarrageMontreTableEtAnimation() throws Exception {
        ouvrir();
        JTable table = s.getTable();
        assertTrue(Aide.sur(table::isShowing));
        // Column index 4 is the Statut column that follows N°, sun, temperature and wind.
        assertEquals("Statut", Aide.sur(() -> table.getColumnName(4)));
        assertTrue(Aide.sur(() -> ((PanneauSolaireAnimation) Aide.champ(s, "animationSolaire")).isShowing()));
    }

    @Test
    void reglerMeteoGenereDesLignesDansLesIntervalles() throws Exception {
        ouvrir();
        cliquer(s, "reglBtn");
        Controleurs c = Aide.fenetre(Controleurs.class);
        assertTrue(Aide.sur(() -> !s.isDisplayable()));
        // soleilMin 300 above soleilMax 200 must be rejected; equal temperature bounds of -5 are
        // accepted and pin every temperature to -5.
        String[][] valeurs = {{"txtLignes", "3"}, {"soleilMin", "300"}, {"soleilMax", "200"}, {"tempMin", "-5"},
                {"tempMax", "-5"}, {"ventMin", "7"}, {"ventMax", "9"}};
        for (String[] v : valeurs) Aide.saisir(c, v[0], v[1]);
        // The first JButton in the content pane is taken as the generate button.
        JButton generer = Aide.sur(() -> Aide.composants(c.getContentPane(), JButton.class).get(0));
        Aide.edt(generer::doClick);
        assertEquals(List.of("Le minimum ne doit pas dépasser le maximum."), Aide.messages);
        // Clicking reglBtn already disposed the simulation, and a rejected form must not open a
        // new one while the settings window stays up.
        assertNull(Aide.sur(() -> Aide.trouver(SimulationDEVS.class)));
        assertTrue(Aide.sur(c::isShowing));

        // With sun now 100 to 200, generation succeeds: three rows numbered 1 to 3, each value
        // inside its bounds.
        Aide.saisir(c, "soleilMin", "100");
        Aide.edt(generer::doClick);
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

    @Test
    void fermerLeReglageSansGenererRouvreUneSimulationVide() throws Exception {
        ouvrir();
        cliquer(s, "reglBtn");
        Controleurs c = Aide.fenetre(Controleurs.class);
        // Sends the same event as the window's close button rather than calling dispose.
        Aide.edt(() -> c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING)));
        SimulationDEVS vide = Aide.fenetre(SimulationDEVS.class);
        assertEquals(0, (int) Aide.sur(() -> vide.getTable().getRowCount()));
        assertFalse(Aide.sur(c::isDisplayable));
    }

    @Test
    void ajouterSupprimerEtEditerSuiventTotalCouleursEtStatut() throws Exception {
        ouvrir();
        cliquer(s, "addBtn");
        cliquer(s, "addBtn");
        assertEquals("Total lignes (tableau) : 2", libelle("lblTotalRows"));
        // New rows get default values 600, 31 and 16 held as strings, and that default is rated
        // Défavorable.
        assertEquals(List.of(List.of(1, "600", "31", "16", "Défavorable"), List.of(2, "600", "31", "16", "Défavorable")), lignes());
        Aide.edt(() -> s.getTable().setRowSelectionInterval(0, 0));
        cliquer(s, "removeBtn");
        assertEquals("Total lignes (tableau) : 1", libelle("lblTotalRows"));
        // Removing the first row keeps the survivor's number 2; numbers are not compacted.
        assertEquals(2, lignes().get(0).get(0));
        assertEquals(Color.RED, fond(0, 3));
        // Wind 16 paints the cell red; changing it to 5 makes it green and turns the status to
        // Moins favorable.
        Aide.edt(() -> s.getTable().setValueAt("5", 0, 3));
        assertEquals("Moins favorable", lignes().get(0).get(4));
        assertEquals(Color.GREEN, fond(0, 3));
    }

    @Test
    void importerCSVRemplitLaTableOuSignaleLeFormat(@TempDir Path dossier) throws Exception {
        ouvrir();
        File csv = dossier.resolve("meteo.csv").toFile();
        // The header line and the second data line, which has only three fields, are absent from
        // the expected rows; the two kept rows are numbered 1 and 2.
        Files.writeString(csv.toPath(), "date;soleil;temperature;vent\n01-01-25;500;20;5\n02-01-25;900;35\n03-01-25;100;50;20\n");
        Aide.fichier = csv;
        cliquer(s, "importBtn");
        Aide.attendre(() -> Aide.messages.size() == 1, 5);
        assertEquals("✅ Importation réussie !", Aide.messages.get(0));
        assertEquals(List.of(List.of(1, 500, 20, 5, "Favorable"), List.of(2, 100, 50, 20, "Défavorable")), lignes());

        // A non-numeric temperature yields the format warning and leaves the table empty rather
        // than keeping the earlier import.
        Files.writeString(csv.toPath(), "04-01-25;500;vingt;5\n");
        cliquer(s, "importBtn");
        Aide.attendre(() -> Aide.messages.size() == 2, 5);
        assertEquals("⚠️ Erreur de format numérique dans le fichier CSV.", Aide.messages.get(1));
        assertEquals(List.of(), lignes());
    }

    @Test
    void lancerParcourtLesLignesJusquALaFin() throws Exception {
        ouvrirAvecLignes();
        simulerJusquAuBout();
        // The completion message is read at index 0, since simulerJusquAuBout waited for exactly
        // one message.
        assertTrue(Aide.messages.get(0).startsWith("Toutes les lignes à simuler ont été parcourues."));
        assertEquals("Lignes traitées (toutes) : 3", libelle("lblProcessed"));
        assertEquals("Lignes animées (uniformes) : 3", libelle("lblAnimated"));
        // One red row out of three gives 1 / 3 = 33.33%; the pattern accepts a point or a comma as
        // decimal separator.
        assertTrue(libelle("lblRed").matches("Rouge \\(défavorable\\) : 1 \\(33[.,]33%\\)"));
        PanneauSolaireAnimation animation = Aide.champ(s, "animationSolaire");
        // The animation's targets end on the last row's values (3, 100, 50, 20), held as doubles.
        assertEquals(List.of(3, 100.0, 50.0, 20.0), List.of(Aide.champ(animation, "numero"), Aide.champ(animation, "cibleSoleil"),
                Aide.champ(animation, "cibleTemp"), Aide.champ(animation, "cibleVent")));
        // The bar value counts processed rows, here all three.
        assertEquals(3, (int) Aide.sur(() -> ((JProgressBar) Aide.champ(s, "progressBar")).getValue()));
    }

    @Test
    void pauseEtReprendreArretentEtRelancentLeParcours() throws Exception {
        ouvrirAvecLignes();
        lancerLentement();
        // The first click pauses: the label turns to Reprendre and the timer stops.
        cliquer(s, "stopBtn");
        assertEquals("Reprendre", Aide.sur(() -> ((JButton) Aide.champ(s, "stopBtn")).getText()));
        assertFalse(Aide.sur(() -> ((Timer) Aide.champ(s, "timer")).isRunning()));
        cliquer(s, "stopBtn");
        assertEquals("Pause", Aide.sur(() -> ((JButton) Aide.champ(s, "stopBtn")).getText()));
        // Waiting for the processed count to reach 1 shows that the resumed timer advances the
        // run.
        Aide.attendre(() -> ((JLabel) Aide.champ(s, "lblProcessed")).getText().endsWith(": 1"), 5);
        // Pauses again so the timer is left stopped when the test ends.
        cliquer(s, "stopBtn");
    }

    @Test
    void laVitesseSuitLeCurseurEtLeChampApresUnTransfert() throws Exception {
        ouvrir();
        // A one-row table with Date first, then N, S, T and V columns, is handed to
        // transfererDonneesDepuisTable before the speed controls are checked.
        JTable source = new JTable(new DefaultTableModel(new Object[][]{{"01-01-25", 1, 500, 20, 5}}, new Object[]{"Date", "N", "S", "T", "V"}));
        Aide.edt(() -> s.transfererDonneesDepuisTable(source));
        JSlider vitesse = Aide.champ(s, "speedSlider");
        JTextField champ = Aide.champ(s, "speedField");
        // The slider, the text field and the timer delay stay in step: 300 set from the slider,
        // then 700 typed into the field.
        Aide.edt(() -> vitesse.setValue(300));
        assertEquals("300", Aide.sur(champ::getText));
        assertEquals(300, (int) Aide.sur(() -> ((Timer) Aide.champ(s, "timer")).getDelay()));
        Aide.edt(() -> champ.setText("700"));
        assertEquals(700, (int) Aide.sur(vitesse::getValue));
        assertEquals(700, (int) Aide.sur(() -> ((Timer) Aide.champ(s, "timer")).getDelay()));
    }

    @Test
    void lesSeuilsRecolorentEtChangentLeStatut() throws Exception {
        ouvrirAvecLignes();
        // The second row (900, 35, 10) has its sun cell yellow under the default thresholds.
        assertEquals(Color.YELLOW, fond(1, 1));
        // Raising the green maxima to 950, 40 and 12 puts 900, 35 and 10 below them, and the row
        // becomes green and Favorable.
        saisir("soleilVertMax", "950");
        saisir("tempVertMax", "40");
        saisir("ventVertMax", "12");
        assertEquals(Color.GREEN, fond(1, 1));
        assertEquals("Favorable", lignes().get(1).get(4));
    }

    @Test
    void initialiserRemetToutAZero() throws Exception {
        ouvrirAvecLignes();
        simulerJusquAuBout();
        // Run first so every counter is non-zero before initBtn clears it.
        cliquer(s, "initBtn");
        assertEquals(List.of(), lignes());
        assertEquals(List.of("Total lignes (tableau) : 0", "Lignes traitées (toutes) : 0", "Lignes animées (uniformes) : 0"),
                List.of(libelle("lblTotalRows"), libelle("lblProcessed"), libelle("lblAnimated")));
        assertTrue(libelle("lblGreen").matches("Vert \\(favorable\\) : 0 \\(0[.,]00%\\)"));
        JProgressBar barre = Aide.champ(s, "progressBar");
        assertEquals(0, (int) Aide.sur(barre::getValue));
        assertTrue(Aide.sur(barre::getString).startsWith("Prêt"));
        assertFalse(Aide.sur(() -> (Boolean) Aide.champ(Aide.champ(s, "animationSolaire"), "actif")));
    }

    @Test
    void envoyerPasseLesLignesAuFormulaireEtFermeLaSimulation() throws Exception {
        ouvrirAvecLignes();
        // Sending while the timer runs must stop it as well as close the window.
        lancerLentement();
        cliquer(s, "EnvBtn");
        Formulaire f = Aide.fenetre(Formulaire.class);
        assertFalse(Aide.sur(s::isDisplayable));
        assertFalse(Aide.sur(() -> ((Timer) Aide.champ(s, "timer")).isRunning()));
        assertEquals("Données transférées vers le formulaire (non enregistrées dans la base).", Aide.messages.get(1));
        TableModel m = Aide.sur(() -> f.getTabledonnees().getModel());
        assertEquals(3, (int) Aide.sur(m::getRowCount));
        // In the Formulaire table, column 1 holds the number and columns 2 to 4 the sun,
        // temperature and wind of the simulation's third row.
        assertEquals(List.of(3, 100, 50, 20), Aide.sur(() -> List.of(m.getValueAt(2, 1), m.getValueAt(2, 2), m.getValueAt(2, 3), m.getValueAt(2, 4))));
        assertEquals(0, Aide.requete("SELECT * FROM Mesures").size());
    }

    @Test
    void voirTableauPDFImprimeSyntheseEtTableau() throws Exception {
        ouvrirAvecLignes();
        // The PDF listing is captured first so the PDF created by the click can be told apart from
        // earlier ones.
        File[] avant = Aide.pdfs();
        cliquer(s, "exportBtn");
        assertEquals(2, Aide.pagesDuNouveauPDF(avant));
    }

    @Test
    void simulationImprimeLeRapportApresLaQuestion() throws Exception {
        ouvrirAvecLignes();
        File[] avant = Aide.pdfs();
        cliquer(s, "printBtn");
        // Printing before any run still produces the report, after a message stating that no row
        // was traversed; this report has four pages against two for exportBtn.
        assertTrue(Aide.messages.get(0).startsWith("La simulation n'a encore parcouru aucune ligne."));
        assertEquals(4, Aide.pagesDuNouveauPDF(avant));
    }

    @Test
    void fermerMeneALAccueilEtLaCroixFermeSeulementLaSimulation() throws Exception {
        ouvrir();
        cliquer(s, "fermerBtn");
        Aide.fenetre(Accueil.class);
        assertFalse(Aide.sur(s::isDisplayable));

        // Reopens over a new empty base and reassigns s for the second scenario.
        ouvrirAvecLignes();
        lancerLentement();
        // Closing with the window cross during a run closes only the simulation and stops its
        // timer, without opening Accueil.
        Aide.edt(() -> s.dispatchEvent(new WindowEvent(s, WindowEvent.WINDOW_CLOSING)));
        assertFalse(Aide.sur(s::isDisplayable));
        assertFalse(Aide.sur(() -> ((Timer) Aide.champ(s, "timer")).isRunning()));
        assertNull(Aide.sur(() -> Aide.trouver(Accueil.class)));
    }

    @Test
    void envoyerOuSimulationSurUneTableVideAvertissent() throws Exception {
        ouvrir();
        cliquer(s, "EnvBtn");
        cliquer(s, "printBtn");
        // The two warnings differ only by the case of Table.
        assertEquals(List.of("La Table est vide !", "La table est vide !"), Aide.messages);
        assertTrue(Aide.sur(s::isShowing));
        assertNull(Aide.sur(() -> Aide.trouver(Formulaire.class)));
    }
}
