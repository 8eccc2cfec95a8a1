package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Walks the bonds between a set of atoms and splits them into their connected
 * parts, each returned as a molecule of its own.
 */
public final class Traversal {

	private final ArrayList atoms;
	private final boolean owner;

	/**
	 * @param atoms the atoms to split; bonds to atoms outside the list are not followed
	 * @param owner whether the new molecules become the molecule of their atoms
	 *              (false for temporary groupings that leave the atoms where they are)
	 */
	public Traversal(ArrayList atoms, boolean owner) {
		this.atoms = atoms;
		this.owner = owner;
	}

	/**
	 * Returns one molecule per connected part, in the order of the first atom of
	 * each part in the list, with the atoms in the order they are reached and
	 * the bonds between them. The molecules are made by the factory of the
	 * molecule of their first atom (3D atoms without one give 3D molecules).
	 */
	public final ArrayList traverse() {
		HashSet members = new HashSet(this.atoms);
		HashSet done = new HashSet();
		ArrayList components = new ArrayList();
		for (Object o : this.atoms) {
			Atom2 start = (Atom2) o;
			if (!done.add(start)) {
				continue;
			}
			Molecule factory = start.getMolecule();
			Molecule component = factory != null ? factory.newMolecule(this.owner)
					: start instanceof RenderableAtom ? new MoleculeRenderable(this.owner) : new Molecule(this.owner);
			ArrayList partAtoms = new ArrayList();
			ArrayList partBonds = new ArrayList();
			ArrayDeque<Atom2> queue = new ArrayDeque<>();
			queue.add(start);
			while (!queue.isEmpty()) {
				Atom2 atom = queue.poll();
				partAtoms.add(atom);
				for (Bond2 bond : atom.getBonds()) {
					Atom2 next = bond.getOtherAtom(atom);
					if (!members.contains(next)) {
						continue;
					}
					if (done.add(next)) {
						queue.add(next);
					}
					if (!partBonds.contains(bond)) {
						partBonds.add(bond);
					}
				}
			}
			component.getAtoms().addAll(partAtoms);
			component.getBonds().addAll(partBonds);
			components.add(component);
		}
		return components;
	}
}
