/*
 * Writes each mesh triangle straight out as an STL facet, as ASCII text or binary depending on
 * which constructor was used. write turns strips or index lists into vertex triples. writeFacet
 * transforms the three vertices and builds one facet normal from their vertex normals. Nothing is
 * buffered between meshes, since every STL facet carries its own coordinates and needs no shared
 * indices.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class StlFaceWriter extends MeshWriter {

    private final BufferedWriter writer;
    private final BufferedOutputStream binaryStream;

    public StlFaceWriter(final MeshSource source, final BufferedOutputStream binaryStream) {
        super(source);
        this.binaryStream = binaryStream;
        this.writer = null;
    }

    public StlFaceWriter(final MeshSource source, final BufferedWriter writer) {
        super(source);
        this.binaryStream = null;
        this.writer = writer;
    }

    @Override
    public final void write(final BufferedMesh mesh) {
        try {
            final FloatBuffer vertices = mesh.getVertices();
            final FloatBuffer normals = mesh.getNormals();
            final IntBuffer indices = mesh.getIndices();
            // Without indices the vertices form a triangle strip, and odd triangles swap their
            // last two vertices so all facets keep one winding. For example, 5 vertices give
            // (0,1,2), (1,3,2) and (2,3,4).
            if (indices == null) {
                for (int i = 0, vc = vertices.remaining() / 3; i < vc - 2; i++) {
                    if (i % 2 == 0) {
                        writeFacet(vertices, normals, i, i + 1, i + 2);
                    } else {
                        writeFacet(vertices, normals, i, i + 2, i + 1);
                    }
                }
            } else {
                for (int i = 0; i < indices.remaining(); i += 3) {
                    writeFacet(vertices, normals, indices.get(i), indices.get(i + 1), indices.get(i + 2));
                }
            }
        } catch (final Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Indices are local to the mesh and each addresses three floats, so vertex 5 is read from
     * positions 15, 16 and 17.
     */
    private void writeFacet(final FloatBuffer vertices, final FloatBuffer normals, final int... indices) {
        try {
            final ArrayList tvs = new ArrayList<>(3);

            // Stays (0, 0, 0) when the exporter has no normals, so every facet then gets a zero
            // normal.
            final Vector3f norm = new Vector3f();
            for (int i = 0; i < 3; i++) {
                final int index = indices[i];
                final MatrixStore v = R064Store.FACTORY.column(new Comparable[] {
                    vertices.get(index * 3),
                    vertices.get(index * 3 + 1),
                    vertices.get(index * 3 + 2),
                    1
                });
                // Homogeneous (x, y, z, 1) lets the transform apply translation; rows 0 to 2 are
                // the output position.
                final MatrixStore tv = super.transform.getMatrix().multiply(v);
                tvs.add(tv);

                if (super.owner.hasNormals()) {
                    // The facet normal starts as the sum of the three untransformed vertex
                    // normals, and is transformed once after the loop.
                    norm.x += normals.get(index * 3);
                    norm.y += normals.get(index * 3 + 1);
                    norm.z += normals.get(index * 3 + 2);
                }
            }

            if (super.owner.hasNormals()) {
                norm.set(transformNormal(norm.x, norm.y, norm.z));
            }

            if (writer != null) {
                writer.write(" facet normal ");
                writer.write(Float.toString(norm.x));
                writer.write(' ');
                writer.write(Float.toString(norm.y));
                writer.write(' ');
                writer.write(Float.toString(norm.z));
                writer.write('\n');

                writer.write("  outer loop\n");
                for (final Object tvo : tvs) {
                    final MatrixStore tv = (MatrixStore) tvo;
                    writer.write("   vertex ");
                    for (int j = 0; j < 3; j++) {
                        writer.write(Float.toString((float) tv.floatValue(j, 0)));
                        if (j < 2) {
                            writer.write(' ');
                        }
                    }
                    writer.write('\n');
                }
                writer.write("  endloop\n");

                writer.write(" endfacet\n");
            } else if (binaryStream != null) {
                // Each binary facet is 50 bytes: twelve 4-byte floats for the normal and three
                // vertices, then a 2-byte attribute count. Every value's bytes are reversed, the
                // same swap PlyFaceWriter applies for its little-endian format.
                binaryStream.write(ByteEncoder.reverse(ByteEncoder.floatToBytes(norm.x)));
                binaryStream.write(ByteEncoder.reverse(ByteEncoder.floatToBytes(norm.y)));
                binaryStream.write(ByteEncoder.reverse(ByteEncoder.floatToBytes(norm.z)));

                for (final Object tvo : tvs) {
                    final MatrixStore tv = (MatrixStore) tvo;
                    for (int i = 0; i < 3; i++) {
                        binaryStream.write(ByteEncoder.reverse(ByteEncoder.floatToBytes((float) tv.floatValue(i, 0))));
                    }
                }

                // attribute byte count
                binaryStream.write(ByteEncoder.reverse(ByteEncoder.intToBytes(0, 2)));
            }
        } catch (final Throwable t) {
            // Checked exceptions from the writers propagate unchanged through write, which
            // declares none.
            throw sneakyThrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
