package unnamed;

/**
 * Thrown when a file can only be read in part; the message names the problem.
 */
public class ReadException extends RuntimeException {

	public ReadException(String message) {
		super(message);
	}
}
