package unnamed;

import javax.imageio.IIOException;

/**
 * VP8 boolean (arithmetic) decoder over one partition of a byte array.
 */
final class Vp8BoolDecoder {
  private final byte[] data;
  private final int end;

  // Index of the byte currently being read.
  private int pos;
  // Index of the next unread bit inside data[pos], 0..7, most significant bit first.
  private int bitIndex;
  /*
   * range is kept in [128..255] by renormalization; value is compared against
   * the split point of range to decide each bit. value starts as the first byte
   * of the partition and is refilled one bit at a time.
   */
  private int range = 255;
  private int value;

  /**
   * Rejects negative offsets, empty partitions and partitions running past the array; writing the
   * end test as a subtraction avoids int overflow of offset + length.
   */
  Vp8BoolDecoder(final byte[] data, final int offset, final int length) throws IIOException {
    if (offset < 0 || length <= 0 || offset > data.length - length)
      throw new IIOException("Invalid or empty VP8 arithmetic partition");
    this.data = data;
    pos = offset;
    end = offset + length;
    // The first byte primes value, so even a one-byte partition can decode until renormalization
    // needs more input.
    value = data[pos++] & 0xFF;
  }

  // read next bit based on probability prob.
  final int readBool(final int prob) throws IIOException {
    if (prob < 0 || prob > 255)
      throw new IllegalArgumentException("Probability outside 0..255");
    // split always lies inside the range, e.g. range 255 and prob 128 give 1 + (254 * 128 >> 8) =
    // 128.
    final int split = 1 + (((range - 1) * prob) >>> 8);
    final int bit;

    // a value at or above the split decodes as 1.
    if (value >= split) {
      bit = 1;
      value -= split;
      range -= split;
    } else {
      bit = 0;
      range = split;
    }

    // normalize.
    while (range < 128) {
      range <<= 1;

      // EOF condition.
      if (pos >= end)
          throw new IIOException("Truncated VP8 arithmetic partition");

      // shift in the next bit of data[pos], moving to the next byte after eight bits.
      value <<= 1;
      // Input is consumed one bit per doubling of range, most significant bit first.
      value |= (data[pos] >>> 7 - bitIndex) & 1;
      if (++bitIndex == 8) {
          bitIndex = 0;
          ++pos;
      }
    }
    return bit;
  }

  final int readLiteral(final int bits) throws IIOException {
    if (bits < 0 || bits > 31)
      throw new IllegalArgumentException("Invalid literal width");
    int value = 0;
    for (int bit = 0; bit < bits; ++bit)
      value = (value << 1) | readBool(128);
    return value;
  }

  final int readSigned(final int bits) throws IIOException {
    final int value = readLiteral(bits);
    // The magnitude comes first and a set sign bit negates it, so a zero magnitude reads as zero
    // either way.
    return readBool(128) == 0 ? value : -value;
  }
}
