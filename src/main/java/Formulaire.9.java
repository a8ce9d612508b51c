/*
 * Provides a Swing window whose table of weather measurements (date and time, number, sun,
 * temperature, wind) is kept in step with the Mesures table of the SimulationTVS.sqlite database.
 * Rows come into the table from a date-range query or from a SimulationDEVS table, where each row
 * is also rated by thresholds. From the table they go back to the database as inserts or updates,
 * or the table and database are both emptied. Every database action opens its own connection,
 * except modifierSelection, which uses the shared cnx and pst fields. Each action reports its
 * outcome in a dialog.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class Formulaire extends JFrame
{
	/**
	 * Shared connection used only by modifierSelection, which expects connectDB to have set it and
	 * closes it at the end.
	 */
	private Connection cnx;
	private PreparedStatement pst;
	/**
	 * Snapshot of the table cells taken by sauvegarderEtatInitial; null until that method has run.
	 */
	private Object[][] tabledonneesOriginal;
	private JTable tabledonnees;
	/**
	 * Holds the upper bound of the date search.
	 */
	private JTextField txtDateFin;
	/**
	 * Despite its name, supplies the lower bound of the date search.
	 */
	private JTextField txtNumFin;

	public JTable getTabledonnees() {
	    return tabledonnees;
	}


		
/**
 * Replaces every row of the table with the Mesures rows whose dateHeure lies between the two text
 * fields, bounds included, oldest first; any failure shows only a message dialog.
 */
private void rechercherEntreDates() {
		  try {
		        String selectSQL =
		            "SELECT dateHeure, numero, soleil, temperature, vent "+
		            "FROM Mesures "+
		            "WHERE dateHeure BETWEEN ? AND ? ORDER BY dateHeure ASC";
		 
		       Connection conn =
		            DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
		 
		        // A local statement, separate from the pst field.
		        PreparedStatement pst =
		                conn.prepareStatement(selectSQL);
		 
		         pst.setString(1,txtNumFin.getText().trim());
		        pst.setString(2,txtDateFin.getText().trim());
		 
		        ResultSet rs = pst.executeQuery();
		        DefaultTableModel modeleTable =
		                (DefaultTableModel) tabledonnees.getModel();
		        // Clearing first means an empty result leaves an empty table rather than the
		        // previous rows.
		        modeleTable.setRowCount(0);
	 
		        while(rs.next()) {
		        	  Object[] ligne = {
		        			    rs.getString("dateHeure"),
		                        rs.getInt("numero"),
		                        rs.getString("soleil"),
		                        rs.getDouble("temperature"),
		                        rs.getString("vent")
		                };
		 
		                modeleTable.addRow(ligne);
		            }
	 
		            // These closes are reached only on success; if an exception is thrown earlier,
		            // the objects are not closed here.
		            rs.close();
		            pst.close();
		            conn.close();
	 
		        } catch (Exception e) {
		            JOptionPane.showMessageDialog(this,
		                    "Erreur lors de la recherche : "+e.getMessage());
		        }
		    }
	
	 /**
	  * Sets each column's preferred width to its widest rendered content. For example, a 40 px
	  * header and cells up to 72 px give max(50, 40, 72) + 5 = 77.
	  */
	 private void ajusterLargeurColonnes(JTable table) {

	        for(int col=0; col<table.getColumnCount(); col++) {

	            TableColumn column =
	                    table.getColumnModel().getColumn(col);

	            int largeurMax = 50;  // largeur minimale

	            // largeur entête
	            java.awt.Component enteteComp = table.getTableHeader()
	                    .getDefaultRenderer()
	                    .getTableCellRendererComponent(
	                            table,
	                            column.getHeaderValue(),
	                            false,
	                            false,
	                            0,
	                            0);

	            // The header is measured too, so a column with no rows is still as wide as its
	            // title, but never under 50 px.
	            largeurMax = Math.max(largeurMax,
	                    enteteComp.getPreferredSize().width);

	            // largeur contenu
	            for(int row=0; row<table.getRowCount(); row++) {

	                java.awt.Component comp =
	                        table.prepareRenderer(
	                                table.getCellRenderer(row,col),
	                                row,
	                                col);

	                largeurMax = Math.max(largeurMax,
	                        comp.getPreferredSize().width);
	            }

	            largeurMax += 5;  // marge esthétique

	            column.setPreferredWidth(largeurMax);
	        }
	    }
		
		/**
		 * Only a Yes answer deletes; closing the dialog or answering No leaves the database and
		 * the table untouched.
		 */
		private void viderBase() {
			int confirmation = JOptionPane.showConfirmDialog(this, "Voulez-vous vraiment supprimer toutes les données ?",
					"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			if(confirmation != JOptionPane.YES_OPTION) return;
			
			try(Connection conn = DriverManager.getConnection(
			Chemins.urlBase("SimulationTVS.sqlite"))){
			    try(Statement stmt = conn.createStatement()) {
			    	stmt.executeUpdate("DELETE FROM Mesures");
			    	// Removing the Mesures entry from sqlite_sequence resets the AUTOINCREMENT
			    	// counter, so the next insert gets numero 1 again.
			    	stmt.executeUpdate("DELETE FROM sqlite_sequence WHERE name='Mesures'");
			    	
			    	DefaultTableModel modelTable = (DefaultTableModel) tabledonnees.getModel();
			    	// The table is cleared only after both deletes succeed; if either fails, the
			    	// rows stay visible.
			    	modelTable.setRowCount(0);
			    	JOptionPane.showMessageDialog(this, "La base de données et la Table ont été vidées avec succès !", "Succès", JOptionPane.INFORMATION_MESSAGE);
			}
				
			}
			catch (SQLException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "Erreur lors de la suppression : " + e.getMessage(), "Erreur", JOptionPane.ERROR_MESSAGE);
		}
			
		} //jusqu'ici pour la méthode viderBase()
		
		// méthode enregistrerDansBase()
		
		private void enregistrerDansBase() {

		    // Inserts every table row as a new Mesures record and writes the key the database
		    // generates back into column 1 of that row.
		    DefaultTableModel modelTable = 
		            (DefaultTableModel) tabledonnees.getModel();

		    if(modelTable.getRowCount() == 0) {
		        JOptionPane.showMessageDialog(this, "La Table est vide !","Erreur",JOptionPane.WARNING_MESSAGE);
		        return;
		    }

		    // Confirmation
		    int confirmation = JOptionPane.showConfirmDialog(this,
		            "Voulez-vous vraiment enregistrer toutes ces données ?",
		            "Confirmation",
		            JOptionPane.YES_NO_OPTION,
		            JOptionPane.WARNING_MESSAGE);

		    if(confirmation != JOptionPane.YES_OPTION) return;

		    
		    try(Connection conn = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"))){

		        String insertSQL =
		                "INSERT INTO Mesures("+
		                "dateHeure, soleil, temperature, vent) "+
		                "VALUES(?, ?, ?, ?)";

		        PreparedStatement pst =
		                conn.prepareStatement(
		                        insertSQL,
		                        Statement.RETURN_GENERATED_KEYS);

		        // Each insert runs on its own; if a later row fails to parse or insert, the rows
		        // before it are already stored and already carry their new numero.
		        for(int i=0; i<modelTable.getRowCount(); i++) {

		            String dateHeure = modelTable.getValueAt(i,0).toString();
		            // Columns 2 to 4 must hold whole-number text: "25" works, while "25.0" or an
		            // empty cell throws NumberFormatException and ends the loop in the catch
		            // below.
		            int soleil=Integer.parseInt(modelTable.getValueAt(i,2).toString());
		            int temperature=Integer.parseInt(modelTable.getValueAt(i,3).toString());
		            int vent=Integer.parseInt(modelTable.getValueAt(i,4).toString());

		            pst.setString(1,dateHeure);
		            pst.setInt(2,soleil);
		            pst.setInt(3,temperature);
		            pst.setInt(4,vent);
		            	

		            pst.executeUpdate();

		            // Récupérer id généré
		            try(ResultSet rs = pst.getGeneratedKeys()){
		                if(rs.next()){
		                    // Overwrites whatever numero the row had with the generated key, so
		                    // the table then matches the database.
		                    modelTable.setValueAt(rs.getInt(1),i,1);
		                }
		            }
		        } //fin for

		        pst.close();

		        JOptionPane.showMessageDialog(this,
		                "Données enregistrées dans la base avec succès !",
		                "Succès",
		                JOptionPane.INFORMATION_MESSAGE);

		    }catch(Exception e){
		        e.printStackTrace();
		        JOptionPane.showMessageDialog(this,
		                "Erreur lors de l'enregistrement : "+ e.getMessage(), "Erreur",JOptionPane.ERROR_MESSAGE);
		    }
		}//fin enregistrerDansBase()
		
		/**
		 * Writes the values of the selected row back to the Mesures record chosen by the cell in
		 * column 0, then reloads the table if a record changed.
		 */
		private void modifierSelection(){

		    int ligne = tabledonnees.getSelectedRow();

		    if(ligne == -1) {
		        JOptionPane.showMessageDialog(this,"Veuillez sélectionner une ligne à modifier !");
		        return;
		    }

		    int confirmation = JOptionPane.showConfirmDialog(
		            this,
		            "Voulez-vous vraiment modifier cet enregistrement ?",
		            "Confirmation",
		            JOptionPane.YES_NO_OPTION);

		    if(confirmation != JOptionPane.YES_OPTION) return;

		    try {

		        connectDB();

		        DefaultTableModel modelTable =
		                (DefaultTableModel) tabledonnees.getModel();

		        // numero 
		        Object cellulave = modelTable.getValueAt(ligne,0);

		        // A null cell in column 0 ends the method with only a dialog.
		        if(cellulave == null){
		            JOptionPane.showMessageDialog(this,"Numéro invalide !");
		            return;
		        }

		        	// Nouvelles valeurs
		        	Object dateHeure=modelTable.getValueAt(ligne,1);
		        	Object soleil=modelTable.getValueAt(ligne,2);
		         	Object temperature=modelTable.getValueAt(ligne,3);
		         	Object vent=modelTable.getValueAt(ligne, 4); 

		        String sqlUPDATE =
		                "UPDATE Mesures SET "+
		                "dateHeure=?, "+
		                "soleil=?, "+
		                "temperature=?, "+
		                "vent=? "+
		                "WHERE numero=?";

		        pst = cnx.prepareStatement(sqlUPDATE);

		        // Every value is sent as trimmed text, and a null cell becomes SQL NULL.
		        pst.setString(1,dateHeure != null ? dateHeure.toString().trim() : null);
		        pst.setString(2,soleil != null ? soleil.toString().trim() : null);
		        pst.setString(3,temperature != null ? temperature.toString().trim() : null);
		        pst.setString(4,vent != null ? vent.toString().trim() : null);

		        pst.setString(5,cellulave.toString().trim());

		        // Zero means no record has the given numero; nothing was written.
		        int lignesModifiees = pst.executeUpdate();

		        if(lignesModifiees > 0){
		            JOptionPane.showMessageDialog(this,"Enregistrement modifié avec succès !");
		            chargerTable();
		        }else{	JOptionPane.showMessageDialog(this,
		                    "Aucune ligne modifiée !");
		        }

		        pst.close();
		        cnx.close();

		    }catch(Exception e){
		        JOptionPane.showMessageDialog(this,
		                "Erreur modification : "+e.getMessage());
		        e.printStackTrace();
		    }
		}//fin modifierSelection()
		
		
		/**
		 * Grows each row to the tallest cell renderer in it; starting from the table's default
		 * height means a row is never made shorter than that.
		 */
		private void ajusterHauteurLignes(JTable table) {

		    for(int row=0; row<table.getRowCount(); row++) {

		        int hauteurMax = table.getRowHeight();

		        for(int col=0; col<table.getColumnCount(); col++) {

		            java.awt.Component comp =
		                    table.prepareRenderer(
		                            table.getCellRenderer(row,col),
		                            row,
		                            col);

		            int hauteur = comp.getPreferredSize().height;

		            hauteurMax = Math.max(hauteurMax, hauteur);
		        }

		        table.setRowHeight(row, hauteurMax);
		    }
		} //fin ajusterHauteurLigne(jtable)
		
		/**
		 * Copies the current cell values into a fresh array. Later setValueAt calls on the model
		 * do not change the copy, though mutable cell objects are still shared.
		 */
		private void sauvegarderEtatInitial(){

		    JTable table = tabledonnees;
		    DefaultTableModel model =
		            (DefaultTableModel)table.getModel();

		    Object[][] data = new Object[model.getRowCount()][model.getColumnCount()];

		    for(int i=0;i<model.getRowCount();i++){
		        for(int j=0;j<model.getColumnCount();j++){
		            data[i][j] = model.getValueAt(i,j);
		        }
		    }

		    tabledonneesOriginal = data;
		}  // fin sauvegardeEtatInitial()
		
		public void fermerFenetre() {
			dispose();
		}
		
	/**
	 * Returns the field's number, or the default when the field is blank or not a number: " 3.5 "
	 * gives 3.5, while "" and "abc" both give defaultValue.
	 */
	private double getDoubleOrDefault(JTextField field, double defaultValue) {
		    String text = field.getText().trim();
		    if (text.isEmpty()) {
		        return defaultValue;
		    }
		    try {
		        return Double.parseDouble(text);
		    } catch (NumberFormatException e) {
		        return defaultValue;
		    }
	}
	
	
	/**
	 * Replaces the table with the rows of the simulation's table, read from its columns 1 to 4,
	 * and adds a sixth value that rates each row.
	 */
	public void transfererDepuisSimulation(SimulationDEVS simulation) {
		 if (simulation == null || simulation.getTable() == null) {
		        JOptionPane.showMessageDialog(this,
		                "Simulation invalide !");
		        return;
	    }
		 DefaultTableModel modelSim =(DefaultTableModel) simulation.getTable().getModel();

	    DefaultTableModel modelForm =(DefaultTableModel) tabledonnees.getModel();

	    modelForm.setRowCount(0);

	    SimpleDateFormat sdf =new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	    // Created once, so every row transferred in one call gets the same date and time.
	    Date dateTest = new Date();
	    for(int i = 0; i < modelSim.getRowCount(); i++) {
	        Object numero = modelSim.getValueAt(i, 1);     // N
	        Object soleil = modelSim.getValueAt(i, 2);    // Soleil
	        Object temperature = modelSim.getValueAt(i, 3); // Température
	        Object vent = modelSim.getValueAt(i, 4);      // Vent

	        String dateHeure = sdf.format(dateTest);

	        // Empty, null or non-numeric cells throw here; the method then stops with the rows
	        // added so far and shows no success dialog.
	        double soleilVal = Double.parseDouble(soleil.toString());
	        double temperatureVal = Double.parseDouble(temperature.toString());
	        double ventVal = Double.parseDouble(vent.toString());

	        String resultat;

	        // All three ranges must hold, bounds included: sun 600, temperature 20, wind 5 gives
	        // Favorable, and wind 8 still does.
	        if (soleilVal >= 400 && soleilVal <= 800 &&
	                temperatureVal >= 10 && temperatureVal <= 30 &&
	                ventVal >= 3 && ventVal <= 8)
	        {
	            resultat = "Favorable";
	        }
	        else if (soleilVal <= 1000 && soleilVal > 800 &&
	                 temperatureVal <= 45 && temperatureVal > 10 &&
	                 ventVal <= 15 && ventVal > 8)
	        {
	            resultat = "Moins favorable";
	        }
	        else
	        {
	            resultat = "Défavorable";
	        }
	        modelForm.addRow(new Object[]{
	                dateHeure,
	                numero,
	                soleil,
	                temperature,
	                vent,
	                resultat
	        }); 
	    }

	    modelForm.fireTableDataChanged();
	    tabledonnees.revalidate();
	    tabledonnees.repaint();

	    JOptionPane.showMessageDialog(this,
	            "Les données de la simulation ont été exportées vers le formulaire avec succès.",
	            "Transfert terminé",
	            JOptionPane.INFORMATION_MESSAGE);
	}


	 public static void main(String[] args)
	    {
	        // The window is built and shown on the Swing event thread, as Swing components
	        // require.
	        SwingUtilities.invokeLater(() -> {

	            Formulaire formulaire = new Formulaire();

	            formulaire.setVisible(true);

	        });
	    }
}
