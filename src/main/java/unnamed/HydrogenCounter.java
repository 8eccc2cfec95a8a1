package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Turns implicit hydrogens into hydrogen atoms and back. {@link #apply()} adds, as atoms bonded in 3D positions,
 * the hydrogens that atoms without a fixed hydrogen count miss to their valence, or removes the terminal hydrogen
 * atoms; {@link #count()} folds the terminal hydrogen atoms into fixed hydrogen counts of their neighbours.
 */
public final class HydrogenCounter {
	/**
	 * A copy of the atoms, so that hydrogens added to or removed from the molecule's atom list
	 * never change which atoms are walked.
	 */
	private final ArrayList scope;
	/** the molecule the atoms belong to when given as one, else null (each atom's molecule is used) */
	private final Molecule molecule;
	/** 1 adds hydrogens, 2 removes them, 3 adds them when some are missing and removes them otherwise */
	private int mode = 1;
	/**
	 * Set by each apply(); count() reads it to know whether the atom and bond lists hold added or
	 * removed hydrogens.
	 */
	private boolean adding;
	private final ArrayList atoms = new ArrayList();
	private final ArrayList bonds = new ArrayList();

	/**
	 * @param atoms the atoms whose hydrogens are handled
	 */
	public HydrogenCounter(ArrayList atoms) {
		this.scope = new ArrayList(atoms);
		this.molecule = null;
	}

	public HydrogenCounter(Molecule molecule) {
		this.scope = new ArrayList(molecule.getAtoms());
		this.molecule = molecule;
	}

	/**
	 * @param mode 1 to add hydrogens, 2 to remove them, 3 to add them when some are missing and remove them otherwise
	 */
	public final void setMode(int mode) {
		this.mode = mode;
	}

	private Molecule ownerOf(Atom2 atom) {
		return this.molecule != null ? this.molecule : atom.getMolecule();
	}

	private static boolean isTerminalHydrogen(Atom2 atom) {
		return "H".equals(atom.getElement()) && atom.getBonds().size() == 1
				&& !"H".equals(atom.getBonds().get(0).getOtherAtom(atom).getElement());
	}

	/**
	 * Adds or removes the hydrogens as the mode says; {@link #getAtoms()} and {@link #getBonds()} then give the
	 * hydrogens and bonds added to or removed from the molecules.
	 */
	public final void apply() {
		this.atoms.clear();
		this.bonds.clear();
		boolean missing = false;
		for (Atom2 atom : (ArrayList<Atom2>) this.scope) {
			// Mode 3 only adds when at least one atom without a fixed count still misses
			// hydrogens.
			if (atom.getHydrogenCount() == -1 && atom.getImplicitHydrogenCount() > 0) {
				missing = true;
				break;
			}
		}
		this.adding = this.mode == 1 || this.mode == 3 && missing;
		if (this.adding) {
			for (Atom2 atom : (ArrayList<Atom2>) this.scope) {
				int count = atom.getHydrogenCount() == -1 ? atom.getImplicitHydrogenCount() : 0;
				if (count > 0) {
					Molecule owner = this.ownerOf(atom);
					for (Point3f position : (ArrayList<Point3f>) PlacementUtils.generateSubstituentPositions(atom, 0, count, true)) {
						Atom2 hydrogen = owner.newAtom("H", position);
						Bond2 bond = owner.newBond(atom, hydrogen);
						owner.getAtoms().add(hydrogen);
						owner.getBonds().add(bond);
						this.atoms.add(hydrogen);
						this.bonds.add(bond);
					}
					owner.setModified(true);
				}
			}
		} else {
			for (Atom2 atom : (ArrayList<Atom2>) this.scope) {
				if (isTerminalHydrogen(atom)) {
					this.remove(atom);
				} else {
					// Walks a copy, because removing a neighbour disconnects its bond from this
					// atom's bond list.
					for (Bond2 bond : new ArrayList<>(atom.getBonds())) {
						if (isTerminalHydrogen(bond.getOtherAtom(atom))) {
							this.remove(bond.getOtherAtom(atom));
						}
					}
				}
			}
		}
	}

	private void remove(Atom2 hydrogen) {
		// A hydrogen reached both as an atom of the scope and as a neighbour is removed and listed
		// once.
		if (this.atoms.contains(hydrogen)) {
			return;
		}
		// A terminal hydrogen has exactly one bond, so this is the bond to its neighbour.
		Bond2 bond = hydrogen.getBonds().get(0);
		Molecule owner = this.ownerOf(hydrogen);
		bond.disconnect();
		owner.getAtoms().remove(hydrogen);
		owner.getBonds().remove(bond);
		owner.setModified(true);
		this.atoms.add(hydrogen);
		this.bonds.add(bond);
	}

	/**
	 * Removes the terminal hydrogen atoms and fixes the hydrogen count of every other atom to all its hydrogens,
	 * implicit ones included.
	 */
	public final void count() {
		// After adding, the lists hold the new hydrogens; left in place, remove() would take those
		// as already removed and keep them.
		if (this.adding) {
			this.atoms.clear();
			this.bonds.clear();
		}
		for (Atom2 atom : (ArrayList<Atom2>) this.scope) {
			// Skips hydrogens already removed earlier in this loop; terminal hydrogens get no
			// count of their own.
			if (this.atoms.contains(atom) || isTerminalHydrogen(atom)) {
				continue;
			}
			// Taken before the neighbours are removed: e.g. 2 implicit plus 1 terminal hydrogen
			// atom gives a fixed count of 3.
			int hydrogens = atom.getImplicitHydrogenCount();
			for (Bond2 bond : new ArrayList<>(atom.getBonds())) {
				Atom2 other = bond.getOtherAtom(atom);
				if (isTerminalHydrogen(other)) {
					this.remove(other);
					hydrogens++;
				}
			}
			atom.setHydrogenCount(hydrogens);
		}
	}

	/**
	 * @return whether the last {@link #apply()} added hydrogens (else it removed them)
	 */
	public final boolean isAdding() {
		return this.adding;
	}

	/**
	 * @return the hydrogen atoms added or removed
	 */
	public final ArrayList getAtoms() {
		return this.atoms;
	}

	/**
	 * @return the bonds of the hydrogens added or removed
	 */
	public final ArrayList getBonds() {
		return this.bonds;
	}
}
