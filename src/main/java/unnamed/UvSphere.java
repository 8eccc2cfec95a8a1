package unnamed;

import java.util.ArrayList;

public class UvSphere extends BufferedMesh {	
	/** 
	 * Creates a geometry which represents a sphere.
	 * @param radius Radius of the sphere (not used, the sphere always has unit radius)
	 * @param uds Number of parts which the sphere is subdivided by parallels
	 * @param vds Number of parts which the sphere is subdivided by meridians
	 */	
	public UvSphere(final float radius, int uds, int vds, final boolean uvs) {	
		// There are (uds+1) x (vds+1) points, since the seam column and pole rows are duplicated.
		// For example, uds=2 and vds=4 give 15 points.
		final ArrayList verts = new ArrayList(3 * (uds + 1) * (vds + 1));
		final ArrayList normals = new ArrayList(3 * (uds + 1) * (vds + 1));

		float phi, cos_phi, sin_phi, theta, cos_theta, sin_theta;
		
		for(int u = 0; u <= uds; u++) {
			// phi spans 0 to pi (y goes from 1 to -1); theta spans 0 to 2 pi.
			phi = u * (float) Math.PI / uds;
			sin_phi = (float)(Math.sin(phi));
			cos_phi = (float)(Math.cos(phi));

			for (int v = 0; v <= vds; v++) {				
				theta = 2 * v * (float) Math.PI / vds;
				sin_theta = (float)(Math.sin(theta));
				cos_theta = (float)(Math.cos(theta));				
				
				final float x = cos_theta * sin_phi;
			    final float y = cos_phi;
				final float z = sin_theta * sin_phi;	
				
				normals.add(x);
				normals.add(y);
				normals.add(z);
								
		        // radius is never applied, so positions equal normals on the unit sphere.
		        final float xp = x * 1.0f;
		        final float yp = y * 1.0f;
		        final float zp = z * 1.0f;	
		        
		        verts.add(xp);
		        verts.add(yp);
		        verts.add(zp);
			}
		}
			
		final ArrayList indices = new ArrayList();
		// From here on, uds counts rows of points and vds counts points per row, not segments.
		uds++;
		vds++;
		for (int i = 0; i < uds-1; i++) {				
			for (int j = 0; j < vds; j++) {
				final int jj = j % vds;
				final int indexh1 = i * vds + jj;
				final int indexh2 = indexh1 + vds;				
				indices.add(indexh1);	
				indices.add(indexh1 + 1);
				indices.add(indexh2);
				if (j < vds-1) {					
					indices.add(indexh2);	
					indices.add(indexh1+1);
					indices.add(indexh2+1);					
				}
			}
		}

		setData(verts, normals, indices);
	}	
}
