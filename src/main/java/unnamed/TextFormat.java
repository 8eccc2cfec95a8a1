package unnamed;

import java.util.ArrayList;

/**
 * The runs of a styled text, in reading order.
 */
public final class TextFormat {

	private final ArrayList runs = new ArrayList();

	public final ArrayList getRuns() {
		return this.runs;
	}

	/** The plain text of all runs. */
	public final String getText() {
		StringBuilder text = new StringBuilder();
		for (Object run : this.runs) {
			text.append(((TextRun) run).getText());
		}
		return text.toString();
	}

	/** A copy with copies of the runs. */
	public final TextFormat copy() {
		TextFormat copy = new TextFormat();
		for (Object o : this.runs) {
			TextRun run = (TextRun) o;
			TextRun runCopy = new TextRun(run.getText(), run.toFont());
			runCopy.setColor(run.getColor());
			copy.runs.add(runCopy);
		}
		return copy;
	}
}
