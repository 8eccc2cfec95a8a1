/*
 * Collects the fonts for drawing an atom or bond label: the label's main font, one AWT font per
 * styled run of its text format, and for text bonds a secondary font. Atoms never have a secondary
 * font, and the styled array stays null when there is no format.
 */
package unnamed;

import java.awt.Font;

final class AtomFonts {
  private final Font labelFont;

  private Font[]     fontStyles;

  private final Font subscriptFont;

  public AtomFonts(final Atom3 atom) {
    labelFont = atom.getFont();
    if (atom.getTextBearer().getFormat() != null) {
      loadFontStyles(atom.getTextBearer().getFormat());
    } else {
      fontStyles = null;
    }
    subscriptFont = null;
  }

  /**
   * Bonds that are not TextUnit, or whose label has no format, keep a null styled array.
   */
  public AtomFonts(final Bond4 bond) {
    labelFont = bond.getFont();
    fontStyles = null;
    if (bond instanceof TextUnit) {
      final TextUnit bondObj = (TextUnit) bond;
      subscriptFont = bondObj.getSecondaryFont();
      if ((bondObj.getLabel() != null) && (bondObj.getLabel().getFormat() != null)) {
        loadFontStyles(bondObj
          .getLabel()
          .getFormat());
      }
    } else {
      subscriptFont = null;
    }
  }

  // one font per styled span: bold adds 1, italic adds 2 to the style
  private void loadFontStyles(final TextFormat styles) {
    // The array has one entry per run, in run order, so index i matches run i.
    fontStyles = new Font[styles.getRuns().size()];
    for (int i = 0; i < fontStyles.length; i++) {
      final TextRun fontStyle = (TextRun) styles
        .getRuns()
        .get(i);
      int styleInt = 0;
      if (fontStyle.isBold()) {
        styleInt++;
      }
      if (fontStyle.isItalic()) {
        styleInt += 2;
      }
      // The sums match AWT's PLAIN 0, BOLD 1, ITALIC 2 and their combination 3.
      fontStyles[i] = new Font(fontStyle.getFamily(), styleInt,
          fontStyle.getFontSize());
    }
  }

  public final Font getLabelFont() {
    return labelFont;
  }

  public final Font[] getFontStyles() {
    return fontStyles;
  }

  public final Font getSecondaryFont() {
    return subscriptFont;
  }
}
