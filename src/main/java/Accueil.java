/*
 * Builds the start window with two side-by-side coloured buttons. One opens the readings entry
 * form and the other opens the simulation. Each button shows its target window first and then
 * disposes this one, so only the newly opened window remains. Closing this window directly ends
 * the program.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/*
 * Fenêtre d'accueil : ouvre le formulaire de saisie des relevés ou la simulation. Elle est la
 * dernière fenêtre ouverte, sa fermeture termine le programme.
 */
public class Accueil extends JFrame {

    public Accueil() {
        setTitle("Plateforme de simulation des systemes naturels qui influencent le rendement des panneaux solaires voltaiques");
        // EXIT_ON_CLOSE only reacts to the user closing this window. The dispose calls in the
        // button handlers do not trigger it, so leaving through a button keeps the program
        // running.
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JButton btnSaisie = bouton("Saisie des relevés", new Color(25, 90, 170));
        JButton btnSimulation = bouton("Simulation", new Color(215, 120, 0));
        btnSaisie.addActionListener(e -> {
            new Formulaire().setVisible(true);
            dispose();
        });
        btnSimulation.addActionListener(e -> {
            new SimulationDEVS().setVisible(true);
            dispose();
        });

        // The grid has one row of two equal cells with a 20-pixel gap. With the 260 by 60
        // preferred size set in bouton, pack makes the buttons span 540 pixels inside a 30-pixel
        // margin on every side.
        JPanel panneau = new JPanel(new GridLayout(1, 2, 20, 0));
        panneau.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
        panneau.add(btnSaisie);
        panneau.add(btnSimulation);
        add(panneau);
        pack();
        setLocationRelativeTo(null);
    }

    // Bouton coloré, texte blanc en gras, comme les autres boutons du programme
    private JButton bouton(String texte, Color fond) {
        JButton bouton = new JButton(texte);
        // The basic UI delegate replaces the active look and feel's delegate, so the background
        // colour, opaque flag and empty border set below are the ones that get painted.
        bouton.setUI(new javax.swing.plaf.basic.BasicButtonUI());
        bouton.setFont(new Font("Segoe UI", Font.BOLD, 16));
        bouton.setForeground(Color.WHITE);
        bouton.setBackground(fond);
        bouton.setOpaque(true);
        bouton.setFocusPainted(false);
        bouton.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        bouton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        bouton.setPreferredSize(new Dimension(260, 60));
        return bouton;
    }
}
