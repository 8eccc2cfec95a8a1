/*
 * Walks consecutive RIFF chunks in the range from pos to end of one byte array, moving pos past
 * each 8-byte header, payload and padding byte. Callers loop on hasMore and nextChunk, and a
 * second reader over a sub-range parses the chunks nested inside a frame.
 */
package unnamed;

import javax.imageio.IIOException;

final class WebPChunkReader {
  private byte[] data;
  private int pos;
  private int end;

  WebPChunkReader(byte[] data, int pos, int end) {
    this.data = data;
    this.pos = pos;
    this.end = end;
  }

  final boolean hasMore() {
    return pos < end;
  }

  final WebPChunk nextChunk() throws IIOException {
    if (end - pos < 8) throw new IIOException("Truncated chunk header");
    String tag = WebPDecoder.readFourCc(data, pos);
    long length = WebPDecoder.readLE32(data, pos + 4);
    // chunk payloads of odd length are followed by one zero padding byte
    long next = pos + 8L + length + (length & 1);
    // The sum is done in long, so a 32-bit length near 4 GiB cannot wrap before this bound check,
    // which also keeps the padding-byte index below in range.
    if (next > end) throw new IIOException("Chunk extends beyond enclosing RIFF/frame");
    int dataOffset = pos + 8;
    if ((length & 1) != 0 && data[dataOffset + (int) length] != 0)
      throw new IIOException("Nonzero RIFF padding");
    pos = (int) next;
    return new WebPChunk(tag, dataOffset, (int) length);
  }
}
