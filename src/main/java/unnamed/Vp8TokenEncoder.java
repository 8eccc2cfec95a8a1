/*
 * Writes VP8 coefficient tokens for a frame of macroblock decisions, using one symbol walk for two
 * purposes. emitBlocks visits macroblocks in raster order and keeps above and left non-zero
 * contexts laid out as in Vp8TokenDecoder. It passes each binary decision to a SymbolSink, with
 * either an index into the token probability table or a fixed probability. optimizeProbs counts
 * those decisions to choose probabilities, and encodeCoefficients then writes the same symbols
 * with them into a Vp8BoolEncoder.
 */
package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

final class Vp8TokenEncoder {
  private static final int[] bands = {0, 1, 2, 3, 6, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7};
  private static final int[] zigzag = {0, 1, 4, 8, 5, 2, 3, 6, 9, 12, 13, 10, 7, 11, 14, 15};
  /**
   * Decision bits of tokens 0 to 10: tokens 0-4 are magnitudes 0-4 and tokens 5-10 are categories
   * 0-5. tokenIndices gives the offset, among the 11 probabilities of a band and context, used by
   * each bit.
   */
  private static final String[] tokenCodes = {"10", "110", "11100", "111010", "111011", "111100",
      "111101", "1111100", "1111101", "1111110", "1111111"};
  private static final int[][] tokenIndices = {{0, 1}, {0, 1, 2}, {0, 1, 2, 3, 4},
      {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 4, 5}, {0, 1, 2, 3, 6, 7}, {0, 1, 2, 3, 6, 7},
      {0, 1, 2, 3, 6, 8, 9}, {0, 1, 2, 3, 6, 8, 9}, {0, 1, 2, 3, 6, 8, 10},
      {0, 1, 2, 3, 6, 8, 10}};
  private static final int[] catBase = {5, 7, 11, 19, 35, 67};
  private static final int[][] catProbs = {{159}, {165, 145}, {173, 148, 140},
      {176, 155, 140, 135}, {180, 157, 141, 134, 130},
      {254, 254, 243, 230, 196, 177, 153, 140, 133, 130, 129}};

  static int[] optimizeProbs(final MacroblockDecision[] decisions, final int mbWidth,
      final boolean enabled, final CancellationToken cancel) throws IIOException {
    final int[] probs = Vp8Tables.DEFAULT_PROBS.clone();
    if (!enabled)
      return probs;

    // a count of zero bits and one bits for each probability.
    final int[] counts = new int[probs.length << 1];
    // Extra bits and sign bits carry a negative index and fixed probabilities, so they are not
    // counted.
    emitBlocks(decisions, mbWidth, (bit, ctx, prob) -> {
      if (ctx >= 0)
        ++counts[2 * ctx + bit]; // increase the count of each type of bit for each ctx.
    }, cancel);

    // switch to the best probability only where the estimated saving exceeds the threshold.
    for (int idx = 0; idx < probs.length; ++idx) {
      final int zeros = counts[idx << 1];
      final int ones = counts[(idx << 1) + 1]; // even and odd.
      final int total = zeros + ones;
      if (total == 0)
        continue;
      // For example, 30 zeros and 10 ones give round(256 * 30 / 40) = 192, the probability of a
      // zero bit.
      final int best = Math.max(1, Math.min(255, (int) Math.round(256.0 * zeros / total)));
      final double current = entropyCost(zeros, ones, probs[idx]); // bits with the current probability.
      final double candidate = entropyCost(zeros, ones, best); // bits with the best probability.

      // the threshold is 8 bits less the log-odds of the prior probability.
      final int prior = Vp8Tables.UPDATE_PROBS[idx];
      if (current - candidate > 8.0 - Math.log((256.0 - prior) / prior) / Math.log(2))
        probs[idx] = best;
    }
    return probs;
  }

  /**
   * Sums -log2 of each bit's probability, where prob / 256 is the chance of a zero and the rest is
   * the chance of a one.
   */
  private static double entropyCost(final int zeros, final int ones, final int prob) {
    return -(zeros * Math.log(prob / 256.0) + ones * Math.log((256 - prob) / 256.0))
        / Math.log(2.0);
  }

  static void encodeCoefficients(final MacroblockDecision[] decisions, final int mbWidth,
      final int[] probs, final Vp8BoolEncoder encoder, final CancellationToken cancel)
      throws IIOException {
    // A negative ctx means prob already holds a fixed probability.
    emitBlocks(decisions, mbWidth,
        (bit, ctx, prob) -> encoder.writeBool(bit, ctx < 0 ? prob : probs[ctx]), cancel);
  }

  private static void emitBlocks(final MacroblockDecision[] decisions, final int mbWidth,
      final SymbolSink sink, final CancellationToken cancel) throws IIOException {
    // Nine flags per macroblock column and for the current row: 0-3 luma, 4-5 U, 6-7 V, and 8 for
    // the Y2 block at offset 384.
    final int[] above = new int[mbWidth * 9];
    final int[] left = new int[9];

    for (int mb = 0; mb < decisions.length; ++mb) {
      cancel.throwIfCancelled();
      final int x = mb % mbWidth;
      if (x == 0)
        Arrays.fill(left, 0);
      final MacroblockDecision decision = decisions[mb];
      final boolean first16 = decision.lumaMode != 4;

      if (decision.skip) {
        // With luma mode 4 there is no Y2 block, so index 8 keeps its value.
        Arrays.fill(above, x * 9, x * 9 + (first16 ? 9 : 8), 0);
        Arrays.fill(left, 0, first16 ? 9 : 8, 0);
        continue;
      }
      if (first16) {
        // The Y2 block goes first, as type 1. Luma blocks then use type 0, which starts at
        // position 1, or type 3 when there is no Y2 block.
        final boolean any = emitBlock(decision.coefficients, 384, 1, above[x * 9 + 8] + left[8], sink);
        left[8] = any ? 1 : 0;
        above[x * 9 + 8] = left[8];
      }
      for (int block = 0; block < 24; ++block) {
        final int type = block < 16 ? (first16 ? 0 : 3) : 2;
        final int bx =
            block < 16 ? block % 4 : 4 + (((block - 16) / 4) << 1) + (block % 2);
        final int by =
            block < 16 ? block / 4 : 4 + (((block - 16) / 4) << 1) + ((block % 4) / 2);
        final int aboveIndex = x * 9 + bx;
        final boolean any = emitBlock(decision.coefficients, block << 4, type,
            above[aboveIndex] + left[by], sink);
        left[by] = any ? 1 : 0;
        above[aboveIndex] = left[by];
      }
    }
  }

  private static boolean emitBlock(final int[] coeffs, final int offset, final int type, int ctx,
      final SymbolSink sink) throws IIOException {
    final int first = type == 0 ? 1 : 0;
    int last = 15;
    // For an all-zero type 0 block, last stops at 0.
    while (last >= first && coeffs[offset + zigzag[last]] == 0)
      --last;
    boolean previousZero = false;
    for (int index = first; index <= last; ++index) {
      final int value = coeffs[offset + zigzag[index]];
      final int magnitude = Math.abs(value);
      int token = magnitude;
      if (magnitude >= 5) {
        token = 5; // category tokens: advance while the next category's base still fits.
        // For example, magnitude 12 passes 7 and 11 and stops at 19. That gives token 7, which is
        // category 2 with base 11 and extra bits 001.
        while (token < 10 && magnitude >= catBase[token - 4])
          ++token;
      }
      // 2114 is the category 5 base of 67 plus the largest 11-bit extra, 2047.
      if (magnitude > 2114)
        throw new IIOException("VP8 coefficient magnitude exceeds token range");

      final int base = (((type << 3) + bands[index]) * 3 + ctx) * 11;
      final String code = tokenCodes[token];

      // After a zero token, the end-of-block bit is left out, because the decoder does not read
      // one there.
      for (int pos = previousZero ? 1 : 0; pos < code.length(); ++pos)
        sink.symbol(code.charAt(pos) - '0', base + tokenIndices[token][pos], 0);
      if (token >= 5) {
        final int[] probs = catProbs[token - 5];
        final int extra = magnitude - catBase[token - 5];
        for (int bit = 0; bit < probs.length; ++bit)
          sink.symbol((extra >>> (probs.length - 1 - bit)) & 1, -1, probs[bit]);
      }
      if (magnitude != 0)
        sink.symbol(value < 0 ? 1 : 0, -1, 128);
      previousZero = magnitude == 0;
      ctx = Math.min(2, magnitude);
    }
    // The end-of-block 0 is coded in the band after the last token; a block that ends at position
    // 15 needs none.
    if (last < 15)
      sink.symbol(0, (((type << 3) + bands[last + 1]) * 3 + ctx) * 11, 0);
    return last >= first;
  }
}
