package unnamed;

import javax.vecmath.Point3f;

/**
 * The centre of inversion (i): every point is taken through the centre to the opposite side.
 */
public final class FixedRotation extends SymmetryElement {

	public FixedRotation(final Point3f position) {
		super("inversion", position, null);
	}

	@Override
	public final String getSymbol() {
		return "i";
	}

	@Override
	protected final String getHtmlSymbol() {
		return "<i>i</i>";
	}
}
