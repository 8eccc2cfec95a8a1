/*
 * Builds a flat-shaded mesh from a fixed table of 32 points and 60 triangles that index into it.
 * Each triangle gets its own three vertex copies, all carrying that triangle's face normal.
 * Positions, normals and a sequential index list are gathered in parallel lists and handed to
 * setData in a single call.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public class Icosahedron extends BufferedMesh {	
	// Normals are not shared, a new vertex is generated for each triangle.
	public Icosahedron() {
		final float[] vertexData = new float[] {
			0.8944F, 0.4472F, 0.0F,
			0.2764F, 0.4472F, 0.8506F,
			0.2764F, 0.4472F, -0.8506F,
			-0.7236F, 0.4472F, 0.5257F,
			-0.7236F, 0.4472F, -0.5257F,
			-0.3416F, 0.4472F, 0.0F,
			-0.1056F, 0.4472F, 0.3249F,
			-0.1056F, 0.4472F, -0.3249F,
			0.2764F, 0.4472F, 0.2008F,
			0.2764F, 0.4472F, -0.2008F,
			-0.8944F, -0.4472F, 0.0F,
			-0.2764F, -0.4472F, 0.8506F,
			-0.2764F, -0.4472F, -0.8506F,
			0.7236F, -0.4472F, 0.5257F,
			0.7236F, -0.4472F, -0.5257F,
			0.3416F, -0.4472F, 0.0F,
			0.1056F, -0.4472F, 0.3249F,
			0.1056F, -0.4472F, -0.3249F,
			-0.2764F, -0.4472F, 0.2008F,
			-0.2764F, -0.4472F, -0.2008F,
			-0.5527F, 0.1058F, 0.0F,
			-0.1708F, 0.1058F, 0.5527F,
			-0.1708F, 0.1058F, -0.5527F,
			0.4471F, 0.1058F, 0.3249F,
			0.4471F, 0.1058F, -0.3249F,
			0.5527F, -0.1058F, 0.0F,
			0.1708F, -0.1058F, 0.5527F,
			0.1708F, -0.1058F, -0.5527F,
			-0.4471F, -0.1058F, 0.3249F,
			-0.4471F, -0.1058F, -0.3249F,
			0.0F, 1.0F, 0.0F,
			0.0F, -1.0F, 0.0F
		};
		
		// Each group of three entries names the corners of one triangle by point number; the 180
		// entries give 60 triangles, and every entry must stay below 32.
		final int[] faces = new int[] { 
			0, 9, 8, 2, 7, 9, 4, 5, 7, 3, 6, 5, 1, 8, 6,
			0, 8, 23, 30, 6, 8, 3, 21, 6, 11, 26, 21, 13, 23, 26,
			2, 9, 24, 30, 8, 9, 1, 23, 8, 13, 25, 23, 14, 24, 25,
			4, 7, 22, 30, 9, 7, 0, 24, 9, 14, 27, 24, 12, 22, 27,
			3, 5, 20, 30, 7, 5, 2, 22, 7, 12, 29, 22, 10, 20, 29,
			1, 6, 21, 30, 5, 6, 4, 20, 5, 10, 28, 20, 11, 21, 28,
			10, 19, 18, 12, 17, 19, 14, 15, 17, 13, 16, 15, 11, 18, 16,
			31, 19, 17, 14, 17, 27, 2, 27, 22, 4, 22, 29, 10, 29, 19,
			31, 18, 19, 12, 19, 29, 4, 29, 20, 3, 20, 28, 11, 28, 18,
			31, 16, 18, 10, 18, 28, 3, 28, 21, 1, 21, 26, 13, 26, 16,
			31, 15, 16, 11, 16, 26, 1, 26, 23, 0, 23, 25, 14, 25, 15,
			31, 17, 15, 13, 15, 25, 0, 25, 24, 2, 24, 27, 12, 27, 17
		};
		
		final ArrayList vertices = new ArrayList(6);
		final ArrayList normals = new ArrayList(6);
		final ArrayList indices = new ArrayList();
		
		for (int i = 0; i < faces.length; i += 3) {
			// Point numbers are scaled by 3 to reach their x offset; for example i = 3 reads
			// points 2, 7 and 9, which start at offsets 6, 21 and 27 of vertexData.
			final int v0 = faces[i] * 3;
			final int v1 = faces[i+1] * 3;
			final int v2 = faces[i+2] * 3;
			final Point3f A = new Point3f(vertexData[v0], vertexData[v0+1], vertexData[v0+2]);
			final Point3f B = new Point3f(vertexData[v1], vertexData[v1+1], vertexData[v1+2]);
			final Point3f C = new Point3f(vertexData[v2], vertexData[v2+1], vertexData[v2+2]);
			
			final Vector3f a = new Vector3f(A);
			a.sub(B);
			final Vector3f b = new Vector3f(C);
			b.sub(B);
			final Vector3f normal = new Vector3f();
			// The normal is (C - B) x (A - B); swapping the operands would flip every normal, so
			// this order fixes which side of each triangle faces out.
			normal.cross(b, a);
			normal.normalize();
			
			vertices.add(A.x);
			vertices.add(A.y);
			vertices.add(A.z);
			
			vertices.add(B.x);
			vertices.add(B.y);
			vertices.add(B.z);
			
			vertices.add(C.x);
			vertices.add(C.y);
			vertices.add(C.z);			
			
			for (int j = 0; j < 3; j++) {
				normals.add(normal.x);
				normals.add(normal.y);
				normals.add(normal.z);
				
				// Triangle i/3 wrote its corners at vertex positions i, i+1 and i+2, so the
				// indices simply run 0, 1, 2, … over all 180 vertices.
				indices.add(i+j);
			}	
		}
		
		// Fill vertex data
		setData(vertices, normals, indices);
	}
}
