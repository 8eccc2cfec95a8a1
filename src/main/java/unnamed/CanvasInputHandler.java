package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * A tool of a view: the view passes it its mouse and key input while the tool is in use
 * ({@link SidebarViewBase#setActiveTool}). The input reaches the tool's hooks ({@code onMousePressed},
 * {@code onKeyPressed}, ...); a key that the base handling used sets {@link #consumed} and does not reach them.
 */
public abstract class CanvasInputHandler implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {
	/** Set while a key event was used by the base handling, so that the tool's key hook skips it. */
	protected boolean consumed;

	/**
	 * Starts the tool when it is chosen.
	 */
	public abstract void activate();

	/**
	 * Ends the tool when another one is chosen.
	 */
	public abstract void onReset();

	protected abstract void onActivate();

	protected abstract void onDeactivate();

	/**
	 * Drops what the tool was doing (Escape).
	 */
	protected abstract void cancel();

	protected abstract void onKeyPressed(KeyEvent e);

	protected abstract void onKeyReleased(KeyEvent e);

	protected abstract void onMouseDragged(MouseEvent e);

	protected abstract void onMouseReleased(MouseEvent e);

	protected void onMousePressed(MouseEvent e) {
	}

	protected void onMouseMoved(MouseEvent e) {
	}

	protected void onMouseClicked(MouseEvent e) {
	}

	protected void onMouseDoubleClicked(MouseEvent e) {
	}

	protected void onMouseWheelMoved(MouseWheelEvent e) {
	}

	/**
	 * Shows what the view offers at the pointer for its context menu.
	 */
	public abstract void showPopup(MouseEvent e);

	/**
	 * A second press of a double click.
	 */
	public final void mouseDoubleClicked(MouseEvent e) {
		this.onMouseDoubleClicked(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (!this.consumed) {
			this.onKeyPressed(e);
		}
		this.consumed = false;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (!this.consumed) {
			this.onKeyReleased(e);
		}
		this.consumed = false;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mouseWheelMoved(MouseWheelEvent e) {
		this.onMouseWheelMoved(e);
	}
}
