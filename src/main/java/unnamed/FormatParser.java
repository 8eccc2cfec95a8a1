package unnamed;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Reads and writes fixed-column records described by a Fortran format specification such as
 * {@code (2I5,1X,A4,3F10.5)}: {@code Iw} integers, {@code Fw.d} (or {@code Ew.d}) reals, {@code Aw} strings,
 * {@code nX} blanks, with repeat counts and parenthesised groups. Parsed records are lists of {@link Integer},
 * {@link Float} and {@link String} values, {@code null} for blank fields.
 */
public final class FormatParser {

	/** One field of the expanded specification: its type letter, width and decimals. */
	private static final class Field {
		final char type;
		final int width;
		final int decimals;

		Field(char type, int width, int decimals) {
			this.type = type;
			this.width = width;
			this.decimals = decimals;
		}
	}

	/** How records are read and written. */
	public static final class Options {
		private boolean lenient;
		private boolean trimmed;
		private boolean signed;
		private boolean blankAsZero;
		private boolean trimNumbers = true;
		private boolean rightAligned;

		/** Fields that cannot be converted are read as {@code null} instead of failing. */
		public void setLenient(boolean lenient) {
			this.lenient = lenient;
		}

		/** Strings read are trimmed of surrounding blanks. */
		public void setTrimmed(boolean trimmed) {
			this.trimmed = trimmed;
		}

		/** Integer fields may carry a sign; otherwise they hold digits only. */
		public void setSigned(boolean signed) {
			this.signed = signed;
		}

		/** Blank numeric fields are read as zero instead of {@code null}. */
		public void setBlankAsZero(boolean blankAsZero) {
			this.blankAsZero = blankAsZero;
		}

		/** Reals too wide for their field drop the optional leading zero before the field overflows. */
		public void setTrimNumbers(boolean trimNumbers) {
			this.trimNumbers = trimNumbers;
		}

		/** Strings are written right-aligned in their field instead of left-aligned. */
		public void setRightAligned(boolean rightAligned) {
			this.rightAligned = rightAligned;
		}
	}

	private final ArrayList<Field> fields = new ArrayList<>();
	private final Options options = new Options();

	/**
	 * @throws ParseException if the specification is not a valid format
	 */
	public FormatParser(String specification) throws ParseException {
		String spec = specification.replaceAll("\\s", "").toUpperCase();
		if (!spec.startsWith("(") || !spec.endsWith(")")) {
			throw new ParseException("Format must be enclosed in parentheses: " + specification, 0);
		}
		int end = parseList(spec, 1, this.fields);
		if (end != spec.length() - 1) {
			throw new ParseException("Unexpected character in format: " + specification, end);
		}
	}

	/** Parses a comma-separated list up to its closing parenthesis and returns the index of that parenthesis. */
	private static int parseList(String spec, int i, ArrayList<Field> out) throws ParseException {
		while (i < spec.length() && spec.charAt(i) != ')') {
			int start = i;
			while (i < spec.length() && Character.isDigit(spec.charAt(i))) {
				i++;
			}
			int repeat = i > start ? Integer.parseInt(spec.substring(start, i)) : 1;
			if (i >= spec.length()) {
				throw new ParseException("Unexpected end of format", i);
			}
			char c = spec.charAt(i++);
			ArrayList<Field> item = new ArrayList<>();
			if (c == '(') {
				i = parseList(spec, i, item) + 1;
			} else if (c == 'X') {
				item.add(new Field('X', 1, 0));
			} else if (c == 'I' || c == 'F' || c == 'E' || c == 'D' || c == 'A' || c == 'L') {
				int w = i;
				while (i < spec.length() && Character.isDigit(spec.charAt(i))) {
					i++;
				}
				int width = i > w ? Integer.parseInt(spec.substring(w, i)) : 1;
				int decimals = 0;
				if (i < spec.length() && spec.charAt(i) == '.') {
					int d = ++i;
					while (i < spec.length() && Character.isDigit(spec.charAt(i))) {
						i++;
					}
					if (i == d) {
						throw new ParseException("Missing decimals in format", i);
					}
					decimals = Integer.parseInt(spec.substring(d, i));
				}
				item.add(new Field(c == 'E' || c == 'D' ? 'F' : c, width, decimals));
			} else {
				throw new ParseException("Unknown edit descriptor '" + c + "'", i - 1);
			}
			for (int r = 0; r < repeat; r++) {
				out.addAll(item);
			}
			if (i < spec.length() && spec.charAt(i) == ',') {
				i++;
			}
		}
		if (i >= spec.length()) {
			throw new ParseException("Unbalanced parentheses in format", i);
		}
		return i;
	}

	public Options getOptions() {
		return this.options;
	}

	/**
	 * Reads the fields of a record. Columns past the end of the line are blank.
	 *
	 * @throws ParseException if a field does not hold a value of its type and the parser is not lenient
	 */
	public ArrayList<Object> parse(String line) throws ParseException {
		ArrayList<Object> values = new ArrayList<>();
		int position = 0;
		for (Field field : this.fields) {
			int start = Math.min(position, line.length());
			int end = Math.min(position + field.width, line.length());
			String text = line.substring(start, end);
			position += field.width;
			if (field.type == 'X') {
				continue;
			}
			if (field.type == 'A') {
				values.add(this.options.trimmed ? text.trim() : text);
				continue;
			}
			String number = text.trim();
			if (number.isEmpty()) {
				values.add(this.options.blankAsZero ? zero(field.type) : null);
				continue;
			}
			try {
				if (field.type == 'I') {
					if (!this.options.signed && !Character.isDigit(number.charAt(0))) {
						throw new NumberFormatException(number);
					}
					values.add(Integer.valueOf(number.startsWith("+") ? number.substring(1) : number));
				} else if (field.type == 'L') {
					values.add(Boolean.valueOf(number.startsWith("T") || number.startsWith(".T")));
				} else {
					values.add(Float.valueOf(number.replace('D', 'E').replace('d', 'e')));
				}
			} catch (NumberFormatException e) {
				if (!this.options.lenient) {
					throw new ParseException("Invalid value '" + number + "' in column " + (start + 1), start);
				}
				values.add(null);
			}
		}
		return values;
	}

	private static Object zero(char type) {
		return type == 'I' ? (Object) Integer.valueOf(0) : type == 'L' ? (Object) Boolean.FALSE : (Object) Float.valueOf(0);
	}

	/**
	 * Writes values as one record ending in a line feed. Writing stops at the first field without a value;
	 * {@code null} values leave their field blank and numbers too wide for their field are written as asterisks.
	 */
	public String format(ArrayList values) {
		StringBuilder record = new StringBuilder();
		int index = 0;
		for (Field field : this.fields) {
			if (field.type == 'X') {
				record.append(' ');
				continue;
			}
			if (index >= values.size()) {
				break;
			}
			Object value = values.get(index++);
			String text;
			if (value == null) {
				text = "";
			} else if (field.type == 'A') {
				text = value.toString();
				if (text.length() > field.width) {
					text = text.substring(0, field.width);
				}
				record.append(pad(text, field.width, this.options.rightAligned));
				continue;
			} else if (field.type == 'I') {
				text = Long.toString(Math.round(((Number) value).doubleValue()));
			} else if (field.type == 'L') {
				text = Boolean.TRUE.equals(value) ? "T" : "F";
			} else {
				text = String.format(java.util.Locale.ROOT, "%." + field.decimals + "f", ((Number) value).doubleValue());
				if (text.length() > field.width && this.options.trimNumbers) {
					text = text.replaceFirst("^(-?)0\\.", "$1.");
				}
			}
			if (text.length() > field.width) {
				text = "*".repeat(field.width);
			}
			record.append(pad(text, field.width, true));
		}
		return record.append('\n').toString();
	}

	private static String pad(String text, int width, boolean right) {
		String blanks = " ".repeat(width - text.length());
		return right ? blanks + text : text + blanks;
	}
}
