/*
 * Writes the PLY vertex records of each mesh as it arrives and buffers the face indices, because
 * PLY lists every vertex before any face; writeFaces must be called once after the last mesh. The
 * two constructors choose ASCII text output or binary output, and exactly one of writer and
 * binaryStream is non-null. Indices are 0-based and global: vertexOffset shifts each mesh's local
 * indices past the vertices already written.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class PlyFaceWriter extends MeshWriter {

    private final BufferedWriter writer;
    private final BufferedOutputStream binaryStream;
    private final PlyExporter exporter;
    /**
     * Number of vertices written so far, which is also the global index of the current mesh's
     * first vertex.
     */
    private int vertexOffset = 0;

    /**
     * Boxed Integer vertex indices, three per face, in write order; writeFaces reads them back.
     */
    private final ArrayList faceIndices = new ArrayList<>();

    public PlyFaceWriter(final PlyExporter exporter, final BufferedOutputStream binaryStream) {
        super(exporter);
        this.exporter = exporter;
        this.binaryStream = binaryStream;
        this.writer = null;
    }

    public PlyFaceWriter(final PlyExporter exporter, final BufferedWriter writer) {
        super(exporter);
        this.exporter = exporter;
        this.binaryStream = null;
        this.writer = writer;
    }

    @Override
    public final void write(final BufferedMesh mesh) {
        try {
            final FloatBuffer vertices = mesh.getVertices();
            final FloatBuffer normals = mesh.getNormals();
            final FloatBuffer colors = mesh.getColors();
            final IntBuffer indices = mesh.getIndices();

            for (int i = 0; i < vertices.remaining(); i += 3) {
                // Homogeneous (x, y, z, 1) lets the transform include translation; the first three
                // rows of the product are the output position.
                final MatrixStore v = R064Store.FACTORY.column(new Comparable[] {
                    vertices.get(i),
                    vertices.get(i + 1),
                    vertices.get(i + 2),
                    1
                });
                final MatrixStore tv = super.transform.getMatrix().multiply(v);

                for (int j = 0; j < 3; j++) {
                    if (writer != null) {
                        writer.write(Float.toString((float) tv.floatValue(j, 0)));
                        if (j < 2) {
                            writer.write(' ');
                        }
                    } else if (binaryStream != null) {
                        // Binary positions are 4-byte floats, which writeBytes byte-swaps for
                        // little-endian output.
                        writeBytes(ByteEncoder.floatToBytes((float) tv.floatValue(j, 0)));
                    }
                }

                if (exporter.hasNormals()) {
                    final float[] normal = transformNormal(normals.get(i), normals.get(i + 1), normals.get(i + 2));
                    for (int j = 0; j < 3; j++) {
                        if (writer != null) {
                            writer.write(' ');
                            writer.write(Float.toString(normal[j]));
                        } else if (binaryStream != null) {
                            writeBytes(ByteEncoder.floatToBytes(normal[j]));
                        }
                    }
                }

                // Per-vertex colors are used only when the mesh has them and the exporter is
                // enabled; otherwise every vertex gets the exporter's single color.
                if (mesh.hasCustomColors() && exporter.isEnabled()) {
                    for (int j = 0; j < 3; j++) {
                        // Color floats from 0 to 1 are scaled to 0..255 and rounded, e.g. 0.5
                        // becomes 128. The color buffer is read with the same index as the
                        // vertices, three floats per vertex.
                        final int cc = Math.round(colors.get(i + j) * 255);
                        if (writer != null) {
                            writer.write(' ');
                            writer.write(Integer.toString(cc));
                        } else if (binaryStream != null) {
                            writeBytes(ByteEncoder.intToBytes(cc, 1));
                        }
                    }
                } else {
                    final Color c = exporter.getColor();
                    if (writer != null) {
                        writer.write(' ');
                        writer.write(Integer.toString(c.getRed()));
                        writer.write(' ');
                        writer.write(Integer.toString(c.getGreen()));
                        writer.write(' ');
                        writer.write(Integer.toString(c.getBlue()));
                    } else if (binaryStream != null) {
                        writeBytes(ByteEncoder.intToBytes(c.getRed(), 1));
                        writeBytes(ByteEncoder.intToBytes(c.getGreen(), 1));
                        writeBytes(ByteEncoder.intToBytes(c.getBlue(), 1));
                    }
                }

                if (writer != null) {
                    writer.write('\n');
                }
            }

            // Strip case: vc - 2 triangles, with odd triangles swapping their last two vertices.
            // For 4 vertices at offset 6 this stores 6 7 8 and 7 9 8.
            if (indices == null) {
                final int vc = vertices.remaining() / 3;
                for (int i = 0; i < vc - 2; i++) {
                    final int v1, v2, v3;
                    // vertices for the current triangle
                    if (i % 2 == 0) {
                        v1 = vertexOffset + i;
                        v2 = vertexOffset + i + 1;
                        v3 = vertexOffset + i + 2;
                    } else {
                        v1 = vertexOffset + i;
                        v2 = vertexOffset + i + 2;
                        v3 = vertexOffset + i + 1;
                    }

                    faceIndices.add(v1);
                    faceIndices.add(v2);
                    faceIndices.add(v3);
                }
            } else {
                // The indexed case copies indices one at a time, so writeFaces relies on the index
                // count being a multiple of three.
                for (int i = 0; i < indices.remaining(); i++) {
                    faceIndices.add(vertexOffset + indices.get(i));
                }
            }

            // Advanced after the faces are stored, so those faces use this mesh's starting index.
            vertexOffset += vertices.remaining() / 3;
        } catch (final Exception e) {
            // sneakyThrow always throws; the throw keyword here only tells the compiler that the
            // statement does not complete.
            throw sneakyThrow(e);
        }
    }

    /**
     * Single-byte values come out the same either way; multi-byte values are reversed only for
     * format 2 and written as given for format 1.
     */
    private void writeBytes(byte[] bytes) throws IOException {
        if (binaryStream != null) {
            // format 2 is binary little endian
            if (exporter.formatOption.value == 2) {
                bytes = ByteEncoder.reverse(bytes);
            }
            binaryStream.write(bytes);
        }
    }

    protected final void writeFaces() {
        try {
            // Each face is a count of 3 followed by three indices. Binary output writes the count
            // as one byte and each index as four bytes, matching the uchar and int list declared
            // in the header.
            for (int i = 0; i < faceIndices.size(); i += 3) {
                if (writer != null) {
                    writer.write("3 ");
                    writer.write(Integer.toString((Integer) faceIndices.get(i)));
                    writer.write(' ');
                    writer.write(Integer.toString((Integer) faceIndices.get(i + 1)));
                    writer.write(' ');
                    writer.write(Integer.toString((Integer) faceIndices.get(i + 2)));
                    writer.write('\n');
                } else if (binaryStream != null) {
                    writeBytes(ByteEncoder.intToBytes(3, 1));
                    writeBytes(ByteEncoder.intToBytes((Integer) faceIndices.get(i), 4));
                    writeBytes(ByteEncoder.intToBytes((Integer) faceIndices.get(i + 1), 4));
                    writeBytes(ByteEncoder.intToBytes((Integer) faceIndices.get(i + 2), 4));
                }
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
