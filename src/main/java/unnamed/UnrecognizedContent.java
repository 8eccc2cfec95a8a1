package unnamed;

/** Warning shown when pasted text is not recognized as any chemical format; quotes the start of the text. */
public final class UnrecognizedContent extends MessageContent {
	public UnrecognizedContent(String data) {
		super("Unrecognized Content", "The pasted text is not recognized as a chemical format:<br><br><code>"
				+ (data.length() > 200 ? data.substring(0, 200) + "..." : data).replace("&", "&amp;").replace("<", "&lt;")
				+ "</code>");
	}
}
