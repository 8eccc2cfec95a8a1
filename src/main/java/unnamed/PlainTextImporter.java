package unnamed;

import java.awt.Font;

import javax.vecmath.Point2f;

/**
 * Turns plain text into a text box of a 2D document, writing the counts in
 * formulas and the charges in a smaller font, as their own runs.
 */
public final class PlainTextImporter {

	PlainTextImporter() {
	}

	/**
	 * @param subscripts whether digits after letters and closing brackets are written small
	 * @param superscripts whether a sign at the end of a word (a charge) is written small
	 * @return a text box at the top left of the page
	 */
	public static TextUnit parse(String text, boolean subscripts, boolean superscripts) {
		TextUnit box = new TextUnit(new Point2f(10, 10), new Point2f(210, 30), "");
		Font font = AppSettings.ViewSettings.font.value;
		Font small = font.deriveFont(font.getSize2D() * 0.7f);
		TextFormat format = new TextFormat();
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			boolean end = i == text.length();
			char c = end ? ' ' : text.charAt(i);
			boolean digit = Character.isDigit(c);
			boolean afterLetter = i > 0 && (Character.isLetter(text.charAt(i - 1)) || text.charAt(i - 1) == ')' || text.charAt(i - 1) == ']');
			boolean charge = superscripts && (c == '+' || c == '-') && (i + 1 == text.length() || Character.isWhitespace(text.charAt(i + 1)));
			if (end || subscripts && digit && afterLetter || charge) {
				if (i > start) {
					format.getRuns().add(new TextRun(text.substring(start, i), font));
				}
				if (end) {
					break;
				}
				int stop = i;
				while (charge ? stop < text.length() && !Character.isWhitespace(text.charAt(stop)) : stop < text.length() && Character.isDigit(text.charAt(stop))) {
					stop++;
				}
				format.getRuns().add(new TextRun(text.substring(i, stop), small));
				start = stop;
				i = stop - 1;
			}
		}
		box.getLabel().setFormat(format);
		return box;
	}
}
