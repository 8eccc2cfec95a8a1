/*
 * Encodes binary decisions, each with an 8-bit probability that the bit is zero, into one
 * arithmetic-coded partition that Vp8BoolDecoder reads back. Output bits are shifted into a
 * growing buffer as the interval narrows, and finish must be called once, after the last
 * writeBool, to flush the rest.
 */
package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

final class Vp8BoolEncoder {
  private final int limit;
  private int range = 255;
  /**
   * Low 8 bits of the interval start; reaching 256 or more after adding split means a carry into
   * bits already in the buffer.
   */
  private int bottom;
  private int bitCount;
  private boolean finished;
  private byte[] buffer;

  Vp8BoolEncoder(final int maxBytes) {
    // The upper bound keeps bitCount, at most eight times the limit, within int range: 268435455 *
    // 8 = 2147483640.
    if (maxBytes <= 0 || maxBytes > 268435455)
      throw new IllegalArgumentException("Invalid arithmetic output limit");
    limit = maxBytes;
    buffer = new byte[Math.min(256, maxBytes)];
  }

  final void writeBool(final int bit, final int prob) throws IIOException {
    if (finished)
      throw new IllegalStateException("Arithmetic partition already finished");
    if ((bit & ~1) != 0 || prob < 0 || prob > 255)
        throw new IllegalArgumentException("Invalid boolean symbol or probability");

    // calculating the sub-range like in the Vp8BoolDecoder.
    final int split = 1 + (((range - 1) * prob) >>> 8);

    if (bit == 0) {
        range = split;
    } else {
      bottom += split;
      range -= split;
      boolean carried = true;

      // propagate the carry into the bits already written, like adding 1 to a binary string.
      if (bottom >= 256) {
        // Walks back from the last bit written, turning trailing 1s into 0s until a 0 becomes 1;
        // for example, written bits 0111 become 1000.
        for (int i = bitCount - 1; i >= 0; --i) {
            final int pos = i >>> 3;
            final int mask = 128 >>> (i & 7);
            buffer[pos] ^= mask;

            if ((buffer[pos] & mask) != 0) {
                bottom -= 256;
                carried = false;
                break;
            }
        }
        if (carried)
            throw new IllegalStateException("Arithmetic interval overflow");
      }
    }

    // renormalization step, shifting the top bit of bottom into the output.
    while (range < 128) {
      appendBit(bottom >>> 7);
      bottom = (bottom << 1) & 255;
      range <<= 1;
    }
  }

  final void writeLiteral(final int value, final int bits) throws IIOException {
    if (bits < 0 || bits > 31 || value < 0 || bits < 31 && value >>> bits != 0)
      throw new IllegalArgumentException("Literal does not fit");
    for (int i = bits - 1; i >= 0; --i)
      writeBool((value >>> i) & 1, 128);
  }

  final byte[] finish() throws IIOException {
    if (finished)
      throw new IllegalStateException("Arithmetic partition already finished");
    // Flushes all 8 bits of bottom, most significant first; the array returned is trimmed to whole
    // bytes, rounding a partial last byte up.
    for (int i = 7; i >= 0; --i)
      appendBit((bottom >>> i) & 1);
    finished = true;
    final int byteCount = (bitCount + 7) / 8;
    return Arrays.copyOf(buffer, byteCount);
  }

  // appends one bit to the buffer, growing it if needed.
  private void appendBit(final int bit) throws IIOException {
    final int pos = bitCount >>> 3;

    if (pos == limit)
      throw new IIOException("VP8 arithmetic output limit exceeded");
    // Doubling is done in long to avoid int overflow, and is capped at limit.
    if (pos == buffer.length)
        buffer = Arrays.copyOf(buffer, (int)Math.min(limit, 2L * buffer.length));
    if (bit != 0)
      buffer[pos] |= 128 >>> (bitCount & 7);
    ++bitCount;
  }
}
