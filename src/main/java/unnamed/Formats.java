package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared number formats and small text helpers. Numbers are written with a '.' separator so that files and the
 * clipboard read the same on every locale.
 */
public final class Formats {
	private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);
	/** At most two decimals: sizes, angles and percentages shown to the user. */
	public static final DecimalFormat standard = new DecimalFormat("0.##", SYMBOLS);
	/** At most four decimals: coordinates, lengths and shifts. */
	public static final DecimalFormat decimal = new DecimalFormat("0.####", SYMBOLS);
	/** Tests whole numbers (digits only): {@code matcher.reset(text).matches()}. */
	public static final Matcher matcher = Pattern.compile("[0-9]+").matcher("");
	/** Reads plain text into a text box of a 2D document. */
	public static final PlainTextImporter plainText = new PlainTextImporter();

	private Formats() {
	}

	/** A format with exactly the given number of decimals. */
	public static DecimalFormat withDigits(int digits) {
		return new DecimalFormat(digits <= 0 ? "0" : "0." + "0".repeat(digits), SYMBOLS);
	}

	/** 1st, 2nd, 3rd, 4th, ..., 11th, 12th, 13th, 21st, ... */
	public static String toOrdinal(int n) {
		int tens = n % 100;
		String suffix = "th";
		if (tens < 11 || tens > 13) {
			switch (n % 10) {
				case 1 -> suffix = "st";
				case 2 -> suffix = "nd";
				case 3 -> suffix = "rd";
				default -> suffix = "th";
			}
		}
		return n + suffix;
	}

	public static boolean isVowel(char c) {
		return "aeiouAEIOU".indexOf(c) != -1;
	}

	/** The width and height of the text in the font (the graphics' font when null). */
	public static Dimension measure(Graphics g, String text, Font font) {
		FontMetrics metrics = g.getFontMetrics(font == null ? g.getFont() : font);
		return new Dimension(metrics.stringWidth(text), metrics.getAscent() + metrics.getDescent());
	}

	/** A charge written as "+", "2-", "+3" or "--": the number (1 if none) times the sign, counted per sign. */
	public static int parseCharge(String text) {
		String digits = text.replaceAll("[^0-9]", "");
		int signs = text.replaceAll("[^+-]", "").length();
		int magnitude = digits.isEmpty() ? Math.max(signs, 1) : Integer.parseInt(digits);
		return text.indexOf('-') >= 0 ? -magnitude : magnitude;
	}

	/** The licence code in upper case, in groups of four characters. */
	public static String formatCode(String code) {
		StringBuilder sb = new StringBuilder();
		String s = code.toUpperCase(Locale.US);
		for (int i = 0; i < s.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append('-');
			}
			sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/** The HTML markup made well-formed XML (empty elements closed). */
	public static String toXml(String html) {
		return html.replace("<br>", "<br/>").replace("<hr>", "<hr/>");
	}
}
