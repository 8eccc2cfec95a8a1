package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The preview of a {@link DimensionPanel}: the chosen size drawn as a rectangle from the top left corner, one
 * preview pixel for ten pixels.
 */
final class DimensionPreview extends JPanel {
	private final DimensionPanel panel;

	DimensionPreview(DimensionPanel panel) {
		this.panel = panel;
		this.setBackground(UIManager.getColor("TextField.background"));
		this.setBorder(new OutlineBorder(Color.GRAY));
	}

	@Override
	protected final void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = this.panel.currentWidth / 10;
		int h = this.panel.currentHeight / 10;
		g.setColor(Settings.selectedColor.value);
		g.fillRect(0, 0, w, h);
		g.setColor(Settings.selectedColor.value.darker());
		g.drawRect(0, 0, Math.max(0, w - 1), Math.max(0, h - 1));
	}
}
