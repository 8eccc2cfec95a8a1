package unnamed;

/**
 * Thrown when content cannot be expressed in the chosen output format.
 */
public class ExportException extends RuntimeException {

	public ExportException(String message) {
		super(message);
	}
}
