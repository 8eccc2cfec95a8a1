package unnamed;

/**
 * Writes the clipping records of an EMF document.
 */
public final class PathCommandBuffer {
	final EmfCanvas.RecordWriter writer;

	PathCommandBuffer(EmfCanvas.RecordWriter writer) {
		this.writer = writer;
	}

	/**
	 * Combines the clip with the path just built (EMR_SELECTCLIPPATH).
	 * @param mode 1 intersect, 2 union, 3 exclusive or, 4 difference, 5 replace
	 */
	public final void add(int mode) {
		this.writer.startRecord();
		this.writer.writeInt(67, 4, true);
		this.writer.writeInt(12, 4, true);
		this.writer.writeInt(mode, 4, true);
	}
}
