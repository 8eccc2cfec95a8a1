package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A piece of a styled text that is drawn with one font and one colour.
 */
public final class TextRun {

	private String text;
	private String family;
	private int fontSize;
	private boolean bold;
	private boolean italic;
	/** Colour of the run, null for the colour of the object the text belongs to. */
	private Color color;

	public TextRun(String text, Font font) {
		this.text = text;
		this.family = font.getFamily();
		this.fontSize = font.getSize();
		this.bold = font.isBold();
		this.italic = font.isItalic();
	}

	public final String getText() {
		return this.text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getFamily() {
		return this.family;
	}

	public final void setFontFamily(String family) {
		this.family = family;
	}

	public final int getFontSize() {
		return this.fontSize;
	}

	public final void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public final boolean isBold() {
		return this.bold;
	}

	public final void setBold(boolean bold) {
		this.bold = bold;
	}

	public final boolean isItalic() {
		return this.italic;
	}

	public final void setItalic(boolean italic) {
		this.italic = italic;
	}

	public final Color getColor() {
		return this.color;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	/** The font the run is drawn with. */
	public final Font toFont() {
		return new Font(this.family, (this.bold ? Font.BOLD : 0) | (this.italic ? Font.ITALIC : 0), this.fontSize);
	}
}
