/*
 * Packs bit fields into bytes least significant bit first. writeBits fills a one-byte accumulator
 * and sends each completed byte to an in-memory stream. toByteArray returns the stored bytes plus
 * any partial byte, whose unused high bits stay zero.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Writes VP8L's least-significant-bit-first bitstream.
 */
public final class BitWriter {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private int bitBuffer;
    private int bitCount;

    public final void writeBits(int value, int count) {
        if (count < 0 || count > 24 || (value >>> count != 0 && count != 0))
            throw new IllegalArgumentException("Value does not fit bit field");
        if (count == 0)
            return;

        for (int remaining = count; remaining > 0;) {
            // Each pass writes only as many bits as the current byte still has room for; e.g. with
            // 5 bits held and count 10, it writes 3 bits, flushes the byte, then writes 7.
            final int chunk = Math.min(remaining, 8 - bitCount);
            bitBuffer |= (value & ((1 << chunk) - 1)) << bitCount;
            value >>>= chunk;
            bitCount += chunk;
            remaining -= chunk;
            if (bitCount == 8) {
                buffer.write(bitBuffer);
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }

    public final byte[] toByteArray() {
        final byte[] bytes = buffer.toByteArray();
        if (bitCount == 0)
            return bytes;
        final byte[] result = Arrays.copyOf(bytes, bytes.length + 1);
        result[bytes.length] = (byte)bitBuffer;
        return result;
    }
}
