package unnamed;

import javax.imageio.IIOException;

/**
 * VP8L backward references: the prefix coding of lengths and distance codes, and the mapping of distance codes to
 * pixel distances (codes 1 to 120 name nearby pixels by their x and y offset).
 */
final class LzBackReference {
	/** Offsets of the 120 short distance codes, as (y << 4) | (8 - x). */
	private static final int[] CODE_TO_PLANE = {
		24, 7, 23, 25, 40, 6, 39, 41, 22, 26, 38, 42, 56, 5, 55, 57, 21, 27, 54, 58,
		37, 43, 72, 4, 71, 73, 20, 28, 53, 59, 70, 74, 36, 44, 88, 69, 75, 52, 60, 3,
		87, 89, 19, 29, 86, 90, 35, 45, 68, 76, 85, 91, 51, 61, 104, 2, 103, 105, 18, 30,
		102, 106, 34, 46, 84, 92, 67, 77, 101, 107, 50, 62, 120, 1, 119, 121, 83, 93, 17, 31,
		100, 108, 66, 78, 118, 122, 33, 47, 117, 123, 49, 63, 99, 109, 82, 94, 0, 116, 124, 65,
		79, 16, 32, 98, 110, 48, 115, 125, 81, 95, 64, 114, 126, 97, 111, 80, 113, 127, 96, 112
	};

	private LzBackReference() {
	}

	/** @return the value (1 or more) of a prefix symbol, reading its extra bits */
	static int readValue(Vp8lBitReader reader, int prefix) throws IIOException {
		if (prefix < 4) return prefix + 1;
		int extraBits = (prefix - 2) >> 1;
		int offset = (2 + (prefix & 1)) << extraBits;
		return offset + reader.readBits(extraBits) + 1;
	}

	/** @return the prefix symbol of a value (1 or more) */
	static int prefixOf(int value) {
		int v = value - 1;
		if (v < 4) return v;
		int highest = 31 - Integer.numberOfLeadingZeros(v);
		return 2 * highest + ((v >> (highest - 1)) & 1);
	}

	/** Writes the extra bits that follow the prefix symbol of a value. */
	static void writeValue(BitWriter writer, int value) {
		int v = value - 1;
		if (v < 4) return;
		int extraBits = 30 - Integer.numberOfLeadingZeros(v);
		writer.writeBits(v & ((1 << extraBits) - 1), extraBits);
	}

	/** @return the pixel distance of a distance code in an image of the given width */
	static int codeToDistance(int code, int width) {
		if (code > 120) return code - 120;
		int plane = CODE_TO_PLANE[code - 1];
		return Math.max(1, (plane >> 4) * width + 8 - (plane & 15));
	}

	/** @return the distance code of a pixel distance: a short code when one names it, else distance + 120 */
	static int distanceToCode(int distance, int width) {
		for (int i = 0; i < CODE_TO_PLANE.length; i++) {
			int plane = CODE_TO_PLANE[i];
			if ((plane >> 4) * width + 8 - (plane & 15) == distance) return i + 1;
		}
		return distance + 120;
	}
}
