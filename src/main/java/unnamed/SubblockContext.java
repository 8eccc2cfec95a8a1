package unnamed;

/**
 * Dequantization factors of VP8 macroblocks: the DC and AC step of the luma (Y1), second-order luma (Y2) and chroma
 * blocks for a quantizer index (RFC 6386, section 14.1).
 */
final class SubblockContext {
	private static final int[] DC_STEPS = {
		4, 5, 6, 7, 8, 9, 10, 10, 11, 12, 13, 14, 15, 16, 17, 17,
		18, 19, 20, 20, 21, 21, 22, 22, 23, 23, 24, 25, 25, 26, 27, 28,
		29, 30, 31, 32, 33, 34, 35, 36, 37, 37, 38, 39, 40, 41, 42, 43,
		44, 45, 46, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58,
		59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
		75, 76, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89,
		91, 93, 95, 96, 98, 100, 101, 102, 104, 106, 108, 110, 112, 114, 116, 118,
		122, 124, 126, 128, 130, 132, 134, 136, 138, 140, 143, 145, 148, 151, 154, 157
	};
	private static final int[] AC_STEPS = {
		4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
		20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
		36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51,
		52, 53, 54, 55, 56, 57, 58, 60, 62, 64, 66, 68, 70, 72, 74, 76,
		78, 80, 82, 84, 86, 88, 90, 92, 94, 96, 98, 100, 102, 104, 106, 108,
		110, 112, 114, 116, 119, 122, 125, 128, 131, 134, 137, 140, 143, 146, 149, 152,
		155, 158, 161, 164, 167, 170, 173, 177, 181, 185, 189, 193, 197, 201, 205, 209,
		213, 217, 221, 225, 229, 234, 239, 245, 249, 254, 259, 264, 269, 274, 279, 284
	};

	private SubblockContext() {
	}

	/**
	 * @return {Y1 DC, Y1 AC, Y2 DC, Y2 AC, UV DC, UV AC} steps of a segment, from the frame quantizer, the segment
	 *         quantizer and the deltas of the frame header
	 */
	static int[] forSegment(Vp8FrameHeader header, int segment) {
		int q = header.quantIndex;
		if (header.segmentation) {
			q = header.segmentQuant[segment] + (header.absoluteDeltas ? 0 : q);
		}
		return steps(q, header.qDeltas);
	}

	/**
	 * @return the steps of a frame with one quantizer index and no deltas, in the order of {@link #forSegment}
	 */
	static int[] forQuantIndex(int q) {
		return steps(q, new int[5]);
	}

	/** The deltas are in header order: Y1 DC, Y2 DC, Y2 AC, UV DC, UV AC. */
	private static int[] steps(int q, int[] deltas) {
		return new int[] {
			DC_STEPS[clamp(q + deltas[0])],
			AC_STEPS[clamp(q)],
			DC_STEPS[clamp(q + deltas[1])] * 2,
			Math.max(8, AC_STEPS[clamp(q + deltas[2])] * 155 / 100),
			Math.min(132, DC_STEPS[clamp(q + deltas[3])]),
			AC_STEPS[clamp(q + deltas[4])]
		};
	}

	private static int clamp(int q) {
		return Math.max(0, Math.min(127, q));
	}
}
