package unnamed;

/**
 * The part of the 2D window that shows the document: the first page (the
 * canvas the tools draw on) inside the scrolling page view with the other
 * pages of the grid.
 */
public final class ViewArea {

	private final Document2 document;
	private final CanvasPanel canvas;
	private PageView pageView;

	public ViewArea(Document2 document) {
		this.document = document;
		this.canvas = new CanvasPanel(document);
	}

	/** Builds the page view once the document's parts exist. */
	final void buildPageView() {
		this.pageView = new PageView(this.document);
	}

	public final CanvasPanel getCanvas() {
		return this.canvas;
	}

	/** The scrolling view of the page grid, null while it is not built. */
	public final PageView getPageView() {
		return this.pageView;
	}

	/** Draws the document again, e.g. after its style changed. */
	public final void refresh() {
		this.canvas.repaint();
		for (CellPanel cell : this.canvas.getCellPanels()) {
			cell.repaint();
		}
		if (this.pageView != null) {
			this.pageView.getPageArea().updateEdgeFlags();
			this.pageView.getPageArea().repaint();
		}
	}
}
