package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The File menu's submenu for working with other programs: searching ChemExper for the selected structure and
 * sending structures to ChemDoodle 2D.
 */
public final class ActionMenu extends MenuAction {

	private final ChemExperAction searchGroup;
	private final ChemDoodle2DAction chemDoodle2DGroup;

	public ActionMenu(Workspace workspace) {
		super(workspace, "Interoperability");
		this.addItem(this.chemDoodle2DGroup = new ChemDoodle2DAction(workspace));
		this.addItem(this.searchGroup = new ChemExperAction(workspace));
	}

	@Override
	public final void perform() {
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int type) {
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
	 * @return the ChemExper structure searches, which need a selected molecule
	 */
	public final ChemExperAction getPrimaryGroup() {
		return this.searchGroup;
	}

	/**
	 * @return the ChemDoodle 2D commands
	 */
	public final ChemDoodle2DAction getSecondaryGroup() {
		return this.chemDoodle2DGroup;
	}
}
