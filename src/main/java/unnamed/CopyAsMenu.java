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
		add(new CopyAsAction(workspace, FileFormat2.CWC_JS));
		add(new CopyAsAction(workspace, FileFormat2.CML));
		add(new CopyAsAction(workspace, FileFormat2.SMILES));
		add(new CopyAsAction(workspace, FileFormat2.IC3));
		add(new CopyAsAction(workspace, FileFormat2.INCHI));
		add(new CopyAsAction(workspace, FileFormat2.MOL));
		add(new CopyAsAction(workspace, FileFormat2.SLN));
	}

	// documented in super
	@Override
	public final void execute() {
	}

	// documented in super
	@Override
	public final void refreshItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void refreshItemAt(final JMenuItem item, final int index) {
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
