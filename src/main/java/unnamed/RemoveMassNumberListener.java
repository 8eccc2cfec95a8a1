package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item "Remove Mass Number" of the Mass Number menu: the atom returns to the natural abundance.
 */
final class RemoveMassNumberListener implements ActionListener {
	private final MassNumberMenu menu;
	private final Atom2 atom;

	RemoveMassNumberListener(MassNumberMenu menu, Atom2 atom) {
		this.menu = menu;
		this.atom = atom;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		MassNumberSelectListener.setMass(this.menu, this.atom, -1);
	}
}
