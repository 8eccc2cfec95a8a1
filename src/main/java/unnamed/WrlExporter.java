/*
 * Writes the collected VRML nodes as a text WRL file, gzip-compressed when the option is set, and
 * adds that compression switch to the export options.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.GZIPOutputStream;

/**
 * WRL exporter.
 */
public final class WrlExporter extends VrmlExportBase {
	/** Whether to gzip compress. */
	private BooleanOption compressOption;

	/**
	 * Constructs a WRL exporter.
	 */
	public WrlExporter() {
		super(ExportFormat.WRL);
		layers.add(compressOption = AppOptions.modelfileWrlGzipCompress.copy());
	}

	@Override
	protected final void writeContent(BufferedOutputStream bos) throws IOException {
		materials.clear();
		// When compression is on, everything written below goes through GZIP; closing the writers
		// closes the gzip stream, which finishes its output, and then the caller's stream
		// underneath.
		if (compressOption.value) {
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			bos = new BufferedOutputStream(gos);
		}
		try (OutputStreamWriter osw = new OutputStreamWriter(bos, "UTF-8"); BufferedWriter bw = new BufferedWriter(osw)) {
			// The VRML 2.0 header line is written before any node, and each node then writes
			// itself starting at depth 0, with commas when useCommas is set.
			bw.write("#VRML V2.0 utf8\n"); // string encoded as UTF-8
			ArrayList objects = collectNodes();
			for (Iterator it = objects.iterator(); it.hasNext(); ) {
				VrmlNode object = (VrmlNode) it.next();
				object.write(bw, 0, useCommas.value);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	@Override
	public final void configure(OptionsBuilder builder) {
		super.configure(builder);
		builder.addSection("WRL Options");
		builder.addOption("GZIP Compress", new CheckBoxSetting(compressOption, ""));
		builder.addDescription("Some programs, but not all, will require a \".wrz\" filetype extension for GZIP compressed WRL files.");
	}
}
