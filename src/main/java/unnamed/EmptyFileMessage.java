package unnamed;

/** Error shown when a file to open has no content. */
public final class EmptyFileMessage extends MessageContent {
	public EmptyFileMessage(String fileName) {
		super("Empty File", "The file <em>" + fileName + "</em> is empty and cannot be opened.");
	}
}
