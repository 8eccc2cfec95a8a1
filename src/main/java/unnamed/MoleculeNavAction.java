/*
 * Menu action, bound to Tab for next and Alt+Tab for previous, that moves the selection to the
 * next or previous molecule. If the select tool is not active, the first press only switches to it
 * and ticks the label toolbar item. Navigation happens on a later press.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class MoleculeNavAction extends MenuAction {
	private final boolean previous;
	
	public MoleculeNavAction(Workspace m, boolean p) {
		super(m, (p ? "Previous" : "Next")+" Molecule");
		previous = p;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void perform() {
		// Navigation needs the select tool already active; the else branch only activates it and
		// does not refresh.
		if (workspace.getTools().getActiveTool() == workspace.getTools().getSelectTool()) {
			workspace.getSelection().navigateMolecule(previous);
			workspace.refresh();
		} else {
			workspace.getTools().setActiveTool(workspace.getTools().getSelectTool());
			workspace.getToolBars().getContentBar().getLabelItem().setSelected(true);
		}
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		// previous adds Alt; next is plain Tab with no modifiers.
		return KeyStroke.getKeyStroke(KeyEvent.VK_TAB, previous ? InputEvent.ALT_DOWN_MASK : 0);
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
