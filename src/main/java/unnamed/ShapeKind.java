package unnamed;

import javax.vecmath.Point2f;

/**
 * The kinds of graphics spanned by two corners: the closed shapes the shape tool draws, and the other graphics
 * of ChemDoodle documents (ICL), which number their kinds ({@link #forType(int)}).
 */
public enum ShapeKind {
	OVAL, RECTANGLE, CLIPART, ARROW, TEXT, BRACKET, CURVE, IMAGE, PDF, EMBEDDED, AXIS, DATA, CHEMICAL_DATA;

	/**
	 * The kinds by their numbers in ChemDoodle documents: 2 is a straight and 3 an arced arrow; 6 and 8, rectangles
	 * with rounded corners or shadows of old documents, are rectangles.
	 */
	private static final ShapeKind[] BY_TYPE = { OVAL, RECTANGLE, ARROW, ARROW, TEXT, BRACKET, RECTANGLE, CURVE, RECTANGLE, IMAGE, PDF,
			EMBEDDED, AXIS, DATA, CHEMICAL_DATA, CLIPART };

	/** The kind numbered so in ChemDoodle documents. */
	public static ShapeKind forType(int type) {
		return BY_TYPE[type];
	}

	/** A new graphic of this kind spanning the two corners. */
	public final Bond4 createShape(Point2f minCorner, Point2f maxCorner) {
		switch (this) {
			case OVAL:
				return new OvalShape(minCorner, maxCorner);
			case RECTANGLE:
				return new WedgeBond(minCorner, maxCorner);
			case ARROW:
				return new ArrowObject(minCorner, maxCorner);
			case TEXT:
				return new TextUnit(minCorner, maxCorner, "");
			case BRACKET:
				return new RepeatUnit(minCorner, maxCorner);
			case CURVE:
				return new ScribbleItem(minCorner, maxCorner);
			case IMAGE:
				return new ImageShape(minCorner, maxCorner);
			case PDF:
				return new PdfShape(minCorner, maxCorner);
			case EMBEDDED:
				return new EmbeddedObject(minCorner, maxCorner);
			case AXIS:
				return new ChartAxis(minCorner, maxCorner);
			case DATA:
				return new DataItem(minCorner, maxCorner);
			case CHEMICAL_DATA:
				return new ChemicalData(minCorner, maxCorner);
			default:
				return new ResizableShape(minCorner, maxCorner);
		}
	}
}
