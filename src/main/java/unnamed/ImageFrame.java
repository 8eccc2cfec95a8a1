package unnamed;

/**
 * One frame of a parsed WebP file: its place on the canvas, animation timing and the still-encoded VP8 or VP8L
 * bitstream with its optional ALPH payload.
 */
public final class ImageFrame {
	public final int x, y, width, height;
	/** Display time in milliseconds. */
	public final int duration;
	/** Alpha-blend over the canvas (else the frame replaces its rectangle). */
	public final boolean blend;
	/** Clear the rectangle to the background before the next frame. */
	public final boolean dispose;
	/** VP8L (else VP8) bitstream. */
	public final boolean lossless;
	public final byte[] bitstream;
	/** ALPH chunk payload, null when the frame has no separate alpha. */
	public final byte[] alpha;

	ImageFrame(int x, int y, int width, int height, int duration, boolean blend, boolean dispose, boolean lossless,
		byte[] bitstream, byte[] alpha) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.duration = duration;
		this.blend = blend;
		this.dispose = dispose;
		this.lossless = lossless;
		this.bitstream = bitstream;
		this.alpha = alpha;
	}
}
