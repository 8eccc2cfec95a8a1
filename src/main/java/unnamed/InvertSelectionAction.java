/*
 * Menu action, bound to shortcut plus Shift plus I, that inverts the selection across the model's
 * atoms, electrons, bonds and surfaces.
 */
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
	public final void perform() {
		// When nothing is selected, the else branch selects everything instead: it replaces the
		// selection with all four model collections.
		if (workspace.getSelection().hasSelection()) {
			workspace.getSelection().selectInverse(workspace.getModel().getAtoms(), workspace.getModel().getElectrons(),
				workspace.getModel().getBonds(), workspace.getModel().getSurfaces());
		} else {
			workspace.getSelection().replace(workspace.getModel().getAtoms(), workspace.getModel().getElectrons(),
				workspace.getModel().getBonds(), workspace.getModel().getSurfaces());
		}
		// Refresh so the new selection is shown.
		workspace.refresh();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_I, shortcutMask + KeyEvent.SHIFT_DOWN_MASK);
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
	public final void updateMenuItem(JMenuItem item, int type) { }
}
