package unnamed;

import java.util.ArrayList;

/**
 * A character the handwriting recognition knows, with the samples the user
 * drew of it. A sample is a list of strokes, a stroke a list of points.
 */
public final class TrainingCharacter {

	private final String text;
	private final ArrayList samples = new ArrayList();

	public TrainingCharacter(String text) {
		this.text = text;
	}

	/** The character as text. */
	public final String getText() {
		return this.text;
	}

	public final ArrayList getSamples() {
		return this.samples;
	}
}
