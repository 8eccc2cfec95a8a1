/*
 * Menu action that steps the selection to the next or previous shape. If the select tool is not
 * active it switches to it and ticks the label toolbar item first, but unlike molecule navigation
 * it still moves the selection on the same press.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ShapeNavAction extends MenuAction {
	private final boolean previous;
	
	/**
     * A MenuAction to navigate between shapes.
     * @param p boolean - Whether to navigate to the previous shape or the next.
     */
	public ShapeNavAction(Workspace m, boolean p) {
		super(m, (p ? "Previous" : "Next")+" Shape");
		previous = p;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void perform() {
		if (workspace.getTools().getActiveTool() != workspace.getTools().getSelectTool()) {
			workspace.getTools().setActiveTool(workspace.getTools().getSelectTool());
			workspace.getToolBars().getContentBar().getLabelItem().setSelected(true);
		}
		workspace.getSelection().navigateShape(previous);
		workspace.refresh();
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		// Shift+Tab for next and Shift+Alt+Tab for previous; the Shift mask keeps these separate
		// from the molecule navigation keys. The masks are distinct bits, so adding them is the
		// same as OR-ing them.
		return KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK
			+(previous ? InputEvent.ALT_DOWN_MASK : 0));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTooltip() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void configureMenuItem(JMenuItem item) { }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateMenuItem(JMenuItem item, int index) { }
}
