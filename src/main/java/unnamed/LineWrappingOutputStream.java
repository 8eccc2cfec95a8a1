/*
 * Inserts a line feed before a byte that would pass lineLength columns, and restarts the column
 * count at each written or inserted line feed.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Breaks the bytes written through it into lines of a maximal length.
 */
public final class LineWrappingOutputStream extends FilterOutputStream {
	private final int lineLength;
	private int column;

	public LineWrappingOutputStream(OutputStream out, int lineLength) {
		super(out);
		this.lineLength = lineLength;
	}

	@Override
	public final void write(int b) throws IOException {
		if (b == '\n') {
			this.column = 0;
		} else if (this.column == this.lineLength) {
			this.out.write('\n');
			this.column = 0;
		}
		this.out.write(b);
		if (b != '\n') this.column++;
	}
}
