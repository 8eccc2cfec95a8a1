package unnamed;

/** Error shown when a file to open or to write cannot be found or accessed. */
public final class FileNotFoundMessage extends MessageContent {
	public FileNotFoundMessage(String path) {
		super("File Not Found", "The file <em>" + path + "</em> could not be found or accessed.");
	}
}
