package unnamed;

/**
 * Thrown when a structure cannot be given an IUPAC name.
 */
public final class NameException extends Exception {

	public NameException(String message) {
		super(message);
	}
}
