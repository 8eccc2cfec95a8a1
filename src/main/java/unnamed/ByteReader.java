package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads byte blocks from a stream, optionally reversing their order.
 */
public final class ByteReader {

  /**
   * input stream member
   */
  private final InputStream stream;

  /**
   * @param inputStream
   */
  public ByteReader(InputStream inputStream) {
    stream = inputStream;
  }

  /**
   * byte buffer reverse endian
   *
   * @param bytesToRead
   * @param reversed
   * @return
   * @throws IOException
   */
  public final byte[] readBytes(int bytesToRead, boolean reversed)
          throws IOException {
    byte[] bytes = new byte[bytesToRead];
    // If the stream ends early, the unread tail of the array stays zero.
    stream.readNBytes(bytes, 0, bytesToRead);
    // Reverses byte order, e.g. {1,2,3,4} becomes {4,3,2,1}. A single byte needs no reversal.
    if ((reversed) && (bytesToRead > 1)) {
      byte[] reversedBytes = new byte[bytesToRead];
      for (int i = 0; i < bytesToRead; i++) {
        reversedBytes[i] = bytes[(bytes.length - 1 - i)];
      }
      bytes = reversedBytes;
    }
    return bytes;
  }
}
