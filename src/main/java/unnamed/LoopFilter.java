/*
 * Smooths block edges of a pixel plane in place, macroblock by macroblock in raster order.
 * filterFrame reads one control byte per macroblock, derives thresholds from its filter level and
 * calls filterEdge for the left and inner vertical edges before the top and inner horizontal ones,
 * so later edges see pixels already changed by earlier ones. The cancellation token is checked
 * before each macroblock.
 */
package unnamed;

/**
 * VP8 loop filtering helpers for frame buffers.
 */
final class LoopFilter {
    /**
     * mbSizeShift serves as the macroblock width in pixels: it scales macroblock coordinates to
     * pixel offsets and bounds the edge loops.
     */
    static void filterFrame(int[] y, int yStride, int mbWidth, int mbHeight,
                            int mbSizeShift, byte[] macroblock, boolean simpleFilter,
                            int baseLevel, CancellationToken progress) throws WebpCancelledException {
        for (int mby = 0; mby < mbHeight; mby++) {
            for (int mbx = 0; mbx < mbWidth; mbx++) {
                progress.throwIfCancelled();
                int mb = macroblock[mby * mbWidth + mbx] & 0xFF;
                // low 6 bits: filter level
                int level = mb & 0x3f;
                if (level == 0) {
                    continue;
                }
                int baseL = level;
                if (baseLevel != 0) {
                    // A nonzero baseLevel weakens the limit: level 20 with baseLevel 3 gives
                    // min(20 >> 1, 6) = 6.
                    baseL = Math.min(baseL >> (baseLevel > 4 ? 2 : 1), 9 - baseLevel);
                }
                int limit = Math.max(1, baseL);
                // Example with baseLevel 0 and level 20: limit 20, hev 1, interiorLimit 60 and
                // edge 64.
                int hev = level >= 40 ? 2 : level >= 15 ? 1 : 0;
                int interiorLimit = 2 * level + limit;
                int edge = interiorLimit + 4;
                int baseIndex = mby * mbSizeShift * yStride + mbx * mbSizeShift;
                // The frame's left and top borders are never filtered, so each filtered outer edge
                // has a macroblock on both sides.
                if (mbx != 0) {
                    filterEdge(y, baseIndex, 1, yStride, mbSizeShift, edge, limit, hev, simpleFilter, true);
                }
                // bit 0x40: inner edges are filtered too
                if ((mb & 0x40) != 0) {
                    for (int ex = 4; ex < mbSizeShift; ex += 4) {
                        filterEdge(y, baseIndex + ex, 1, yStride, mbSizeShift, interiorLimit, limit, hev, simpleFilter, false);
                    }
                }
                if (mby != 0) {
                    filterEdge(y, baseIndex, yStride, 1, mbSizeShift, edge, limit, hev, simpleFilter, true);
                }
                if ((mb & 0x40) != 0) {
                    for (int ey = 4; ey < mbSizeShift; ey += 4) {
                        filterEdge(y, baseIndex + ey * yStride, yStride, 1, mbSizeShift, interiorLimit, limit, hev, simpleFilter, false);
                    }
                }
            }
        }
    }

    /**
     * stride steps across the edge and step along it. Each of length positions is skipped when the
     * edge difference exceeds edgeLimit or, for the normal filter, when any neighbouring pair from
     * four pixels before to three after the edge differs by more than interiorLimit; otherwise up
     * to three pixels on each side change.
     */
    private static void filterEdge(int[] buf, int base, int stride, int step, int length, int edgeLimit,
                                   int interiorLimit, int hevThreshold, boolean simpleFilter, boolean outerEdge) {
        for (int i = 0; i < length; i++) {
            int offset = base + i * step;

            int p1 = buf[offset - stride];
            int p0 = buf[offset - (2 * stride)];
            int q0 = buf[offset];
            int q1 = buf[offset + stride];

            // Weighted edge activity; equal pixels on both sides give 0.
            int value = 2 * Math.abs(p1 - q0) + Math.abs(p0 - q1) / 2;
            if (value > edgeLimit) {
                continue;
            }

            // true when the edge variance stays within the threshold
            boolean factorA = (Math.abs(p0 - p1) <= hevThreshold && Math.abs(q1 - q0) <= hevThreshold);

            if (!simpleFilter) {
                boolean bump = false;
                for (int j = 1; j <= 3; j++) {
                    int px0 = buf[offset - (j + 1)*stride];
                    int px1 = buf[offset - j*stride];
                    int qx0 = buf[offset + j*stride];
                    int qx1 = buf[offset + (j - 1)*stride];
                    if (Math.abs(px0 - px1) > interiorLimit || Math.abs(qx1 - qx0) > interiorLimit) {
                        bump = true;
                    }
                }
                if (bump) {
                    continue;
                }
            }

            // The p0 - q1 term is dropped only for inner edges of the normal filter when factorA
            // holds.
            int a = clampSigned(3 * (q0 - p1) + (!simpleFilter && !outerEdge && factorA ? 0 : clampSigned(p0 - q1)));

            if (!simpleFilter && outerEdge && factorA) {
                for (int j = 0; j < 3; j++) {
                    // Weights 27, 18 and 9 spread the correction over three pixels per side.
                    // Example: a = 10 gives d = 2, 1 and 1.
                    int d = (a * (27 - (j * 9)) + 63) >> 7;
                    int pidx = offset - (j + 1)*stride;
                    int qidx = offset + j*stride;
                    buf[pidx] = IntraPredictor.clampPixel(buf[pidx] + d);
                    buf[qidx] = IntraPredictor.clampPixel(buf[qidx] - d);
                }
                continue;
            }

            // a1 and a2 round the correction differently: a = 10 gives 1 for both, while a = 12
            // gives a1 = 2 and a2 = 1.
            int a1 = (clampSigned(a + 4)) >> 3;
            int a2 = (clampSigned(a + 3)) >> 3;
            buf[offset - stride] = IntraPredictor.clampPixel(p1 + a2);
            buf[offset] = IntraPredictor.clampPixel(q0 - a1);
            if (!simpleFilter && factorA) {
                // The next pair out moves by half of a1, rounded up: a1 = 3 gives 2.
                int delta = (a1 + 1) >> 1;
                buf[offset - (2*stride)] = IntraPredictor.clampPixel(p0 + delta);
                buf[offset + stride] = IntraPredictor.clampPixel(q1 - delta);
            }
        }
    }

    /**
     * Limits values to the signed 8-bit range used by the filter arithmetic.
     */
    private static int clampSigned(int val) {
        return Math.max(-128, Math.min(127, val));
    }
}
