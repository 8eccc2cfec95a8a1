package unnamed;

/**
 * How {@link ImageSampleInputStream} orders the samples of an image.
 */
public enum ImageSampleFormat {
	/** Pixel by pixel, row by row from the top: the alpha sample first when the image has alpha, then gray or red,
	 * green and blue, 8 bits each. */
	DEFAULT
}
