package unnamed;

/**
 * Title and (HTML) text of a message for the user, shown by a {@link MessageDialog}. It is also thrown where a
 * failure carries such a message, e.g. a document written by a newer version.
 */
public class MessageContent extends Exception {
	private final String title;

	public MessageContent(String title, String message) {
		super(message);
		this.title = title;
	}

	/** A message without its own title: the dialog shows the title of its type. */
	public MessageContent(String message) {
		this(null, message);
	}

	public final String getTitle() {
		return this.title;
	}
}
