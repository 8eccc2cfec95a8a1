/*
 * Turns dequantized coefficients back into pixel residuals: inverseWalsh undoes a 4x4
 * Walsh-Hadamard transform over one block of 16 values, and addResidual runs a two-pass integer
 * inverse transform on one 4x4 block and adds the result into a pixel plane with clamping.
 * Intermediate values are cut to 16 bits by short casts at each stage.
 */
package unnamed;

/**
 * VP8 inverse transforms for luma and chroma residual blocks.
 */
final class InverseTransform {
    private static final int[][] HADAMARD = {
            {1, 1, 1, 1},
            {1, 1, -1, -1},
            {1, -1, -1, 1},
            {1, -1, 1, -1}
    };

    /**
     * Each input is multiplied by dc at index 0 and by step elsewhere, then a column pass and a
     * row pass of the Hadamard matrix follow, ending in (result + 3) >> 3 rounding. Example: a
     * lone first product of 8 spreads to 16 outputs of (8 + 3) >> 3 = 1.
     */
    static void inverseWalsh(int[] input, int inputOffset, int dc, int step, int[] output) {
        int[] scratch = new int[16];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int result = 0;
                for (int k = 0; k < 4; k++) {
                    int index = (k << 2) + i;
                    // the coefficients of this block start at index 384
                    result += HADAMARD[j][k] * (short) (input[index + 384] * (index == 0 ? dc : step));
                }
                scratch[(j << 2) + i] = (short) result;
            }
        }

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                int result = 0;
                for (int k = 0; k < 4; k++) {
                    result += HADAMARD[j][k] * scratch[(i << 2) + k];
                }
                output[(i << 2) + j] = (short) ((result + 3) >> 3);
            }
        }
    }

    static void addResidual(int[] coefficients, int coefficientOffset, int dc, int step, boolean hasDcOnly, int dcValue,
                            int[] plane, int stride, int x, int y) {
        int[] scratch = new int[16];

        for (int i = 0; i < 4; i++) {
            // When hasDcOnly is set, the precomputed dcValue replaces the dequantized first
            // coefficient.
            int tempA = hasDcOnly && i == 0 ? dcValue : (short) (coefficients[coefficientOffset + i] * (i == 0 ? dc : step));
            int tempB = (short) (coefficients[coefficientOffset + 4 + i] * step);
            int tempC = (short) (coefficients[coefficientOffset + 8 + i] * step);
            int tempD = (short) (coefficients[coefficientOffset + 12 + i] * step);

            for (int j = 0; j < 4; j++) {
                scratch[(j << 2) + i] = (short) idctButterfly(tempA, tempB, tempC, tempD, j);
            }
        }

        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                int val = (r << 2);
                int res = idctButterfly(scratch[val], scratch[val + 1], scratch[val + 2], scratch[val + 3], c);
                // The second pass divides by 8 with rounding before the residual is added to the
                // predicted pixel, and clampPixel keeps the sum in 0..255.
                res = (res + 4) >> 3;

                int pixelIndex = (y + r) * stride + x + c;
                plane[pixelIndex] = IntraPredictor.clampPixel(plane[pixelIndex] + res);
            }
        }
    }

    /**
     * Combines four values into output k of a column or row; b and d are each scaled up by
     * 20091/65536 of themselves and separately by 35468/65536. Example: b = 100 gives b1 = 130 and
     * b2 = 54.
     */
    private static int idctButterfly(int a, int b, int c, int d, int k) {
        // 16.16 fixed-point multiplies
        int b1 = b + (b * 20091 >> 16);
        int b2 = b * 35468 >> 16;
        int c1 = d + (d * 20091 >> 16);
        int c2 = d * 35468 >> 16;
        switch (k) {
            case 0:
                return a + c + b1 + c2;
            case 1:
                return a - c + b2 - c1;
            case 2:
                return a - c - b2 + c1;
            default:
                return a + c - b1 - c2;
        }
    }
}
