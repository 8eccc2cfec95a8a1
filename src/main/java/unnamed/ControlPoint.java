package unnamed;

import javax.vecmath.Point2f;

/**
 * A point that shapes a 2D graphic (a corner of an arrow, a bracket or a
 * curve) and that the user can drag.
 */
public final class ControlPoint extends Point2f {

	public ControlPoint(float x, float y) {
		super(x, y);
	}

	public ControlPoint(ControlPoint point) {
		super(point);
	}
}
