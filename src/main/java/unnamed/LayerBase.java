package unnamed;

import java.awt.Point;

/**
 * Puts clipboard contents that are pasted or dropped into an application.
 */
public abstract class LayerBase {
	protected AppContext context;
	/** the point of the view the contents go to; null for the mouse position */
	protected Point anchor;

	public LayerBase() {
	}

	public LayerBase(AppContext context) {
		this.context = context;
	}

	/**
	 * @param drag whether the contents are dragged rather than pasted
	 */
	protected abstract void handleTransfer(ClipboardContents contents, boolean drag);
}
