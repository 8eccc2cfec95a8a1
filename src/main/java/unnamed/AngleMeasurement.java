/*
 * Builds the line geometry for an angle measurement: an arc around the middle point that sweeps
 * from the direction of the first point to the direction of the second, plus a degree label on the
 * bisector. The constructor and each setter call updateGeometry. That method does nothing while
 * any of the three points is null; otherwise it hands vertices, colors, indices and the label to
 * setGeometry in Measurement. collectPoints supplies the nine coordinates that Measurement stores
 * and later compares, so the arc is rebuilt when a point moves. restoreFrom and countSelected
 * relate the measurement to copied or selected atoms and their electrons.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Draws an angle measurement between three annotated points.
 */
public final class AngleMeasurement extends Measurement {

	private Annotated firstPoint;
	private Annotated vertex;
	private Annotated secondPoint;
	
	public AngleMeasurement(Annotated point1, Annotated vertex, 
            Annotated point2) { 
		this.firstPoint = point1;
		this.vertex = vertex;
		this.secondPoint = point2;
		
		// Builds the arc at once; if any argument is null, no mesh is created and render draws
		// nothing until all three points are set.
		updateGeometry();
	}
	

	@Override
	protected final void updateGeometry() {
		if ((firstPoint == null) || (vertex == null) || 
				(secondPoint == null)) {
			return;
		}
		// Construct a circle with its origin at the central
		// atom of the current angle, and extending out 1/2 the
		// distance to the closest flanking point
		float radius = Math.min(vertex.getPosition().distance(firstPoint.getPosition()), 
				vertex.getPosition().distance(secondPoint.getPosition())) / 2;
		
		// Find the normalized vectors to each flanking atom
		final Vector3f v1 = new Vector3f(firstPoint.getPosition().x - vertex.getPosition().x,
				firstPoint.getPosition().y - vertex.getPosition().y, 
				firstPoint.getPosition().z - vertex.getPosition().z);
		// Both vectors are made unit length so the arc formula below can scale them by cosine and
		// sine directly, and so the bisector is simply v1 + v2.
		v1.normalize();
		final Vector3f v2 = new Vector3f(secondPoint.getPosition().x - vertex.getPosition().x, 
				secondPoint.getPosition().y - vertex.getPosition().y, 
				secondPoint.getPosition().z - vertex.getPosition().z);
		v2.normalize();
		
		// Compute the angle between these two
		float angle = v1.angle(v2);
		
		// Find a vector perpendicular to the first that lies on the
		// plane spanned by the two vectors
		final Vector3f normal = new Vector3f();
		// normal is perpendicular to the plane of the angle; crossing it with v1 gives v3, a unit
		// vector in that plane at right angles to v1, on the same side as v2.
		normal.cross(v1, v2);
		normal.normalize();
		final Vector3f v3 = new Vector3f();
		v3.cross(normal, v1);
		v3.normalize();
		
		// Interpolate between the two using the current number of steps
		int steps = Settings2.instance.arcSegments.value;
		// steps + 1 points give steps segments; e.g. steps = 4 gives 5 vertices (15 floats) and
		// the index pairs 0-1, 1-2, 2-3, 3-4 (8 entries).
		ArrayList vertices = new ArrayList(3 * (steps + 1));
		ArrayList colors = new ArrayList(3 * (steps + 1));
		ArrayList indices = new ArrayList(2 * steps);
		for (int i = 0; i <= steps; i++) {
			// Sweeps from 0 to the full angle: i = 0 gives v1, and i = steps gives the direction
			// of v2, since cos(a)·v1 + sin(a)·v3 equals v2 when a is the angle between them.
			float interpolation = (angle * i) / steps;
			
			Vector3f result = new Vector3f(v1);
			result.scale((float) Math.cos(interpolation));
			Vector3f toAdd = new Vector3f(v3);
			toAdd.scale((float) Math.sin(interpolation));
			result.add(toAdd);
			
			result.normalize();
			// Places the arc at radius from the vertex; e.g. flanking distances 2.0 and 3.0 give
			// radius 1.0.
			result.scale(radius);
			
			// Add the point to the object
			vertices.add(vertex.getPosition().x + result.x);
			vertices.add(vertex.getPosition().y + result.y);
			vertices.add(vertex.getPosition().z + result.z);
			// Every vertex gets black (0, 0, 0); the color actually drawn comes from the shader's
			// diffuse color set in render.
			for (int j = 0; j < 3; j++) {
				colors.add(0f);
			}
			// Each vertex except the last starts a segment to the next one, forming an open
			// polyline.
			if (i < steps) {
				indices.add(i);
				indices.add(i + 1);
			}
		}
		
		// Place the text label along the bisector of the angle,
		// just beyond the arc
		Vector3f halfWay = new Vector3f(v1);
		halfWay.add(v2);
		halfWay.normalize();
		// The label sits 0.3 beyond the arc along the bisector; with radius 1.0 it is 1.3 from the
		// vertex.
		halfWay.scale(radius + 0.3f);
		
		Point3f labelPosition = new Point3f(vertex.getPosition());
		labelPosition.add(halfWay);
		// The label formats the angle in degrees with the number of decimals held in lineStyle and
		// appends a degree sign; setGeometry then refreshes the stored point snapshot.
		setGeometry(vertices, colors, indices, labelPosition,
				Formats.withDigits(lineStyle.value).format(
				AngleCalculator.toDegrees(angle, true, true)) + 
				Symbols.DEGREE_SIGN.toString());
	}
	
	@Override
	protected final void collectPoints(ArrayList points) {
		// Order matters: render compares these nine values index by index with the snapshot taken
		// in setGeometry, so the order first point, vertex, second point must stay fixed.
		points.add(firstPoint.getPosition().x);
		points.add(firstPoint.getPosition().y);
		points.add(firstPoint.getPosition().z);
		points.add(vertex.getPosition().x);
		points.add(vertex.getPosition().y);
		points.add(vertex.getPosition().z);
		points.add(secondPoint.getPosition().x);
		points.add(secondPoint.getPosition().y);
		points.add(secondPoint.getPosition().z);
	}


	@Override
	public final String getDisplayName() {
		return "Angle Measurement";
	}

	public final Annotated getFirstPoint() {
		return firstPoint;
	}

	
	public final Annotated getVertex() {
		return vertex;
	}

	
	public final Annotated getSecondPoint() {
		return secondPoint;
	}
	
	/**
	 * Sets the first point.
	 * 
	 * @param firstPoint the first point
	 */
	public final void setFirstPoint(Annotated firstPoint) {
		this.firstPoint = firstPoint;
		// Rebuilds immediately; while another point is still null, updateGeometry returns without
		// touching the mesh.
		updateGeometry();
	}
	
	/**
	 * Sets the angle vertex.
	 * 
	 * @param vertex the central vertex
	 */
	public final void setVertex(Annotated vertex) {
		this.vertex = vertex;
		updateGeometry();
	}
	
	/**
	 * Sets the endpoint.
	 * 
	 * @param secondPoint the endpoint
	 */
	public final void setSecondPoint(Annotated secondPoint) {
		this.secondPoint = secondPoint;
		updateGeometry();
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.ANGLE_3D;
	}
	
	@Override
	public final AbstractSurfaceObject copySurface() {
		return copyInstance();
	}
	
	private final AngleMeasurement copyInstance() {
		// The copy refers to the same three point objects rather than copies of them; copyTo then
		// carries over the state held by the superclass.
		AngleMeasurement result = new AngleMeasurement(firstPoint, 
				vertex, secondPoint);
		super.copyTo(result);
		return result;
	}

	@Override
	public final Annotated copyNode() {
		return copyInstance();
	}

	@Override
	public final boolean restoreFrom(AbstractSurfaceObject source, ArrayList atoms, 
			ArrayList bonds) {
		if (!(source instanceof AngleMeasurement)) {
			return false;
		}
		
		// Cleared first so that any point not found below stays null and the method returns false.
		firstPoint = null;
		vertex = null;
		secondPoint = null;
		
		AngleMeasurement apm = (AngleMeasurement) source;
		String firstID = (String) apm.firstPoint.getProperties().get("COPY_ID_COPIER");
		String vertexID = (String) apm.vertex.getProperties().get("COPY_ID_COPIER");
		String secondID = (String) apm.secondPoint.getProperties().get("COPY_ID_COPIER");
		// If any source point has no copy ID, the method stops here with all three points null.
		if ((firstID == null) || (vertexID == null) || (secondID == null)) {
			return false;
		}
		
		// Searches each atom and that atom's electrons; bonds are not searched. A later match for
		// the same ID replaces an earlier one, and because of the else-if chain an object that
		// matches two IDs fills only the first of those roles.
		for (Object o : atoms) {
			RenderableAtom ra = (RenderableAtom) o;
			String atomID = (String) ra.getProperties().get("COPY_ID_COPIER");
			if (firstID.equals(atomID)) {
				// Each setter rebuilds the geometry, which is skipped until all three points have
				// been found.
				setFirstPoint(ra);
			} else if (vertexID.equals(atomID)) {
				setVertex(ra);
			} else if (secondID.equals(atomID)) {
				setSecondPoint(ra);
			}
			
			for (ElectronRenderable er : (ArrayList<ElectronRenderable>) ra.getElectrons()) {
				atomID = (String) er.getProperties().get("COPY_ID_COPIER");
				if (firstID.equals(atomID)) {
					setFirstPoint(er);
				} else if (vertexID.equals(atomID)) {
					setVertex(er);
				} else if (secondID.equals(atomID)) {
					setSecondPoint(er);
				}
			}
		}
		
		// Succeeds only when all three roles were matched.
		if ((firstPoint != null) && (vertex != null) && (secondPoint != null)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final int countSelected(ArrayList atoms, ArrayList bonds) {
		int count = 0;
		
		for (Object o : atoms) {
			// Matching is by identity, both for the atom itself and for each of its electrons.
			if (o == firstPoint || o == vertex || o == secondPoint) {
				count++;
			}
			RenderableAtom ra = (RenderableAtom) o;
			for (ElectronRenderable er : (ArrayList<ElectronRenderable>) ra.getElectrons()) {
				if (er == firstPoint || er == vertex || er == secondPoint) {
					count++;
				}
			}
		}
		
		// Returns 2 when the count is exactly three, 1 for any other positive count and 0 for
		// none; e.g. a selected vertex and first point give count 2 and result 1.
		return (count == 3) ? 2 : ((count > 0) ? 1 : 0);
	}
}
