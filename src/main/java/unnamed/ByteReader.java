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
   * @param var_bytesToRead
   * @param var_reversed
   * @return
   * @throws IOException
   */
  public final byte[] readBytes(int var_bytesToRead, boolean var_reversed)
          throws IOException {
    byte[] arrayOfByte1 = new byte[var_bytesToRead];
    stream.readNBytes(arrayOfByte1, 0, var_bytesToRead);
    if ((var_reversed) && (var_bytesToRead > 1)) {
      byte[] arrayOfByte2 = new byte[var_bytesToRead];
      for (int i = 0; i < var_bytesToRead; i++) {
        arrayOfByte2[i] = arrayOfByte1[(arrayOfByte1.length - 1 - i)];
      }
      arrayOfByte1 = arrayOfByte2;
    }
    return arrayOfByte1;
  }
}
