/*
 * Builds and draws a tube along a chain of curve segments, one ring of vertices per curve point.
 * build must run before draw. It fills GeometryBuffers with positions, normals and palette
 * colours, starting a new buffer once one passes 65000 vertex floats. It then writes triangle
 * indices and records a SheetChunk for each segment that has a following segment in the same
 * buffer. draw picks its colour path from the scheme in Settings2 and uploads buffers on first
 * use.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class TubeMesh3 {

	/**
	 * Raw list of RibbonResidue objects; every segment is expected to have as many curve points as
	 * the first, since pointCount is read from segment 0 only.
	 */
	private final ArrayList segments;
	private final ArrayList meshes = new ArrayList();
	private final ArrayList parts = new ArrayList();
	/**
	 * position and total only choose the hue under the chain colour scheme.
	 */
	private final int position;
	private final int total;
	/**
	 * Reset to 0 when the first buffer is uploaded for residue-based drawing; otherwise only the
	 * accessors touch it.
	 */
	private int selected = 0;

	public TubeMesh3(ArrayList segments, int position, int total) {
		this.segments = segments;
		this.position = position;
		this.total = total;
	}

	public final void build() {
		// Number of vertices in each ring.
		int count = Settings2.instance.backboneSides.value;
		int pointCount = ((RibbonResidue) segments.get(0)).getCurve().size();
		Vector3f reference = new Vector3f(1, 0, 0);

		int p = 0;
		int total = segments.size() * pointCount;
		GeometryBuffers mesh = null;
		for(int s = 0; s < segments.size(); s++) {
			// start a new buffer when the current one is full; the segment is then built again into it
			if(mesh == null || mesh.getVertices2().size() > 65000) {
				// The first buffer repeats nothing. Later ones step s and the colour index p back
				// one segment, so the previous buffer's last segment, which there only serves as a
				// bridge target, gets its own faces here. The check runs only between segments, so
				// a buffer can exceed 65000 floats by one segment.
				if(!meshes.isEmpty()) {
					s--;
					p -= pointCount;
				}
				meshes.add(mesh = new GeometryBuffers());
			}
			RibbonResidue segment = (RibbonResidue) segments.get(s);
			// Counts segments stored in this buffer, repeats included; the index pass below relies
			// on it.
			mesh.count++;
			for(int c = 0; c < pointCount; c++) {
				// This local total shadows the field. The colour index runs over all points of the
				// chain, so point 3 of segment 2 with 10 points per segment is index 23.
				Color color = ColorPalette.colorAt(p++, total, ColorPalette.palette);
				float[] components = { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f };

				Point3f point = (Point3f) segment.getCurve().get(c);
				Point3f previous;
				// previous is in fact the following point. It is the next point in the segment, or
				// the first point of the next segment at a segment's end. Only at the very last
				// point is it the point before, and the direction is negated there so the tangent
				// still points forward.
				if(c == pointCount - 1)
					if(s == segments.size() - 1)
						previous = (Point3f) segment.getCurve().get(c - 1);
					else
						previous = (Point3f) ((RibbonResidue) segments.get(s + 1)).getCurve().get(0);
				else
					previous = (Point3f) segment.getCurve().get(c + 1);
				Vector3f normal = new Vector3f(previous);
				normal.sub(point);
				if(s == segments.size() - 1 && c == pointCount - 1)
					normal.scale(-1);
				Vector3f vector = new Vector3f();
				// Crossing the tangent with the reference gives a ring start vector perpendicular
				// to the tangent; a zero result, for a tangent parallel to the reference, is left
				// unnormalised so nothing divides by zero.
				vector.cross(normal, reference);
				if(vector.length() != 0)
					vector.normalize();
				// Each ring vector is the previous one turned 2π/count about the tangent, for
				// example 45° steps for 8 sides.
				R064Store rotation = RotationMatrices.rotation(normal, Math.PI * 2 / (double) count);
				MatrixStore scratch = R064Store.FACTORY.column(new Comparable[] { vector.x / 2f, vector.y / 2f, vector.z / 2f, 0 });
				Vector3f min = null;
				float minAngle = Float.POSITIVE_INFINITY;
				for(int segmentTube = 0; segmentTube < count; segmentTube++) {
					if(segmentTube != 0)
						scratch = rotation.multiply(scratch);

					Vector3f current = new Vector3f(scratch.floatValue(0, 0), scratch.floatValue(1, 0), scratch.floatValue(2, 0));
					// The ring vector closest in angle to the old reference becomes the reference
					// for the next point, so each ring's start follows the previous ring rather
					// than a fixed axis.
					float angle = reference.angle(current);
					if(min == null || angle < minAngle) {
						min = current;
						minAngle = angle;
					}

					mesh.getNormals2().add(current.x);
					mesh.getNormals2().add(current.y);
					mesh.getNormals2().add(current.z);

					// The normal is stored before this scaling; the vertex is the curve point
					// offset along the same direction scaled by half the backbone diameter.
					current.scale(Settings2.instance.backboneDiameter.value / 2f);
					mesh.getVertices2().add(point.x + current.x);
					mesh.getVertices2().add(point.y + current.y);
					mesh.getVertices2().add(point.z + current.z);

					mesh.getColors2().add(components[0]);
					mesh.getColors2().add(components[1]);
					mesh.getColors2().add(components[2]);
				}
				reference = min;
			}
		}

		for(int f = 0; f < meshes.size(); f++) {
			mesh = (GeometryBuffers) meshes.get(f);
			// Indices are local to this buffer: ring c of local segment m starts at (m·pointCount
			// + c)·count. Each part bridges into the first ring of segment m + 1, which is why the
			// last segment in a buffer gets no part of its own.
			for(int m = 0; m < mesh.count - 1; m++) {
				int tubeBase = (m) * count * pointCount;
				int start = mesh.getTexCoords().size();
				// Start cap as a fan of count − 2 triangles on the first ring; with caps off it is
				// still emitted for the first part of each buffer.
				if(Settings2.instance.capRibbons.value || m == 0)
					for(int i = 0; i < count - 2; i++) {
						mesh.getTexCoords().add(tubeBase);
						mesh.getTexCoords().add(tubeBase + 2 + i);
						mesh.getTexCoords().add(tubeBase + 1 + i);
					}

				for(int c = 0; c < pointCount; c++) {
					int base = tubeBase + c * count;
					// With caps on, the last ring gets an end cap with the opposite winding to the
					// start cap instead of a bridge, so each segment is a closed tube.
					if(c == pointCount - 1 && Settings2.instance.capRibbons.value)
						for(int i = 0; i < count - 2; i++) {
							mesh.getTexCoords().add(base);
							mesh.getTexCoords().add(base + 1 + i);
							mesh.getTexCoords().add(base + 2 + i);
						}
					else
						for(int i = 0; i < count; i++) {
							int bottom = base + i;
							// The last side wraps back to the ring's first vertex: d = −(count −
							// 1) makes bottom + d equal base. With count 8 and base 0 this gives
							// triangles (15, 7, 8) and (7, 0, 8).
							if(i == count - 1) {
								int d = -(bottom - base);
								mesh.getTexCoords().add(bottom + count);
								mesh.getTexCoords().add(bottom + d - 1 + count);
								mesh.getTexCoords().add(bottom + d + count);
								mesh.getTexCoords().add(bottom);
								mesh.getTexCoords().add(bottom + d);
								mesh.getTexCoords().add(bottom + 1);
							} else {
								mesh.getTexCoords().add(bottom);
								mesh.getTexCoords().add(bottom + count + 1);
								mesh.getTexCoords().add(bottom + count);
								mesh.getTexCoords().add(bottom);
								mesh.getTexCoords().add(bottom + 1);
								mesh.getTexCoords().add(bottom + count + 1);
							}
						}
				}

				// With caps off, the last part of each buffer is closed by a cap on the first ring
				// of the following segment.
				if(m == mesh.count - 2 && !Settings2.instance.capRibbons.value) {
					int end = tubeBase + pointCount * count;
					for(int i = 0; i < count - 2; i++) {
						mesh.getTexCoords().add(end);
						mesh.getTexCoords().add(end + 1 + i);
						mesh.getTexCoords().add(end + 2 + i);
					}
				}

				int offset = 0;
				int end = mesh.getTexCoords().size();

				// Each earlier buffer adds count − 1 new segments, because its last one is
				// repeated in the next buffer. Summing gives the global segment index: a first
				// buffer with count 5 maps the second buffer's m = 0 to segment 4.
				for(int b = 0; b < f; b++) {
					GeometryBuffers prev = (GeometryBuffers) meshes.get(b);
					offset += prev.count - 1;
				}

				// The chunk keeps the buffer index f and the half-open index range [start, end)
				// just added.
				SheetChunk sheetChunk = new SheetChunk(this, ((RibbonResidue) segments.get(m + offset)).getName(), f, start, end);
				parts.add(sheetChunk);
			}
		}
	}

	public final void draw(GL2 gl, LightingShader shader, ShapeCache shapeCache, MatrixStack matrixStack) {
		// Under the chain scheme the hue is position / total × 360, so position 1 of 4 gives 90,
		// and a single chain gets 180; other schemes use the backbone colour setting.
		shader.setDiffuseColor(gl, Settings2.instance.colorScheme.value == ColorScheme.CHAIN.getCode() ? ColorUtil2.fromHsb(total == 1 ? 180 : (float) position / total * 360, 100, 50) : Settings2.instance.backboneColor.value);
		boolean variableColors = false;
		ColorScheme scheme;
		// Residue-based schemes draw chunk by chunk with only the first buffer uploaded and bound;
		// uploading it also resets selected to 0.
		if((scheme = ColorScheme.fromCode(Settings2.instance.colorScheme.value)).isResidueBased()) {
			GeometryBuffers mesh;
			if(!(mesh = (GeometryBuffers) meshes.get(0)).isUploaded()) {
				mesh.upload(gl);
				selected = 0;
			}

			mesh.bindAttributes(gl, shader);
			Iterator iterator = parts.iterator();
			while(iterator.hasNext()) {
				SheetChunk chunk = (SheetChunk) iterator.next();
				chunk.draw(gl, shader);
			}
			mesh.unbindAttributes(gl, shader);
		} else {
			// The rainbow scheme enables per-vertex colours only for these draws and disables them
			// afterwards, so the flag does not stay set for whatever this shader draws next.
			if(scheme == ColorScheme.RAINBOW && shader instanceof LightingShader) {
				variableColors = true;
				((LightingShader) shader).setVariableColors(gl, true);
			}
			Iterator iterator = meshes.iterator();
			while(iterator.hasNext()) {
				GeometryBuffers mesh;
				// Buffers are uploaded on first draw, so draw needs a current GL context.
				if(!(mesh = (GeometryBuffers) iterator.next()).isUploaded())
					mesh.upload(gl);
				mesh.bindAttributes(gl, shader);
				mesh.draw(gl);
				mesh.unbindAttributes(gl, shader);
			}
			if(variableColors)
				((LightingShader) shader).setVariableColors(gl, false);
		}
	}

	/**
	 * Returns the internal list itself, so a caller's changes affect later drawing.
	 */
	public final ArrayList getMeshes() {
		return meshes;
	}

	public final int getSelected() {
		return selected;
	}

	public final void setSelected(int selected) {
		this.selected = selected;
	}
}
