/*
 * Writes the scene as an STL model, in binary or ASCII as binaryOption says. The facets always
 * come from writeGeometry driving an StlFaceWriter. In binary mode writeGeometry runs twice: first
 * into a TriangleCounter, so the count can come before the facets, and then for real. Both passes
 * must yield the same triangles.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * STL model exporter: binary (80-byte header, little-endian triangle count and facets) or ASCII ("solid").
 */
public final class MeshSource extends ModelExporter {
	private final BooleanOption binaryOption;

	public MeshSource() {
		super(ExportFormat.STL);
		// The exporter works on its own copy of the STL binary setting. Adding it to layers lets
		// the Format choice edit this copy.
		this.layers.add(this.binaryOption = AppOptions.modelfileStlBinary.copy());
	}

	@Override
	protected final void writeContent(BufferedOutputStream out) throws IOException {
		if (this.binaryOption.value) {
			TriangleCounter counter = new TriangleCounter();
			writeGeometry(counter);
			byte[] header = new byte[80];
			byte[] tag = generatorTag().getBytes(StandardCharsets.US_ASCII);
			// The generator tag is cut at 80 bytes; the rest of the header stays zero.
			System.arraycopy(tag, 0, header, 0, Math.min(tag.length, header.length));
			out.write(header);
			// The four count bytes are reversed before writing, because binary STL stores this
			// count little-endian.
			out.write(ByteEncoder.reverse(ByteEncoder.intToBytes(counter.getFallbackCount(), 4)));
			writeGeometry(new StlFaceWriter(this, out));
			out.flush();
		} else {
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.US_ASCII));
			// Spaces become underscores so that the solid name stays one word.
			String name = AppInfo.current.getName().replace(' ', '_');
			writer.write("solid " + name + '\n');
			writeGeometry(new StlFaceWriter(this, writer));
			writer.write("endsolid " + name + '\n');
			writer.flush();
		}
	}

	@Override
	public final void configure(OptionsBuilder builder) {
		builder.addSection("STL Options");
		builder.addOption("Format", new ChoiceSetting(this.binaryOption, "Binary", "ASCII"));
	}
}
