package unnamed;

import javax.imageio.IIOException;

/**
 * Reads VP8L data: a VP8L chunk (signature, size and version header, then the image stream) or the headerless image
 * stream of a losslessly compressed ALPH chunk, whose alpha values are in the green channel.
 */
final class LosslessImageReader {
	private final WebpLimits limits;

	LosslessImageReader(WebpLimits limits) {
		this.limits = limits;
	}

	/** @return the ARGB pixels of a VP8L chunk whose header must give the expected size */
	final int[] decodeVp8l(byte[] data, int width, int height, CancellationToken token) throws IIOException {
		Vp8lBitReader reader = new Vp8lBitReader(data);
		if (reader.readBits(8) != 0x2f) throw new IIOException("Invalid VP8L signature");
		int w = reader.readBits(14) + 1, h = reader.readBits(14) + 1;
		reader.readBits(1);
		if (reader.readBits(3) != 0) throw new IIOException("Unsupported VP8L version");
		if (w != width || h != height) throw new IIOException("VP8L dimensions disagree with container");
		return new LosslessDecoder(this.limits, token).decodeImage(reader, width, height);
	}

	/** @return the pixels of a headerless image stream; the alpha values are in bits 8 to 15 */
	final int[] decodeAlpha(byte[] data, int width, int height, CancellationToken token) throws IIOException {
		return new LosslessDecoder(this.limits, token).decodeImage(new Vp8lBitReader(data), width, height);
	}

	/** @return the value divided by 2^bits, rounded up */
	static int ceilShift(int value, int bits) {
		return (value + (1 << bits) - 1) >> bits;
	}

	/** @return the colour cache slot of a pixel in a cache of 2^bits entries */
	static int hashIndex(int argb, int bits) {
		return (0x1e35a7bd * argb) >>> (32 - bits);
	}
}
