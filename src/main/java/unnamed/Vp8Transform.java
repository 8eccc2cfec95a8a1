package unnamed;

/**
 * Forward transform and quantization helpers for VP8 encoding.
 */
final class Vp8Transform {
  /**
   * About 1.3066 and 0.5412, the rotation terms of the 4-point transform scaled by the square root
   * of 2.
   */
  private static final double rotCos = Math.sqrt(2.0) * Math.cos(Math.PI / 8.0);
  private static final double rotSin = Math.sqrt(2.0) * Math.sin(Math.PI / 8.0);
  /**
   * Rows are indexed by sample position and columns by frequency; the first pass runs along rows
   * and the second down columns.
   */
  private static final double[][] dctBasis = {
      {1.0, rotCos, 1.0, rotSin}, {1.0, rotSin, -1.0, -rotCos},
      {1.0, -rotSin, -1.0, rotCos}, {1.0, -rotCos, 1.0, -rotSin}};
  private static final int[][] hadamardSign =
      {{1, 1, 1, 1}, {1, 1, -1, -1}, {1, -1, -1, 1}, {1, -1, 1, -1}};

  /**
   * forward 4x4 transform of the residual between source and prediction.
   *
   * @param source   source samples.
   * @param pred     predicted samples.
   * @param width    row stride of {@code source} and {@code pred}.
   * @param left     x of the block in {@code source}.
   * @param top      y of the block in {@code source}.
   * @param out      buffer for transforms.
   * @param out0     index in {@code out} where the 16 coefficients are written.
   */
  static void forwardDct(final int[] source, final int[] pred, final int width, final int left,
      final int top, final int[] out, final int out0) {
    final double[] temp = new double[16];
    for (int row = 0; row < 4; ++row)
      for (int col = 0; col < 4; ++col) {
        double value = 0;
        for (int index = 0; index < 4; ++index) {
          final int pixel = (top + row) * width + left + index;
          value += (source[pixel] - pred[pixel]) * dctBasis[index][col];
        }
        temp[(row << 2) + col] = value;
      }
    for (int row = 0; row < 4; ++row)
      for (int col = 0; col < 4; ++col) {
        double value = 0;
        for (int index = 0; index < 4; ++index)
          value += dctBasis[index][row] * temp[(index << 2) + col];
        // Halving after both passes sets the scale, e.g. a flat residual of 1 gives 4, then 16,
        // then a DC of 8.
        out[out0 + (row << 2) + col] = (int) Math.round(value / 2.0);
      }
  }

  static void forwardWht(final int[] coeffs, final int[] buffer, final int ignored) {
    // Combines the 16 DC terms; for example, all DC values of 4 give 64 at position 0, which
    // halves to 32.
    for (int row = 0; row < 4; ++row)
      for (int col = 0; col < 4; ++col) {
        int sum = 0;
        for (int rowIndex = 0; rowIndex < 4; ++rowIndex)
          for (int colIndex = 0; colIndex < 4; ++colIndex) {
            // Shifting has lower precedence than +, so this reads ((rowIndex * 4 + colIndex) <<
            // 4), which is the DC term of each 16-coefficient block.
            final int value = coeffs[(rowIndex << 2) + colIndex << 4];
            sum += hadamardSign[rowIndex][row] * value * hadamardSign[colIndex][col];
          }

        // scale and round; the Walsh-Hadamard output of the 16 DC terms goes to index 384 on.
        buffer[384 + (row << 2) + col] = Math.round(sum / 2.0f);
      }
  }

  // With rdo set, the rounded level or the one below it is chosen by distortion plus
  // lambda-weighted bit cost.
  static int quantize(final int coefficient, final int step, final double lambda,
      final boolean rdo) {

    final int sign = (coefficient < 0 ? -1 : 1);
    final int magnitude = Math.abs(coefficient);
    // Rounds to the nearest level, e.g. 7 with step 4 gives (7 + 2) / 4 = 2; step must be
    // positive.
    int value = (magnitude + step / 2) / step;

    if (!rdo)
      return sign * value;

    double bestScore = Double.POSITIVE_INFINITY;
    // Tries the rounded level and the one below it, never below zero.
    int bestValue = value;

    // try the rounded level and the level below it.
    for (int candidate = Math.max(0, value - 1); candidate <= value; ++candidate) {

      // quantization error of this candidate level.
      final double error = magnitude - (double) candidate * step;
      final double distortion = error * error / 4.0;
      final double rate = lambda * bitCost(candidate);

      // keep the candidate with the lowest total cost.
      final double score = distortion + rate;
      // The lower level is tried first and the comparison is strict, so ties keep the smaller
      // level.
      if (score < bestScore) {
        bestScore = score;
        bestValue = candidate;
      }
    }
    return sign * bestValue;
  }

  /**
   * Approximate bit cost of a quantized level, used by
   * {@link Vp8Transform#quantize(int, int, double, boolean)} with rdo = true.
   */
  static double bitCost(final int value) {
    final int magnitude = Math.abs(value);
    // A zero costs 0.35 bits; a magnitude of 1 costs 2.5 + 2 = 4.5 and a magnitude of 3 costs 6.5.
    if (magnitude == 0)
      return 0.35;
    return 2.5 + 2.0 * Math.log(magnitude + 1) / Math.log(2.0);
  }
}
