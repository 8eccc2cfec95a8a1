/*
 * Records where one RIFF chunk's payload sits in a shared byte array; readData copies it out after
 * charging its length plus 16 bytes to a MemoryBudget.
 */
package unnamed;

import java.util.Arrays;

import javax.imageio.IIOException;

final class WebPChunk {
  final String tag;
  final int offset;
  final int length;

  WebPChunk(String tag, int offset, int length) {
    this.tag = tag;
    this.offset = offset;
    this.length = length;
  }

  final byte[] readData(final byte[] data, final MemoryBudget budget) throws IIOException {
    budget.consume(length + 16L);
    return Arrays.copyOfRange(data, offset, offset + length);
  }
}
