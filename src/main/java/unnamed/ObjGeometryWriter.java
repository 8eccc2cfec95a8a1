/*
 * Turns each mesh handed over by the exporter into an OBJ group: a g line, an optional usemtl
 * line, transformed v and vn lines, and f lines. OBJ indices are global and start at 1, so
 * vertexOffset carries the running vertex total from one mesh to the next, and groupCount numbers
 * the groups. Meshes without an index buffer are read as triangle strips and indexed meshes as
 * triangle lists.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class ObjGeometryWriter extends MeshWriter {

    private final BufferedWriter writer;
    private final ObjExporter exporter;
    /**
     * Next group number; groups are named test1, test2 and so on, in write order.
     */
    private int groupCount = 1;
    /**
     * The 1-based index that the current mesh's first vertex will have in the file; after a
     * 10-vertex mesh starting at 1 it becomes 11.
     */
    private int vertexOffset = 1;

    public ObjGeometryWriter(final ObjExporter exporter, final BufferedWriter writer) {
        super(exporter);
        this.exporter = exporter;
        this.writer = writer;
    }

    @Override
    public final void write(final BufferedMesh mesh) {
        try {
            writer.write("g ");
            writer.write("test" + groupCount++);
            writer.write('\n');

            // Null when MTL output is off, in which case no usemtl line is written.
            final MtlMaterial material = exporter.addMaterial();
            if (material != null) {
                writer.write("usemtl ");
                writer.write(material.getName());
                writer.write('\n');
            }

            final FloatBuffer vertices = mesh.getVertices();
            final FloatBuffer normals = mesh.getNormals();
            final IntBuffer indices = mesh.getIndices();

            for (int i = 0; i < vertices.remaining(); i += 3) {
                // The position is extended to homogeneous (x, y, z, 1) so the transform can add
                // translation; only the first three rows of the product are written.
                final MatrixStore vector = R064Store.FACTORY.column(new Comparable[] {
                    vertices.get(i),
                    vertices.get(i + 1),
                    vertices.get(i + 2),
                    1
                });
                final MatrixStore transformed = transform.getMatrix().multiply(vector);

                writer.write("v ");
                for (int j = 0; j < 3; j++) {
                    writer.write(Float.toString((float) transformed.floatValue(j, 0)));
                    if (j < 2) {
                        writer.write(' ');
                    }
                }
                writer.write('\n');
            }

            // Normals go through transformNormal rather than the full matrix, and are written only
            // when the exporter has normals enabled.
            if (exporter.hasNormals()) {
                for (int i = 0; i < normals.remaining(); i += 3) {
                    final float[] normal = transformNormal(normals.get(i), normals.get(i + 1), normals.get(i + 2));
                    writer.write("vn ");
                    for (int j = 0; j < 3; j++) {
                        writer.write(Float.toString(normal[j]));
                        if (j < 2) {
                            writer.write(' ');
                        }
                    }
                    writer.write('\n');
                }
            }

            // Without indices the vertices form a triangle strip of vc - 2 triangles, and odd
            // triangles swap their last two vertices to keep one winding. With 5 vertices and
            // offset 1 this writes f 1 2 3, f 2 4 3 and f 3 4 5.
            if (indices == null) {
                final int vc = vertices.remaining() / 3;
                for (int i = 0; i < vc - 2; i++) {
                    final String i1, i2, i3;
                    // vertices for the current triangle
                    if (i % 2 == 0) {
                        i1 = Integer.toString(vertexOffset + i);
                        i2 = Integer.toString(vertexOffset + i + 1);
                        i3 = Integer.toString(vertexOffset + i + 2);
                    } else {
                        i1 = Integer.toString(vertexOffset + i);
                        i2 = Integer.toString(vertexOffset + i + 2);
                        i3 = Integer.toString(vertexOffset + i + 1);
                    }

                    writer.write("f ");
                    writer.write(i1);
                    if (exporter.hasNormals()) {
                        // The normal reference reuses the vertex index, which assumes the mesh has
                        // one normal per vertex, in the same order.
                        writer.write("//");
                        writer.write(i1);
                    }
                    writer.write(' ');

                    writer.write(i2);
                    if (exporter.hasNormals()) {
                        writer.write("//");
                        writer.write(i2);
                    }
                    writer.write(' ');

                    writer.write(i3);
                    if (exporter.hasNormals()) {
                        writer.write("//");
                        writer.write(i3);
                    }
                    writer.write('\n');
                }
            } else {
                // Indices are mesh-local and 0-based, and adding vertexOffset converts them; index
                // 0 in a mesh starting at offset 11 becomes 11.
                for (int i = 0; i < indices.remaining(); i += 3) {
                    final String i1, i2, i3;
                    // vertices for the current triangle
                    i1 = Integer.toString(vertexOffset + indices.get(i));
                    i2 = Integer.toString(vertexOffset + indices.get(i + 1));
                    i3 = Integer.toString(vertexOffset + indices.get(i + 2));

                    writer.write("f ");
                    writer.write(i1);
                    if (exporter.hasNormals()) {
                        writer.write("//");
                        writer.write(i1);
                    }
                    writer.write(' ');

                    writer.write(i2);
                    if (exporter.hasNormals()) {
                        writer.write("//");
                        writer.write(i2);
                    }
                    writer.write(' ');

                    writer.write(i3);
                    if (exporter.hasNormals()) {
                        writer.write("//");
                        writer.write(i3);
                    }
                    writer.write('\n');
                }
            }

            writer.write('\n');

            // Advanced only after all faces are written, because those faces must use the old
            // offset.
            vertexOffset += vertices.remaining() / 3;
        } catch (final IOException e) {
            // write declares no checked exceptions, so the IOException is wrapped and rethrown
            // unchecked.
            throw new UncheckedIOException(e);
        }
    }

}
