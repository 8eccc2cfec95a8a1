package unnamed;

/**
 * Thrown when a file handed to an image format handler holds neither an image nor embedded chemistry it can read.
 */
public final class UnsupportedFormatException extends RuntimeException {

	/**
	 * @param fileName the name of the file, for the message
	 */
	public UnsupportedFormatException(String fileName) {
		super("The file " + fileName + " is not in a supported format.");
	}
}
