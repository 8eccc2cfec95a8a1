package unnamed;

/** Warning shown when some of the pasted content could not be copied into the scene. */
public final class PasteWarningMessage extends MessageContent {
	public PasteWarningMessage() {
		super("Paste Warning", "Some of the pasted content could not be copied into the scene and was left out.");
	}
}
