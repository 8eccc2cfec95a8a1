package unnamed;

/**
 * Writes the segments of the path being built in an EMF document: lines (EMR_LINETO) and Bezier curves
 * (EMR_POLYBEZIERTO).
 */
public final class PathBuffer {
	final EmfCanvas.RecordWriter writer;

	PathBuffer(EmfCanvas.RecordWriter writer) {
		this.writer = writer;
	}

	/** A line from the current point to the point. */
	public final void add(PointDescriptor point) {
		this.writer.startRecord();
		this.writer.writeInt(54, 4, true);
		this.writer.writeInt(16, 4, true);
		point.accept(this.writer.output, true);
	}

	/** Bezier curves from the current point through control, control and end points. */
	public final void add(ShapeCommand bounds, PointDescriptor[] points) {
		this.writer.startRecord();
		this.writer.writeInt(5, 4, true);
		this.writer.writeInt(28 + 8 * points.length, 4, true);
		bounds.accept(this.writer.output, true);
		this.writer.writeInt(points.length, 4, true);
		for (PointDescriptor point : points) {
			point.accept(this.writer.output, true);
		}
	}
}
