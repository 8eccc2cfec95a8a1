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
	private int alignment;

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

	/** How the lines line up: 0 on the left, 1 centred, 2 on the right. */
	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** Width of the laid out text: of its widest line. */
	public final float getWidth() {
		float width = 0;
		for (Object line : getLines()) {
			width = Math.max(width, lineWidth((ArrayList) line));
		}
		return width;
	}

	/**
	 * Draws the lines one under another from (x, y) on the first baseline, each line aligned within the widest, the
	 * runs in their colours or the given one.
	 */
	public final void paint(Graphics2D g, float x, float y, Color color) {
		float width = getWidth();
		for (Object o : getLines()) {
			ArrayList line = (ArrayList) o;
			float lineX = x + this.alignment * (width - lineWidth(line)) / 2;
			float height = 0;
			for (Object piece : line) {
				TextShape part = (TextShape) ((Object[]) piece)[0];
				String text = (String) ((Object[]) piece)[1];
				g.setFont(part.getFont());
				g.setColor(part.getFontInfo().getColor() == null ? color : part.getFontInfo().getColor());
				g.drawString(text, lineX, y);
				lineX += (float) part.getFont().getStringBounds(text, TextShape.CONTEXT).getWidth();
				height = Math.max(height, part.getFont().getSize2D());
			}
			y += height * AppSettings.ViewSettings.lineSpacing.value;
		}
	}

	/** The text cut at its line breaks: per line the pieces of runs on it, as pairs of the laid out run and text. */
	private ArrayList getLines() {
		ArrayList lines = new ArrayList();
		ArrayList line = new ArrayList();
		lines.add(line);
		for (Object o : this.parts) {
			String[] pieces = ((TextShape) o).getFontInfo().getText().split("\n", -1);
			for (int i = 0; i < pieces.length; i++) {
				if (i > 0) {
					line = new ArrayList();
					lines.add(line);
				}
				line.add(new Object[] { o, pieces[i] });
			}
		}
		return lines;
	}

	private static float lineWidth(ArrayList line) {
		float width = 0;
		for (Object piece : line) {
			width += (float) ((TextShape) ((Object[]) piece)[0]).getFont().getStringBounds((String) ((Object[]) piece)[1], TextShape.CONTEXT).getWidth();
		}
		return width;
	}
}
