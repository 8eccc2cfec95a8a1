package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item of the Mass Number menu for one natural isotope: gives the atom that mass number.
 */
final class MassNumberSelectListener implements ActionListener {
	private final MassNumberMenu menu;
	private final Atom2 atom;
	private final int mass;

	MassNumberSelectListener(MassNumberMenu menu, Atom2 atom, int mass) {
		this.menu = menu;
		this.atom = atom;
		this.mass = mass;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		setMass(this.menu, this.atom, this.mass);
	}

	/**
	 * Gives the atom the mass number (-1 for none) as an undoable edit.
	 */
	static void setMass(MassNumberMenu menu, Atom2 atom, int mass) {
		if (atom.getIsotope() != mass) {
			MassNumberEdit edit = new MassNumberEdit(menu.workspace, atom, mass);
			edit.redo();
			menu.workspace.getHistory().execute(edit, true);
			menu.workspace.updateStructure();
			menu.workspace.refresh();
		}
	}
}
