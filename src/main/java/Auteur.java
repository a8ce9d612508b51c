import java.awt.Color;

/*
 * Couleurs de l'avis de l'auteur en bas de la fenêtre principale : texte doré sur le bleu foncé
 * de l'en-tête.
 */
public class Auteur {
    public static final Color OR = new Color(240, 190, 40);
    public static final Color FOND = new Color(18, 50, 105);
}
