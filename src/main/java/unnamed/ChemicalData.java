package unnamed;

import javax.vecmath.Point2f;

/**
 * A data field whose value is chemistry kept as text (a structure or spectrum file); the document keeps a list of
 * them ({@link DrawingModel#getChemicalData()}).
 */
public final class ChemicalData extends DataItem {

	public ChemicalData(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Chemical Data";
	}

	@Override
	public final Annotated copyNode() {
		ChemicalData copy = new ChemicalData(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		copy.setData(getData());
		return copy;
	}
}
