package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu for copy actions.
 * </p>
 * 
 *
 */
public final class CopyAsMenu extends MenuAction {

	/**
	 * <p>
	 * Constructor for CopyAsMenu.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public CopyAsMenu(final Workspace workspace) {
		super(workspace, "Copy As");
		// Entries are added in this order. CWC_JS shows as ChemDoodle JSON, and this menu's own
		// perform() does nothing.
		addItem(new CopyAsAction(workspace, FileFormat2.CWC_JS));
		addItem(new CopyAsAction(workspace, FileFormat2.CML));
		addItem(new CopyAsAction(workspace, FileFormat2.SMILES));
		addItem(new CopyAsAction(workspace, FileFormat2.IC3));
		addItem(new CopyAsAction(workspace, FileFormat2.INCHI));
		addItem(new CopyAsAction(workspace, FileFormat2.MOL));
		addItem(new CopyAsAction(workspace, FileFormat2.SLN));
	}

	// documented in super
	@Override
	public final void perform() {
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
