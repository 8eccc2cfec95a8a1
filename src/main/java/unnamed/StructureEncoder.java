package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * Encodes atoms, bonds and graphics as the data of the program's embedded objects (OLE objects of Office documents,
 * the XML of the clipboard): a ChemDoodle document in UTF-8, which readers of embedded objects recognise by its
 * markers.
 */
public final class StructureEncoder {

	private StructureEncoder() {
	}

	public static byte[] encode(ArrayList atoms, ArrayList bonds, ArrayList shapes) throws IOException, ParseException, FormatException {
		StringWriter text = new StringWriter();
		try (BufferedWriter writer = new BufferedWriter(text)) {
			FileFormat2.ICL.getExporter().write(writer, "Copied to System Clipboard", atoms, bonds, shapes, new ExportOptions(), null);
		}
		return text.toString().getBytes(StandardCharsets.UTF_8);
	}
}
