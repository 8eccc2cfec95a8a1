package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu for changing the mass number for an atom.
 * </p>
 * 
 *
 */
public final class MassNumberMenu extends MenuAction {

	/**
	 * <p>
	 * Constructor for MassNumberMenu.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public MassNumberMenu(final Workspace workspace) {
		super(workspace, "Mass Number");
		// updateMenuItem removes this entry along with all other children and rebuilds them.
		addItem((MenuAction) null);// placeholder child entry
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
		if (workspace.getModel().getSelection().getCurrent() == null)
			return;
		item.removeAll();// clear and rebuild children
		// The current item must be a RenderableAtom, or the cast fails.
		final RenderableAtom atom = (RenderableAtom) workspace.getModel().getSelection().getCurrent();
		Element2 element = (Element2) AtomTypes.types.get(atom.getElement());
		for (Object contact : element.getIsotopes()) {
			Isotope isotope = (Isotope) contact;
			// Only isotopes with abundance above zero get an entry, and the atom's current mass
			// number is skipped.
			if ((Double) isotope.getAbundance().getAmount().getValue() > 0) {
				int mass = isotope.getMassNumber();
				if (mass != atom.getIsotope()) {
					final JMenuItem isotopeItem = new JMenuItem(Integer.toString(mass));
					isotopeItem.addActionListener(new MassNumberSelectListener(this, atom, mass));
					item.add(isotopeItem);
				}
			}
		}
		// "Other..." is always added. "Remove Mass Number" is added only when the atom has a mass
		// number, where -1 means none.
		final JMenuItem otherItem = new JMenuItem("Other...");
		otherItem.addActionListener(new OtherMassNumberListener(this, atom));
		item.add(otherItem);
		if (atom.getIsotope() != -1) {// remove mass
			{
				final JMenuItem removeItem = new JMenuItem("Remove Mass Number");
				removeItem.addActionListener(new RemoveMassNumberListener(this, atom));
				item.add(removeItem);
			}
		}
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
