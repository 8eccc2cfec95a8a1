package unnamed;

import java.awt.Color;

/**
 * A colour written for HTML and CSS, as #rrggbb.
 */
public final class HtmlColor {
	private final Color color;

	public HtmlColor(Color color) {
		this.color = color;
	}

	public final String toHtml() {
		return String.format("#%02x%02x%02x", this.color.getRed(), this.color.getGreen(), this.color.getBlue());
	}
}
