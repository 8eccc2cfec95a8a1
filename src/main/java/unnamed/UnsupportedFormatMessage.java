package unnamed;

/** Error shown when the format of a file to open is not recognized. */
public final class UnsupportedFormatMessage extends MessageContent {
	public UnsupportedFormatMessage(String path) {
		super("Unsupported File Format", "The format of the file <em>" + path
				+ "</em> could not be recognized from its extension or its content.");
	}
}
