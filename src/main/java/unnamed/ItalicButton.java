/*
 * A toggle drawn as an italic serif "I", with no icon file or shortcut, that turns the italic
 * style on or off through FontStyles as its selection changes.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.KeyStroke;

/**
 * Font toolbar toggle that makes the document font italic.
 */
public final class ItalicButton extends MediatedToggleButton {

	public ItalicButton(Document2 document, int iconSize) {
		super(document, null);
		// A size of zero or less keeps the inherited buttonSize.
		if (iconSize > 0) {
			this.buttonSize = iconSize;
		}
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		// Drawn in code because getIconPath returns null.
		g.setFont(new Font(Font.SERIF, Font.ITALIC, 15));
		g.drawString("I", 7, 15);
	}

	@Override
	public final void activate() {
		FontStyles.toggle(this.primaryMediator, Font.ITALIC, isSelected());
	}

	@Override
	public final String getLabel() {
		return "Italic";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
