package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The styled text of a label (of an atom, a text box or the text above and
 * below an arrow): its runs and their laid out glyphs.
 */
public final class TextBearer {

	private TextFormat format;
	private final ArrayList parts = new ArrayList();

	public TextBearer() {
	}

	/** A text of one run in the given font. */
	public TextBearer(String text, Font font) {
		this.format = new TextFormat();
		this.format.getRuns().add(new TextRun(text, font));
		update();
	}

	/** The runs of the text, null while the label has no styled text. */
	public final TextFormat getFormat() {
		return this.format;
	}

	public final void setFormat(TextFormat format) {
		this.format = format;
		update();
	}

	/** The laid out runs, one {@link TextShape} per run. */
	public final ArrayList getParts() {
		return this.parts;
	}

	public final String getText() {
		return this.format == null ? "" : this.format.getText();
	}

	/** Gives every run the colour. */
	public final void setColor(Color color) {
		if (this.format != null) {
			for (Object run : this.format.getRuns()) {
				((TextRun) run).setColor(color);
			}
		}
	}

	/** Appends text to the last run. */
	public final void insertText(String text) {
		if (this.format == null || this.format.getRuns().isEmpty()) {
			this.format = new TextFormat();
			this.format.getRuns().add(new TextRun(text, Settings.getFont(12f)));
		} else {
			TextRun last = (TextRun) this.format.getRuns().get(this.format.getRuns().size() - 1);
			last.setText(last.getText() + text);
		}
		update();
	}

	/** Lays the runs out again. */
	public final void update() {
		this.parts.clear();
		if (this.format != null) {
			for (Object run : this.format.getRuns()) {
				this.parts.add(new TextShape((TextRun) run));
			}
		}
	}

	/** Width of the laid out text. */
	public final float getWidth() {
		float width = 0;
		for (Object part : this.parts) {
			width += ((TextShape) part).getWidth();
		}
		return width;
	}

	/** Draws the runs one after another from (x, y) on the baseline, in their colours or the given one. */
	public final void paint(Graphics2D g, float x, float y, Color color) {
		for (Object o : this.parts) {
			TextShape part = (TextShape) o;
			g.setFont(part.getFont());
			g.setColor(part.getFontInfo().getColor() == null ? color : part.getFontInfo().getColor());
			g.drawString(part.getFontInfo().getText(), x, y);
			x += part.getWidth();
		}
	}
}
