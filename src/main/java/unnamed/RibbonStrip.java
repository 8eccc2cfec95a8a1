/*
 * Turns a list of SurfaceTriangle entries into a tube mesh and draws that tube together with a
 * stick and a base marker for each interior entry. buildMesh places a ring of vertices around
 * every point of every entry and records each entry's apex. It then writes triangle indices that
 * bridge consecutive rings and cap both ends, starting a new GeometryBuffers when the current one
 * fills up. draw uploads those buffers on first use, draws sticks from each apex to point B, and
 * at point B draws either a body shape or an arrow head aimed at point C, so it depends on
 * buildMesh having set the apexes.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

public final class RibbonStrip {

	/**
	 * Segments that make up this ribbon.
	 */
	private final ArrayList<SurfaceTriangle> segments;

	/**
	 * The geometry data for this mesh.
	 */
	private final ArrayList<GeometryBuffers> meshes = new ArrayList<>();

	private int counter = 0;

	public RibbonStrip(ArrayList<SurfaceTriangle> segments) {
		// The list is stored as given, so later changes to it affect both buildMesh and draw.
		this.segments = segments;
	}

	/**
	 * Generates the geometry for this ribbon element.
	 */
	public final void buildMesh() {
		int stripOrganizationFactor = Settings2.instance.backboneSides.value;
		// Every entry must have at least as many points as the first one, because the ring loop
		// reads that many points from each entry.
		int totalSliceCount = segments.get(0).getTriangles().size();

		GeometryBuffers rm = null;

		// This reference normal starts along x and is carried from point to point, so each ring's
		// orientation follows from the ring before it.
		Vector3f normal = new Vector3f(1, 0, 0);

		for (int mi_ = 0; mi_ < segments.size(); mi_++) {
			// Start a new buffer when the current one is full; the previous
			// segment is repeated so the strip stays connected.
			if (rm == null || rm.getVertices2().size() > 65000) {
				// The size test counts floats, three per vertex, and runs only at the start of an
				// entry, so a buffer can go past 65000 by one entry's worth of vertices.
				if (!meshes.isEmpty()) {
					mi_--;
				}
				rm = new GeometryBuffers();
				meshes.add(rm);
			}
			SurfaceTriangle segment = segments.get(mi_);
			// count records how many entries this buffer holds; the index pass uses it to find
			// where each entry's rings begin.
			rm.count++;
			float minBondDist = Float.POSITIVE_INFINITY;
			Point3f p = new Point3f(segment.getPointA().x, segment.getPointA().y, segment.getPointA().z);

			for (int cvi = 0; cvi < totalSliceCount; cvi++) {
				Point3f ci = (Point3f) segment.getTriangles().get(cvi);

				Point3f cip;
				// At an entry's last point, the tangent aims at the first point of the next entry;
				// at the strip's very last point it uses the previous point instead, and the sign
				// flip below keeps it pointing forward.
				if (cvi == totalSliceCount - 1) {
					if (mi_ == segments.size() - 1) {
						cip = (Point3f) segments.get(mi_).getTriangles().get(cvi - 1);
					} else {
						cip = (Point3f) segments.get(mi_ + 1).getTriangles().get(0);
					}
				} else {
					cip = (Point3f) segments.get(mi_).getTriangles().get(cvi + 1);
				}

				Vector3f tangent = new Vector3f(cip);
				tangent.sub(ci);

				if (mi_ == segments.size() - 1 && cvi == totalSliceCount - 1) {
					tangent.scale(-1);
				}

				Vector3f binormal = new Vector3f();
				binormal.cross(tangent, normal);

				// A zero tangent, or a tangent parallel to the normal, leaves the binormal zero,
				// and that ring then collapses onto its centre point.
				if (binormal.length() != 0.0f) {
					binormal.normalize();
				}

				// With backboneSides 6, each step turns 60 degrees, which gives six vertices per
				// ring.
				double angle = 2 * Math.PI / stripOrganizationFactor;
				R064Store rot = RotationMatrices.rotation(tangent, angle);

				// The half-length binormal becomes a column with a fourth entry of 0; after the
				// later scaling by half the diameter, the ring radius is a quarter of
				// backboneDiameter, so a diameter of 2 gives a radius of 0.5.
				MatrixStore n = R064Store.FACTORY
				        .column(new Comparable[] { binormal.x / 2.0F, binormal.y / 2.0F, binormal.z / 2.0F, 0 });

				Vector3f lastBinormal = null;
				float smallestBinormalDelta = Float.POSITIVE_INFINITY;

				// Rotate the half binormal around the tangent to get the ring
				// vertices.
				for (int j = 0; j < stripOrganizationFactor; j++) {
					if (j != 0) {
						n = rot.multiply(n);
					}
					Vector3f nv = new Vector3f(n.floatValue(0, 0), n.floatValue(1, 0), n.floatValue(2, 0));
					float binormalDelta = normal.angle(nv);
					if (lastBinormal == null || binormalDelta < smallestBinormalDelta) {
						lastBinormal = nv;
						smallestBinormalDelta = binormalDelta;
					}
					rm.getNormals2().add(nv.x);
					rm.getNormals2().add(nv.y);
					rm.getNormals2().add(nv.z);
					nv.scale(Settings2.instance.backboneDiameter.value / 2);
					rm.getVertices2().add(ci.x + nv.x);
					rm.getVertices2().add(ci.y + nv.y);
					rm.getVertices2().add(ci.z + nv.z);
				}

				float bd = ci.distance(p);
				// The apex is the entry's point closest to point A; draw starts that entry's stick
				// there.
				if (bd < minBondDist) {
					minBondDist = bd;
					segment.setApex(ci);
				}

				// The ring vector closest in angle to the old normal becomes the next normal, so
				// each ring is aligned with its neighbour.
				normal = lastBinormal;
			}
		}

		for (int i = 0; i < meshes.size(); i++) {
			rm = meshes.get(i);
			for (int j = 0; j < rm.count - 1; j++) {
				// ti is entry j's first vertex in this buffer, because each entry adds
				// totalSliceCount rings of stripOrganizationFactor vertices; with 4 points and 6
				// sides, entry 2 starts at vertex 48.
				int ti = j * totalSliceCount * stripOrganizationFactor;

				if (j == 0) { // Only the front side needs to be
								// triangulated.
					for (int i1 = 0; i1 < stripOrganizationFactor - 2; i1++) {
						// A fan over the first ring caps the front end with
						// stripOrganizationFactor - 2 triangles.
						rm.getTexCoords().add(ti + 0);
						rm.getTexCoords().add(ti + 2 + i1);
						rm.getTexCoords().add(ti + 1 + i1);
					}
				}

				for (int cvi = 0; cvi < totalSliceCount; cvi++) {
					// Each ring starting at bi is joined by two triangles per side to the next
					// ring at bi + stripOrganizationFactor; after an entry's last point, that next
					// ring is the first ring of the following entry.
					int bi = ti + cvi * stripOrganizationFactor;

					for (int j1 = 0; j1 < stripOrganizationFactor; j1++) {
						int vi = bi + j1;
						int m = stripOrganizationFactor;
						if (j1 == stripOrganizationFactor - 1) {
							// For the last side, n steps back to the ring's first vertex and so
							// closes the tube; with 6 sides and bi 0, vi is 5 and the second
							// triangle is 5, 0, 6.
							int n = -(vi - bi);
							rm.getTexCoords().add((vi + m + 0));
							rm.getTexCoords().add((vi + n - 1 + m + 0));
							rm.getTexCoords().add((vi + n + m + 0));
							rm.getTexCoords().add((vi));
							rm.getTexCoords().add((vi + n));
							rm.getTexCoords().add((vi + 1));
						} else {
							rm.getTexCoords().add((vi));
							rm.getTexCoords().add((vi + m + 1));
							rm.getTexCoords().add((vi + m));
							rm.getTexCoords().add((vi));
							rm.getTexCoords().add((vi + 1));
							rm.getTexCoords().add((vi + m + 1));
						}
					}
				}

				if (j == rm.count - 2) {
					// Triangulate the back end of the strip.
					int triOffs_final = ti + totalSliceCount * stripOrganizationFactor;
					for (int i1 = 0; i1 < stripOrganizationFactor - 2; i1++) {
						rm.getTexCoords().add(triOffs_final);
						rm.getTexCoords().add(triOffs_final + 1 + i1);
						rm.getTexCoords().add(triOffs_final + 2 + i1);
					}
				}

			}
		}
	}

	/**
	 * Renders this ribbon segment.
	 */
	public final void draw(GL2 gl, LightingShader shader, ShapeCache shapes, MatrixStack matrices) {
		shader.setDiffuseColor(gl, Settings2.instance.backboneColor.value);
		shader.setModelView(gl, matrices.getMatrix());

		for (GeometryBuffers rm : meshes) { // mesh
			// Each buffer is uploaded the first time draw reaches it, which needs a current GL
			// context.
			if (!rm.isUploaded()) {
				rm.upload(gl);
			}

			rm.bindAttributes(gl, shader);
			rm.draw(gl);
			rm.unbindAttributes(gl, shader);
		}

		// Cylinders from each apex to point B
		shapes.getLineA().bindAttributes(gl, shader);

		// Sticks and markers skip the first and last entries.
		for (int i = 1; i < segments.size() - 1; i++) {
			matrices.push();

			SurfaceTriangle s = segments.get(i);
			Point3f cb = s.getApex();
			Point3f bb = new Point3f(s.getPointB().x, s.getPointB().y, s.getPointB().z);

			// The stick shape is stretched along y to the apex-to-B distance plus a 0.1 percent
			// margin.
			float distance = 1.001f * cb.distance(bb);

			matrices.translate(cb.x, cb.y, cb.z);

			Vector3f from = new Vector3f(0, 1, 0);
			double theta = 0.0;
			Vector3f axis = null;
			Vector3f to = new Vector3f(bb.x - cb.x, bb.y - cb.y, bb.z - cb.z);

			// When the target points straight up or down y, the cross product would be zero, so
			// the axis is fixed to z and only a downward target turns by pi; a target of (0, -3,
			// 0) rotates 180 degrees about z.
			if (cb.x == bb.x && cb.z == bb.z) {
				axis = new Vector3f(0, 0, 1);

				if (bb.y < cb.y) {
					theta = Math.PI;
				}
			} else {
				theta = from.angle(to);
				axis = new Vector3f();
				axis.cross(from, to);
			}

			if (theta != 0) {
				matrices.rotate(theta, axis.x, axis.y, axis.z);
			}

			// Scale the height of the cylinder to reach point B
			matrices.scaleAxes(Settings2.instance.baseStickWidth.value / 4, distance,
			        Settings2.instance.baseStickWidth.value / 4);

			shader.setModelView(gl, matrices.getMatrix());
			shapes.getLineA().draw(gl);

			matrices.pop();
		}

		shapes.getLineA().unbindAttributes(gl, shader);

		// Base bodies or arrow heads
		if (Settings2.instance.baseBodies.value) {
			shapes.getBody().bindAttributes(gl, shader);
		} else {
			shapes.getArrowHead().bindAttributes(gl, shader);
		}

		// Mode 0 sets a single base colour for every marker; non-zero modes choose the colour per
		// entry below.
		if (Settings2.instance.baseColorMode.value == 0) {
			shader.setDiffuseColor(gl, Settings2.instance.baseColor.value);
		}

		for (int ci = 1; ci < segments.size() - 1; ci++) {
			SurfaceTriangle s = segments.get(ci);
			Point3f b = s.getPointB();

			// Non-zero modes look up the colour pair by label and fall back to white when the
			// secondary colour is missing; mode 1 uses the secondary colour, mode 2 the primary,
			// and any other value keeps the colour already set.
			if (Settings2.instance.baseColorMode.value != 0) {
				MaterialPair mp = null;
				if (MaterialEntry.entries.containsKey(s.getLabel())) {
					mp = ((MaterialEntry) MaterialEntry.entries.get(s.getLabel())).getMaterialPair();
				} else {
					mp = new MaterialPair();
				}

				if (mp.getSecondary().getColor() == null) { // Fall back to white
					mp.setPrimary(new ColorProperty(Color.WHITE, new Citation(CitationType.UNPUBLISHED_MATERIAL)));
					mp.setSecondary(new ColorProperty(Color.WHITE, new Citation(CitationType.UNPUBLISHED_MATERIAL)));
				}

				switch (Settings2.instance.baseColorMode.value) {
					case 1:
						shader.setDiffuseColor(gl, mp.getSecondary().getColor());
						break;
					case 2:
						shader.setDiffuseColor(gl, mp.getPrimary().getColor());
						break;
				}
			}

			matrices.push();

			matrices.translate(b.x, b.y, b.z);

			if (Settings2.instance.baseBodies.value) {
				matrices.scale(Settings2.instance.baseBodyScale.value);
				shader.setModelView(gl, matrices.getMatrix());
				shapes.getBody().draw(gl);
			} else {
				Vector3f from = new Vector3f(0, 1, 0);
				double theta = 0.0;
				Vector3f axis = null;

				// The arrow's y axis is turned onto the direction from point B to point C, using
				// the same straight-up or straight-down special case as the sticks.
				Point3f ne = s.getPointC();
				Vector3f directionVector = new Vector3f(ne.x - b.x, ne.y - b.y, ne.z - b.z);

				if (b.x == ne.x && b.z == ne.z) {
					axis = new Vector3f(0, 0, 1);

					if (ne.y < b.y) {
						theta = Math.PI;
					}
				} else {
					theta = from.angle(directionVector);
					axis = new Vector3f();
					axis.cross(from, directionVector);
				}

				if (theta != 0) {
					matrices.rotate(theta, axis.x, axis.y, axis.z);
				}

				Point3f asd = s.getPointD();
				Point3f asu = s.getPointE();

				// A second turn about the arrow's own y axis lines its rotated x axis up with the
				// D-to-E direction; the sign depends on whether the cross product points along the
				// arrow, and the turn is skipped when D and E share y and z.
				if (asd.y != asu.y || asd.z != asu.z) {
					R064Store srcVec = (R064Store) R064Store.FACTORY.column(new Comparable[] { 1, 0, 0, 0 });
					R064Store rot = RotationMatrices.rotation(axis, theta);
					MatrixStore rotSrc = rot.multiply(srcVec);
					Vector3f srcVecP = new Vector3f(rotSrc.floatValue(0, 0),
					        rotSrc.floatValue(1, 0), rotSrc.floatValue(2, 0));

					Vector3f targetVec = new Vector3f(asu.x - asd.x, asu.y - asd.y, asu.z - asd.z);
					theta = srcVecP.angle(targetVec);

					Vector3f dim = new Vector3f();
					dim.cross(srcVecP, targetVec);

					if (directionVector.dot(dim) < 0) {
						theta = -theta;
					}

					matrices.rotate(theta, 0, 1, 0);
				}

				// scale the cone along the z-axis
				matrices.scaleAxes(1, 1, Settings2.instance.arrowLength.value);
				shader.setModelView(gl, matrices.getMatrix());
				shapes.getArrowHead().draw(gl);
			}

			matrices.pop();
		}

		// Unbinds whichever shape was bound above, chosen by the same setting.
		if (Settings2.instance.baseBodies.value) {
			shapes.getBody().unbindAttributes(gl, shader);
		} else {
			shapes.getArrowHead().unbindAttributes(gl, shader);
		}
	}

	/**
	 * @return the meshes
	 */
	public final ArrayList<GeometryBuffers> getMeshes() {
		// Returns the live list; the builder commits each buffer before draw uploads it.
		return meshes;
	}

}
