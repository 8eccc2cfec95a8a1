package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;

/**
 * The molecule that file formats read and write: plain chemistry atoms and
 * bonds, which may carry abbreviation labels (superatoms such as "Ph") until
 * they are expanded to all-atom models.
 */
public class BasicMoleculeGraph extends Molecule<Atom2, Bond2> {

	private boolean expanded;

	public BasicMoleculeGraph() {
	}

	/**
	 * A molecule over existing atoms and bonds; the atoms keep the molecule they
	 * belong to.
	 */
	public BasicMoleculeGraph(ArrayList atoms, ArrayList bonds) {
		super(atoms, bonds, false);
	}

	private BasicMoleculeGraph(boolean owner) {
		super(owner);
	}

	@Override
	public Molecule newMolecule(boolean owner) {
		return new BasicMoleculeGraph(owner);
	}

	/** The atoms read by the file formats are drawing atoms, so that they can go into a 2D document as they are. */
	@Override
	public Atom2 newAtom() {
		return new Atom3();
	}

	@Override
	public Atom2 newAtom(String element) {
		return new Atom3(element);
	}

	@Override
	public Atom2 newAtom(Point3f position) {
		return new Atom3(position.x, position.y, position.z);
	}

	@Override
	public Atom2 newAtom(String element, Point3f position) {
		return new Atom3(element, position.x, position.y, position.z);
	}

	/** A drawing bond between drawing atoms, a plain bond between others. */
	@Override
	public Bond2 newBond(Atom2 atom1, Atom2 atom2) {
		return newBond(atom1, atom2, BondType.SINGLE);
	}

	@Override
	public Bond2 newBond(Atom2 atom1, Atom2 atom2, BondType type) {
		return atom1 instanceof Atom3 && atom2 instanceof Atom3 ? new Bond3((Atom3) atom1, (Atom3) atom2, type) : new Bond2(atom1, atom2, type);
	}

	/** Whether an atom is labelled with something other than an element symbol. */
	public final boolean hasAbbreviations() {
		for (Atom2 atom : this.atoms) {
			if (!AtomTypes.types.containsKey(atom.getElement())) {
				return true;
			}
		}
		return false;
	}

	/** Whether every abbreviation has a definition, so that expanding it leaves atoms of elements only. */
	public final boolean isExpandable() {
		for (Atom2 atom : this.atoms) {
			if (!AtomTypes.types.containsKey(atom.getElement()) && !MoleculeExpander.isDefined(atom.getElement())) {
				return false;
			}
		}
		return true;
	}

	/** Whether the abbreviations were already expanded to atoms. */
	public final boolean isExpanded() {
		return this.expanded;
	}

	public final void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * A 3D molecule with a copy of every atom and bond. The atoms of this
	 * molecule and their copies get the same "COPY_ID_MOL" property, so that
	 * each copy can be found again.
	 */
	public final MoleculeRenderable toRenderable() {
		MoleculeRenderable renderable = new MoleculeRenderable(true);
		HashMap<Atom2, Atom2> copies = new HashMap<>();
		for (int i = 0; i < this.atoms.size(); i++) {
			Atom2 atom = this.atoms.get(i);
			atom.getProperties().put("COPY_ID_MOL", Integer.toString(i));
			Atom2 copy = renderable.newAtom(atom.getElement(), new Point3f(atom.getPosition()));
			copy.copyFrom(atom);
			copies.put(atom, copy);
			renderable.getAtoms().add((RenderableAtom) copy);
		}
		for (Bond2 bond : this.bonds) {
			Bond2 copy = renderable.newBond(copies.get(bond.getFirstAtom()), copies.get(bond.getSecondAtom()), bond.getType());
			copy.copyFrom(bond);
			renderable.getBonds().add((BondRenderable) copy);
		}
		renderable.copyFrom(this);
		return renderable;
	}

	/**
	 * Draws the structure flat in the drawing coordinates: the bonds, then the
	 * drawing atoms over them.
	 */
	public final void paint(Graphics2D g) {
		for (Bond2 bond : this.bonds) {
			if (bond instanceof BondSegment) {
				((BondSegment) bond).draw(g);
			}
		}
		for (Atom2 atom : this.atoms) {
			if (atom instanceof BondSegment) {
				((BondSegment) atom).draw(g);
			}
		}
	}
}
