package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Encodes bytes as ASCII85 (base 85, 'z' for four zero bytes) and ends the data with "~>" when closed.
 */
public final class Ascii85OutputStream extends FilterOutputStream {
	private final byte[] group = new byte[4];
	private int count;

	public Ascii85OutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public final void write(int b) throws IOException {
		this.group[this.count++] = (byte) b;
		if (this.count == 4) {
			writeGroup(4);
			this.count = 0;
		}
	}

	@Override
	public final void close() throws IOException {
		if (this.count > 0) {
			for (int i = this.count; i < 4; i++) this.group[i] = 0;
			writeGroup(this.count);
			this.count = 0;
		}
		this.out.write('~');
		this.out.write('>');
		super.close();
	}

	/** Writes the group; a partial group of n bytes gives n + 1 characters. */
	private void writeGroup(int bytes) throws IOException {
		long value = (this.group[0] & 0xffL) << 24 | (this.group[1] & 0xffL) << 16 | (this.group[2] & 0xffL) << 8
			| this.group[3] & 0xffL;
		if (value == 0 && bytes == 4) {
			this.out.write('z');
			return;
		}
		byte[] digits = new byte[5];
		for (int i = 4; i >= 0; i--) {
			digits[i] = (byte) ('!' + value % 85);
			value /= 85;
		}
		this.out.write(digits, 0, bytes + 1);
	}
}
