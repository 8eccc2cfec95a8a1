package unnamed;

import java.awt.Dimension;

import javax.swing.JToolBar;

/**
 * A toolbar that cannot be floated.
 */
public class NonFloatingToolBar extends JToolBar {
	public NonFloatingToolBar() {
		this(HORIZONTAL);
	}

	public NonFloatingToolBar(final int orientation) {
		super(orientation); setFloatable(false);
	}

	/**
	 * Whether the window is being packed around a new scene size: the toolbar then asks for no length along itself.
	 */
	private boolean resizing;

	@Override
	public Dimension getPreferredSize() {
		// While resizing, it asks for no length along its orientation and keeps its current
		// thickness, so it doesn't hold the window at its old size.
		if (!this.resizing) return super.getPreferredSize();
		return getOrientation() == HORIZONTAL ? new Dimension(0, getHeight()) : new Dimension(getWidth(), 0);
	}

	public final void setResizing(boolean resizing) {
		this.resizing = resizing;
	}
}
