/*
 * Builds the geometry for a distance measurement: a straight line between two points, labelled at
 * its midpoint with their separation and an ångström sign. The constructor and both setters call
 * updateGeometry, which waits until both points are non-null and then passes the data to
 * setGeometry in Measurement. collectPoints supplies the six coordinates Measurement keeps to
 * detect moved points. restoreFrom re-links a copied measurement to matching atoms or bonds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

/**
 * Draws a distance measurement between two points.
 */
public final class DistanceMeasurement extends Measurement {

	private Annotated startPoint;
	private Annotated endPoint;
	
	public DistanceMeasurement(Annotated point1, Annotated point2) {
		this.startPoint = point1;
		this.endPoint = point2;
		
		updateGeometry();
	}

	@Override
	protected final void updateGeometry() {
		if ((startPoint == null) || (endPoint == null)) {
			return;
		}
		
		// Two endpoints in six floats; indices are passed as null, unlike the arc in
		// AngleMeasurement, which lists its segment pairs.
		ArrayList vertices = new ArrayList(6);
		Point3f start = startPoint.getPosition();
		vertices.add(start.x);
		vertices.add(start.y);
		vertices.add(start.z);
		Point3f end = endPoint.getPosition();
		vertices.add(end.x);
		vertices.add(end.y);
		vertices.add(end.z);
		
		ArrayList colors = new ArrayList(6);
		for (int i = 0; i < 6; i++) {
			// Both endpoints are black; render applies the shader's diffuse color.
			colors.add(0f);
		}
		
		// Compute midpoint
		Point3f midpoint = new Point3f(start);
		midpoint.add(end);
		// The midpoint is the average of the endpoints; e.g. (0, 0, 0) and (2, 4, 0) give (1, 2,
		// 0).
		midpoint.scale(0.5f);
		
		// For the example above the label shows start.distance(end), the square root of 20,
		// formatted with the number of decimals in lineStyle.
		setGeometry(vertices, colors, null, midpoint,
				Formats.withDigits(lineStyle.value).format(start.distance(end)) + 
				Symbols.ANGSTROM_SIGN.toString());
	}
	
	@Override
	protected final void collectPoints(ArrayList points) {
		// Start, then end; this order must match what setGeometry stored so that render's
		// element-by-element comparison detects movement.
		Point3f start = startPoint.getPosition();
		points.add(start.x);
		points.add(start.y);
		points.add(start.z);
		Point3f end = endPoint.getPosition();
		points.add(end.x);
		points.add(end.y);
		points.add(end.z);
	}

	@Override
	public final String getDisplayName() {
		return "Distance Measurement";
	}

	public final Annotated getStartPoint() {
		return startPoint;
	}

	
	public final Annotated getEndPoint() {
		return endPoint;
	}
	
	/**
	 * Sets the starting point of the measurement.
	 * 
	 * @param startPoint the first point
	 */
	public final void setStartPoint(Annotated startPoint) {
		this.startPoint = startPoint;
		updateGeometry();
	}
	
	/**
	 * Sets the endpoint of the measurement.
	 * 
	 * @param endPoint the endpoint
	 */
	public final void setEndPoint(Annotated endPoint) {
		this.endPoint = endPoint;
		updateGeometry();
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.DISTANCE_3D;
	}
	
	@Override
	public final AbstractSurfaceObject copySurface() {
		return copyInstance();
	}
	
		
	private final DistanceMeasurement copyInstance() {
		DistanceMeasurement result = new DistanceMeasurement(startPoint, 
				endPoint);
		// The copy shares this measurement's endpoint objects; copyTo then copies the superclass
		// state.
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
		if (!(source instanceof DistanceMeasurement)) {
			return false;
		}
		
		// Reset so that an unmatched endpoint stays null and the method returns false.
		startPoint = null;
		endPoint = null;
		
		DistanceMeasurement apm = (DistanceMeasurement) source;
		String firstRef = (String) apm.startPoint.getProperties().get("COPY_ID_COPIER");
		String secondRef = (String) apm.endPoint.getProperties().get("COPY_ID_COPIER");
		if ((firstRef == null) || (secondRef == null)) {
			return false;
		}
		
		// Atoms are searched first and then bonds; electrons are not searched, unlike in
		// AngleMeasurement. A later match replaces an earlier one for the same endpoint.
		Iterator itr = atoms.iterator();
		while (itr.hasNext()) {
			RenderableAtom ra = (RenderableAtom) itr.next();
			
			String atomID = (String) ra.getProperties().get("COPY_ID_COPIER");
			if (firstRef.equals(atomID)) {
				setStartPoint(ra);
			} else if (secondRef.equals(atomID)) {
				setEndPoint(ra);
			}
		}
		
		itr = bonds.iterator();
		while (itr.hasNext()) {
			BondRenderable br = (BondRenderable) itr.next();
			
			String bondID = (String) br.getProperties().get("COPY_ID_COPIER");
			if (firstRef.equals(bondID)) {
				setStartPoint(br);
			} else if (secondRef.equals(bondID)) {
				setEndPoint(br);
			}
		}
		
		if ((startPoint != null) && (endPoint != null)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final int countSelected(ArrayList atoms, ArrayList bonds) {
		int count = 0;
		
		// Checks both lists with contains; the result is the number of selected endpoints, from 0
		// to 2.
		if (atoms.contains(startPoint) || bonds.contains(startPoint)) {
			count++;
		}
		if (atoms.contains(endPoint) || bonds.contains(endPoint)) {
			count++;
		}
		
		return count;
	}
}
