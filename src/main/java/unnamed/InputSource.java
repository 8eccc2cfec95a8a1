package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.SneakyThrows;

/**
 * Input from bytes, a string, a file or a stream, readable as stream or as
 * UTF-8 text.
 */
public final class InputSource implements AutoCloseable {

  private final InputStream stream;

  /**
   * The path constructor passes true; the byte and string constructors pass false.
   */
  private final boolean ownsStream;

  private BufferedInputStream bufferedStream;

  private InputStreamReader streamReader;

  private BufferedReader reader;

  /**
   * @param bytes
   */
  public InputSource(byte[] bytes) {
    this(new ByteArrayInputStream(bytes), false);
  }

  /**
   * Reads the UTF-8 bytes of the string.
   *
   * @param data
   */
  public InputSource(String data) {
    InputStream input = null;
    try {
      // Every Java platform supports UTF-8, so the catch branch does not run in practice.
      input = new ByteArrayInputStream(data.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException uee) {
      uee.printStackTrace();
    }

    stream = input;
    ownsStream = false;
  }

  /**
   * Reads from a file.
   *
   * @param path
   * @throws IOException
   */
  public InputSource(Path path) throws IOException {
    this(Files.newInputStream(path), true);
  }

  /**
   * @param var_inputstream
   * @param var_boolean whether getInputStream wraps the stream in a buffer
   */
  public InputSource(InputStream var_inputstream, boolean var_boolean) {
    if (var_inputstream == null) {
      throw new NullPointerException();
    }
    stream = var_inputstream;
    ownsStream = var_boolean;
  }

  /**
   * getter inputstream
   *
   * @return
   */
  public final InputStream getInputStream() {
    if (ownsStream) {
      if (bufferedStream == null) {
        // The buffer is created once and reused, so data read ahead is not lost between calls.
        bufferedStream = new BufferedInputStream(stream);
      }
      return bufferedStream;
    }
    return stream;
  }

  /**
   * UTF-8 reader over the stream, created on first use
   *
   * @return
   */
  @SneakyThrows
  public final BufferedReader getReader() {
    if (streamReader == null) {
      // Reads the underlying stream, not bufferedStream, so bytes already buffered by
      // getInputStream are not seen here.
      streamReader = new InputStreamReader(stream, "UTF-8");
    }
    if (reader == null) {
      reader = new BufferedReader(streamReader);
    }
    return reader;
  }

  /**
   * Closes the readers, the buffered stream and the underlying stream.
   */
  @SneakyThrows
  @Override
  public final void close() {
    // Resources close in reverse order and null ones are skipped. The underlying stream is closed
    // even when the caller supplied it.
    try (InputStream localInputStream = stream;
            BufferedInputStream localBufferedInputSource = bufferedStream;
            InputStreamReader localStreamReader = streamReader) {
      BufferedReader localBufferedReader;
      if ((localBufferedReader = reader) != null) {
        localBufferedReader.close();
      }
    }
  }
}
