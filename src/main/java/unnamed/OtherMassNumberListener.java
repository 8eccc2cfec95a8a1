/*
 * Handles the menu item that lets the user type any mass number for one atom. A question dialog
 * asks for text; a positive whole number goes to MassNumberSelectListener.setMass with the menu
 * and atom, and anything else shows an error dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item "Other..." of the Mass Number menu: asks for any mass number and gives it to the atom.
 */
final class OtherMassNumberListener implements ActionListener {
	private final MassNumberMenu menu;
	private final Atom2 atom;

	OtherMassNumberListener(MassNumberMenu menu, Atom2 atom) {
		this.menu = menu;
		this.atom = atom;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		MessageDialog input = new MessageDialog(MessageType.QUESTION_STRING_INPUT, new MessageContent("Mass Number",
				"Input the mass number of the " + this.atom.getElement() + " atom:"), this.menu.workspace.getWindow().getFrame(), null);
		input.show();
		// A null input ends the action with no change and no error message.
		if (input.getInput() == null) {
			return;
		}
		String text = input.getInput().trim();
		// Only digits pass after trimming, and the value must exceed zero: " 12" gives 12 and
		// "007" gives 7, while "0", "-3" or "2.5" show the error.
		if (text.matches("\\d+") && Integer.parseInt(text) > 0) {
			MassNumberSelectListener.setMass(this.menu, this.atom, Integer.parseInt(text));
		} else {
			new MessageDialog(MessageType.ERROR, new MessageContent("Mass Number", "The mass number must be a positive whole number."),
					this.menu.workspace.getWindow().getFrame(), null).show();
		}
	}
}
