package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Allows for editing of atom charges.
 */
public final class EditAtomChargesAction extends MenuAction {

	private final EditAtomAction tertiaryChargeItem, primaryChargeItem, secondaryChargeItem;

	/**
	 * Constructs a menu action for the atom charge editing submenu.
	 * @param workspace the workspace to which this object belongs
	 */
	public EditAtomChargesAction(final Workspace workspace) {
		super(workspace, "Edit Atom Charges");
		// The focused-atom item is never added to this submenu. Callers reach it through
		// getPrimaryChargeItem.
		primaryChargeItem = new EditAtomAction(workspace, TransformTarget.FOCUSED, 1);
		secondaryChargeItem = new EditAtomAction(workspace, TransformTarget.ALL, 1);
		tertiaryChargeItem = new EditAtomAction(workspace, TransformTarget.SELECTION, 1);
		// Only the all-atoms and selection variants are shown, in that order.
		addItem(secondaryChargeItem);
		addItem(tertiaryChargeItem);
	}

	@Override
	public final void perform() {
		// Not executable
	}

	@Override
	public final void configureMenuItem(final JMenuItem jmi) {

	}

	@Override
	public final void updateMenuItem(final JMenuItem jmi, final int i) {

	}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

	/**
	 * @return the menu item for editing tertiary charges
	 */
	public final EditAtomAction getTertiaryChargeItem() {
		return tertiaryChargeItem;
	}

	/**
	 * @return the menu item for editing primary charges
	 */
	public final EditAtomAction getPrimaryChargeItem() {
		return primaryChargeItem;
	}

}
