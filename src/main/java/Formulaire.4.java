/*
 * Swing window that lists measurement rows (date/heure, numero, soleil, temperature, vent) from
 * the SQLite base SimulationTVS.sqlite in the JTable tabledonnees and lets the user search, add,
 * edit, back up and roll back those rows. Range searches refill the table model, and colorierTable
 * rates each row against fixed ranges and installs a renderer that colours the cells by the same
 * ranges. Edits either change only the displayed cells or also send an UPDATE to Mesures keyed on
 * numero. Every database method opens its own connection from Chemins.urlBase and shares no
 * connection with the others. A background thread refreshes the clock labels once per second
 * through the event thread.
 */
import java.awt.Color;
import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class Formulaire extends JFrame {
	/**
	 * Result set that colorierTable walks row by row; the methods shown here never assign it.
	 */
	private ResultSet rs;
	private JTable tabledonnees;
	private JTextField txtDate;
	private JTextField txtSoleil;
	private JTextField txtTemperature;
	private JTextField txtVent;
	private JTextField nbLignes;
	private JLabel txtDate1;
	private JLabel txtHeure1;
	/**
	 * The enabled state of the date pair versus the number pair decides which kind of range
	 * RechercherEntre runs.
	 */
	private JTextField txtDateDebut;
	private JTextField txtDateFin;
	private JTextField txtNumDebut;
	private JTextField txtNumFin;


	/**
	 * colonnes is the caller's set of existing column names and is not updated here, so a second
	 * call with the same set and name issues the ALTER again. nomColonne and type are pasted into
	 * the SQL text, so they must already be a valid SQLite column name and type.
	 */
	private void ajouterColonneSiManquante(Statement st, Set<String> colonnes, String nomColonne, String type) throws SQLException {
		if (!colonnes.contains(nomColonne)) {
			String sql = "ALTER TABLE donnees ADD COLUMN " + nomColonne + " " + type;
			st.executeUpdate(sql);
			System.out.println("Colonne ajoutée : " + nomColonne);
		}
	}

		private void RechercherEntre() {
			try {
				int total = 0;
				ResultSet rs = null;
				String sql = null;
				Object a1 = null, b = null;
				
				// On vérifie quel bloc est activé
				if (txtDateDebut.isEnabled()) {
					String d1 = txtDateDebut.getText().trim();
					String d2 = txtDateFin.getText().trim();
					if (d1.isEmpty() || d2.isEmpty()) {
						JOptionPane.showMessageDialog(null, "Veuillez saisir les deux dates.");
						return;
					}
					sql = "SELECT * FROM Mesures WHERE dateHeure BETWEEN ? AND ? ORDER BY dateHeure";
					a1 = d1;
					b = d2;
				} 
				else if (txtNumDebut.isEnabled()) {
					String s1 = txtNumDebut.getText().trim();
					String s2 = txtNumFin.getText().trim();
					if (s1.isEmpty() || s2.isEmpty()) {
						JOptionPane.showMessageDialog(null, "Veuillez saisir les deux numéros.");
						return;
					}
					// Non-numeric input such as "12a" throws here and ends in the outer catch as
					// an "Erreur : " dialog, with the table left unchanged.
					int n1 = Integer.parseInt(s1);
					int n2 = Integer.parseInt(s2);
					sql = "SELECT * FROM Mesures WHERE numero BETWEEN ? AND ? ORDER BY numero";
					a1 = n1;
					b = n2;
				} 
				else {
					JOptionPane.showMessageDialog(null, "Veuillez choisir un critère (date ou numéro).");
					return;
				}

		// Connexion
			try (Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
					PreparedStatement ps = cnx.prepareStatement(sql)) {
				ps.setObject(1, a1);
				ps.setObject(2, b);
				rs = ps.executeQuery();

			// Affichage
				DefaultTableModel modele = (DefaultTableModel) tabledonnees.getModel();
				// The old rows are cleared before filling, so an empty result leaves an empty
				// table and a count of 0.
				modele.setRowCount(0);
				while(rs.next()) {
					modele.addRow(new Object[] {
						rs.getString("dateHeure"),
						rs.getString("numero"),
						rs.getString("soleil"),
						rs.getString("temperature"),
						rs.getString("vent")
					});
					total++;
				}
			}
				// Set after the try-with-resources has closed the statement and connection, so the
				// count shows only when the query and the loop both succeeded.
				nbLignes.setText(String.valueOf(total));

			} catch(Exception e1) {
				JOptionPane.showMessageDialog(null, "Erreur : " + e1.getMessage());
			}
		}
		
	

	private void AjouterDonnees() {
		try {
			DefaultTableModel model = (DefaultTableModel) tabledonnees.getModel();
			String dateHeure=txtDate.getText();
			int soleil = Integer.parseInt(txtSoleil.getText());
			int temperature = Integer.parseInt(txtTemperature.getText());
			int vent = Integer.parseInt(txtVent.getText());
			// The number is derived from the row count: with 3 rows the new row gets 4, whatever
			// numbers the existing rows carry.
			int numero = model.getRowCount() +1;
			model.addRow(new Object[] {dateHeure, numero, soleil, temperature , vent });
			
		}catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "Les zones de texte doivent etre remplies \n\n Soleil, Température et Vent doivent être des nombres.",
					"Erreur", JOptionPane.ERROR_MESSAGE);
			
		}
		
		colorierTable();
	
	}

	private void colorierTable() {
		// The column order fixes the indices that the renderer uses: 2 soleil, 3 temperature, 4
		// vent, 5 Statut.
		DefaultTableModel model = new DefaultTableModel(new Object [] {"Date/Heure", "N°", "Soleil", "Température" , "Vent", "Statut"}, 0);
		try {
			while (rs.next()) {
			// Values are parsed as double and then cut toward zero, so "30.7" becomes 30 and
			// passes the temperature <= 30 test.
			int soleil = (int) Double.parseDouble(rs.getString("soleil"));
			int temperature = (int) Double.parseDouble(rs.getString("temperature"));
			int vent = (int) Double.parseDouble(rs.getString("vent"));
		
			String statut = "";
			
	
			// Example: soleil 600, temperature 20, vent 5 gives Favorable, and 900, 35, 10 gives
			// Moins favorable. A mix such as 600, 35, 5 matches none of the three tests, so statut
			// stays "".
			if (soleil >= 400 && soleil <= 800 && temperature >= 10 && temperature <= 30 && vent >= 3 && vent <= 8) {
	        	statut = "Favorable";
	        } else if ((soleil > 800 && soleil <= 1000) && (temperature > 30 && temperature <= 45) && (vent > 8 && vent <= 15)) {
	        	statut = "Moins favorable";
	        } else if ((soleil < 400 || soleil > 1000) && (temperature < 10 || temperature > 45) && (vent < 3 || vent > 15)) {
	        	statut = "Défavorable";
	        }
			
			
	}
			// Reached only when the whole result set was read without error. Any exception above
			// jumps to the empty catch, which skips this swap and the renderers while the sizing
			// calls still run.
			tabledonnees.setModel(model);

		// Appliquer un renderer personnalisé
			tabledonnees.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
				@Override
		        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		                                                      boolean hasFocus, int row, int column) {
		          // The super call sets the cell text and the selection colours before they are
		          // overridden below.
		          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Alignement centré
		            setHorizontalAlignment(SwingConstants.CENTER);

		// Fond par défaut
		            Color couleur = Color.WHITE;

		// Colorier les colonnes de mesures et la colonne "Statut"
		            if (!isSelected) {
		                try {
		                    switch (column) {
		                    	case 2 : // soleil
			                        // Same bands as the rating, but on the raw double: 400–800
			                        // uses the first colour, above 800 up to 1000 the second, and
			                        // anything else, including below 400, the third.
			                        double soleil = Double.parseDouble(table.getValueAt(row, 2).toString());
			                        if (soleil >= 400 && soleil <= 800) couleur = new Color(144, 238, 144);
			                        else if (soleil > 800 && soleil <= 1000) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 3 : // temperature
			                        double temperature = Double.parseDouble(table.getValueAt(row, 3).toString());
			                        if (temperature >= 10 && temperature <= 30) couleur = new Color(144, 238, 144);
			                        else if (temperature > 30 && temperature <= 45) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 4 : // vent
			                        double vent = Double.parseDouble(table.getValueAt(row, 4).toString());
			                        if (vent >= 3 && vent <= 8) couleur = new Color(144, 238, 144);
			                        else if (vent > 8 && vent <= 15) couleur = new Color(255, 255, 153);
			                        else couleur = new Color(255, 102, 102);
			                        break;
		                    	case 5 : // Statut 
			                        // Matches the exact Statut strings written by the rating, so a
			                        // changed label falls through to white.
			                        String statut = table.getValueAt(row, 5).toString();
			                        switch (statut) {
			                            case "Favorable" -> couleur = new Color(144, 238, 144); 
			                            case "Moins favorable" -> couleur = new Color(255, 255, 153); 
			                            case "Défavorable" -> couleur = new Color(255, 102, 102); 
			                            default -> couleur = Color.WHITE;
			                        }
			                        break;
		                        default :
			                        couleur = Color.WHITE; // autres colonnes neutres
		                    }
		                } catch (Exception ex) {
		                    couleur = Color.WHITE;
		                }
		            }

		            setBackground(couleur);
		            setForeground(Color.BLACK);
		            return this;
	       	
	        }
		});
		
			DefaultTableCellRenderer centrerEntete = new DefaultTableCellRenderer();
			centrerEntete.setHorizontalAlignment(SwingConstants.CENTER);
			// Replaces the header renderer with a plain centred label.
			tabledonnees.getTableHeader().setDefaultRenderer(centrerEntete);	
		
	}catch(Exception e) {
		
	}
	
	ajusterLargeurColonnes(tabledonnees);
	ajusterHauteurLignes(tabledonnees);
	}
	
	private void annulerModifications() {
		// Réinitialise le modèle de la table
		DefaultTableModel model = new DefaultTableModel(new Object[] { "dateHeure", "numero", "soleil", "temperature", "vent" }, 0);
		tabledonnees.setModel(model);
		nbLignes.setVisible(true);
	}
	
	public void trierTabledonnees(JTable table) {
	    if (table == null)
	        return;

	    DefaultTableModel model = (DefaultTableModel) table.getModel(); // récupère le modèle de la table
	    // A new sorter is built on every call, so toggleSortOrder always starts from unsorted and
	    // gives ascending order on column 0. Column 0 holds the date text, so the order is by
	    // string.
	    TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<>(model); // crée un trieur
	    table.setRowSorter(sorter); // applique le trieur à la JTable

	    // Trier par la première colonne en ordre croissant (0 = première colonne)
	    sorter.toggleSortOrder(0);
	}
	 private void DateHeure() {
	        
	           new Thread() { 
	                	
	            @Override
	            public void run() { 
	                
	                    // The loop never ends and errors are only printed, so an interrupted sleep
	                    // just starts the next tick.
	                    while (true) {
	                    	try {
	                        Calendar cal = Calendar.getInstance();
	                        int jour = cal.get(Calendar.DAY_OF_MONTH);
	                        // Calendar.MONTH counts from zero, so March reads 2 and is shown as
	                        // 03.
	                        int mois = cal.get(Calendar.MONTH) + 1;
	                        int annee = cal.get(Calendar.YEAR);
	                        int heure = cal.get(Calendar.HOUR_OF_DAY);
	                        int minutes = cal.get(Calendar.MINUTE);
	                        int secondes = cal.get(Calendar.SECOND);

	                        String dateTexte = String.format("%02d/%02d/%d", jour, mois, annee);
	                        String heurTexte = String.format("%02d:%02d:%02d", heure, minutes, secondes);
	                     
	                        // Swing components may only be changed on the event thread, so the
	                        // strings are built here and only the setText calls are queued there.
	                        SwingUtilities.invokeLater(() -> {
	                            txtDate1.setText(dateTexte);
	                            txtHeure1.setText(heurTexte);
	                        });
	                        Thread.sleep(1000);
	                    } catch (Exception ex){ 
	                        ex.printStackTrace();
	                    }
	                    
	                }
	            }
	           }.start();
	        
	        
	    }
	private void modifierLigneSelectionnee() {
	    // getSelectedRow returns a view index, and JTable.setValueAt converts it to the model row,
	    // so this stays correct under sorting.
	    int selectedRow = tabledonnees.getSelectedRow();
	    if (selectedRow >= 0) {
	        String dateHeure = txtDate.getText();
	        String soleil = txtSoleil.getText();
	        String temperature = txtTemperature.getText();
	        String vent = txtVent.getText();

	        // Only the displayed cells change, as text. Column 1 (numero) and the database are
	        // left unchanged.
	        tabledonnees.setValueAt(dateHeure, selectedRow, 0);
	        tabledonnees.setValueAt(soleil, selectedRow, 2);
	        tabledonnees.setValueAt(temperature, selectedRow, 3);
	        tabledonnees.setValueAt(vent, selectedRow, 4);

	        JOptionPane.showMessageDialog(this, "La ligne a été mise à jour !");
	    } else {
	        JOptionPane.showMessageDialog(this, "Veuillez sélectionner une ligne à modifier.");
	    }
	}

	private void modifierBase() {
	    int selectedRow = tabledonnees.getSelectedRow();
	    if (selectedRow < 0) {
	        JOptionPane.showMessageDialog(this, "Sélectionnez une ligne à modifier.");
	        return;
	    }

	    try {
	        // Récupérer l'ID (numéro) de la ligne sélectionnée
	        int numero = Integer.parseInt(tabledonnees.getValueAt(selectedRow, 1).toString());

	        // Récupérer les nouvelles valeurs depuis les champs
	        String dateHeure = txtDate.getText();
	        String soleil = txtSoleil.getText();
	        String temperature = txtTemperature.getText();
	        String vent = txtVent.getText();

	        // Connexion à la base
	        Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
	        // Values are sent as text, exactly as typed, without numeric checks.
	        String sql = "UPDATE Mesures SET DateHeure=?, Soleil=?, Temperature=?, Vent=? WHERE numero=?";
	        PreparedStatement ps = cnx.prepareStatement(sql);
	        ps.setString(1, dateHeure);
	        ps.setString(2, soleil);
	        ps.setString(3, temperature);
	        ps.setString(4, vent);
	        ps.setInt(5, numero);

	        int lignes = ps.executeUpdate();
	        // When no row has this numero, nothing is shown and the table is left unchanged.
	        if (lignes > 0) {
	            JOptionPane.showMessageDialog(this, "Enregistrement a ete mis a jour avec succès !");
	            tabledonnees.setValueAt(dateHeure, selectedRow, 0);
	            tabledonnees.setValueAt(soleil, selectedRow, 2);
	            tabledonnees.setValueAt(temperature, selectedRow, 3);
	            tabledonnees.setValueAt(vent, selectedRow, 4);
	        }

	        ps.close();
	        cnx.close();
	        
	    } catch (Exception e) {
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this, "Erreur lors de la mise à jour : " + e.getMessage());
	    }
	}

	private void sauvegarderAvantModifications() {
	    // On copie toute la table actuelle dans une table de backup
		try (Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite")); 
				 Statement st = cnx.createStatement()) {
			
	
	    // The drop comes first because CREATE TABLE fails if Mesures_backup already exists. CREATE
	    // TABLE … AS SELECT copies columns and data but not keys or constraints.
	    st.executeUpdate("DROP TABLE IF EXISTS Mesures_backup");
	    st.executeUpdate("CREATE TABLE Mesures_backup AS SELECT * FROM Mesures");
	    System.out.println("Sauvegarde effectuée avec succès.");
	    
	} catch (Exception ex) {
        ex.printStackTrace();
    }
}
	private void annulerDerniereModification() {
	    try  {
	    	
	        Connection cnx = DriverManager.getConnection(Chemins.urlBase("SimulationTVS.sqlite"));
	        // Picks the row with the highest numero, or no row when Mesures is empty, which leads
	        // to the "Aucune sauvegarde" message.
	        String sql = "SELECT * FROM Mesures ORDER BY numero DESC LIMIT 1";
	        Statement st = cnx.createStatement();
	        ResultSet rs = st.executeQuery(sql);

	        if (rs.next()) {
	            int numero = rs.getInt("numero");
	            String date = rs.getString("dateHeure");
	            String soleil = rs.getString("soleil");
	            String temperature = rs.getString("temperature");
	            String vent = rs.getString("Vent");

	            // Writes the values just read back onto that same numero row.
	            PreparedStatement ps = cnx.prepareStatement("UPDATE Mesures SET dateHeure=?, soleil=?, temperature=?, Vent=? WHERE numero=?");
	            ps.setString(1, date);
	            ps.setString(2, soleil);
	            ps.setString(3, temperature);
	            ps.setString(4, vent);
	            ps.setInt(5, numero);
	            ps.executeUpdate();
	            ps.close();

	            JOptionPane.showMessageDialog(this, "Dernière modification annulée avec succès !");
	        } else {
	            JOptionPane.showMessageDialog(this, "Aucune sauvegarde trouvée à annuler !");
	        }

	        rs.close();
	        st.close();
	        cnx.close();
	        
	        // Runs on both branches, once the connection has been closed.
	        chargerTable();  

	    } catch (Exception e) {
	        e.printStackTrace();
	        JOptionPane.showMessageDialog(this, "Erreur d’annulation : " + e.getMessage());
	    }
	}

}
