package unnamed;

/**
 * The page layout of a 2D document: the grid of pages it spreads over, and
 * where the document came from (its file, the OLE object it is embedded as and
 * the style sheet it was formatted with).
 */
public final class GridSpec {

	private int rows = 1;
	private int columns = 1;
	private String fileName = "Untitled";
	/** Id of the OLE object the document is embedded as, -1 when it is not embedded. */
	private int oleObjectId = -1;
	private String styleSheetName;

	public final int getRows() {
		return this.rows;
	}

	public final int getColumns() {
		return this.columns;
	}

	/** Spreads the document over a grid of pages. */
	public final void setSpacing(int rows, int columns) {
		this.rows = Math.max(1, rows);
		this.columns = Math.max(1, columns);
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final int getOleObjectId() {
		return this.oleObjectId;
	}

	public final String getStyleSheetName() {
		return this.styleSheetName;
	}
}
