package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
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
	 * Draws the structure flat in the drawing coordinates: bonds as one line per
	 * bond order, atoms other than bonded carbons as their labels, in the atom
	 * colors of 2D atoms.
	 */
	public final void paint(Graphics2D g) {
		for (Bond2 bond : this.bonds) {
			Point3f a = bond.getFirstAtom().getPosition();
			Point3f b = bond.getSecondAtom().getPosition();
			float length = bond.getLength();
			if (length == 0) {
				continue;
			}
			g.setColor(Color.BLACK);
			g.setStroke(new BasicStroke(length / 20));
			int lines = Math.max(1, Math.round(bond.getType().getOrder()));
			float nx = -(b.y - a.y) / 6;
			float ny = (b.x - a.x) / 6;
			for (int i = 0; i < lines; i++) {
				float shift = i - (lines - 1) / 2f;
				g.draw(new Line2D.Float(a.x + nx * shift, a.y + ny * shift, b.x + nx * shift, b.y + ny * shift));
			}
		}
		FontMetrics metrics = g.getFontMetrics();
		for (Atom2 atom : this.atoms) {
			if ("C".equals(atom.getElement()) && !atom.getBonds().isEmpty()) {
				continue;
			}
			Color color = atom instanceof Atom3 ? ((Atom3) atom).getColor() : null;
			Point3f p = atom.getPosition();
			int width = metrics.stringWidth(atom.getElement());
			g.setColor(Color.WHITE);
			g.fillRect(Math.round(p.x - width / 2f), Math.round(p.y - metrics.getAscent() / 2f), width, metrics.getAscent());
			g.setColor(color == null ? Color.BLACK : color);
			g.drawString(atom.getElement(), p.x - width / 2f, p.y + metrics.getAscent() / 2f - metrics.getDescent() / 2f);
		}
	}
}
