package unnamed;

/** Error shown for an unexpected exception, with its description. */
public final class ExceptionMessage extends MessageContent {
	public ExceptionMessage(Exception error) {
		super("Unexpected Error", "The following error occurred:<br><br>"
				+ (error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage()));
	}
}
