package unnamed;

/**
 * A frame encoded by the WebP writer, waiting to be placed in the RIFF container.
 */
final class EncodedFrame {
	final int width, height;
	/** Whether any pixel is not opaque. */
	final boolean hasAlpha;
	/** VP8L (else VP8) bitstream. */
	final boolean lossless;
	final byte[] bitstream;
	/** ALPH chunk payload of a lossy frame, else null. */
	final byte[] alpha;
	/** Placement and timing of an animation frame. */
	WebPMetadata metadata;

	EncodedFrame(int width, int height, boolean hasAlpha, boolean lossless, byte[] bitstream, byte[] alpha) {
		this.width = width;
		this.height = height;
		this.hasAlpha = hasAlpha;
		this.lossless = lossless;
		this.bitstream = bitstream;
		this.alpha = alpha;
	}

	/** @return the bytes of the frame's chunks (ALPH and bitstream), with headers and padding */
	final long chunkBytes() {
		return chunkSize(this.bitstream) + (this.alpha == null ? 0 : chunkSize(this.alpha));
	}

	/** @return the memory the frame holds until the file is written */
	final long encodedBytes() {
		return 64L + this.bitstream.length + (this.alpha == null ? 0 : this.alpha.length);
	}

	private static long chunkSize(byte[] payload) {
		return 8L + payload.length + (payload.length & 1);
	}
}
