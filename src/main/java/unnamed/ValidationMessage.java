package unnamed;

/**
 * One entry of the line-notation validator's report, listed by {@link MessageList}: a text, its severity (0 error,
 * 1 warning, 2 valid) shown as its colour, and the character position in the notation that it refers to.
 */
public final class ValidationMessage {
	private static final String[] colors = { "#c00000", "#c07000", "#008000" };

	private final String text;
	private final int severity;
	private final int position;

	public ValidationMessage(String text, int severity, int position) {
		this.text = text;
		this.severity = severity;
		this.position = position;
	}

	@Override
	public final String toString() {
		return "<font color=\"" + colors[this.severity] + "\">" + this.text
				+ (this.severity < 2 ? " (at character " + (this.position + 1) + ")" : "") + "</font>";
	}
}
