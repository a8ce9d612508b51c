/*
 * Prints the survey table through a Java print job, with a statistics summary page first and the
 * table split over the pages that follow. printPDFnS installs an anonymous Printable whose print
 * method is called once per page index. On every call it recomputes the statistics from the table
 * and the nine threshold fields. Page 0 is drawn as a summary with counts, per-factor bars and
 * generated commentary, later pages show slices of the table, and every page gets a footer. The
 * statistics live in the Printable's fields and the frame's countGreen/countYellow/countRed, so
 * computeStatistics must run before drawStatisticsPage or commentaires read them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class Formulaire extends JFrame {

    private void printPDFnS() {
        // Printing starts only when the user confirms the dialog at the end of this method; until
        // then the job just holds the Printable.
        PrinterJob printerJob = PrinterJob.getPrinterJob();

        printerJob.setJobName("Relevés d'enquête sur le terrain");

        printerJob.setPrintable(new Printable() {
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
                Graphics2D g2 = (Graphics2D) graphics;
                // Saves the untranslated transform so drawFooter can place the footer relative to
                // the page's imageable area rather than the shifted table origin.
                AffineTransform okTransform = g2.getTransform();

                // Everything drawn after this point is offset 40 points below the imageable top,
                // so startY and title positions are relative to that offset.
                g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY() + 40);

                int rowHeight = 22;
                int totalRows = tabledonnees.getRowCount();
                // Rows that fit below a 150-point reserve, minus one for the header row; e.g. an
                // imageable height of 648 gives (648-150)/22 = 22.6, truncated to 22, minus 1, so
                // 21 rows per page.
                int maxRowsPerPage = (int) ((pageFormat.getImageableHeight() - 150) / rowHeight) - 1;
                // With 21 rows per page, 50 rows give ceil(50/21) = 3 table pages, so nbPages is 4
                // including the statistics page. With an empty table this is 0, so only page 0 is
                // printed.
                int totalPages = (int) Math.ceil((double) totalRows / maxRowsPerPage);
                int nbPages = totalPages + 1; // + page de statistiques

                // Recomputed on every call, so each page reflects the current table contents and
                // threshold fields rather than values cached from a previous page.
                computeStatistics();

                // page hors plage
                if (pageIndex > totalPages) {
                    return Printable.NO_SUCH_PAGE;
                }

                // Page 1 : statistiques du relevé
                if (pageIndex == 0) {
                    // drawStatisticsPage and commentaires rely on the statistics just computed
                    // above.
                    drawStatisticsPage(g2, pageFormat, totalRows);
                    drawFooter(g2, okTransform, pageFormat, pageIndex, nbPages);
                    return Printable.PAGE_EXISTS;
                }

                // pages suivantes : tableau (décalage d'une page)
                int numPage = pageIndex - 1;

                // Widths are measured over every row, not just this page's slice, so all table
                // pages share the same column layout.
                int[] columnWidths = new int[tabledonnees.getColumnCount()];

                for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                    int maxWidth = g2.getFontMetrics().stringWidth(tabledonnees.getColumnName(col));
                    for (int row = 0; row < totalRows; row++) {
                        Object cellValue = tabledonnees.getValueAt(row, col);
                        if (cellValue != null) {
                            int cellWidth = g2.getFontMetrics().stringWidth(cellValue.toString());
                            if (cellWidth > maxWidth) {
                                maxWidth = cellWidth;
                            }
                        }
                    }
                    // Adds 20 points of padding to the widest header or cell text in the column.
                    columnWidths[col] = maxWidth + 20;
                }

                int totalWidth = Arrays.stream(columnWidths).sum();
                // Centres the table horizontally within the imageable width; a table wider than
                // the page gives a negative start and overflows on both sides.
                int startX = (int) (pageFormat.getImageableWidth() / 2 - totalWidth / 2);
                int startY = 60;

                g2.setFont(new Font("Arial", Font.BOLD, 14));
                // The page counter in the title counts table pages only, while the footer counts
                // all pages including statistics.
                String title = "Relevés d'enquête sur le terrain (" + (numPage + 1) + "/" + totalPages + ")";
                int titleWidth = g2.getFontMetrics().stringWidth(title);
                g2.drawString(title, (int) (pageFormat.getImageableWidth() / 2 - titleWidth / 2), 35);

                g2.setFont(new Font("Arial", Font.BOLD, 12));
                int currentX = startX;
                for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                    g2.drawRect(currentX, startY, columnWidths[col], rowHeight);
                    String colName = tabledonnees.getColumnName(col);
                    int textW = g2.getFontMetrics().stringWidth(colName);
                    // Text baseline sits 15 points down in the 22-point row, and the text is
                    // centred horizontally in its cell.
                    g2.drawString(colName, currentX + (columnWidths[col] - textW) / 2, startY + 15);
                    currentX += columnWidths[col];
                }

                int currentY = startY + rowHeight;

                g2.setFont(new Font("Arial", Font.PLAIN, 11));

                // Half-open row range for this page; the last page is cut short by totalRows.
                int startRow = numPage * maxRowsPerPage;
                int endRow = Math.min(startRow + maxRowsPerPage, totalRows);

                for (int row = startRow; row < endRow; row++) {
                    int cellX = startX;

                    for (int col = 0; col < tabledonnees.getColumnCount(); col++) {
                        Object cellValue = tabledonnees.getValueAt(row, col);

                        // Asks the table's own renderer for the cell component, unselected and
                        // unfocused, so printed backgrounds match the on-screen colouring without
                        // selection highlight.
                        Color couleurCase = tabledonnees.getCellRenderer(row, col)
                                .getTableCellRendererComponent(tabledonnees, cellValue, false, false, row, col)
                                .getBackground();

                        g2.setColor(couleurCase);
                        // The background is filled before the black border and text, so the fill
                        // does not cover them.
                        g2.fillRect(cellX, currentY, columnWidths[col], rowHeight);

                        g2.setColor(Color.BLACK);
                        g2.drawRect(cellX, currentY, columnWidths[col], rowHeight);

                        if (cellValue != null) {
                            String text = cellValue.toString();
                            int textWidth = g2.getFontMetrics().stringWidth(text);
                            g2.drawString(text, cellX + (columnWidths[col] - textWidth) / 2, currentY + 15);
                        }

                        cellX += columnWidths[col];
                    }

                    currentY += rowHeight;
                }

                // Table pages get the same footer as page 0, numbered with the unshifted
                // pageIndex.
                drawFooter(g2, okTransform, pageFormat, pageIndex, nbPages);

                return Printable.PAGE_EXISTS;
            }

            // ==================== Statistiques & commentaires ====================

            private final String[] nomsFacteurs = {"Soleil", "Température", "Vent"};
            // Units for each factor in the same order as nomsFacteurs: index 0 is sun, 1
            // temperature, 2 wind.
            private final String[] unites = {"W/m²", "°C", "m/s"};
            // Per-factor thresholds: green zone from index 0 to index 1 inclusive, yellow zone
            // above index 1 up to index 2.
            private int[][] seuils = new int[3][3];     // [facteur][0=minVert, 1=maxVert, 2=maxJaune]
            // Count of analysed rows per factor and zone, indexed by the value zone returns.
            private int[][] zones = new int[3][4];      // [facteur][0=vert,1=jaune,2=trop bas,3=trop haut]
            private double[] moy = new double[3];
            private double[] mini = new double[3];
            private double[] maxi = new double[3];
            // For each factor, how many red rows had that factor red; a row with two red factors
            // counts for both, so the sum can exceed countRed.
            private int[] rougeDansDefav = new int[3];
            // Rows where all three factor cells parsed as numbers; the denominator for every
            // percentage.
            private int nbAnalysees = 0;

            // Accepts a comma as decimal separator and truncates to int, so "12,7" gives 12; any
            // parse failure, such as empty or non-numeric text, returns the given default.
            private int lireSeuil(JTextField f, int defaut) {
                try {
                    return (int) Double.parseDouble(f.getText().trim().replace(',', '.'));
                } catch (Exception e) {
                    return defaut;
                }
            }

            // With thresholds {400, 800, 1000}: 800 gives 0 (green), 900 gives 1 (yellow), 300
            // gives 2 (too low), 1200 gives 3 (too high).
            private int zone(double v, int[] s) {
                if (v >= s[0] && v <= s[1]) return 0;
                if (v > s[1] && v <= s[2]) return 1;
                return v < s[0] ? 2 : 3;
            }

            private void computeStatistics() {
                // Defaults apply field by field, so a single unreadable threshold falls back alone
                // while the others keep the user's values.
                seuils[0] = new int[]{lireSeuil(SvertMin, 400), lireSeuil(SvertMax, 800), lireSeuil(SjauneMax, 1000)};
                seuils[1] = new int[]{lireSeuil(TvertMin, 10), lireSeuil(TvertMax, 30), lireSeuil(TjauneMax, 45)};
                seuils[2] = new int[]{lireSeuil(VvertMin, 3), lireSeuil(VvertMax, 8), lireSeuil(VjauneMax, 15)};

                // Fresh arrays on every call so repeated print calls do not accumulate counts.
                zones = new int[3][4];
                rougeDansDefav = new int[3];
                double[] somme = new double[3];
                for (int f = 0; f < 3; f++) {
                    // Sentinels so the first analysed value always replaces them; if no row is
                    // analysed they stay at these extremes.
                    mini[f] = Double.MAX_VALUE;
                    maxi[f] = -Double.MAX_VALUE;
                }
                countGreen = countYellow = countRed = 0;
                nbAnalysees = 0;

                for (int r = 0; r < tabledonnees.getRowCount(); r++) {
                    double[] v = new double[3];
                    try {
                        for (int f = 0; f < 3; f++) {
                            // Columns 2, 3 and 4 are read as sun, temperature and wind; any
                            // unparsable or null cell skips the whole row for all three factors.
                            v[f] = Double.parseDouble(
                                    tabledonnees.getValueAt(r, f + 2).toString().trim().replace(',', '.'));
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    nbAnalysees++;

                    int pire = 0;
                    int[] niv = new int[3];
                    for (int f = 0; f < 3; f++) {
                        int z = zone(v[f], seuils[f]);
                        zones[f][z]++;
                        // Too low and too high both collapse to level 2 (red), so a row's level is
                        // green, yellow or red.
                        niv[f] = z >= 2 ? 2 : z;
                        pire = Math.max(pire, niv[f]);
                        somme[f] += v[f];
                        mini[f] = Math.min(mini[f], v[f]);
                        maxi[f] = Math.max(maxi[f], v[f]);
                    }
                    // The row is classified by its worst factor: one red factor makes it red even
                    // if the other two are green.
                    if (pire == 0) countGreen++;
                    else if (pire == 1) countYellow++;
                    else {
                        countRed++;
                        for (int f = 0; f < 3; f++) {
                            if (niv[f] == 2) rougeDansDefav[f]++;
                        }
                    }
                }
                for (int f = 0; f < 3; f++) {
                    // Averages fall back to 0 when no row could be analysed, avoiding a division
                    // by zero.
                    moy[f] = nbAnalysees == 0 ? 0 : somme[f] / nbAnalysees;
                }
            }

            private double pct(int n) {
                // Returns 0 when nothing was analysed, so percentages never divide by zero.
                return nbAnalysees == 0 ? 0 : 100.0 * n / nbAnalysees;
            }

            private void drawStatisticsPage(Graphics2D g2, PageFormat pf, int totalRows) {
                Locale fr = Locale.FRANCE;
                // Two-column summary table 400 points wide, centred like the data table.
                int wRow1 = 260, wRow2 = 140, tableW = wRow1 + wRow2;
                int startX = (int) (pf.getImageableWidth() / 2 - tableW / 2);
                int y = 60;

                g2.setFont(new Font("Arial", Font.BOLD, 16));
                String titre = "Statistiques des relevés d'enquête";
                g2.drawString(titre, startX + (tableW - g2.getFontMetrics().stringWidth(titre)) / 2, y);
                y += 16;

                g2.setFont(new Font("Arial", Font.PLAIN, 9));
                g2.setColor(Color.DARK_GRAY);
                String sub = "Classement de chaque relevé selon son facteur le plus défavorable (seuils de référence saisis)";
                g2.drawString(sub, startX + (tableW - g2.getFontMetrics().stringWidth(sub)) / 2, y);
                g2.setColor(Color.BLACK);
                y += 18;

                // Tableau de synthese
                g2.setFont(new Font("Arial", Font.PLAIN, 12));
                String[][] lignes = {
                        {"Relevés analysés", String.valueOf(nbAnalysees)},
                        {"Favorable (3 facteurs verts)", String.format(fr, "%d (%.1f %%)", countGreen, pct(countGreen))},
                        {"Moins favorable (au pire jaune)", String.format(fr, "%d (%.1f %%)", countYellow, pct(countYellow))},
                        {"Défavorable (au moins un rouge)", String.format(fr, "%d (%.1f %%)", countRed, pct(countRed))}
                };
                // Row backgrounds: white for the total, then green, yellow and red matching the
                // three levels.
                Color[] fonds = {Color.WHITE, new Color(144, 238, 144), new Color(255, 245, 160), new Color(255, 170, 170)};
                for (int i = 0; i < lignes.length; i++) {
                    g2.setColor(fonds[i]);
                    g2.fillRect(startX, y, tableW, 22);
                    g2.setColor(Color.BLACK);
                    g2.drawRect(startX, y, wRow1, 22);
                    int tw = g2.getFontMetrics().stringWidth(lignes[i][0]);
                    g2.drawString(lignes[i][0], startX + (wRow1 - tw) / 2, y + 15);
                    g2.drawRect(startX + wRow1, y, wRow2, 22);
                    tw = g2.getFontMetrics().stringWidth(lignes[i][1]);
                    g2.drawString(lignes[i][1], startX + wRow1 + (wRow2 - tw) / 2, y + 15);
                    y += 22;
                }
                y += 26;

                // Barres de repartition par facteur
                g2.setFont(new Font("Arial", Font.BOLD, 13));
                g2.drawString("Position de chaque facteur par rapport aux seuils", startX, y);
                y += 10;
                Color[] couleurs = {new Color(144, 238, 144), new Color(255, 245, 160), new Color(240, 110, 110), new Color(170, 35, 35)};
                // Segments are drawn left to right as too low, green, yellow, too high, so the bar
                // reads like a value scale.
                int[] ordre = {2, 0, 1, 3}; // Trop bas, vert, jaune, trop haut
                int xBar = startX + 80, wBar = tableW - 80;
                for (int f = 0; f < 3; f++) {
                    g2.setFont(new Font("Arial", Font.BOLD, 10));
                    g2.setColor(Color.BLACK);
                    g2.drawString(nomsFacteurs[f], startX, y + 12);
                    double x = xBar;
                    for (int z : ordre) {
                        // Segment width is proportional to the zone count; e.g. 30 of 120 rows on
                        // a 320-point bar gives 80 points.
                        double w = nbAnalysees == 0 ? 0 : (double) (wBar * zones[f][z]) / nbAnalysees;
                        if (w <= 0) continue;
                        g2.setColor(couleurs[z]);
                        g2.fill(new Rectangle2D.Double(x, y, w, 16));
                        // Percent labels are drawn only on segments wider than 36 points, and
                        // white on the dark too-high colour for contrast.
                        if (w > 36) {
                            g2.setColor(z == 3 ? Color.WHITE : Color.BLACK);
                            g2.setFont(new Font("Arial", Font.PLAIN, 9));
                            String s = String.format(fr, "%.0f %%", pct(zones[f][z]));
                            g2.drawString(s, (float) (x + (w - g2.getFontMetrics().stringWidth(s)) / 2), y + 12);
                        }
                        x += w;
                    }
                    g2.setColor(Color.GRAY);
                    g2.drawRect(xBar, y, wBar, 16);
                    y += 21;
                }
                // Legende des barres
                g2.setFont(new Font("Arial", Font.PLAIN, 9));
                String[] legende = {"Trop faible", "Zone verte", "Zone jaune", "Trop élevé"};
                int lx = xBar;
                for (int i = 0; i < 4; i++) {
                    g2.setColor(couleurs[ordre[i]]);
                    g2.fillRect(lx, y, 9, 9);
                    g2.setColor(Color.DARK_GRAY);
                    g2.drawRect(lx, y, 9, 9);
                    g2.drawString(legende[i], lx + 13, y + 8);
                    // Each legend entry advances by its text width plus 24 points for the swatch
                    // and spacing.
                    lx += 24 + g2.getFontMetrics().stringWidth(legende[i]);
                }
                g2.setColor(Color.BLACK);
                y += 32;

                // Analyse et commentaires
                g2.setFont(new Font("Arial", Font.BOLD, 13));
                g2.drawString("Analyse et commentaires", startX, y);
                y += 8;
                g2.setFont(new Font("Arial", Font.PLAIN, 10));
                FontMetrics fm = g2.getFontMetrics();
                // Since startX centres the 400-point table, this evaluates to about tableW,
                // keeping the wrapped text as wide as the summary table.
                int largeurTexte = (int) Math.max(tableW, pf.getImageableWidth() - 2 * startX);
                for (String paragraphe : commentaires()) {
                    y += 6;
                    StringBuilder ligne = new StringBuilder();
                    // Greedy word wrap: words are added until the line would exceed the width. A
                    // single word wider than the width is still drawn alone on its own line.
                    for (String mot : paragraphe.split(" ")) {
                        String test = ligne.length() == 0 ? mot : ligne + " " + mot;
                        if (fm.stringWidth(test) > largeurTexte && ligne.length() > 0) {
                            y += 13;
                            g2.drawString(ligne.toString(), startX, y);
                            ligne = new StringBuilder(mot);
                        } else {
                            ligne = new StringBuilder(test);
                        }
                    }
                    if (ligne.length() > 0) {
                        y += 13;
                        g2.drawString(ligne.toString(), startX, y);
                    }
                }
            }

            private List<String> commentaires() {
                Locale fr = Locale.FRANCE;
                List<String> c = new ArrayList<String>();
                // With no analysed rows, only this message is returned, because every other
                // sentence divides or reads min and max values.
                if (nbAnalysees == 0) {
                    c.add("Aucun relevé numérique à analyser.");
                    return c;
                }
                // Soleil
                int[] s0 = seuils[0];
                // Checks in order: at least 60% green first, then at least 30% too low, otherwise
                // irregular.
                String locSoleil = pct(zones[0][0]) >= 60 ? "L'ensoleillement est globalement favorable à la production."
                        : pct(zones[0][2]) >= 30 ? "L'ensoleillement insuffisant est fréquent et limite nettement la production."
                        : "L'ensoleillement est irrégulier sur la période.";
                c.add(String.format(fr,
                        "\u2022 Soleil : irradiance moyenne de %.0f W/m² (de %.0f à %.0f). %.1f %% des relevés sont dans la zone optimale (%d à %d W/m²), %.1f %% en zone jaune et %.1f %% sous %d W/m². %s",
                        moy[0], mini[0], maxi[0], pct(zones[0][0]), s0[0], s0[1], pct(zones[0][1]), pct(zones[0][2]), s0[0], locSoleil));
                // Temperature
                int[] s1 = seuils[1];
                // Rows above the green maximum, combining yellow and too high.
                int chauds = zones[1][1] + zones[1][3];
                String locTemp;
                if (pct(chauds) >= 50) {
                    // Coût spécifique chaleur : ≈ 0,4 %/°C au-dessus de 25 °C (régime du modèle : Ta + G/(25+6,84·Vw)).
                    double tCelluleMoy = moy[1] + moy[0] / (25.0 + 6.84 * moy[2]);
                    double perte = Math.max(0, (tCelluleMoy - 25.0) * 0.4);
                    locTemp = String.format(fr, "La chaleur est le principal frein : chaque degré de cellule "
                            + "au-delà de 25 °C réduit la puissance d'environ 0,4 %%. Avec les moyennes observées, "
                            + "la cellule atteint environ %.0f °C, soit près de %.0f %% de perte.", tCelluleMoy, perte);
                } else if (pct(zones[1][2]) >= 20) locTemp = "Les basses températures sont fréquentes : bonnes pour le rendement, mais attention au givre et à la condensation.";
                else locTemp = "La température reste le plus souvent dans une plage favorable au rendement.";
                c.add(String.format(fr,
                        "\u2022 Température : moyenne de %.1f °C (de %.0f à %.0f °C). %.1f %% des relevés dépassent %d °C et %.1f %% sont sous %d °C. %s",
                        moy[1], mini[1], maxi[1], pct(chauds), s1[1], pct(zones[1][2]), s1[0], locTemp));
                // Vent
                int[] s2 = seuils[2];
                String locVent;
                // Any too-high wind row takes precedence over the frequency-based messages below.
                if (zones[2][3] > 0) locVent = String.format(fr, "%.1f %% des relevés dépassent %d m/s : contrôler les fixations et structures.", pct(zones[2][3]), s2[2]);
                else if (pct(zones[2][2]) >= 20) locVent = "Le vent faible est fréquent : les panneaux se refroidissent mal, ce qui accentue les pertes thermiques.";
                else if (pct(zones[2][1]) >= 40) locVent = "Le vent soutenu domine : il refroidit efficacement les modules, mais les vibrations répétées justifient un contrôle périodique des fixations.";
                else locVent = "Le vent assure le plus souvent un refroidissement utile des modules, sans risque mécanique.";
                c.add(String.format(fr,
                        "\u2022 Vent : vitesse moyenne de %.1f m/s. %.1f %% des relevés sont dans la zone optimale (%d à %d m/s), %.1f %% en vent soutenu et %.1f %% en vent trop faible. %s",
                        moy[2], pct(zones[2][0]), s2[0], s2[1], pct(zones[2][1]), pct(zones[2][2]), locVent));
                // Bilan
                int facteurPire = 0;
                // Ties keep the lower index, so sun wins over temperature and wind when counts are
                // equal.
                for (int f = 1; f < 3; f++) if (rougeDansDefav[f] > rougeDansDefav[facteurPire]) facteurPire = f;
                // Ties between levels favour the more favourable label.
                String bilan = countGreen >= countYellow && countGreen >= countRed ? "favorables"
                        : countYellow >= countRed ? "moins favorables" : "défavorables";
                String detail = countRed == 0 ? "Aucun relevé n'est défavorable."
                        : String.format(fr, "Le facteur qui rend le plus souvent un relevé défavorable est %s (%.0f %% des cas).",
                        nomsFacteurs[facteurPire].toLowerCase(fr), 100.0 * rougeDansDefav[facteurPire] / countRed);
                c.add(String.format(fr,
                        "\u2022 Bilan : sur %d relevés, %.1f %% sont favorables, %.1f %% moins favorables et %.1f %% défavorables ; les conditions sont majoritairement %s. %s",
                        nbAnalysees, pct(countGreen), pct(countYellow), pct(countRed), bilan, detail));
                return c;
            }

            private void drawFooter(Graphics2D g2, AffineTransform okTransform, PageFormat pageFormat, int pageIndex, int nbPages) {
                AffineTransform curTransform = g2.getTransform();
                // Draws in the untranslated page space so the footer sits at the bottom of the
                // imageable area regardless of the 40-point shift.
                g2.setTransform(okTransform);

                g2.setFont(new Font("Arial", Font.PLAIN, 8));
                g2.setColor(Color.DARK_GRAY);

                String pageNum = "Page " + (pageIndex + 1) + " / " + nbPages;
                // Uses the current time at each print call, so pages rendered across a minute
                // boundary can show different times.
                String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());

                float footerY = (float) (pageFormat.getImageableY() + pageFormat.getImageableHeight() - 2);

                g2.drawString(pageNum, (float) pageFormat.getImageableX(), footerY);

                int dateWidth = g2.getFontMetrics().stringWidth(dateText);

                // Right-aligns the date against the imageable right edge.
                g2.drawString(dateText, (float) (pageFormat.getImageableX() + pageFormat.getImageableWidth() - dateWidth), footerY);

                g2.setColor(Color.BLACK);
                // Restores the caller's translated transform so any further drawing on the page
                // keeps its coordinates.
                g2.setTransform(curTransform);
            }
        });

        if (printerJob.printDialog()) {
            try {
                printerJob.print();
            } catch (PrinterException e) {
                // Print failures are reported to the user in a dialog parented to this frame
                // rather than propagated.
                JOptionPane.showMessageDialog(this, "Erreur impression : " + e.getMessage());
            }
        }
    }

    /**
     * Decompte des relevés numériques par niveau de défavorabilité (vert/jaune/rouge).
     * Les chaînes non numériques sont ignorées (exclues des statistiques).
     */
    private int countGreen = 0;
    private int countYellow = 0;
    private int countRed = 0;

    /**
     * Upper bound of the sun yellow zone. With SvertMin and SvertMax it forms seuils[0],
     * defaulting to 1000 when unparsable.
     */
    private JTextField SjauneMax;

    /**
     * The remaining fields hold the green bounds and yellow maximum for sun (S), temperature (T)
     * and wind (V), read through lireSeuil on each print call.
     */
    private JTextField SvertMax;
    private JTextField SvertMin;
    private JTextField TjauneMax;
    private JTextField TvertMax;
    private JTextField TvertMin;
    private JTextField VjauneMax;
    private JTextField VvertMax;
    private JTextField VvertMin;
    /**
     * Source of printed rows, column headers and cell backgrounds; columns 2 to 4 feed the
     * statistics.
     */
    private JTable tabledonnees;
}
