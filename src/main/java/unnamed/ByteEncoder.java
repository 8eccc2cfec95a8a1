package unnamed;

/**
 * Big-endian byte encodings of numbers for binary file writers.
 */
public final class ByteEncoder {
	private ByteEncoder() {
	}

	/**
	 * @return the lowest {@code count} bytes of the value, most significant first
	 */
	public static byte[] intToBytes(int value, int count) {
		byte[] bytes = new byte[count];
		for (int i = count - 1; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>= 8;
		}
		return bytes;
	}

	/**
	 * @return the IEEE 754 bits of the value, most significant byte first
	 */
	public static byte[] floatToBytes(float value) {
		return intToBytes(Float.floatToIntBits(value), 4);
	}

	/**
	 * Reverses the bytes in place (big- to little-endian) and returns them.
	 */
	public static byte[] reverse(byte[] bytes) {
		for (int i = 0, j = bytes.length - 1; i < j; i++, j--) {
			byte b = bytes[i];
			bytes[i] = bytes[j];
			bytes[j] = b;
		}
		return bytes;
	}
}
