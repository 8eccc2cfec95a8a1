/*
 * Writes a PLY file in ASCII or in either binary byte order, as chosen by formatOption. The header
 * needs the vertex and face counts first, so the geometry is walked twice. The first pass goes
 * through a TriangleCounter. The second goes through a PlyFaceWriter, which writes vertex records
 * and collects faces, and writeFaces emits those faces after all the vertices.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class PlyExporter extends ModelExporter {

    protected final DimensionValue formatOption;

    public PlyExporter() {
        super(ExportFormat.PLY);
        layers.add(formatOption = AppOptions.modelfilePlyFormat.copy());
    }

    @Override
    protected final void writeContent(final BufferedOutputStream out) throws IOException {
        try (OutputStreamWriter ow = new OutputStreamWriter(out, "UTF-8");
                final BufferedWriter pw = new BufferedWriter(ow);) {
            // get vertex and face counts
            final TriangleCounter counter = new TriangleCounter();
            // Counting pass only: the vertex count comes from getPrimitiveCount and the face count
            // from getFallbackCount.
            writeGeometry(counter);

            pw.write("ply\n");

            pw.write("format ");
            // Values 0, 1 and 2 match the choices registered in configure.
            switch (formatOption.value) {
            case 0:
                pw.write("ascii");
                break;
            case 1:
                pw.write("binary_big_endian");
                break;
            case 2:
                pw.write("binary_little_endian");
                break;
            }
            pw.write(" 1.0\n");

            pw.write("comment ");
            pw.write(generatorTag());
            pw.write('\n');

            pw.write("element vertex ");
            pw.write(Integer.toString(counter.getPrimitiveCount()));
            pw.write('\n');
            pw.write("property float x\n");
            pw.write("property float y\n");
            pw.write("property float z\n");

            // Normal properties are declared only when defaultLayer is set; the per-vertex colors
            // are always declared.
            if (defaultLayer.value) {
                pw.write("property float nx\n");
                pw.write("property float ny\n");
                pw.write("property float nz\n");
            }
            pw.write("property uchar red\n");
            pw.write("property uchar green\n");
            pw.write("property uchar blue\n");

            // write face definition header
            pw.write("element face ");
            pw.write(Integer.toString(counter.getFallbackCount()));
            pw.write('\n');
            pw.write("property list uchar int vertex_index\n");
            pw.write("end_header\n");

            // The header goes through the text writer, but binary bodies go straight to out. It
            // must be flushed first, or the header bytes would land after the binary data.
            pw.flush();

            // write geometry and faces
            final PlyFaceWriter mw;
            // ASCII output keeps using the text writer; both binary formats write raw bytes to the
            // underlying stream.
            if (formatOption.value == 0) {
                mw = new PlyFaceWriter(this, pw);
            } else {
                mw = new PlyFaceWriter(this, out);
            }
            writeGeometry(mw);
            mw.writeFaces();
        } catch (final IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public final void configure(final OptionsBuilder builder) {
        builder.addSection("PLY Options");
        builder.addOption(
            "Format",
            new ChoiceOption(
                formatOption,
                new int[] { 0, 1, 2 },
                new String[] { "ASCII", "Binary Big Endian", "Binary Little Endian" }
            )
        );
    }

}
