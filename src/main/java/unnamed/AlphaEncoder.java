package unnamed;

import javax.imageio.IIOException;

/**
 * Encodes the alpha channel of a lossy WebP frame as an ALPH chunk payload: lossless compression, no filtering.
 */
final class AlphaEncoder {
	private AlphaEncoder() {
	}

	static byte[] encodeAlpha(int[] argb, int width, int height, int effort, WebpLimits limits, CancellationToken token)
		throws IIOException {
		int[] green = new int[argb.length];
		for (int i = 0; i < argb.length; i++) {
			if ((i & 1023) == 0) token.throwIfCancelled();
			green[i] = 0xff000000 | (argb[i] >>> 24) << 8;
		}
		byte[] vp8l = LosslessEncoder.encode(green, width, height, effort, limits, token);
		// the 5-byte VP8L header is dropped; the image stream starts byte-aligned after it
		byte[] payload = new byte[vp8l.length - 4];
		payload[0] = 1;
		System.arraycopy(vp8l, 5, payload, 1, vp8l.length - 5);
		return payload;
	}
}
