/*
 * Lets the user choose a row count and a minimum and maximum for sunshine, temperature and wind,
 * then builds a simulation table from random integers drawn inside those bounds. The seven text
 * fields are parsed only when Générer is pressed. If every value is an integer and each minimum
 * does not exceed its maximum, a new SimulationDEVS is filled through its table model and shown,
 * and this window is disposed. Closing the window yourself instead opens an empty simulation,
 * because that path goes through windowClosing.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/*
 * Réglage de la météo aléatoire : nombre de lignes et intervalles (min, max) de soleil, de
 * température et de vent. « Générer » ouvre une nouvelle simulation remplie de lignes tirées au
 * hasard dans ces intervalles ; fermer sans générer rouvre une simulation vide.
 */
public class Controleurs extends JFrame {

    /**
     * Default values give 10 rows, sunshine 0 to 1200, temperature −10 to 60 and wind 0 to 20, all
     * inclusive.
     */
    private final JTextField txtLignes = new JTextField("10", 6);
    private final JTextField soleilMin = new JTextField("0", 6), soleilMax = new JTextField("1200", 6);
    private final JTextField tempMin = new JTextField("-10", 6), tempMax = new JTextField("60", 6);
    private final JTextField ventMin = new JTextField("0", 6), ventMax = new JTextField("20", 6);
    private final Random rand = new Random();

    public Controleurs() {
        setTitle("Réglage de la météo");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // windowClosing fires only when the user closes the window. The dispose at the end of
        // generer does not reach this listener, so a successful generation opens exactly one
        // simulation.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                new SimulationDEVS().setVisible(true);
            }
        });

        JPanel champs = new JPanel(new GridLayout(4, 3, 8, 6));
        champs.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        champs.add(new JLabel("Nombre de lignes"));
        champs.add(txtLignes);
        champs.add(new JLabel(""));
        champs.add(new JLabel("Soleil (W/m²) min / max"));
        champs.add(soleilMin);
        champs.add(soleilMax);
        champs.add(new JLabel("Température (°C) min / max"));
        champs.add(tempMin);
        champs.add(tempMax);
        champs.add(new JLabel("Vent (m/s) min / max"));
        champs.add(ventMin);
        champs.add(ventMax);

        JButton btnGenerer = new JButton("Générer");
        btnGenerer.addActionListener(e -> generer());
        JPanel bas = new JPanel();
        bas.add(btnGenerer);

        add(champs, BorderLayout.CENTER);
        add(bas, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    // Tire les lignes au hasard dans les intervalles et les envoie dans une nouvelle simulation
    private void generer() {
        int lignes;
        int[] bornes = new int[6];
        JTextField[] champs = {soleilMin, soleilMax, tempMin, tempMax, ventMin, ventMax};
        try {
            // Any field that is not an integer, including an empty one, stops generation before
            // anything is checked or created.
            lignes = Integer.parseInt(txtLignes.getText().trim());
            for (int i = 0; i < 6; i++) bornes[i] = Integer.parseInt(champs[i].getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Les valeurs doivent être des nombres entiers.", "Erreur", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Bounds sit in pairs at indices 0–1, 2–3 and 4–5, so stepping by two compares each min
        // with its own max. Equal bounds are accepted and yield a constant column.
        for (int i = 0; i < 6; i += 2) {
            if (bornes[i] > bornes[i + 1]) {
                JOptionPane.showMessageDialog(this, "Le minimum ne doit pas dépasser le maximum.", "Erreur", JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        SimulationDEVS simulation = new SimulationDEVS();
        DefaultTableModel modele = (DefaultTableModel) simulation.getTable().getModel();
        // Rows are numbered from 1 in the first column, followed by sunshine, temperature and
        // wind. A count of zero or less adds no rows, and the simulation opens empty.
        for (int n = 1; n <= lignes; n++) {
            modele.addRow(new Object[]{n, tirer(bornes[0], bornes[1]), tirer(bornes[2], bornes[3]), tirer(bornes[4], bornes[5])});
        }
        simulation.setVisible(true);
        dispose();
    }

    private int tirer(int min, int max) {
        // nextInt(max − min + 1) returns 0 to max − min, so both bounds can be drawn. For example,
        // min −10 and max 60 give nextInt(71), that is 0 to 70, shifted to −10 to 60. When min
        // equals max, nextInt(1) always returns 0.
        return min + rand.nextInt(max - min + 1);
    }
}
