/*
 * Builds a WebP RIFF file in a fixed-size little-endian byte array. The constructor writes the
 * RIFF header and the WEBP tag, and callers then append the VP8X, metadata, ANIM/ANMF and image
 * chunks in the order they must appear in the file. The caller must size the array exactly
 * beforehand. A chunk that does not fit makes the buffer throw an overflow exception, and a short
 * fill shows up as remaining bytes, which the caller checks.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

final class RiffContainer {
    final ByteBuffer buffer;
    /**
     * Polled once before each chunk payload is written, so cancellation can stop assembly between
     * chunks.
     */
    private CancellationToken abortCheck;

    RiffContainer(int size, CancellationToken abortCheck) {
        buffer = ByteBuffer.wrap(new byte[size]).order(ByteOrder.LITTLE_ENDIAN);
        this.abortCheck = abortCheck;
        // The RIFF size excludes its own 8-byte header, so a 100-byte file stores 92.
        writeChunkHeader("RIFF", size - 8);
        writeFourCC("WEBP");
    }
    private void writeFourCC(String id) {
        for (int index = 0; index < 4; index++) {
            buffer.put((byte) id.charAt(index));
        }
    }
    final void writeChunkHeader(String id, long size) {
        writeFourCC(id);
        buffer.putInt((int) size);
    }
    final void writeUint24(int value) {
        // Writes the low three bytes of the value, least significant first, matching the 24-bit
        // fields of VP8X and ANMF.
        buffer.put((byte) value).put((byte) (value >>> 8)).put((byte) (value >>> 16));
    }
    private void writeChunk(String id, byte[] payload) throws WebpCancelledException {
        abortCheck.throwIfCancelled();
        writeChunkHeader(id, payload.length);
        buffer.put(payload);
        // An odd-length payload gets one zero pad byte, so each following chunk starts at an even
        // offset.
        if ((payload.length & 1) != 0) {
            buffer.put((byte) 0);
        }
    }
    final void writeFrame(EncodedFrame frame) throws WebpCancelledException {
        if (frame.alpha != null) {
            writeChunk("ALPH", frame.alpha);
        }
        writeChunk(frame.lossless ? "VP8L" : "VP8 ", frame.bitstream);
    }
    final void writeMetadata(Map<String, byte[]> chunks, boolean color)
            throws WebpCancelledException {
        for (var id : color ? new String[]{"ICCP"} : new String[]{"EXIF", "XMP "}) {
            if (chunks.containsKey(id)) {
                writeChunk(id, chunks.get(id));
            }
        }
    }
    final void writeVp8xHeader(int width, int height, boolean alpha,
                               boolean animation, Map<String, byte[]> chunks) {
        // Feature bits of the VP8X flags byte. The three reserved bytes after it are written as
        // zero, and width and height are stored minus one in 24 bits each.
        int flags = (alpha ? 0x10 : 0)
                | (animation ? 0x02 : 0)
                | (chunks.containsKey("ICCP") ? 0x20 : 0)
                | (chunks.containsKey("EXIF") ? 0x08 : 0)
                | (chunks.containsKey("XMP ") ? 0x04 : 0);
        writeChunkHeader("VP8X", 10);
        buffer.put((byte) flags);
        writeUint24(0);
        writeUint24(width - 1);
        writeUint24(height - 1);
    }
}
