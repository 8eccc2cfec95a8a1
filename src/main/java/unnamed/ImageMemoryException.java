package unnamed;

/**
 * Thrown when an image is too large to be read into the memory the program has.
 */
public final class ImageMemoryException extends RuntimeException {

	public ImageMemoryException() {
		super("There is not enough memory to read this image.");
	}
}
