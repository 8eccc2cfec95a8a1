package unnamed;

/**
 * Thrown when an image cannot be encoded in an image format: no encoder writes the format, or writing failed.
 */
public class EncodeException extends RuntimeException {

	public EncodeException(ImageFormat format) {
		super("The image could not be encoded as " + format.getInfo().getName() + ".");
	}
}
