/*
 * Builds an indexed surface of revolution around the y axis from lat+1 rings of lon vertices each,
 * with y running from 0 to 1. The ring radius is sqrt(y² - y³)/0.4, which is zero at both ends, so
 * the first and last rings collapse to points.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Vector3f;

public final class SphereMesh2 extends BufferedMesh {

    public SphereMesh2(int lon, int lat) {
        int vs = lon * (lat + 1) * 3;
        ArrayList<Float> vertices = new ArrayList<>(vs);
        ArrayList<Float> normals = new ArrayList<>(vs);
        ArrayList<Integer> indices = new ArrayList<>();
        float dy = 1 / (float) lat;
        for (int y = 0; y <= lat; ++y) {
            float cy = dy * y;
            // With lat 2, the middle ring at y=0.5 gets sqrt(0.25 - 0.125)/0.4, about 0.884.
            float r = (float) Math.sqrt(cy * cy - cy * cy * cy) / 0.4f;
            for (int x = 0; x < lon; ++x) {
                float rx = x * 2 * 3.1415927f / lon;
                float cx = r * (float) Math.cos(rx);
                float cz = r * (float) Math.sin(rx);
                // On the bottom ring the normal is fixed to point straight down.
                if (cy == 0) {
                    normals.add(0f);
                    normals.add(-1f);
                    normals.add(0f);
                } else {
                    // The y-derived term is built as the first component, and the stored order
                    // swaps it into the normal's y slot.
                    Vector3f n = new Vector3f(-cy + 1.5f * cy * cy, cx, cz);
                    n.normalize();
                    normals.add(n.y);
                    normals.add(n.x);
                    normals.add(n.z);
                }
                vertices.add(cx);
                vertices.add(cy);
                vertices.add(cz);

                // Each vertex after the first in a ring, on every ring after the first, closes a
                // quad with the previous ring as two triangles.
                if (y > 0 && x > 0) {
                    int i = y * lon + x;
                    indices.add(i - 1 - lon);
                    indices.add(i - 1);
                    indices.add(i);
                    indices.add(i - lon);
                    indices.add(i - lon - 1);
                    indices.add(i);
                }
            }
            // Seam quad joining each ring's last and first vertices to the previous ring; with lon
            // 4 and y 1, i=4 gives triangles 4, 0, 7 and 0, 3, 7.
            if (y > 0) {
                int i = y * lon;
                indices.add(i);
                indices.add(i - lon);
                indices.add(i + lon - 1);
                indices.add(i - lon);
                indices.add(i - 1);
                indices.add(i + lon - 1);
            }
        }
        setData(vertices, normals, indices);
    }
}
