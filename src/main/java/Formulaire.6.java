/*
 * Event handlers for a Swing window that shows weather-style readings (date-time, number, sun,
 * temperature, wind) in a table and acts on a database through the class's own helpers. Most
 * buttons follow the same path: read the table model, refuse to act when it has no rows, call one
 * or two helpers, then write a fresh row count into the nbLignes field. Failures are caught on the
 * event thread, printed, and shown in an error dialog. Reindexing is the only long task run off
 * the event thread: a SwingWorker holds dbLock while it works, and the buttons stay disabled until
 * it finishes.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

/*
 * Event handlers for the form's buttons and fields, which act on the data table
 * and the database.
 */
public class Formulaire extends javax.swing.JFrame {

    /**
     * Passed unchanged to transfererVersSimulation by the transfer button; the simulation button
     * opens its own new SimulationDEVS instead of using this field.
     */
    private SimulationDEVS simulation;
    /**
     * Monitor held by the reindex worker for the whole of ReindexMesures.reindexerEtAjouterID;
     * other database work only stays clear of the reindex if it synchronizes on this same object.
     */
    private final Object dbLock = new Object();
    /**
     * The eight buttons from here to btnViderBD are disabled together when a reindex starts and
     * re-enabled together in done(); a new button that touches the database belongs in both lists.
     */
    private JButton btnAjouter;
    private JButton btnCharger;
    private JButton btnEnregistrer;
    private JButton btnMaJ;
    private JButton btnReindex;
    private JButton btnSim;
    private JButton btnTransf;
    private JButton btnViderBD;
    /**
     * Text field used as a status line; most handlers overwrite it with the row count after they
     * act.
     */
    private JTextField nbLignes;
    private JTable tabledonnees;
    private JTextField txtDate;
    private JTextField txtNumero;
    private JTextField txtSoleil;
    private JTextField txtTemperature;
    private JTextField txtVent;

    private void formWindowOpened(java.awt.event.WindowEvent evt){


    }

    /**
     * Refuses to print when the model has zero rows, so printPDFnS is only ever called with at
     * least one row present.
     */
    private void btnImprimer1ActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            printPDFnS();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Refreshes the table first, then enables every control through activerTout, so controls only
     * come back after the data is reloaded.
     */
    private void btnSimActionPerformed(java.awt.event.ActionEvent evt) {
        rafraichirTable();
        activerTout();
    }

    /**
     * The field action handlers from here to nbLignesActionPerformed have empty bodies, so
     * pressing Enter in those fields does nothing.
     */
    private void VvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void VvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void VjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void TjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SvertMinActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SvertMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void SjauneMaxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void txtNumFinActionPerformed(java.awt.event.ActionEvent evt){

    }

    private void nbLignesActionPerformed(java.awt.event.ActionEvent evt) {

    }



   /**
    * Starts a background reindex of the database, with a wait dialog, and refreshes the row count
    * once it ends.
    */
   private void btnReindexActionPerformed(java.awt.event.ActionEvent evt) {
    DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

    if (model.getRowCount() == 0) {
        JOptionPane.showMessageDialog(this, "La Table est vide !", "Erreur", JOptionPane.WARNING_MESSAGE);
        return;
    }

    // The try only covers the event-thread work done before execute(); an exception thrown inside
    // doInBackground is kept by the SwingWorker and is only reported through get().
    try {
        // 1. Désactiver tous les boutons
        btnEnregistrer.setEnabled(false);
        btnAjouter.setEnabled(false);
        btnMaJ.setEnabled(false);
        btnViderBD.setEnabled(false);
        btnCharger.setEnabled(false);
        btnReindex.setEnabled(false);
        btnTransf.setEnabled(false);
        btnSim.setEnabled(false);

        // 2. Dialogue d'attente non modal
        JDialog loadingDialog = new JDialog((JFrame) SwingUtilities.getWindowAncestor(btnReindex), "Veuillez patienter", false);
        JLabel label = new JLabel("Réindexation en cours...", SwingConstants.CENTER);
        label.setFont(new Font("Segoe UI", Font.BOLD, 14));

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.add(label, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(15, 25, 15, 25));
        loadingDialog.add(panel);
        loadingDialog.pack();
        // A null argument centres the dialog on the screen rather than over the form.
        loadingDialog.setLocationRelativeTo(null);
        // Closing the window does nothing, so the dialog can't be dismissed before done() disposes
        // it.
        loadingDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        // Showing is queued so the current handler returns first and execute() starts without
        // waiting for the dialog to paint.
        SwingUtilities.invokeLater(() -> loadingDialog.setVisible(true));


        new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() {
                // The lock is taken on the worker thread, so a second task waiting on dbLock
                // blocks in the background instead of freezing the window.
                synchronized (dbLock) {
                    ReindexMesures.reindexerEtAjouterID();
                }
                return null;
            }

            @Override
            protected void done() {
                // done() runs after doInBackground ends, whether it returned or threw, so the
                // dialog is always closed and the buttons always come back.
                SwingUtilities.invokeLater(() -> {
                    loadingDialog.dispose();

                    btnAjouter.setEnabled(true);
                    btnEnregistrer.setEnabled(true);
                    btnMaJ.setEnabled(true);
                    btnViderBD.setEnabled(true);
                    btnCharger.setEnabled(true);
                    btnReindex.setEnabled(true);
                    btnTransf.setEnabled(true);
                    btnSim.setEnabled(true);


                    // The count is read again after the reindex, since the reindex may have
                    // changed which rows exist.
                    nbLignes.setText("Nombre des lignes : " + compterLignesValides());
                });
            }
        }.execute();

    } catch (Exception e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, "Erreur lors de la réindexation : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
    }
}

    /**
     * Loads the table first so that the count written next reflects the rows just loaded; the
     * field is then made visible in case it was hidden.
     */
    private void btnChargerActionPerformed(java.awt.event.ActionEvent evt){
        chargerTable();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
    }

    /**
     * Searches only when rows are loaded, then shows the count for the filtered result.
     */
    private void btnRechercherActionPerformed(java.awt.event.ActionEvent evt){
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        RechercherEntre();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
    }


   private void tabledonneesMouseClicked(java.awt.event.MouseEvent evt){


    }


    /**
     * Deletes the selected rows and updates the count; the count is skipped if supprimerSelection
     * throws.
     */
    private void btnSupprimer1ActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            supprimerSelection();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Unlike the other buttons there is no empty-table guard, so the first row can be added to an
     * empty table; colouring runs last so it also covers the new row.
     */
    private void btnAjouterActionPerformed(java.awt.event.ActionEvent evt) {
        AjouterDonnees();
        nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        nbLignes.setVisible(true);
        colorierTable();

    }


    /**
     * Sends the loaded rows to the simulation, guarded like the other buttons against an empty
     * table.
     */
    private void btnTransfActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {
            transfererVersSimulation(simulation);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens a new simulation window, then disposes this one, so the form's state is lost.
     */
    private void btnSimulationActionPerformed(java.awt.event.ActionEvent evt) {
        new SimulationDEVS().setVisible(true);
        dispose(); // ferme la fenêtre actuelle

    }

    private void btnActualiserActionPerformed(java.awt.event.ActionEvent evt) {
        // Replaces the model with a new empty five-column model, so all displayed rows are dropped
        // before the fields are reset.
        DefaultTableModel model = new DefaultTableModel(new Object[]{"dateHeure", "numero", "soleil", "temperature", "vent"}, 0);
        tabledonnees.setModel(model);
        try {
            // Keeps the typed date but strips leading and trailing spaces.
            txtDate.setText(txtDate.getText().trim());
            // The number field is reset to a placeholder text instead of being cleared.
            txtNumero.setText("Non editable");
            txtSoleil.setText("");
            txtTemperature.setText("");
            txtVent.setText("");
            initialiser();
            // The count is still computed, but the next line overwrites it, so the field ends up
            // showing the reset message.
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
            nbLignes.setText("Le tableau et les zones de texte sont initialisés");
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Disposes this window first, then opens the Accueil window.
     */
    private void btnQuitterActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
        new Accueil().setVisible(true);
    }

    private void formComponentResized(java.awt.event.ComponentEvent evt){

    }

    /**
     * Reverts changes through annulerModifications; as in the reset handler, the count text is
     * immediately replaced by a status message.
     */
    private void btnInitialiserActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            annulerModifications();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
            nbLignes.setText("Balayage effectue");
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Emptying is only allowed once rows are loaded; reloading right after viderBase makes the
     * table match the emptied base, so the count shown is taken after the reload.
     */
    private void btnViderBDActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Veuillez charger la table ensuite la vider !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            viderBase();
            chargerTable();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtDateFinActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void btnEnregistrerActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * Undoes the most recent change through annulerDerniereModification and then refreshes the
     * count.
     */
    private void btnModifierActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            annulerDerniereModification();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void txtNumeroActionPerformed(java.awt.event.ActionEvent evt) {


    }

    private void txtDateDebutActionPerformed(java.awt.event.ActionEvent evt) {

    }

    private void txtNumDebutActionPerformed(java.awt.event.ActionEvent evt){

    }

    /**
     * Edits the table first with Modifier, then writes it to the database with modifierBase; if
     * Modifier throws, the database is left untouched.
     */
    private void btnMaJActionPerformed(java.awt.event.ActionEvent evt) {
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "La Table est vide !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }

        try {

            Modifier();

            modifierBase();
            nbLignes.setText("Nombre des lignes:  " + compterLignesValides());

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Importing requires an empty table, the reverse of the other guards, so CSV rows are never
     * mixed with rows already loaded.
     */
    private void btnImportActionPerformed(java.awt.event.ActionEvent evt){
        DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();

        if (model.getRowCount() != 0) {
            JOptionPane.showMessageDialog(this,
                    "Veuillez vider la table !",
                    "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("Choisir un fichier CSV");

            // A null parent centres the chooser on the screen; cancelling or closing it returns
            // another option, and then nothing is imported.
            int result = fileChooser.showOpenDialog(null);

            if (result == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                // The importer is given the table itself, so it fills the table's model directly.
                new ImporterCSV(tabledonnees).importerDepuisCSV(selectedFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Erreur lors de l'enregistrement : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
        }
    }
}
