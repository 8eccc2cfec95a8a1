package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

/**
 * Decodes VP8 coefficient tokens of each macroblock, keeping the above and
 * left non-zero contexts across the frame.
 */
final class Vp8TokenDecoder {
  /*
   * bands: context band of each scan position; zigzag: scan order;
   * extraProbs: probabilities of the extra bits of each category;
   * catBase: base magnitude of each category.
   */
  private static final int[] bands = {0, 1, 2, 3, 6, 4, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7};
  /**
   * Maps each scan position to its raster index inside the 4x4 block.
   */
  private static final int[] zigzag = {0, 1, 4, 8, 5, 2, 3, 6, 9, 12, 13, 10, 7, 11, 14, 15};
  private static final int[][] extraProbs = {{159}, {165, 145}, {173, 148, 140},
      {176, 155, 140, 135}, {180, 157, 141, 134, 130},
      {254, 254, 243, 230, 196, 177, 153, 140, 133, 130, 129}};
  /**
   * Category c covers catBase[c] up to the next base minus one, e.g. category 2 spans 11..18 with
   * its 3 extra bits; category 5 reaches 67 + 2047 = 2114.
   */
  private static final int[] catBase = {5, 7, 11, 19, 35, 67};
  // token probabilities, 11 per type, band and context.
  private final int[] probs;
  private final int[] aboveCtx;
  /**
   * Slots 0..3 are the luma rows, 4..5 and 6..7 the two chroma planes, and 8 the Y2 block.
   */
  private final int[] leftCtx = new int[9];

  Vp8TokenDecoder(final Vp8FrameHeader header) {
    probs = header.probs;
    // Nine slots per macroblock column, laid out like leftCtx.
    aboveCtx = new int[header.mbWidth * 9];
  }

  // clears the left-neighbour context.
  final void resetLeft() {
    // Must be called at the start of every macroblock row, matching the encoder, which clears its
    // left contexts when x is 0.
    Arrays.fill(leftCtx, 0);
  }

  final boolean readCoefficients(final Vp8BoolDecoder decoder, final MacroblockInfo macroblock,
      final int mbX, final int[] coeffs) throws IIOException {
    final int maxCoefficients = coeffs.length;

    // Cleared so skipped blocks and positions after an end of block read as zero. coeffs needs at
    // least 400 entries: 24 blocks of 16, plus Y2 at 384.
    Arrays.fill(coeffs, 0);

    // luma mode 4 has no separate Y2 block; every other mode does.
    final int first16 = macroblock.lumaMode != 4 ? 1 : 0;

    if (macroblock.skip) {
      // Without a Y2 block (mode 4), slot 8 keeps its value for the next macroblock.
      Arrays.fill(aboveCtx, mbX * 9, mbX * 9 + (first16 != 0 ? 9 : 8), 0);
      Arrays.fill(leftCtx, 0, first16 != 0 ? 9 : 8, 0);
      return false;
    }
    boolean any = false;
    // Y2 is read before the 24 other blocks, with type 1, context slot 8 and output at 384; the
    // encoder keeps the same order.
    if (first16 != 0)
      any = readBlock(decoder, 1, mbX * 9 + 8, 8, coeffs, 384);

    for (int block = 0; block < 24; ++block) {
      int type;
      int x;
      int y;
      if (block < 16) {
        // Type 0 starts at position 1 because its DC term is carried by Y2; type 3 luma keeps its
        // own DC.
        type = first16 != 0 ? 0 : 3;
        x = block % 4;
        y = block / 4;
      } else {
        type = 2;
        final int uv = (block - 16) / 4;
        x = 4 + (uv << 1) + ((block % 2));
        y = 4 + (uv << 1) + (((block % 4) / 2));
      }

      any |= readBlock(decoder, type, mbX * 9 + x, y, coeffs, block << 4);
    }
    return any;
  }

  private boolean readBlock(final Vp8BoolDecoder decoder, final int type, final int aboveIndex,
      final int leftIndex, final int[] coeffs, final int coeffOffset) throws IIOException {
    // The context is the sum of the above and left flags, so it is 0, 1 or 2.
    final boolean any = readTokens(decoder, probs, type, aboveCtx[aboveIndex] + leftCtx[leftIndex],
        coeffs, coeffOffset);

    // store whether this block had non-zero coefficients.
    leftCtx[leftIndex] = any ? 1 : 0;
    aboveCtx[aboveIndex] = leftCtx[leftIndex];
    return any;
  }

  private static boolean readTokens(final Vp8BoolDecoder decoder, final int[] probs, final int type,
      int ctx, // ctx is now a mutable context.
      final int[] coeffs, final int coeffOffset) throws IIOException {
    /*
     * first marks whether the previous token was a zero token, in which case
     * no end-of-block check precedes the next token.
     * Type 0 blocks start at position 1.
     */
    int n = type == 0 ? 1 : 0;
    boolean first = false;
    boolean any = false;

    while (n < 16) {
      // Four types of 8 bands, each with 3 contexts of 11 probabilities, e.g. type 1, band 0,
      // context 2 starts at (8 * 3 + 2) * 11 = 286.
      final int bandType = (type << 3) + bands[n];

      // index of the 11 token probabilities for this type, band and context.
      final int base = (bandType * 3 + ctx) * 11;

      // end of block, then zero token.
      if (!first && decoder.readBool(probs[base]) == 0)
        break;
      // A zero token sets context 0, and the next token skips its end-of-block bit.
      if (decoder.readBool(probs[base + 1]) == 0) {
        first = true;
        ctx = 0;
        ++n;
        continue;
      }

      // small magnitudes 1 to 4.
      int absValue;
      if (decoder.readBool(probs[base + 2]) == 0) {
        absValue = 1;
      } else if (decoder.readBool(probs[base + 3]) == 0) {
        if (decoder.readBool(probs[base + 4]) == 0)
          absValue = 2;
        else
          absValue = 3 + decoder.readBool(probs[base + 5]);
      } else {
        // category 0 to 5, followed by its extra bits.
        int cat;
        if (decoder.readBool(probs[base + 6]) == 0) {
          cat = decoder.readBool(probs[base + 7]);
        } else {
          final int catExt = decoder.readBool(probs[base + 8]);
          // Selects category 2..5 from two more bits.
          cat = 2 + catExt * 2 + decoder.readBool(probs[base + 9 + catExt]);
        }
        int extra = 0;
        for (final int extraProb : extraProbs[cat])
          extra = (extra << 1) | decoder.readBool(extraProb);
        // For example, category 0 with extra bit 1 gives 6.
        absValue = catBase[cat] + extra;
      }

      // read sign (128 prob since a sign has probability 0.5)
      final boolean negative = decoder.readBool(128) != 0;
      coeffs[coeffOffset + zigzag[n]] = negative ? -absValue : absValue;
      // next context: 1 after a magnitude of one, 2 after larger ones.
      ctx = absValue == 1 ? 1 : 2;
      first = false;
      any = true;
      ++n;
    }
    return any;
  }
}
