package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The contents of a 2D document: its molecules (whose atoms and bonds are 2D
 * atoms and bonds) and its graphics (arrows, shapes, text, plates).
 */
public final class DrawingModel extends ModelBase {

	private final ArrayList<Molecule> molecules = new ArrayList<>();
	private final ArrayList<Bond4> shapes = new ArrayList<>();
	private final ArrayList<ChemicalData> chemicalData = new ArrayList<>();
	private final PointerState pointerState = new PointerState();

	public final ArrayList<Molecule> getMolecules() {
		return this.molecules;
	}

	/** The graphics, in drawing order. */
	public final ArrayList<Bond4> getShapes() {
		return this.shapes;
	}

	/** The data fields of the document that hold chemistry, in the order they were added. */
	public final ArrayList<ChemicalData> getChemicalData() {
		return this.chemicalData;
	}

	/** Where the pointer was last released in the document. */
	public final PointerState getPointerState() {
		return this.pointerState;
	}

	/** The atoms of all molecules. */
	public final ArrayList<Atom3> getAtoms() {
		ArrayList<Atom3> atoms = new ArrayList<>();
		for (Molecule molecule : this.molecules) {
			for (Object atom : molecule.getAtoms()) {
				atoms.add((Atom3) atom);
			}
		}
		return atoms;
	}

	/** The bonds of all molecules. */
	public final ArrayList<Bond3> getBonds() {
		ArrayList<Bond3> bonds = new ArrayList<>();
		for (Molecule molecule : this.molecules) {
			for (Object bond : molecule.getBonds()) {
				bonds.add((Bond3) bond);
			}
		}
		return bonds;
	}

	/** Adds molecules and graphics to the document. */
	public final void addMolecules(ArrayList molecules, ArrayList objects) {
		if (molecules != null) {
			this.molecules.addAll(molecules);
		}
		if (objects != null) {
			this.shapes.addAll(objects);
		}
	}

	/** The box around atoms and graphics, null when there are none. */
	static Rectangle2D getBounds(ArrayList atoms, ArrayList shapes) {
		Rectangle2D bounds = null;
		for (Object atom : atoms) {
			Rectangle2D.Float point = new Rectangle2D.Float(((Atom2) atom).getPosition().x, ((Atom2) atom).getPosition().y, 0, 0);
			bounds = bounds == null ? point : bounds.createUnion(point);
		}
		for (Object shape : shapes) {
			Rectangle2D box = ((Bond4) shape).getBoundingBox();
			bounds = bounds == null ? box : bounds.createUnion(box);
		}
		return bounds;
	}
}
