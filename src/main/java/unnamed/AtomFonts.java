package unnamed;

import java.awt.Font;

final class AtomFonts {
  private final Font labelFont;

  private Font[]     fontStyles;

  private final Font subscriptFont;

  public AtomFonts(final Atom3 atom) {
    labelFont = atom.getFont();
    if (atom.getTextBearer().getStyledText() != null) {
      loadFontStyles(atom.getTextBearer().getStyledText());
    } else {
      fontStyles = null;
    }
    subscriptFont = null;
  }

  public AtomFonts(final Bond4 bond) {
    labelFont = bond.getFont();
    fontStyles = null;
    if (bond instanceof TextBox) {
      final TextBox bondObj = (TextBox) bond;
      subscriptFont = bondObj.getSecondaryFont();
      if ((bondObj.getText() != null) && (bondObj.getText().getStyledText() != null)) {
        loadFontStyles(bondObj
          .getText()
          .getStyledText());
      }
    } else {
      subscriptFont = null;
    }
  }

  // one font per styled span: bold adds 1, italic adds 2 to the style
  private void loadFontStyles(final StyledText styles) {
    fontStyles = new Font[styles.getSpans().size()];
    for (int i = 0; i < fontStyles.length; i++) {
      final TextSpan fontStyle = (TextSpan) styles
        .getSpans()
        .get(i);
      int styleInt = 0;
      if (fontStyle.isBold()) {
        styleInt++;
      }
      if (fontStyle.isItalic()) {
        styleInt += 2;
      }
      fontStyles[i] = new Font(fontStyle.getFontName(), styleInt,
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
