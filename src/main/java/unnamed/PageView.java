package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The scrolling view of the pages of a 2D document laid out in their grid.
 */
public final class PageView extends JPanel implements ComponentListener {

	private final GridSpec layoutSpec = new GridSpec();
	private final SelectionPanel pageArea;
	private final JScrollPane scrollComponent;

	public PageView(Document2 document) {
		super(new BorderLayout());
		this.pageArea = new SelectionPanel(document);
		this.scrollComponent = new JScrollPane(this.pageArea);
		this.scrollComponent.getVerticalScrollBar().setUnitIncrement(16);
		add(this.scrollComponent, BorderLayout.CENTER);
		addComponentListener(this);
	}

	/** The grid of pages and the origin of the document. */
	public final GridSpec getLayoutSpec() {
		return this.layoutSpec;
	}

	public final JScrollPane getScrollComponent() {
		return this.scrollComponent;
	}

	/** The grey area the pages lie on. */
	public final SelectionPanel getPageArea() {
		return this.pageArea;
	}

	@Override
	public final void componentResized(ComponentEvent event) {
		this.pageArea.revalidate();
		this.scrollComponent.revalidate();
	}

	@Override
	public final void componentMoved(ComponentEvent event) {
	}

	@Override
	public final void componentShown(ComponentEvent event) {
		this.pageArea.updateEdgeFlags();
	}

	@Override
	public final void componentHidden(ComponentEvent event) {
	}
}
