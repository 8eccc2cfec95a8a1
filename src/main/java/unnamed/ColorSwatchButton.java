package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * An general-purpose {@link JButton} for representing colors. Its instances are optionally capable of detecting
 * existing colors and adding new colors.
 */
final class ColorSwatchButton extends JButton {
	/** <code>true</code> if this swatch adds a new color. */
	private final boolean addable;

	/** <code>true</code> if this swatch detects an existing color. */
	private final boolean detectable;

	/** The color represented by this {@link ColorSwatchButton}. */
	private Color color;

	/**
	 * Instantiates a new {@link ColorSwatchButton}.
	 * 
	 * @param type
	 *            0 for a swatch that adds a color, 1 for a swatch that detects a color
	 */
	public ColorSwatchButton(int type) {
		// Any type other than 0 or 1 gives a plain swatch without a tooltip. These swatches never
		// call setColor, so they stay enabled with no color.
		if (type == 0) {
			this.addable = true;
			this.detectable = false;
			this.setToolTipText("Add Color");
		} else if (type == 1) {
			this.addable = false;
			this.detectable = true;
			this.setToolTipText("Detect Color");
		} else {
			this.addable = false;
			this.detectable = false;
		}
		refreshIcon();
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Instantiates a new {@link ColorSwatchButton}.
	 * 
	 * @param color
	 *            the color represented by this {@link ColorSwatchButton}
	 * @param tooltip
	 *            the tooltip to display when the mouse cursor hovers over this component
	 */
	public ColorSwatchButton(Color color, String tooltip) {
		// A null color disables the swatch, which is how empty shelf slots stay unclickable.
		this.setColor(color);
		this.addable = false;
		this.detectable = false;
		this.setToolTipText(tooltip);
		refreshIcon();
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * Rebuilds the icon of this {@link ColorSwatchButton} and repaints it.
	 */
	protected final void refreshIcon() {
		// The icon is drawn in 16-unit coordinates and scaled. With displayScale 1.5 the image is
		// 24x24 and drawing is scaled by 1.5.
		int scaledWidth = 16;
		float scaledHeight = 1;

		if (DebugFlags.displayScale != 1) {
			scaledHeight = (float) DebugFlags.displayScale;
			scaledWidth = (int) (16 * DebugFlags.displayScale);
		}
		final BufferedImage bi = ImageFactory.createImage(scaledWidth, scaledWidth);
		final Graphics2D g = (Graphics2D) bi.getGraphics();
		g.scale(scaledHeight, scaledHeight);
		if (color != null) {
			// The checker pattern under a translucent color makes its transparency visible.
			if (color.getAlpha() < 255) {
				// draw checkered paint
				g.setPaint(QuickColorsTool.checkerPaint);
				g.fillRect(1, 1, 14, 14);
			}
			// draw swatch color
			g.setColor(color);
			g.fillRect(1, 1, 14, 14);
			// The outline uses the dark theme foreground when appearance mode is 1, otherwise the
			// light theme foreground.
			g.setColor((Settings.appearanceMode.value == 1) ? Settings.darkThemeForeground.value : Settings.lightThemeForeground.value);
			g.drawRect(1, 1, 14, 14);
		}
		// The plus and magnifier glyphs are drawn over whatever swatch color is present.
		if (addable) {
			GraphicsSetup.applyRenderingHints(g);
			g.setColor(Color.DARK_GRAY);
			g.setStroke(new BasicStroke(2));
			g.drawOval(2, 2, 12, 12);
			g.drawLine(8, 5, 8, 11);
			g.drawLine(5, 8, 11, 8);
		}
		if (detectable) {
			GraphicsSetup.applyRenderingHints(g);
			g.setColor(Color.DARK_GRAY);
			g.setStroke(new BasicStroke(2));
			g.drawOval(1, 1, 10, 10);
			g.drawLine(11, 11, 16, 16);
		}
		this.setIcon(new AppIcon(bi));
		this.repaint();
	}

	/**
	 * Sets the color represented by this {@link ColorSwatchButton}.
	 * 
	 * @param color
	 *            the new color
	 */
	public final void setColor(Color color) {
		// Enabled state follows the color: null disables the button.
		this.setEnabled(color != null);
		this.color = color;
	}

	/**
	 * Returns the color represented by this {@link ColorSwatchButton}.
	 * 
	 * @return the swatch's color
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * Returns <code>true</code> if this swatch adds a new color.
	 * 
	 * @return <code>true</code> if the swatch is addable
	 */
	public final boolean isAddable() {
		return addable;
	}

	/**
	 * Returns <code>true</code> if this swatch detects an existing color.
	 * 
	 * @return <code>true</code> if the swatch is detectable
	 */
	public final boolean isDetectable() {
		return detectable;
	}
}
