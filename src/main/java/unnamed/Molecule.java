package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.vecmath.Point3f;

/**
 * A molecule of the chemistry model: its atoms, bonds and rings. An owning
 * molecule becomes the molecule of every atom added to its atom list. The
 * factory methods let subclasses (the 3D renderables) choose the classes of
 * the atoms, bonds, rings and molecules they create.
 */
public class Molecule<A extends Atom2, B extends Bond2> extends Annotated {

	protected final ArrayList<A> atoms = new AtomList();
	protected final ArrayList<B> bonds = new ArrayList<>();
	protected final ArrayList rings = new ArrayList();
	private final boolean owner;
	private boolean modified = true;
	/** The box of the atoms in the drawing plane as last measured. */
	private Rectangle2D bounds;

	public Molecule() {
		this(true);
	}

	/**
	 * @param owner whether the molecule becomes the molecule of the atoms added
	 *              to it (false for a molecule that only groups atoms of others)
	 */
	public Molecule(boolean owner) {
		this.owner = owner;
	}

	public Molecule(ArrayList atoms, ArrayList bonds) {
		this(atoms, bonds, true);
	}

	public Molecule(ArrayList atoms, ArrayList bonds, boolean owner) {
		this.owner = owner;
		this.atoms.addAll(atoms);
		this.bonds.addAll(bonds);
	}

	public final ArrayList<A> getAtoms() {
		return this.atoms;
	}

	public final ArrayList<B> getBonds() {
		return this.bonds;
	}

	/** The rings found by the last {@link #perceive()}. */
	public final ArrayList getRings() {
		return this.rings;
	}

	/** The bond of this molecule between the two atoms, or null when they are not bonded. */
	public final B getBond(Atom2 atom1, Atom2 atom2) {
		for (B bond : this.bonds) {
			if (bond.containsAtom(atom1) && bond.containsAtom(atom2)) {
				return bond;
			}
		}
		return null;
	}

	public final boolean isEmpty() {
		return this.atoms.isEmpty();
	}

	public Atom2 newAtom() {
		return new Atom2();
	}

	public Atom2 newAtom(String element) {
		return new Atom2(element);
	}

	public Atom2 newAtom(Point3f position) {
		return new Atom2(position);
	}

	public Atom2 newAtom(String element, Point3f position) {
		return new Atom2(element, position);
	}

	public Bond2 newBond(Atom2 atom1, Atom2 atom2) {
		return new Bond2(atom1, atom2);
	}

	public Bond2 newBond(Atom2 atom1, Atom2 atom2, BondType type) {
		return new Bond2(atom1, atom2, type);
	}

	public Ring newRingSet() {
		return new Ring();
	}

	public Molecule newMolecule(boolean owner) {
		return new Molecule(owner);
	}

	/** A deep copy: new atoms and bonds of the same classes, the bonds between the new atoms, and the properties. */
	public Molecule copy() {
		Molecule copy = newMolecule(true);
		HashMap<Atom2, Atom2> copies = new HashMap<>();
		for (Object o : this.atoms) {
			Atom2 atom = (Atom2) o;
			Atom2 atomCopy = (Atom2) atom.copyNode();
			copies.put(atom, atomCopy);
			copy.atoms.add(atomCopy);
		}
		for (Object o : this.bonds) {
			Bond2 bond = (Bond2) o;
			Bond2 bondCopy = (Bond2) bond.copyNode();
			bondCopy.setFirstAtom(copies.get(bond.getFirstAtom()));
			bondCopy.setSecondAtom(copies.get(bond.getSecondAtom()));
			bondCopy.refresh();
			copy.bonds.add(bondCopy);
		}
		copy.copyFrom(this);
		return copy;
	}

	@Override
	public Annotated copyNode() {
		return copy();
	}

	/** Copies the properties of another molecule. */
	public final void copyFrom(Molecule molecule) {
		getProperties().putAll(molecule.getProperties());
	}

	/** The mean position of the atoms (NaN coordinates when there are none). */
	@Override
	public final Point3f getPosition() {
		Point3f center = new Point3f();
		for (Object atom : this.atoms) {
			center.add(((Atom2) atom).getPosition());
		}
		center.scale(1f / this.atoms.size());
		return center;
	}

	/**
	 * The mean length of the bonds, 0 without bonds. Tells whether coordinates
	 * were given at all and whether they are in drawing units or in angstroms.
	 *
	 * @param skipHydrogens leave out the (shorter) bonds to hydrogen atoms
	 */
	public final double getAverageBondLength(boolean skipHydrogens) {
		double sum = 0;
		int count = 0;
		for (Bond2 bond : this.bonds) {
			if (skipHydrogens && ("H".equals(bond.getFirstAtom().getElement()) || "H".equals(bond.getSecondAtom().getElement()))) {
				continue;
			}
			sum += bond.getLength();
			count++;
		}
		return count == 0 ? 0 : sum / count;
	}

	/**
	 * Scales the coordinates about the mean position of the atoms so that the mean length of the bonds becomes the
	 * given length, e.g. to bring drawing coordinates to angstroms; nothing changes without bonds.
	 *
	 * @param skipHydrogens leave out the bonds to hydrogen atoms when measuring
	 */
	public final void setBondLength(float bondLength, boolean skipHydrogens) {
		double current = getAverageBondLength(skipHydrogens);
		if (current == 0) {
			return;
		}
		float factor = (float) (bondLength / current);
		Point3f center = getPosition();
		for (Object atom : this.atoms) {
			Point3f position = ((Atom2) atom).getPosition();
			position.sub(center);
			position.scale(factor);
			position.add(center);
		}
	}

	/** The box of the atoms in the drawing plane as last measured ({@link #refreshBounds()}), null without atoms. */
	public final Rectangle2D getBounds() {
		if (this.bounds == null) {
			refreshBounds();
		}
		return this.bounds;
	}

	/** Measures the box of the atoms again, after they moved. */
	public final void refreshBounds() {
		this.bounds = null;
		for (Object atom : this.atoms) {
			Point3f p = ((Atom2) atom).getPosition();
			if (this.bounds == null) {
				this.bounds = new Rectangle2D.Float(p.x, p.y, 0, 0);
			} else {
				this.bounds.add(p.x, p.y);
			}
		}
	}

	/** Moves the atoms so that their mean position is the given point. */
	public final void setOrigin(Point3f origin) {
		Point3f center = getPosition();
		for (Object atom : this.atoms) {
			Point3f position = ((Atom2) atom).getPosition();
			position.sub(center);
			position.add(origin);
		}
	}

	/**
	 * Rebuilds the connectivity from the bond list: every atom lists exactly the
	 * bonds of this molecule attached to it.
	 */
	public final void normalize() {
		for (Object atom : this.atoms) {
			((Atom2) atom).getBonds().clear();
		}
		for (Object bond : this.bonds) {
			((Bond2) bond).refresh();
		}
		this.modified = true;
	}

	public final void setModified(boolean modified) {
		this.modified = modified;
	}

	/** Finds the rings and their aromaticity again when the molecule was modified. */
	public final void perceive() {
		if (this.modified) {
			new AromaticityClassifier().perceive(this);
			this.modified = false;
		}
	}

	/** Whether the atoms fall apart into more than one connected fragment. */
	public final boolean hasChildren() {
		return !this.atoms.isEmpty() && collectFragment((Atom2) this.atoms.get(0)).size() < this.atoms.size();
	}

	/** The connected fragments as new molecules that own their atoms and bonds. */
	public final ArrayList getFragments() {
		ArrayList fragments = new ArrayList();
		ArrayList done = new ArrayList();
		for (Object o : this.atoms) {
			if (done.contains(o)) {
				continue;
			}
			ArrayList fragmentAtoms = collectFragment((Atom2) o);
			done.addAll(fragmentAtoms);
			Molecule fragment = newMolecule(true);
			fragment.atoms.addAll(fragmentAtoms);
			for (Object bond : this.bonds) {
				if (fragmentAtoms.contains(((Bond2) bond).getFirstAtom())) {
					fragment.bonds.add(bond);
				}
			}
			fragments.add(fragment);
		}
		return fragments;
	}

	private ArrayList collectFragment(Atom2 start) {
		ArrayList found = new ArrayList();
		ArrayDeque<Atom2> queue = new ArrayDeque<>();
		found.add(start);
		queue.add(start);
		while (!queue.isEmpty()) {
			Atom2 atom = queue.poll();
			for (Bond2 bond : atom.getBonds()) {
				Atom2 next = bond.getOtherAtom(atom);
				if (!found.contains(next) && this.atoms.contains(next)) {
					found.add(next);
					queue.add(next);
				}
			}
		}
		return found;
	}

	/** Atom list that makes an owning molecule the molecule of the atoms added. */
	private final class AtomList extends ArrayList<A> {

		private void own(Object atom) {
			if (Molecule.this.owner && atom instanceof Atom2) {
				((Atom2) atom).setMolecule(Molecule.this);
			}
		}

		@Override
		public boolean add(A atom) {
			own(atom);
			return super.add(atom);
		}

		@Override
		public void add(int index, A atom) {
			own(atom);
			super.add(index, atom);
		}

		@Override
		public boolean addAll(Collection<? extends A> atoms) {
			for (Object atom : atoms) {
				own(atom);
			}
			return super.addAll(atoms);
		}
	}
}
