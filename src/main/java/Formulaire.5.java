/*
 * Builds the single window of a data-entry screen titled "Saisie des relevés d'enquête". It
 * creates every Swing widget and styles it, then wires each button, text field, the table and the
 * frame itself to a handler method of the same name. Everything is arranged with nested
 * GroupLayouts. Control runs one way through initComponents: it instantiates all fields,
 * configures them, lays out the innermost panels first (jPanel4, then txtRechercher and jPanel3),
 * then jPanel1 and the content pane, and finally packs the frame. All state lives in the private
 * component fields, which stay null until initComponents has run.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * A JFrame whose whole content is the root panel jPanel1. Every widget is kept in a private field
 * rather than a local, so code outside initComponents can reach it after setup.
 */
public class Formulaire extends JFrame 
{
  
   
/**
 * Must run once, on the Swing event thread, before the frame is shown. A second call would build a
 * fresh set of widgets and layouts, and it would also register the frame's resize and open
 * listeners again, so each resize would reach formComponentResized twice. Layouts are built from
 * the inside out because adding a component to a GroupLayout group also adds it to that layout's
 * host panel. For example, jPanel4 is fully laid out before txtRechercherLayout places it as one
 * component.
 */
private void initComponents() {

    // All components are constructed before any of them is configured, because the listener and
    // layout code below dereferences these fields. A field missing from this block would make its
    // later setX call throw NullPointerException.
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();
    txtDate = new JTextField();
    jLabel1 = new JLabel();
    txtSoleil = new JTextField();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    txtTemperature = new JTextField();
    txtVent = new JTextField();
    txtNumero = new JTextField();
    jLabel5 = new JLabel();
    jScrollPane1 = new JScrollPane();
    tabledonnees = new JTable();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    txtImage = new JLabel();   // petit champ pour presentateur
    txtGdImage = new JLabel();   // jlabel pour les grande ImageIcon
    txtRechercher = new JPanel();
    btnCharger = new JButton();
    nbLignes = new JTextField();
    SjauneMax = new JTextField();
    SvertMax = new JTextField();
    SvertMin = new JTextField();
    jLabel8 = new JLabel();
    jLabel9 = new JLabel();
    jLabel10 = new JLabel();
    TjauneMax = new JTextField();
    jLabel11 = new JLabel();
    TvertMax = new JTextField();
    jLabel12 = new JLabel();
    TvertMin = new JTextField();
    jLabel13 = new JLabel();
    VjauneMax = new JTextField();
    jLabel14 = new JLabel();
    VvertMax = new JTextField();
    jLabel15 = new JLabel();
    VvertMin = new JTextField();
    jLabel16 = new JLabel();
    jLabel17 = new JLabel();
    jLabel18 = new JLabel();
    jLabel19 = new JLabel();
    btnSim = new JButton();
    btnImprimer1 = new JButton();
    btnTransf = new JButton();
    btnSupprimer1 = new JButton();
    btnModifier = new JButton();
    jPanel4 = new JPanel();
    txtNumFin = new JTextField();
    txtDateFin = new JTextField();
    btnRechercher = new JButton();
    jLabel20 = new JLabel();
    txtDateDebut = new JTextField();
    txtNumDebut = new JTextField();
    jLabel21 = new JLabel();
    btnSimulation = new JButton();
    txtHeure1 = new JLabel();
    jLabel4 = new JLabel();
    jPanel3 = new JPanel();
    btnQuitter = new JButton();
    btnAjouter = new JButton();
    btnInitialiser = new JButton();
    btnActualiser = new JButton();
    btnViderBD = new JButton();
    btnEnregistrer = new JButton();
    btnReindex = new JButton();
    btnMaJ = new JButton();
    txtDate1 = new JLabel();
    btnImport = new JButton();
    txtImage1 = new JLabel();
    txtImage2 = new JLabel();
    txtImage3 = new JLabel();

        //======== jPanel2 ========
    {

        // A parallel group holding only a gap with minimum and preferred size 0 and an unbounded
        // maximum, so jPanel2 asks for no space of its own and takes whatever size its parent
        // gives it.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup()
                .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup()
                .addGap(0, 0, Short.MAX_VALUE)
        );
    }

    // Closing the frame from its title bar ends the whole JVM through System.exit, whatever other
    // windows the program has open.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    // Forwards each size change of the frame to formComponentResized, passing the ComponentEvent
    // through unchanged.
    addComponentListener(new ComponentAdapter() {
        @Override
        public void componentResized(ComponentEvent e) {
            formComponentResized(e);
        }
    });
    // windowOpened is delivered only the first time the frame becomes visible, so formWindowOpened
    // acts as a one-time startup hook rather than running on every show.
    addWindowListener(new WindowAdapter() {
        @Override
        public void windowOpened(WindowEvent e) {
            formWindowOpened(e);
        }
    });

   //======== jPanel1 ========
       txtDate.setFont(new Font("Tahoma", Font.PLAIN, 18));
	// Centred, 18-point plain text. The four other entry fields below share this style, and in
	// jPanel1Layout each one sits at a fixed width of 251 pixels beside an 82-pixel caption.
	txtDate.setHorizontalAlignment(SwingConstants.CENTER);
	// Captions are bold Times New Roman at the same 18-point size as the fields. Each caption and
	// its field share a BASELINE group in jPanel1Layout, so their texts line up on one baseline.
	jLabel1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel1.setText("Date");
	
	txtSoleil.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtSoleil.setHorizontalAlignment(SwingConstants.CENTER);
	jLabel2.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel2.setText("Soleil");
	
	jLabel3.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel3.setText("Temperature");
	
	txtTemperature.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtTemperature.setHorizontalAlignment(SwingConstants.CENTER);
	
	txtVent.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtVent.setHorizontalAlignment(SwingConstants.CENTER);
	
	// Grey background, and the field starts with the words "Non editable" instead of a number.
	// Anything that parses this text as an integer will meet that string until the field is
	// overwritten.
	txtNumero.setBackground(new Color(240, 240, 240));
	txtNumero.setFont(new Font("Tahoma", Font.PLAIN, 18));
	txtNumero.setHorizontalAlignment(SwingConstants.CENTER);
	txtNumero.setText("Non editable");
	// A JTextField fires ActionEvent only when the user presses Enter inside it, not on each
	// keystroke or on focus loss. Every text-field listener in this method follows this rule.
	txtNumero.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	        txtNumeroActionPerformed(e);
	    }
	});
	
	jLabel5.setFont(new Font("Times New Roman", Font.BOLD, 18));
	jLabel5.setText("Numero");
	
	//======== jScrollPane1 ========
	{
	
	    //---- table donnees ----
	    tabledonnees.setBorder(BorderFactory.createTitledBorder(""));
	    tabledonnees.setFont(new Font("Tahoma", Font.PLAIN, 14));
	    // The model starts with five rows of null cells, so the table shows five blank rows until
	    // they are replaced. The column order DateHeure, Numero, Soleil, Temperature, Vent is the
	    // index order that row arrays and getValueAt/setValueAt calls must follow.
	    // DefaultTableModel leaves every cell editable.
	    tabledonnees.setModel(new DefaultTableModel(
	        new Object[][] {
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	            {null, null, null, null, null},
	        },
	        new String[] {
	            "DateHeure", "Numero", "Soleil", "Temperature", "Vent" 
	        }
	    ) {
	        // One class per column, in the same order as the column-name array. Adding or removing
	        // a column means changing both arrays together, since getColumnClass reads this array
	        // by column index.
	        Class[] types = new Class[] {
	            String.class, Integer.class, Integer.class, Integer.class, Integer.class  
	        };
	
	        // JTable calls this to choose each column's renderer and editor. getColumnClass(0)
	        // returns String.class, so DateHeure shows as left-aligned text. getColumnClass(2)
	        // returns Integer.class, so Soleil is right-aligned and its editor only commits text
	        // that parses as an integer: 12 is accepted, 12a keeps the cell in edit mode. An index
	        // outside 0..4 throws ArrayIndexOutOfBoundsException.
	        public Class getColumnClass(int columnIndex) {
	            return types[columnIndex];
	        }
	    });
	    // JComponent clamps alignment values to the range 0 to 1, so 20.0F is stored as 1.0 on
	    // both axes.
	    tabledonnees.setAlignmentX(20.0F);
	    tabledonnees.setAlignmentY(20.0F);
	    // mouseClicked fires after a press and release at the same spot, once per click. A double
	    // click therefore reaches tabledonneesMouseClicked twice, with getClickCount() returning 1
	    // and then 2.
	    tabledonnees.addMouseListener(new MouseAdapter() {
	        @Override
	        public void mouseClicked(MouseEvent e) {
	            tabledonneesMouseClicked(e);
	        }
	    });
	    // The table goes into the scroll pane's viewport instead of being added directly, which
	    // makes its column header show and lets rows scroll. jPanel1Layout lays out jScrollPane1,
	    // never tabledonnees itself.
	    jScrollPane1.setViewportView(tabledonnees);
	}
	
	// JLabel is not opaque by default, so background colours set on labels in this method only
	// paint once setOpaque(true) is called. The heading is top-aligned in a slot fixed at 53
	// pixels high by jPanel1Layout.
	jLabel7.setBackground(new Color(153, 204, 255));
	jLabel7.setFont(new Font("Times New Roman", Font.BOLD, 36));
	jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
	jLabel7.setText("Saisie des relevés d'enquête");
	jLabel7.setVerticalAlignment(SwingConstants.TOP);
	
	// txtImage, txtImage1, txtImage2 and txtImage3 make a four-line caption. Each line is fixed at
	// 30 pixels high with 1-pixel gaps between them, beside the Temperature and Vent rows. Only
	// txtImage1 uses a different text colour.
	txtImage.setBackground(new Color(102, 102, 255));
	txtImage.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage.setForeground(new Color(255, 0, 51));
	txtImage.setHorizontalAlignment(SwingConstants.CENTER);
	txtImage.setText("Developee et presentee par :");
	
	// getResource looks the image up from the classpath root. If /images/ImageTempVentSoleil1.jpg
	// is not packaged, it returns null, the ImageIcon constructor throws, and building the form
	// stops here.
	txtGdImage.setIcon(new ImageIcon(getClass().getResource("/images/ImageTempVentSoleil1.jpg"))); 
	// A label with both an icon and text draws the text on the trailing side of the icon by
	// default. This text therefore also takes width inside the 153-pixel slot that jPanel1Layout
	// gives txtGdImage.
	txtGdImage.setText("jLabel9");
	
	//======== txtRechercher ========
	{
	
	    //---- btnCharger ----
	    btnCharger.setBackground(new Color(51, 51, 255));
	    // Every action button in the form uses the same trio: blue background, yellow foreground
	    // and bold 18-point Tahoma. A new button needs all three to match the others.
	    btnCharger.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnCharger.setForeground(new Color(255, 255, 51));
	    btnCharger.setText("Charger");
	    // A button fires actionPerformed on a mouse click or on keyboard activation while it has
	    // focus. Each button here hands the event unchanged to the handler named after the field.
	    btnCharger.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnChargerActionPerformed(e);
	        }
	    });
	
	    //---- nbLignes ----
	    nbLignes.setBackground(new Color(255, 255, 204));
	    // The pale-yellow field across the top of txtRechercher. It is stretched horizontally
	    // between fixed gaps of 257 and 468 pixels and is 29 pixels high.
	    nbLignes.setFont(new Font("Tahoma", Font.BOLD, 12));
	    nbLignes.setHorizontalAlignment(SwingConstants.CENTER);
	    nbLignes.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            nbLignesActionPerformed(e);
	        }
	    });
	
	    //---- SjauneMax ----
	    SjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // SjauneMax, SvertMax and SvertMin are the three threshold fields of the Soleil row,
	    // headed by jLabel17. The T and V fields below repeat the same trio for the Temp and Vent
	    // rows. Each field is centred and fixed at 48 pixels wide where the layout sizes it.
	    SjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- SvertMax ----
	    SvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    SvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- SvertMin ----
	    SvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    SvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            SvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel8 ----
	    jLabel8.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    // jLabel8, jLabel9 and jLabel10 caption the Soleil row's max, min and Jaune Max fields.
	    // The Temp row uses jLabel12, jLabel13 and jLabel14, and the Vent row uses jLabel15,
	    // jLabel16 and jLabel11, so the label numbers do not follow the row order.
	    jLabel8.setText("Vert max");
	
	    //---- jLabel9 ----
	    jLabel9.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel9.setText("Vert min");
	
	    //---- jLabel10 ----
	    jLabel10.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel10.setText("Jaune Max");
	
	    //---- TjauneMax ----
	    TjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // TjauneMax pairs with jLabel14, not jLabel11, in both axes of txtRechercherLayout. A
	    // pairing changed in only one axis would separate the field from its caption.
	    TjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel11 ----
	    jLabel11.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel11.setText("Jaune Max");
	
	    //---- TvertMax ----
	    TvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    TvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel12 ----
	    jLabel12.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel12.setText("Vert max");
	
	    //---- TvertMin ----
	    TvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    TvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            TvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel13 ----
	    jLabel13.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel13.setText("Vert min");
	
	    //---- VjauneMax ----
	    VjauneMax.setHorizontalAlignment(SwingConstants.CENTER);
	    // VjauneMax pairs with jLabel11 in both layout axes, and they share a trailing-aligned
	    // column with TjauneMax and jLabel14.
	    VjauneMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VjauneMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel14 ----
	    jLabel14.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel14.setText("Jaune Max");
	
	    //---- VvertMax ----
	    VvertMax.setHorizontalAlignment(SwingConstants.CENTER);
	    VvertMax.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VvertMaxActionPerformed(e);
	        }
	    });
	
	    //---- jLabel15 ----
	    jLabel15.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel15.setText("Vert max");
	
	    //---- VvertMin ----
	    VvertMin.setHorizontalAlignment(SwingConstants.CENTER);
	    VvertMin.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            VvertMinActionPerformed(e);
	        }
	    });
	
	    //---- jLabel16 ----
	    jLabel16.setFont(new Font("Times New Roman", Font.BOLD, 14));
	    jLabel16.setText("Vert min");
	
	    //---- jLabel17 ----
	    jLabel17.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    // jLabel17, jLabel18 and jLabel19 head the three threshold rows in blue, at the left edge
	    // of each row. The Soleil heading is fixed at 45 pixels wide and the Vent heading at 47,
	    // while the Temp heading keeps its preferred width.
	    jLabel17.setForeground(new Color(51, 51, 255));
	    jLabel17.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel17.setText("Soleil");
	
	    //---- jLabel18 ----
	    jLabel18.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    jLabel18.setForeground(new Color(51, 51, 255));
	    jLabel18.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel18.setText("Temp");
	
	    //---- jLabel19 ----
	    jLabel19.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    jLabel19.setForeground(new Color(51, 51, 255));
	    jLabel19.setHorizontalAlignment(SwingConstants.LEFT);
	    jLabel19.setText("Vent");
	
	    //---- btnSim ----
	    btnSim.setBackground(new Color(51, 51, 255));
	    btnSim.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSim.setForeground(new Color(255, 255, 51));
	    // btnSim carries the caption Actualiser, while the field btnActualiser carries
	    // Initialiser. The field name, not the caption, decides which handler runs.
	    btnSim.setText("Actualiser");
	    btnSim.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSimActionPerformed(e);
	        }
	    });
	
	    //---- btnImprimer1 ----
	    btnImprimer1.setBackground(new Color(51, 51, 255));
	    btnImprimer1.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnImprimer1.setForeground(new Color(255, 255, 51));
	    // Sits first in the bottom button row of txtRechercher at a fixed 169 pixels, followed by
	    // a 24-pixel gap and btnCharger at 151.
	    btnImprimer1.setText("ImpStatistique");
	    btnImprimer1.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnImprimer1ActionPerformed(e);
	        }
	    });
	
	    //---- btnTransf ----
	    btnTransf.setBackground(new Color(51, 51, 255));
	    btnTransf.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnTransf.setForeground(new Color(255, 255, 51));
	    // btnTransf keeps its preferred width. The stretchable trailing gap after it (0 to 6
	    // preferred) absorbs any width the row does not use.
	    btnTransf.setText("Transferer vers Sim");
	    btnTransf.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnTransfActionPerformed(e);
	        }
	    });
	
	    //---- btnSupprimer1 ----
	    btnSupprimer1.setBackground(new Color(51, 51, 255));
	    btnSupprimer1.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSupprimer1.setForeground(new Color(255, 255, 51));
	    // btnSupprimer1 (151 wide) and btnModifier (177 wide) open the row that sits 44 pixels
	    // below the Vent threshold row.
	    btnSupprimer1.setText("Supprimer");
	    btnSupprimer1.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSupprimer1ActionPerformed(e);
	        }
	    });
	
	    //---- btnModifier ----
	    btnModifier.setBackground(new Color(51, 51, 255));
	    btnModifier.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnModifier.setForeground(new Color(255, 255, 51));
	    // btnModifier shows the caption Annuler and runs btnModifierActionPerformed.
	    btnModifier.setText("Annuler");
	    btnModifier.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnModifierActionPerformed(e);
	        }
	    });
	
	    //======== jPanel4 ========
	    {
	       
	        //---- txtNumFin ----
	        txtNumFin.setHorizontalAlignment(SwingConstants.CENTER);
	        // txtNumDebut and txtNumFin sit under the caption "No Debut et Fin", and txtDateDebut
	        // and txtDateFin under "Date Debut et Fin". All four are stacked in jPanel4 above
	        // btnRechercher, and each reacts only to Enter.
	        txtNumFin.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtNumFinActionPerformed(e);
	            }
	        });
	
	        //---- txtDateFin ----
	        txtDateFin.setHorizontalAlignment(SwingConstants.CENTER);
	        txtDateFin.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtDateFinActionPerformed(e);
	            }
	        });
	
	        //---- btnRechercher ----
	        btnRechercher.setBackground(new Color(51, 51, 255));
	        btnRechercher.setFont(new Font("Tahoma", Font.BOLD, 18));
	        btnRechercher.setForeground(new Color(255, 255, 51));
	        btnRechercher.setText("Rechercher");
	        // btnRechercher closes the jPanel4 column and sets its width: the date fields share
	        // its preferred 171 pixels.
	        btnRechercher.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                btnRechercherActionPerformed(e);
	            }
	        });
	
	        //---- jLabel20 ----
	        jLabel20.setFont(new Font("Times New Roman", Font.BOLD, 18));
	        jLabel20.setHorizontalAlignment(SwingConstants.CENTER);
	        // BOTTOM vertical alignment keeps the caption text against the fields that follow it
	        // inside its 29-pixel slot. jLabel21 below does the same.
	        jLabel20.setText("Date Debut et Fin");
	        jLabel20.setVerticalAlignment(SwingConstants.BOTTOM);
	
	        //---- txtDateDebut ----
	        txtDateDebut.setHorizontalAlignment(SwingConstants.CENTER);
	        txtDateDebut.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtDateDebutActionPerformed(e);
	            }
	        });
	
	        //---- txtNumDebut ----
	        txtNumDebut.setHorizontalAlignment(SwingConstants.CENTER);
	        txtNumDebut.addActionListener(new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                txtNumDebutActionPerformed(e);
	            }
	        });
	
	        //---- jLabel21 ----
	        jLabel21.setFont(new Font("Times New Roman", Font.BOLD, 18));
	        jLabel21.setHorizontalAlignment(SwingConstants.CENTER);
	        jLabel21.setText("No Debut et Fin");
	        jLabel21.setVerticalAlignment(SwingConstants.BOTTOM);
	
	        // GroupLayout requires each of jPanel4's nine components to appear in both the
	        // horizontal and the vertical group. If one is missing, laying out the panel throws
	        // IllegalStateException.
	        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
	        jPanel4.setLayout(jPanel4Layout);
	        // The leading container gap stretches, so spare width pushes the column to the right.
	        // The column is as wide as its largest preferred width: max(182 for jLabel20, 171 for
	        // btnRechercher, 172 for jLabel21) = 182. The two inner groups are non-resizable (the
	        // false argument), so members that can grow fill the group. txtDateDebut and
	        // txtDateFin take btnRechercher's 171 pixels, and the number fields take jLabel21's
	        // 172.
	        jPanel4Layout.setHorizontalGroup(
	            jPanel4Layout.createParallelGroup()
	                .addGroup(jPanel4Layout.createSequentialGroup()
	                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                    .addGroup(jPanel4Layout.createParallelGroup()
	                        .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
	                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
	                            .addComponent(txtDateFin, GroupLayout.Alignment.LEADING)
	                            .addComponent(txtDateDebut, GroupLayout.Alignment.LEADING)
	                            .addComponent(btnRechercher, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 171, Short.MAX_VALUE))
	                        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
	                            .addComponent(jLabel21, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 172, Short.MAX_VALUE)
	                            .addComponent(txtNumDebut, GroupLayout.Alignment.LEADING)
	                            .addComponent(txtNumFin, GroupLayout.Alignment.LEADING))))
	        );
	        // From top to bottom: number caption, two number fields, date caption, two date
	        // fields, then the search button. The six captions and fields are fixed at 29 pixels
	        // each, so they take 6 × 29 = 174 pixels. With the two 1-pixel gaps between paired
	        // fields that makes 176, before the related gaps, the button's own height and the
	        // stretchable bottom gap are added.
	        jPanel4Layout.setVerticalGroup(
	            jPanel4Layout.createParallelGroup()
	                .addGroup(jPanel4Layout.createSequentialGroup()
	                    .addComponent(jLabel21, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(txtNumDebut, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addGap(1, 1, 1)
	                    .addComponent(txtNumFin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(txtDateDebut, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addGap(1, 1, 1)
	                    .addComponent(txtDateFin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                    .addPreferredGap(ComponentPlacement.RELATED)
	                    .addComponent(btnRechercher)
	                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	        );
	    }
	
	    //---- btnSimulation ----
	    btnSimulation.setBackground(new Color(51, 51, 255));
	    btnSimulation.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnSimulation.setForeground(new Color(255, 255, 51));
	    // btnSimulation is fixed at 185 pixels wide in txtRechercher's right-hand column.
	    // Vertically it shares the baseline row of btnSim, btnImprimer1 and btnCharger.
	    btnSimulation.setText("Lancer la simulation");
	    btnSimulation.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnSimulationActionPerformed(e);
	        }
	    });
	
	
	    //---- txtHeure1 ----
	    txtHeure1.setBackground(new Color(255, 255, 102));
	    // txtHeure1 has an unbounded maximum inside a non-resizable group, so it fills the full
	    // width of the right-hand column. Its text is right-aligned, so it ends flush with jPanel4
	    // and btnSimulation above it.
	    txtHeure1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    txtHeure1.setHorizontalAlignment(SwingConstants.RIGHT);
	    txtHeure1.setText("jLabel23");
	
	    // Horizontally, txtRechercher places its left block, then an 18-pixel gap, then the
	    // right-hand column (jPanel4, btnSimulation, txtHeure1), then a fixed 324-pixel trailing
	    // gap. The left block is the threshold grid plus two button rows.
	    GroupLayout txtRechercherLayout = new GroupLayout(txtRechercher);
	    txtRechercher.setLayout(txtRechercherLayout);
	    // Columns are aligned across the three threshold rows, not row by row. The first sequence
	    // holds the Soleil heading, a shared min column (SvertMin and TvertMin, with VvertMin
	    // trailing-aligned at 48), a shared max column (TvertMax after jLabel12, SvertMax after
	    // jLabel8), and then SjauneMax. The second sequence holds the Temp and Vent headings with
	    // their min captions, then VvertMax, then the TjauneMax/VjauneMax column. Moving a field
	    // to another row means editing both sequences and the vertical rows.
	    txtRechercherLayout.setHorizontalGroup(
	        txtRechercherLayout.createParallelGroup()
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addGap(257, 257, 257)
	                .addComponent(nbLignes)
	                .addGap(468, 468, 468))
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addGroup(txtRechercherLayout.createParallelGroup()
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addGroup(txtRechercherLayout.createParallelGroup()
	                            .addGroup(txtRechercherLayout.createSequentialGroup()
	                                .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
	                                .addGap(7, 7, 7)
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                                    .addComponent(VvertMin, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel9)
	                                        .addGap(15, 15, 15)
	                                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                            .addComponent(SvertMin)
	                                            .addComponent(TvertMin))))
	                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                .addGroup(txtRechercherLayout.createParallelGroup()
	                                    .addGroup(GroupLayout.Alignment.TRAILING, txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(TvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(GroupLayout.Alignment.TRAILING, txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel8)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(SvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))
	                                .addGap(43, 43, 43)
	                                .addComponent(jLabel10)
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(SjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                            .addGroup(txtRechercherLayout.createSequentialGroup()
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel18)
	                                        .addPreferredGap(ComponentPlacement.UNRELATED)
	                                        .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(jLabel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
	                                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                .addComponent(jLabel15)
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(VvertMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
	                                .addGap(44, 44, 44)
	                                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(VjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
	                                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                                        .addComponent(jLabel14)
	                                        .addPreferredGap(ComponentPlacement.RELATED)
	                                        .addComponent(TjauneMax, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)))))
	                        .addGap(50, 50, 50))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addComponent(btnImprimer1, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
	                        .addGap(24, 24, 24)
	                        .addComponent(btnCharger, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                        .addComponent(btnSim, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addComponent(btnSupprimer1, GroupLayout.PREFERRED_SIZE, 151, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(btnModifier, GroupLayout.PREFERRED_SIZE, 177, GroupLayout.PREFERRED_SIZE)
	                        .addPreferredGap(ComponentPlacement.UNRELATED)
	                        .addComponent(btnTransf)
	                        .addGap(0, 6, Short.MAX_VALUE)))
	                .addGap(18, 18, 18)
	                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                    .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(btnSimulation, GroupLayout.PREFERRED_SIZE, 185, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(txtHeure1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
	                .addGap(324, 324, 324))
	    );
	    // Vertical order: nbLignes (29) at the top. Then, side by side: a 3-pixel gap and the
	    // Soleil and Temp rows directly stacked, a 4-pixel gap, the Vent row, 44 pixels, and the
	    // Supprimer/Annuler/Transferer row, with jPanel4 in parallel. Then 14 pixels and the
	    // baseline row of four buttons. Last, a gap with preferred size 32 and unbounded maximum
	    // takes any extra height, so txtHeure1 stays on the bottom edge.
	    txtRechercherLayout.setVerticalGroup(
	        txtRechercherLayout.createParallelGroup()
	            .addGroup(txtRechercherLayout.createSequentialGroup()
	                .addComponent(nbLignes, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                .addGroup(txtRechercherLayout.createParallelGroup()
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addGap(3, 3, 3)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(SvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(SvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(SjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(TvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(TvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(TjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel14, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGap(4, 4, 4)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(VvertMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(VvertMin, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel15, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(VjauneMax, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
	                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
	                        .addGap(44, 44, 44)
	                        .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                            .addComponent(btnSupprimer1)
	                            .addComponent(btnModifier)
	                            .addComponent(btnTransf)))
	                    .addGroup(txtRechercherLayout.createSequentialGroup()
	                        .addPreferredGap(ComponentPlacement.RELATED)
	                        .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	                .addGap(14, 14, 14)
	                .addGroup(txtRechercherLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnSim)
	                    .addComponent(btnImprimer1)
	                    .addComponent(btnCharger)
	                    .addComponent(btnSimulation))
	                
	                .addPreferredGap(ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
	                .addComponent(txtHeure1))
	    );
	}
	



	
	//---- jLabel4 ----
	jLabel4.setFont(new Font("Times New Roman", Font.BOLD, 18));
	// jLabel4 captions txtVent. It is styled here, apart from the other entry captions, but
	// jPanel1Layout places it with them at a fixed 82 pixels.
	jLabel4.setText("Vent");
	
	//======== jPanel3 ========
	{
	
	    //---- btnQuitter ----
	    btnQuitter.setBackground(new Color(51, 51, 255));
	    // Its caption is Fermer. What it does is up to btnQuitterActionPerformed and does not
	    // depend on the EXIT_ON_CLOSE set for the title-bar close box.
	    btnQuitter.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnQuitter.setForeground(new Color(255, 255, 51));
	    btnQuitter.setText("Fermer");
	    btnQuitter.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnQuitterActionPerformed(e);
	        }
	    });
	
	    //---- btnAjouter ----
	    btnAjouter.setBackground(new Color(51, 51, 255));
	    btnAjouter.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnAjouter.setForeground(new Color(255, 255, 51));
	    // jPanel3 holds the nine record and database buttons in three baseline-aligned rows. First
	    // row: Fermer, Ajouter, Mettre a jour. Second: Balayer table, Initialiser, Enregistrer BD.
	    // Third: Reindex TableBD, Vider BD, Importer CSV.
	    btnAjouter.setText("Ajouter");
	    btnAjouter.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnAjouterActionPerformed(e);
	        }
	    });
	
	    //---- btnInitialiser ----
	    btnInitialiser.setBackground(new Color(51, 51, 255));
	    btnInitialiser.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnInitialiser.setForeground(new Color(255, 255, 51));
	    // btnInitialiser carries the caption "Balayer table" and runs
	    // btnInitialiserActionPerformed.
	    btnInitialiser.setText("Balayer table");
	    btnInitialiser.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnInitialiserActionPerformed(e);
	        }
	    });
	
	    //---- btnActualiser ----
	    btnActualiser.setBackground(new Color(51, 51, 255));
	    btnActualiser.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnActualiser.setForeground(new Color(255, 255, 51));
	    // btnActualiser carries the caption "Initialiser" and runs btnActualiserActionPerformed.
	    btnActualiser.setText("Initialiser");
	    btnActualiser.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnActualiserActionPerformed(e);
	        }
	    });
	
	    //---- btnViderBD ----
	    btnViderBD.setBackground(new Color(51, 51, 255));
	    btnViderBD.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnViderBD.setForeground(new Color(255, 255, 51));
	    btnViderBD.setText("Vider BD");
	    btnViderBD.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnViderBDActionPerformed(e);
	        }
	    });
	
	    //---- btnEnregistrer ----
	    btnEnregistrer.setBackground(new Color(51, 51, 255));
	    btnEnregistrer.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnEnregistrer.setForeground(new Color(255, 255, 51));
	    btnEnregistrer.setText("Enregistrer BD");
	    btnEnregistrer.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnEnregistrerActionPerformed(e);
	        }
	    });
	
	    //---- btnReindex ----
	    btnReindex.setBackground(new Color(51, 51, 255));
	    btnReindex.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnReindex.setForeground(new Color(255, 255, 51));
	    btnReindex.setText("Reindex TableBD");
	    btnReindex.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnReindexActionPerformed(e);
	        }
	    });
	
	    //---- btnMaJ ----
	    btnMaJ.setBackground(new Color(51, 51, 255));
	    btnMaJ.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnMaJ.setForeground(new Color(255, 255, 51));
	    btnMaJ.setText("Mettre a jour");
	    btnMaJ.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnMaJActionPerformed(e);
	        }
	    });


	    //---- txtDate1 ----
	    txtDate1.setBackground(new Color(255, 255, 51));
	    // txtDate1 is the last row of jPanel3, fixed at 182 pixels wide with left-aligned text, 28
	    // pixels below the third button row.
	    txtDate1.setFont(new Font("Times New Roman", Font.BOLD, 18));
	    txtDate1.setHorizontalAlignment(SwingConstants.LEFT);
	    txtDate1.setText("jLabel22");
	    
	    //---- btnImport ----
	    btnImport.setBackground(new Color(51, 51, 255));
	    btnImport.setFont(new Font("Tahoma", Font.BOLD, 18));
	    btnImport.setForeground(new Color(255, 255, 51));
	    btnImport.setText("Importer CSV");
	    btnImport.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	            btnImportActionPerformed(e);
	        }
	    });
	
	    // jPanel3 is laid out before jPanel1Layout, which then places it as a single component.
	    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
	    jPanel3.setLayout(jPanel3Layout);
	    // A leading gap that stretches from 0 to unbounded pushes the whole grid against the right
	    // edge, which ends with a container gap. The left block has btnViderBD and btnEnregistrer
	    // at 182, then 46 pixels, then btnActualiser and btnImport stretched to one shared width.
	    // Below it in the same group sit btnAjouter (129), 84 pixels and btnMaJ (182), 395 pixels
	    // in all. The right column holds btnReindex at 169 after a 79-pixel gap, plus btnQuitter
	    // and btnInitialiser at 155, trailing-aligned.
	    jPanel3Layout.setHorizontalGroup(
	        jPanel3Layout.createParallelGroup()
	            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                .addGap(0,0, Short.MAX_VALUE)
	                .addGroup(jPanel3Layout.createParallelGroup()
	                    .addComponent(txtDate1, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE) 
	                    .addGroup(jPanel3Layout.createSequentialGroup()
	                        .addGroup(jPanel3Layout.createParallelGroup()
	                            .addGroup(jPanel3Layout.createSequentialGroup()
	                                .addGroup(jPanel3Layout.createParallelGroup()
	                                    .addComponent(btnViderBD, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
	                                    .addComponent(btnEnregistrer, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE))
	                                .addGap(46, 46, 46)
	                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
	                                    .addComponent(btnActualiser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                                    .addComponent(btnImport, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
	                            .addGroup(jPanel3Layout.createSequentialGroup()
	                                .addComponent(btnAjouter, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
	                                .addGap(84, 84, 84)
	                                .addComponent(btnMaJ, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)))
	                        .addGroup(jPanel3Layout.createParallelGroup()
	                            .addGroup(jPanel3Layout.createParallelGroup()
	                                .addGroup(jPanel3Layout.createSequentialGroup()
	                                    .addGap(79, 79, 79)
	                                    .addComponent(btnReindex, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
	                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                                    .addPreferredGap(ComponentPlacement.RELATED)
	                                    .addComponent(btnQuitter, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))
	                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                                .addPreferredGap(ComponentPlacement.RELATED)
	                                .addComponent(btnInitialiser, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE)))))
	                .addContainerGap())
		);
	    // Top gap 36, first row, a stretchable gap, second row, 86 pixels, third row (btnViderBD
	    // fixed at 31 high), 28 pixels, then txtDate1. Only the gap after the first row stretches.
	    // When jPanel1 gives jPanel3 the same height as txtRechercher, the first row stays at the
	    // top and the rest move down together.
	    jPanel3Layout.setVerticalGroup(
	        jPanel3Layout.createParallelGroup()
	            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
	                .addGap(36, 36, 36)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnQuitter)
	                    .addComponent(btnAjouter)
	                    .addComponent(btnMaJ))
	                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnInitialiser)
	                    .addComponent(btnActualiser)
	                    .addComponent(btnEnregistrer))
	                .addGap(86, 86, 86)
	                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	                    .addComponent(btnReindex)
	                    .addComponent(btnViderBD, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)
	                    .addComponent(btnImport))
	                .addGap(28,28,28)
	                .addComponent(txtDate1)    
	                )
		);
	}
	
	//---- txtImage1 ----
	txtImage1.setBackground(new Color(102, 102, 255));
	// Same background, font, size and centring as the other three caption lines; only the
	// foreground colour differs.
	txtImage1.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage1.setForeground(new Color(0, 51, 51));
	txtImage1.setHorizontalAlignment(SwingConstants.CENTER);
	// The second line of the caption stack, with fixed name text.
	txtImage1.setText("Jean Martin");
	
	//---- txtImage2 ----
	txtImage2.setBackground(new Color(102, 102, 255));
	txtImage2.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage2.setForeground(new Color(255, 0, 51));
	txtImage2.setHorizontalAlignment(SwingConstants.CENTER);
	// Third caption line, fixed at 284 pixels wide after a 23-pixel indent. It is wider than the
	// 234 given to txtImage and txtImage1.
	txtImage2.setText("Pour accompagner et illustrer ");
	
	//---- txtImage3 ----
	txtImage3.setBackground(new Color(102, 102, 255));
	txtImage3.setFont(new Font("Tahoma", Font.BOLD, 14));
	txtImage3.setForeground(new Color(255, 0, 51));
	txtImage3.setHorizontalAlignment(SwingConstants.CENTER);
	// Fourth caption line, sharing txtImage2's 284-pixel width and indent.
	txtImage3.setText("mes experimentaions");

// jPanel1 is laid out last because it places the finished sub-panels jPanel3 and txtRechercher and
// the scroll pane as single components.
GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
jPanel1.setLayout(jPanel1Layout);
// Left to right: the left block, then the right block of jScrollPane1 (fixed 773 wide) over
// txtRechercher, then 40 pixels, jLabel6 at 111 pixels, and a container gap. In the left block,
// the heading keeps 125 pixels clear on its right. Under it, a stretchable gap pushes
// right-aligned content: the five entry rows (82 + related gap + 251 each) with the image and
// caption column beside them, and jPanel3 below.
jPanel1Layout.setHorizontalGroup(
    jPanel1Layout.createParallelGroup()
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addGroup(jPanel1Layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGap(125, 125, 125))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addGap(0,0, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtVent, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtTemperature, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtSoleil, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 251, GroupLayout.PREFERRED_SIZE)))
                            .addGroup(jPanel1Layout.createParallelGroup()
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(55, 55, 55)
                                    .addGroup(jPanel1Layout.createParallelGroup()
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtGdImage, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                                            .addGap(78, 78, 78))
                                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtImage, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                            .addGap(27, 27, 27))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                            .addComponent(txtImage1, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                                            .addGap(27, 27, 27))))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(23, 23, 23)
                                    .addGroup(jPanel1Layout.createParallelGroup()
                                        .addComponent(txtImage2,GroupLayout.PREFERRED_SIZE, 284,GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtImage3,GroupLayout.PREFERRED_SIZE, 284,GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(ComponentPlacement.RELATED)
                                    )))
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            ))))
                .addGroup(jPanel1Layout.createParallelGroup()
                    .addComponent(txtRechercher, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 773, GroupLayout.PREFERRED_SIZE))
            .addGap(40, 40, 40)
            .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
);
// Top to bottom, the table (fixed 424 high) runs beside the left block, which holds the 53-pixel
// heading and then the entry rows: Numero, Date 38 pixels lower, Soleil pushed down by a
// stretchable gap, Temperature, and Vent 50 pixels lower. txtGdImage shares Soleil's baseline
// group, so the image's height affects where that row lands. Below both blocks, txtRechercher and
// jPanel3 share one non-resizable band and stretch to the taller one's height.
jPanel1Layout.setVerticalGroup(
    jPanel1Layout.createParallelGroup()
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup()
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 424, GroupLayout.PREFERRED_SIZE) 
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    )
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtGdImage)
                                .addComponent(txtSoleil, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup()
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addGap(31, 31, 31)
                                    .addComponent(jLabel6))
                                .addGroup(jPanel1Layout.createSequentialGroup()
                                    .addPreferredGap(ComponentPlacement.UNRELATED)
                                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(txtNumero, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
                                )
                            .addGap(38, 38, 38)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtDate, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE))
                                
                                )
                          )
                    .addGroup(jPanel1Layout.createParallelGroup()
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(1, 1, 1)
                            .addComponent(txtImage, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(txtImage3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        )
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(txtTemperature, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                )
                            .addGap(50, 50, 50)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtVent, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE) 
                                )))
                    .addGap(38, 38, 38)))
            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(txtRechercher, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGap(0,0, Short.MAX_VALUE))
);

    // The content pane gets its own GroupLayout holding only jPanel1, with a container gap on the
    // left.
    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // A minimum of PREFERRED_SIZE resolves to the explicit 1465, so jPanel1 never gets less than
    // 1465 pixels of width. The frame's minimum layout width is that plus the leading gap and the
    // insets, and a narrower window clips the form.
    layout.setHorizontalGroup(
        layout.createParallelGroup()
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 1465, Short.MAX_VALUE))
    );
    // Vertically, jPanel1 takes its default minimum and preferred heights and may grow without
    // limit, filling the content pane.
    layout.setVerticalGroup(
        layout.createParallelGroup()
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // pack() sizes the frame to the layouts' preferred sizes. It must come after every layout is
    // set, or the frame would be sized from incomplete constraints.
    pack();
}
    
    /**
     * Caption "Initialiser"; jPanel3, second row.
     */
    private JButton btnActualiser;
    private JButton btnAjouter;
    private JButton btnCharger;
    private JButton btnEnregistrer;
    private JButton btnImport;
    private JButton btnImprimer1;
    /**
     * Caption "Balayer table"; jPanel3, right column.
     */
    private JButton btnInitialiser;
    private JButton btnMaJ;
    /**
     * Caption "Annuler"; txtRechercher.
     */
    private JButton btnModifier;
    private JButton btnQuitter;
    private JButton btnRechercher;
    private JButton btnReindex;
    /**
     * Caption "Actualiser"; txtRechercher, bottom button row.
     */
    private JButton btnSim;
    private JButton btnSimulation;
    private JButton btnSupprimer1;
    private JButton btnTransf;
    private JButton btnViderBD;

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel txtImage;   // presentation
    private JLabel txtImage1;  // nom du presentateur
    private JLabel txtImage2;  // 2 eme ligne presentation
    private JLabel txtImage3;  // 3eme ligne demo
    private JLabel txtGdImage;   // jlabel pour les grande ImageIcon
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;   // texte Entete du formulaire
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel txtHeure1;
    private JLabel txtDate1;
    /**
     * Root panel that holds every other visible component, directly or through jPanel3,
     * txtRechercher and jPanel4.
     */
    private JPanel jPanel1;
    /**
     * Holds the threshold grid, nbLignes, the lower button rows, jPanel4, btnSimulation and
     * txtHeure1.
     */
    private JPanel txtRechercher;
    private JPanel jPanel2;
    private JPanel jPanel3;
    /**
     * Holds the number and date range fields with btnRechercher, nested inside txtRechercher.
     */
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;

    /**
     * Threshold fields: the S, T and V prefixes match the Soleil, Temp and Vent rows, each with
     * jaune max, vert max and vert min.
     */
    private JTextField SjauneMax;
    private JTextField SvertMax;
    private JTextField SvertMin;
    private JTextField TjauneMax;
    private JTextField TvertMax;
    private JTextField TvertMin;
    private JTextField VjauneMax;
    private JTextField VvertMax;
    private JTextField VvertMin;
    private JTextField nbLignes;
    private JTextField txtDate;
    private JTextField txtDateDebut;
    private JTextField txtDateFin;
    private JTextField txtNumDebut;
    private JTextField txtNumFin;
    /**
     * Starts with the text "Non editable" on a grey background.
     */
    private JTextField txtNumero;
    private JTextField txtSoleil;
    private JTextField txtTemperature;
    private JTextField txtVent;
    
    /**
     * Five columns, DateHeure as String and the other four as Integer, shown inside jScrollPane1.
     */
    private JTable tabledonnees;
	 

}
