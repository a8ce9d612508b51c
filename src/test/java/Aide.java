import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

/*
 * Aide des tests : une base propre dans le répertoire de travail des tests, l'accès aux champs
 * privés des fenêtres, et un répondeur qui presse le bouton des boîtes de dialogue modales.
 */
public class Aide {

    static final String BASE = "SimulationTVS.sqlite";
    // messages des boîtes de dialogue, dans l'ordre où elles se sont montrées
    static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    // bouton à presser de préférence (ex. « No »), sinon Print / OK / Yes
    static volatile String bouton;
    // fichier choisi dans un JFileChooser
    static volatile File fichier;
    private static Timer repondeur;
    private static Set<Window> vues = new HashSet<>();

    // Base neuve avec les lignes {dateHeure, soleil, temperature, vent}, et plus aucune fenêtre ni dialogue retenus
    static void nouvelleBase(Object[]... lignes) throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            if (repondeur == null) {
                repondeur = new Timer(100, e -> repondre());
                repondeur.start();
            }
        });
        messages.clear();
        bouton = null;
        for (String suffixe : new String[]{"", "-journal"}) new File(BASE + suffixe).delete();
        inserer(lignes);
    }

    // Ajoute les lignes {dateHeure, soleil, temperature, vent} à la base
    static void inserer(Object[]... lignes) throws Exception {
        try (Connection c = DriverManager.getConnection(Chemins.urlBase(BASE))) {
            var ps = c.prepareStatement("INSERT INTO Mesures(dateHeure, soleil, temperature, vent) VALUES (?, ?, ?, ?)");
            for (Object[] l : lignes) {
                for (int i = 0; i < 4; i++) ps.setObject(i + 1, l[i]);
                ps.executeUpdate();
            }
        }
    }

    // Lignes de la requête, chaque colonne en texte
    static List<List<String>> requete(String sql) throws Exception {
        List<List<String>> res = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(Chemins.urlBase(BASE)); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery(sql)) {
            while (rs.next()) {
                List<String> l = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) l.add(rs.getString(i));
                res.add(l);
            }
        }
        return res;
    }

    // PDF déjà imprimés par l'imprimante CUPS-PDF
    static File[] pdfs() {
        File[] res = new File(System.getProperty("user.home"), "PDF").listFiles();
        return res == null ? new File[0] : res;
    }

    // Nombre de pages du PDF apparu depuis avant, lu par pdfinfo
    static int pagesDuNouveauPDF(File[] avant) throws Exception {
        List<File> anciens = List.of(avant);
        attendre(() -> List.of(pdfs()).stream().anyMatch(p -> !anciens.contains(p)), 30);
        File pdf = List.of(pdfs()).stream().filter(p -> !anciens.contains(p)).findFirst().get();
        Thread.sleep(1000);
        Process pr = new ProcessBuilder("pdfinfo", pdf.getPath()).redirectErrorStream(true).start();
        String sortie = new String(pr.getInputStream().readAllBytes());
        pr.waitFor();
        for (String l : sortie.split("\n")) if (l.startsWith("Pages:")) return Integer.parseInt(l.substring(6).trim());
        throw new AssertionError(sortie);
    }

    // Écrit valeur dans le champ texte privé champ de la fenêtre
    static void saisir(Object fenetre, String champ, String valeur) throws Exception {
        JTextField t = champ(fenetre, champ);
        edt(() -> t.setText(valeur));
    }

    // Presse et relâche la souris au milieu du champ, comme un utilisateur
    static void presser(JTextField champ) throws Exception {
        Point p = Aide.sur(() -> {
            Point q = champ.getLocationOnScreen();
            q.translate(champ.getWidth() / 2, champ.getHeight() / 2);
            return q;
        });
        Robot robot = new Robot();
        robot.mouseMove(p.x, p.y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    }

    // Valeurs du modèle de la table, ligne par ligne
    static List<List<Object>> lignes(JTable table) throws Exception {
        return sur(() -> {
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

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T sur(Callable<T> c) throws Exception {
        AtomicReference<T> res = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                res.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return res.get();
    }

    @SuppressWarnings("unchecked")
    static <T> T champ(Object objet, String nom) throws Exception {
        for (Class<?> c = objet.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nom);
                f.setAccessible(true);
                return (T) f.get(objet);
            } catch (NoSuchFieldException e) {
                // champ d'une classe parente
            }
        }
        throw new NoSuchFieldException(nom);
    }

    // Attend qu'une condition soit vraie (sur l'EDT), au plus secondes
    static void attendre(Callable<Boolean> condition, double secondes) throws Exception {
        long fin = System.currentTimeMillis() + (long) (secondes * 1000);
        while (!sur(condition)) {
            if (System.currentTimeMillis() > fin) throw new AssertionError("condition non remplie à temps");
            Thread.sleep(50);
        }
    }

    // Fenêtre visible de la classe donnée
    static <T extends Window> T fenetre(Class<T> classe) throws Exception {
        attendre(() -> trouver(classe) != null, 10);
        return sur(() -> trouver(classe));
    }

    static <T extends Window> T trouver(Class<T> classe) {
        for (Window w : Window.getWindows()) if (classe.isInstance(w) && w.isShowing()) return classe.cast(w);
        return null;
    }

    static <T extends Component> List<T> composants(Container parent, Class<T> classe) {
        List<T> res = new ArrayList<>();
        for (Component c : parent.getComponents()) {
            if (classe.isInstance(c)) res.add(classe.cast(c));
            if (c instanceof Container) res.addAll(composants((Container) c, classe));
        }
        return res;
    }

    // Une boîte n'est pressée qu'au tour suivant celui où elle paraît : son componentShown remet sa valeur à zéro
    private static void repondre() {
        Set<Window> dejaVues = vues;
        vues = new HashSet<>();
        for (Window w : Window.getWindows()) {
            if (!(w instanceof JDialog) || !w.isShowing()) continue;
            vues.add(w);
            if (!dejaVues.contains(w)) continue;
            JDialog d = (JDialog) w;
            List<JFileChooser> choix = composants(d, JFileChooser.class);
            if (!choix.isEmpty()) {
                choix.get(0).setSelectedFile(fichier);
                choix.get(0).approveSelection();
                continue;
            }
            List<AbstractButton> boutons = composants(d, AbstractButton.class);
            AbstractButton choisi = null;
            for (String texte : new String[]{bouton, "Print", "Imprimer", "OK", "Yes", "Oui"}) {
                for (AbstractButton b : boutons) if (choisi == null && texte != null && texte.equals(b.getText())) choisi = b;
            }
            if (choisi == null) continue;
            for (JOptionPane op : composants(d, JOptionPane.class)) {
                Object m = op.getMessage();
                messages.add(m instanceof JLabel ? ((JLabel) m).getText() : String.valueOf(m));
            }
            choisi.doClick();
        }
    }
}
