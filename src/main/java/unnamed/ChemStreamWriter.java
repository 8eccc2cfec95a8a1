package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Writes atoms, bonds and graphics to a stream as a ChemDoodle document (the XML of the clipboard), encoded as
 * {@link StructureEncoder} does.
 */
public final class ChemStreamWriter {
	private final OutputStream stream;

	public ChemStreamWriter(OutputStream stream) {
		this.stream = stream;
	}

	/** Writes the document; a failure of the document writer comes as an IOException. */
	public final void write(ArrayList atoms, ArrayList bonds, ArrayList shapes) throws IOException {
		try {
			this.stream.write(StructureEncoder.encode(atoms, bonds, shapes));
		} catch (ParseException | FormatException exception) {
			throw new IOException(exception);
		}
	}

	/** Flushes what was written to the stream. */
	public final void finish() throws IOException {
		this.stream.flush();
	}
}
