package unnamed;

import java.util.ArrayList;

/**
 * Edit action that connects two atoms with a new bond.
 */
public final class ConnectAtomsCommand
extends EditAction {

	/**
	 * The new bond implicitly contains information about its constituent atoms
	 */
	private final BondRenderable bond;

	public ConnectAtomsCommand(final Workspace workspace, 
			final BondRenderable bond) {
		super(workspace);
		this.bond = bond;
	}

	public final void redo() {
		/* Verify object parameters */
		if (bond != null) {
			/* Insert the bond into root system, and connect it */
			workspace.getModel().getBonds().add(bond);
			// Only the first atom's molecule receives the bond. If that atom has no molecule, the
			// bond lives only in the root bond list.
			bond.refresh();
			if (bond.getFirstAtom().getMolecule() != null) {
				bond.getFirstAtom().getMolecule().getBonds().add(bond);
			}
			/* Remove empty molecules */
			for (int i = (workspace.getModel().getMolecules().size() - 1); i >= 0; i--) {
				if (((MoleculeRenderable) workspace.getModel().getMolecules().get(i)).isEmpty()) {
					workspace.getModel().getMolecules().remove(i);
				}
			}
		}
	}

	public final String describe() {
		final StringBuilder sb;

		/* Compose descriptive string containing bond type information */
		sb = new StringBuilder();
		// Yields text such as "Connected two atoms with a ... bond", using the lowercased type
		// name.
		sb.append("Connected two atoms with a ").
		append(bond.getType().getName().toLowerCase()).
		append(" bond");
		return sb.toString();
	}

	public final void undo() {
		ArrayList fragments;
		/* Verify object parameters */
		if (bond != null) {
			/* Remove the bond from root system, and disconnect it */
			workspace.getModel().getBonds().remove(bond);
			bond.disconnect();
			if (bond.getFirstAtom().getMolecule() != null) {
				bond.getFirstAtom().getMolecule().getBonds().remove(bond);
				fragments = new ArrayList();
				// Only a molecule with children is swapped for its fragments. Otherwise fragments
				// stays empty and the molecule list is unchanged.
				if (bond.getFirstAtom().getMolecule().hasChildren()) {
					workspace.getModel().getMolecules().remove(bond.getFirstAtom().
							getMolecule());
					fragments = bond.getFirstAtom().getMolecule().getFragments();
				}
				if (!fragments.isEmpty()) {
					workspace.getModel().getMolecules().addAll(fragments);
				}
			}
		}
	}
}
