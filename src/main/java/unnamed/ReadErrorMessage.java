package unnamed;

/** Error shown when a file cannot be read. */
public final class ReadErrorMessage extends MessageContent {
	public ReadErrorMessage() {
		super("File Read Error", "The file could not be read. Please check that it exists and that you have permission to read it.");
	}
}
