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
	public final void execute() {
		if (owner.getNavigator().getCurrent() != owner.getNavigator().getTarget()) {
			owner.getNavigator().setCurrent(owner.getNavigator().getTarget());
			owner.getMainWindow().getMenuBar().getSceneItem().setSelected(true);
		}
		owner.getSurfaceModel().navigateShape(previous);
		owner.refresh();
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK
			+(previous ? InputEvent.ALT_DOWN_MASK : 0));
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getDescription() {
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
