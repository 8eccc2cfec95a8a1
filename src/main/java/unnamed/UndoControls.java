package unnamed;

import javax.swing.SwingConstants;

/**
 * Undo and redo buttons beside the tab bar. They are enabled as the application's own undo and redo buttons are.
 */
public final class UndoControls extends NonFloatingToolBar {

	public UndoControls(AppContext mediator) {
		super(SwingConstants.HORIZONTAL);
		UndoAction undo = new UndoAction(mediator);
		RedoAction redo = new RedoAction(mediator);
		this.add(undo);
		this.add(redo);
		mediator.getToolBars().getPrimaryPanel().addPropertyChangeListener("enabled", e -> undo.setEnabled((Boolean) e.getNewValue()));
		mediator.getToolBars().getSecondaryPanel().addPropertyChangeListener("enabled", e -> redo.setEnabled((Boolean) e.getNewValue()));
	}
}
