package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Vector3f;

public final class PolygonPrism extends BufferedMesh {
	/**
	 * Constructor that generates a prism from a polygon
	 * @param points The ordered vertices of the polygon
	 * @param depth Thickness of the prism (not used, the prism always has unit thickness)
	 * @param smooth Per vertex flag: use the normal of the previous edge for the side face
	 */
	public PolygonPrism(final ArrayList points, final float depth, final boolean[] smooth) {					
		// 8 vertices for each triangle edge, duplicated for top and bottom.
		// Two additional vertices: top and bottom faces.
		final ArrayList verts = new ArrayList(points.size() * 8 * 3 + 6);
		final ArrayList normals = new ArrayList(points.size() * 8 * 3 + 6);	
		final Point2f dispPoint;
		dispPoint = new Point2f();

		// Caps lie at z = +0.5 and -0.5, so the prism is one unit thick whatever depth is.
		final float h = 1.0f / 2.0f;
		
		for (int i = 0; i < points.size(); i++) {			
			int j = i + 1;
			if (i == points.size()-1) {
				j = 0;
			}

			
			// info about the edge(p1, p2)
			final Vector3f zAxis = new Vector3f(0, 0, 1);
			final Point2f p1 = (Point2f)points.get(i);
			final Point2f p2 = (Point2f)points.get(j);	
			final Vector3f edge = new Vector3f(p2.x - p1.x, p2.y - p1.y, 0);
			
			final Vector3f finalFaceNormal = new Vector3f();
			finalFaceNormal.cross(zAxis, edge);
			final Vector3f faceNormal = new Vector3f();
			if (smooth[i]) {
				// info about the previous edge (p0, p1)
				int k = i-1;
				if (k == -1) {
					k = points.size() - 1;
				}
				final Point2f p0 = (Point2f)points.get(k);
				final Vector3f edgeNext = new Vector3f(p1.x - p0.x, p1.y - p0.y, 0);
				
				// Use the normal of the previous edge.
				faceNormal.cross(zAxis, edgeNext);
			} else {				
				faceNormal.set(finalFaceNormal);	
			}

			// Side vertices, added twice.
			for (int k = 0; k < 2; k++) {
				// Each edge gets eight vertices: 0 to 3 for the side, 4 to 7 for the caps.
				// Even-numbered ones sit at z = +0.5.
				addFloats(verts, p1.x, p1.y, 1.0f*h);
				addFloats(verts, p1.x, p1.y, -1.0f*h);		
				addFloats(verts, p2.x, p2.y, 1.0f*h);
				addFloats(verts, p2.x, p2.y, -1.0f*h);
			}

			// Vertices 0 and 1 (at p1) take faceNormal, while 2 and 3 (at p2) take the edge's own
			// normal.
			for (int k = 0; k < 2; k++) {
				addFloats(normals, faceNormal.x, faceNormal.y, faceNormal.z);
			}

			for (int k = 0; k < 2; k++) {
				addFloats(normals, finalFaceNormal.x, finalFaceNormal.y, finalFaceNormal.z);
			}		
			
			// Add data for cap faces. Four copies each one for corner.		
			addFloats(normals, 0, 0, 1);
			addFloats(normals, 0, 0, -1);
			addFloats(normals, 0, 0, 1);
			addFloats(normals, 0, 0, -1);	
		
			dispPoint.add(p1);
		}
		dispPoint.x /= points.size();
		dispPoint.y /= points.size();

		// ------------------------
		// Center duplicated for top and bottom
		// ------------------------
		// TOP
		addFloats(normals, 0, 0, 1);
		addFloats(verts, dispPoint.x, dispPoint.y, 1.0f*h);
		// BOTTOM
		addFloats(normals, 0, 0, -1);				
		addFloats(verts, dispPoint.x, dispPoint.y, -1.0f*h);
		// ------------------------
		// Fill index buffer
		// ------------------------	
		final ArrayList indices = new ArrayList();
		// The two centers were appended after all edges: top at n*8, bottom at n*8+1.
		final int firstCenter = points.size() * 8;
		for (int i = 0; i < points.size(); i++) {						
			// Now create triangles using the calculated indices
			final int h1 = i * 8;		
			// Data for sides of the prism.
			indices.add(h1 + 0);	
			indices.add(h1 + 3);
			indices.add(h1 + 1);

			indices.add(h1 + 0);	
			indices.add(h1 + 2);
			indices.add(h1 + 3);
			
			// BOTTOM Top faces			
			indices.add(h1 + 4);
			indices.add(firstCenter);
			indices.add(h1 + 6);

			indices.add(h1 + 5);	
			indices.add(h1 + 7);
			indices.add(firstCenter + 1);				
		}
		setData(verts, normals, indices);
	}	
}
