/*
 * Reads and rewrites the X and Y resolution fields and the resolution unit in the first directory
 * of classic TIFF data, optionally preceded by an "Exif" prefix with two zero bytes. The
 * constructor checks the header and the first directory and records each entry's tag and position;
 * writeResolution and readDpi both start from it. writeResolution does not edit fields in place.
 * It appends a new first directory with the resolution fields written per inch, copies every other
 * entry verbatim, and points the header at the new directory. All offsets are relative to base and
 * use the byte order the header declares.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.imageio.IIOException;

final class TiffResolution {
    private final byte[] data;
    private final ByteBuffer buffer;
    /**
     * 6 when the data starts with the Exif prefix, else 0; every stored offset is counted from
     * here.
     */
    private final int base;
    // Tag in the high 32 bits, absolute entry position in the low 32 bits
    private final long [ ] entries;
    /**
     * The next-directory link of the first directory; writeResolution copies it into the rewritten
     * directory.
     */
    private final long nextIfd;

    /**
     * Parses the header and first directory and rejects duplicate tags and malformed resolution
     * fields. A null argument gets a fixed header with no entries, so writeResolution can build
     * new metadata from nothing.
     */
    private TiffResolution(byte [ ] data)
        throws IIOException
    {
        this.data = data == null ? new byte [ ] { 73, 73, 42, 0, 0, 0, 0, 0 } : data;
        base = this.data.length >= 6 && this.data [ 0 ] == 'E' && this.data [ 1 ] == 'x' &&
               this.data [ 2 ] == 'i' && this.data [ 3 ] == 'f' &&
               this.data [ 4 ] == 0 && this.data [ 5 ] == 0 ? 6 : 0;
        if (this.data.length - base < 8) throw newException("Truncated TIFF header");
        boolean little = this.data [ base ] == 'I' && this.data [ base + 1 ] == 'I';
        if (!little && (this.data [ base ] != 'M' || this.data [ base + 1 ] != 'M'))
            throw newException("Invalid TIFF byte order");
        buffer = ByteBuffer.wrap(this.data).order(little ? ByteOrder.LITTLE_ENDIAN :
                                                          ByteOrder.BIG_ENDIAN);
        if (readUnsignedShort(base + 2) != 42) throw newException("Expected classic TIFF header");
        if (data == null) {
            entries = new long [ 0 ];
            nextIfd = 0;
            return;
        }
        // The first directory offset must leave room for its 2-byte entry count.
        int ifd = resolveOffset(readUnsignedInt(base + 4), 2);
        int count = readUnsignedShort(ifd);
        // A directory is a 2-byte count, 12 bytes per entry and a 4-byte next link; long
        // arithmetic keeps the check from overflowing.
        if (2L + 12L * count + 4L > this.data.length - ifd) throw newException("Truncated primary directory");
        entries = new long [ count ];
        for (int i = 0; i < count; i++) {
            int entry = ifd + 2 + i * 12;
            entries [ i ] = ((long) readUnsignedShort(entry)) << 32 | entry;
        }
        // Sorting orders entries by tag and, for equal tags, by position, which puts duplicates
        // next to each other.
        Arrays.sort(entries);
        for (int i = 0; i < count; i++) {
            int tag = (int) (entries [ i ] >>> 32), entry = (int) entries [ i ];
            if (i > 0 && tag == (int) (entries [ i - 1 ] >>> 32))
                throw newException("Duplicate primary-directory tag");
            // Resolution values must be a single entry of type 5 whose 8 value bytes, read as two
            // 32-bit unsigned integers, lie inside the data; a zero denominator is rejected here
            // so later divisions are defined.
            if (tag == 282 || tag == 283) {
                if (readUnsignedShort(entry + 2) != 5 || readUnsignedInt(entry + 4) != 1)
                    throw newException("Invalid resolution field type/count");
                int value = resolveOffset(readUnsignedInt(entry + 8), 8);
                if (readUnsignedInt(value + 4) == 0)
                    throw newException("Zero resolution denominator");
            } else if (tag == 296 && (readUnsignedShort(entry + 2) != 3 ||
                    readUnsignedInt(entry + 4) != 1)) {
                throw newException("Invalid resolution unit type/count");
            }
        }
        nextIfd = readUnsignedInt(ifd + 2 + count * 12);
        // resolveOffset also checks the link's range and alignment here.
        if (nextIfd != 0 && resolveOffset(nextIfd, 6) == ifd)
            throw newException("Primary directory links to itself");
    }

    /**
     * Returns a copy of exif with a new first directory holding the given resolutions. A null x or
     * y keeps the existing value, converted to per inch, or omits the field if none can be read.
     * The unit is always written as inches.
     */
    static byte [ ] writeResolution(byte [ ] exif, Double x, Double y)
        throws IIOException
    {
        long [ ] xValue = x == null ? null : toRational(x), yValue = y == null ? null : toRational(y);
        TiffResolution input = new TiffResolution(exif);
        if (x == null) xValue = input.readRational(282);
        if (y == null) yValue = input.readRational(283);
        int preservedCount = 0;
        for (long entry : input.entries) if (!isResolutionTag((int) (entry >>> 32)))
            preservedCount++;
        int resolutionCount = (xValue == null ? 0 : 1) + (yValue == null ? 0 : 1);
        // The extra 1 is the unit field, which is always written.
        int count = preservedCount + resolutionCount + 1;
        if (count > 0xFFFF) throw newException("Too many primary-directory fields");
        // The payload length is rounded up to even, so the appended directory is word-aligned: 101
        // bytes become 102.
        long payload = (long) input.data.length - input.base + 1 & ~1L;
        // Space for the new directory plus 8 bytes for each rational value after it.
        long size = input.base + payload + 2 + 12L * count + 4 +
                    resolutionCount * 8;
        if (size > Integer.MAX_VALUE - 8)
            throw newException("Resolution metadata exceeds Java array limit");
        // Arrays.copyOf pads with zeros and leaves the old bytes in place. Copied entries' value
        // offsets therefore still resolve, and the old directory stays in the array unreferenced.
        byte [ ] result = Arrays.copyOf(input.data, (int) size);
        ByteBuffer out = ByteBuffer.wrap(result).order(input.buffer.order());
        int ifd = input.base + (int) payload, values = ifd + 2 + count * 12 + 4;
        out.putInt(input.base + 4, (int) payload).putShort(ifd, (short) count);
        long [ ] sorted = new long [ count ];
        int index = 0;
        for (long entry : input.entries) if (!isResolutionTag((int) (entry >>> 32)))
            sorted [ index++ ] = entry;
        // New resolution entries have position 0; tags are distinct after filtering, so sorting
        // orders the directory by tag.
        if (xValue != null) sorted [ index++ ] = 282L << 32;
        if (yValue != null) sorted [ index++ ] = 283L << 32;
        sorted [ index ] = 296L << 32;
        Arrays.sort(sorted);
        for (int i = 0; i < count; i++) {
            int tag = (int) (sorted [ i ] >>> 32), entry = ifd + 2 + i * 12;
            if (isResolutionTag(tag)) {
                out.putShort(entry, (short) tag).putShort(entry + 2, (short) (tag == 296 ? 3 : 5))
                   .putInt(entry + 4, 1);
                if (tag == 296) out.putShort(entry + 8, (short) 2);
                else {
                    long [ ] value = tag == 282 ? xValue : yValue;
                    // Values follow the directory at an even offset: X first, and Y 8 bytes later
                    // only if X is present.
                    int offset = values + (tag == 283 && xValue != null ? 8 : 0);
                    out.putInt(entry + 8, offset - input.base)
                       .putInt(offset, (int) value [ 0 ]).putInt(offset + 4, (int) value [ 1 ]);
                }
            } else System.arraycopy(input.data, (int) sorted [ i ], result, entry, 12);
        }
        // Keeps the old chain of later directories.
        out.putInt(ifd + 2 + count * 12, (int) input.nextIfd);
        return result;
    }

    /**
     * Rounds to thousandths and reduces, so 72.5 gives 72500/1000, then 145/2. The upper bound
     * times 1000 is 4294967295, the largest value that fits an unsigned 32-bit field.
     */
    private static long [ ] toRational(double value) {
        if (!Double.isFinite(value) || value < .001 || value > 4_294_967.295)
            throw new IllegalArgumentException("DPI must be finite and between 0.001 and 4294967.295");
        long numerator = Math.round(value * 1_000), denominator = gcd(numerator, 1_000);
        return new long [ ] { numerator / denominator, 1_000 / denominator };
    }

    /**
     * Returns the tag's value as a reduced rational per inch. It returns null when the tag is
     * missing, its numerator is 0, or the unit is neither 2 nor 3.
     */
    private long [ ] readRational(int tag)
        throws IIOException
    {
        int unit = 2;
        long numerator = 0, denominator = 1;
        for (long entry : entries) {
            int entryTag = (int) (entry >>> 32), position = (int) entry;
            if (entryTag == 296) unit = readUnsignedShort(position + 8);
            if (entryTag == tag) {
                int value = resolveOffset(readUnsignedInt(position + 8), 8);
                numerator = readUnsignedInt(value);
                denominator = readUnsignedInt(value + 4);
            }
        }
        if (numerator == 0 || unit != 2 && unit != 3) return null;
        // Unit 3 is per centimeter; multiplying by 254/100 converts to per inch, so 118/1 becomes
        // 29972/100, reduced to 7493/25.
        if (unit == 3) {
            numerator *= 254;
            denominator *= 100;
        }
        long factor = gcd(numerator, denominator);
        numerator /= factor;
        denominator /= factor;
        // Each part must still fit the unsigned 32-bit fields writeResolution stores.
        if (numerator > 0xFFFFFFFFL || denominator > 0xFFFFFFFFL)
            throw newException("Existing centimeter density cannot be preserved exactly in inch units");
        return new long [ ] { numerator, denominator };
    }

    /**
     * Returns the X or Y resolution in dots per inch, or NaN when exif is null, the field is
     * missing or zero, or the unit is unknown.
     */
    static double readDpi(byte [ ] exif, boolean x)
        throws IIOException
    {
        if (exif == null) return Double.NaN;
        TiffResolution input = new TiffResolution(exif);
        int unit = 2;
        double value = Double.NaN;
        for (long entry : input.entries) {
            int tag = (int) (entry >>> 32), position = (int) entry;
            if (tag == 296) unit = input.readUnsignedShort(position + 8);
            if (tag == (x ? 282 : 283)) {
                int offset = input.resolveOffset(input.readUnsignedInt(position + 8), 8);
                long numerator = input.readUnsignedInt(offset), denominator = input.readUnsignedInt(offset + 4);
                value = (double) numerator / denominator;
            }
        }
        return value <= 0 || unit != 2 && unit != 3 ? Double.NaN : value * (unit == 3 ? 2.54 : 1);
    }

    private int resolveOffset(long value, int size)
        throws IIOException
    {
        // Offsets must point past the 8-byte header, be even, and leave size bytes before the end
        // of the data.
        if (value < 8 || (value & 1) != 0 || value > data.length - base - size)
            throw newException("TIFF offset outside payload or not word-aligned");
        return base + (int) value;
    }

    private int readUnsignedShort(int offset) {
        return buffer.getShort(offset) & 0xFFFF;
    }

    private long readUnsignedInt(int offset) {
        return Integer.toUnsignedLong(buffer.getInt(offset));
    }

    private static boolean isResolutionTag(int tag) {
        return tag == 282 || tag == 283 || tag == 296;
    }

    /**
     * Euclid's algorithm; gcd(n, 0) is n.
     */
    private static long gcd(long left, long right) {
        while (right != 0) {
            long next = left % right;
            left = right;
            right = next;
        }
        return left;
    }

    private static IIOException newException(String reason) {
        return new IIOException("Invalid EXIF resolution metadata: " + reason);
    }
}
