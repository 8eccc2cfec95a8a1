package unnamed;

/**
 * How a document of an application starts: the first entry of its undo history.
 */
public enum ActionType {
	NEW_SCENE("New Scene"),
	NEW_SCRIBBLE("New Scribble"),
	NEW_DATABASE("New Database"),
	NEW_DOCUMENT("New Document");

	private final String label;

	ActionType(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return this.label;
	}
}
