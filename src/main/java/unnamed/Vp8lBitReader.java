/*
 * Reads fields of up to 24 bits from a byte array, least significant bit first, keeping the bit
 * position across calls.
 */
package unnamed;

import javax.imageio.IIOException;

/**
 * Reads the least-significant-bit-first stream used by VP8L entropy coding.
 */
public final class Vp8lBitReader {
    private final byte[] data;
    private long bitPosition;

    public Vp8lBitReader(byte[] input) {
        data = input;
    }

    public final int readBits(int count) throws IIOException {
        if (count < 0 || count > 24)
            throw new IllegalArgumentException("bit count");
        // The whole request is checked before reading, so a truncated stream throws without moving
        // the position.
        if (bitPosition + count > (long)data.length << 3)
            throw new IIOException("Truncated VP8L bitstream");

        int value = 0;
        for (int done = 0; done < count;) {
            final int bitOffset = (int)(bitPosition & 7), chunk = Math.min(count - done, 8 - bitOffset);
            // Takes up to the rest of the current byte from bitOffset and places it above the bits
            // already read; e.g. position 6 and count 4 take 2 bits from one byte, then 2 from the
            // next.
            final int bits = (data[(int)(bitPosition >>> 3)] & 0xFF) >>> bitOffset & ((1 << chunk) - 1);
            value |= bits << done;
            done += chunk;
            bitPosition += chunk;
        }
        return value;
    }
}
