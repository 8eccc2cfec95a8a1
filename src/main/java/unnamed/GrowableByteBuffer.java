/*
 * A `ByteBuffer` wrapper that doubles its backing array when a write would reach its capacity.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class GrowableByteBuffer {
    public ByteBuffer buffer;
    private int capacity = 524288;

    // The requested size is ignored; the buffer always starts at 512 KiB.
    public GrowableByteBuffer(int size) {
        buffer = ByteBuffer.allocate(524288);
    }

    public void putBytes(byte[] b) {
        // Because the test is `>=`, at least one byte is always left free. Example: at position
        // 524000, a 400-byte write gives 524400 ≥ 524288, so the buffer grows to 1048576 before
        // the put.
        while (buffer.position() + b.length >= capacity) {
            grow(buffer.position());
        }
        buffer.put(b);
    }

    public void putByte(byte b) {
        if (buffer.position() + 1 >= capacity) {
            grow(buffer.position());
        }
        buffer.put(b);
    }

    private void grow(int position) {
        capacity *= 2;
        var newBuffer = ByteBuffer.allocate(capacity);
        // Copying the whole old array moves the position to the old capacity. The saved position
        // is then restored so writing continues right after the existing data.
        newBuffer.put(buffer.array());
        buffer = newBuffer;
        buffer.position(position);
    }
}
