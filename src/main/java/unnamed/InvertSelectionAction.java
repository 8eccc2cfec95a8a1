package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class InvertSelectionAction extends MenuAction {
	public InvertSelectionAction(Workspace m) {
		super(m, "Inverse");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void execute() {
		if (owner.getSurfaceModel().isInverted()) {
			owner.getSurfaceModel().selectInverse(owner.getScene().getAtoms(), owner.getScene().getElectrons(),
				owner.getScene().getBonds(), owner.getScene().getSurfaces());
		} else {
			owner.getSurfaceModel().select(owner.getScene().getAtoms(), owner.getScene().getElectrons(),
				owner.getScene().getBonds(), owner.getScene().getSurfaces());
		}
		owner.refresh();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_I, modifiers + KeyEvent.SHIFT_DOWN_MASK);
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
	public final void updateMenuItem(JMenuItem item, int type) { }
}
