package unnamed;

import java.awt.Font;

/**
 * Writes the text of a ChemDoodle document (ICL) into the styled text of a label: its lines, which the document
 * separates with {@link #LINE_BREAK}, their alignment and the style flags of the text.
 */
public final class TextBlock {
	/** How ChemDoodle documents write a line break inside a value, which must stay on one line of the file. */
	public static final String LINE_BREAK = "<br>";

	private final TextBearer bearer;

	public TextBlock(TextBearer bearer) {
		this.bearer = bearer;
	}

	/** Replaces the text with one run of the given text in the font of the first run (the document font if none). */
	public final void setText(String text) {
		TextFormat format = this.bearer.getFormat();
		Font font = format == null || format.getRuns().isEmpty() ? AppSettings.ViewSettings.font.value : ((TextRun) format.getRuns().get(0)).toFont();
		TextFormat replaced = new TextFormat();
		replaced.getRuns().add(new TextRun(text.replaceAll(LINE_BREAK, "\n"), font));
		this.bearer.setFormat(replaced);
	}

	/** 0 for lines on the left, 1 centred, 2 on the right. */
	public final void setAlignment(int alignment) {
		this.bearer.setAlignment(alignment);
	}

	/**
	 * Takes the style flags written with the text ("true" or "false"): the first two, bold and italic, apply to all
	 * runs; the labels draw none of the other styles.
	 */
	public final void setFlags(String... flags) {
		if (this.bearer.getFormat() == null) {
			return;
		}
		for (Object run : this.bearer.getFormat().getRuns()) {
			((TextRun) run).setBold(Boolean.parseBoolean(flags[0]));
			((TextRun) run).setItalic(Boolean.parseBoolean(flags[1]));
		}
		this.bearer.update();
	}
}
