/*
 * Builds a flat-shaded box whose base lies at y=0 and top at y=dy, centred on the origin in x
 * (half-width a) and z (half-depth b). Each of the six faces adds six corners and six identical
 * outward normals, in the order bottom, -z, -x, +z, +x, top. Both lists go to setData with no
 * index list. Within a face the first and last corner are repeated and the middle four zigzag
 * between two edges, which is triangle-strip order; read as one strip, the repeats give only
 * zero-area triangles where faces join.
 */
package unnamed;

import java.util.ArrayList;

public final class CubeMesh extends BufferedMesh {
    public CubeMesh(float dx, float dy, float dz) {
        // The capacity of 3*3*2*6 = 108 floats equals what is added: 6 faces times 6 corners times
        // 3 coordinates, and the same holds for the normals.
        ArrayList vertices = new ArrayList(3*3*2*6);
        ArrayList normals = new ArrayList(3*3*2*6);
        float a = dx/2f;
        float b = dz/2f;

        // the normals are the same as the cross-product of the two edge vectors of the
        // triangles forming each quad

        // vertex attributes
        // v1
        addFloats(vertices, a, 0f, -b);
        addFloats(vertices, a, 0f, -b);
        addFloats(vertices, -a, 0f, -b);
        addFloats(vertices, a, 0f, b);
        addFloats(vertices, -a, 0f, b);
        addFloats(vertices, -a, 0f, b);

        //n1
        for(int i=0;i<6;++i) addFloats(normals, 0, -1, 0);

        // v2
        addFloats(vertices, -a, dy, -b);
        addFloats(vertices, -a, dy, -b);
        addFloats(vertices, -a, 0, -b);
        addFloats(vertices, a, dy, -b);
        addFloats(vertices, a, 0, -b);
        addFloats(vertices, a, 0, -b);

        // n2
        for(int i=0;i<6;++i) addFloats(normals, 0, 0, -1);

        // v3
        addFloats(vertices, -a, dy, b);
        addFloats(vertices, -a, dy, b);
        addFloats(vertices, -a, 0, b);
        addFloats(vertices, -a, dy, -b);
        addFloats(vertices, -a, 0, -b);
        addFloats(vertices, -a, 0, -b);

        // n3
        for(int i=0;i<6;++i) addFloats(normals, -1, 0, 0);

        // v4
        addFloats(vertices, a, dy, b);
        addFloats(vertices, a, dy, b);
        addFloats(vertices, a, 0, b);
        addFloats(vertices, -a, dy, b);
        addFloats(vertices, -a, 0, b);
        addFloats(vertices, -a, 0, b);

        // n4
        for(int i=0;i<6;++i) addFloats(normals, 0, 0, 1);

        // v5
        addFloats(vertices, a, dy, -b);
        addFloats(vertices, a, dy, -b);
        addFloats(vertices, a, 0, -b);
        addFloats(vertices, a, dy, b);
        addFloats(vertices, a, 0, b);
        addFloats(vertices, a, 0, b);

        // n5
        for(int i=0;i<6;++i) addFloats(normals, 1, 0, 0);

        // v6
        addFloats(vertices, -a, dy, b);
        addFloats(vertices, -a, dy, b);
        addFloats(vertices, -a, dy, -b);
        addFloats(vertices, a, dy, b);
        addFloats(vertices, a, dy, -b);
        addFloats(vertices, a, dy, -b);

        // n6
        for(int i=0;i<6;++i) addFloats(normals, 0, 1, 0);

        setData(vertices, normals, null);
    }
}
