/*
 * A toolbar toggle that paints its own bold serif B instead of an icon file and hands its selected
 * state to the font styles.
 */
package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.KeyStroke;

/**
 * Font toolbar toggle that makes the document font bold.
 */
public final class BoldButton extends MediatedToggleButton {

	public BoldButton(Document2 document, int iconSize) {
		super(document, null);
		// A size of 0 or less keeps the default button size.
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
		g.setFont(new Font(Font.SERIF, Font.BOLD, 15));
		g.drawString("B", 5, 15);
	}

	@Override
	public final void activate() {
		// Passing the selected state lets one call both set and clear bold.
		FontStyles.toggle(this.primaryMediator, Font.BOLD, isSelected());
	}

	@Override
	public final String getLabel() {
		return "Bold";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
