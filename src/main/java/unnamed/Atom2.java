package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.vecmath.Point3f;
import javax.vecmath.Point4d;
import javax.vecmath.Point4f;

/**
 * An atom of the chemistry model shared by the 2D drawing code and the 3D
 * program: element, position, charge, isotope, hydrogens, electrons, the bonds
 * attached to it, the rings it belongs to and its molecule.
 */
public class Atom2 extends Annotated {

	/** Bonding numbers of the common elements, smallest first. */
	private static final HashMap<String, int[]> VALENCES = new HashMap<>();

	static {
		String[] symbols = { "H", "B", "C", "N", "O", "F", "Si", "P", "S", "Cl", "Ge", "As", "Se", "Br", "Sn", "Sb", "Te", "I" };
		int[][] valences = { { 1 }, { 3 }, { 4 }, { 3 }, { 2 }, { 1 }, { 4 }, { 3, 5 }, { 2, 4, 6 }, { 1 }, { 4 }, { 3, 5 },
				{ 2, 4, 6 }, { 1 }, { 4 }, { 3, 5 }, { 2, 4, 6 }, { 1, 3, 5, 7 } };
		for (int i = 0; i < symbols.length; i++) {
			VALENCES.put(symbols[i], valences[i]);
		}
	}

	protected final Point3f position;
	protected String elementSymbol;
	protected float formalCharge;
	/** Mass number of the isotope, -1 for the natural abundance. */
	protected int isotope = -1;
	/** Fixed number of hydrogens, -1 when it follows from the valence. */
	protected int hydrogenCount = -1;
	protected boolean highlighted;
	protected final ArrayList<Bond2> bonds = new ArrayList<>();
	protected final ArrayList<Ring> rings = new ArrayList<>();
	private Molecule molecule;
	private Point4d position4d;
	private Point4f position4f;
	private int radicalCount;
	private int pairedElectronCount;
	private boolean visited;
	private int depth;

	public Atom2() {
		this("C", new Point3f());
	}

	public Atom2(String element) {
		this(element, new Point3f());
	}

	public Atom2(Point3f position) {
		this("C", position);
	}

	public Atom2(String element, Point3f position) {
		this.elementSymbol = element;
		this.position = position;
	}

	@Override
	public final Point3f getPosition() {
		return this.position;
	}

	public final void setPosition(float x, float y, float z) {
		this.position.set(x, y, z);
	}

	/** Coordinates in up to four dimensions, used by distance geometry and force fields. */
	public final Point4d getPosition4d() {
		return this.position4d;
	}

	public final void setPosition4d(Point4d position4d) {
		this.position4d = position4d;
	}

	/** The 3D position at the time the 4D coordinates were last stored back. */
	public final Point4f getPosition4f() {
		return this.position4f;
	}

	public final void setPosition4f(Point4f position4f) {
		this.position4f = position4f;
	}

	public final String getElement() {
		return this.elementSymbol;
	}

	public final void setElement(String element) {
		this.elementSymbol = element;
	}

	public final float getCharge() {
		return this.formalCharge;
	}

	public final void setCharge(float charge) {
		this.formalCharge = charge;
	}

	public final int getIsotope() {
		return this.isotope;
	}

	public final void setIsotope(int isotope) {
		this.isotope = isotope;
	}

	/** The fixed hydrogen count, or -1 when it is left to the valence. */
	public final int getHydrogenCount() {
		return this.hydrogenCount;
	}

	public final void setHydrogenCount(int hydrogenCount) {
		this.hydrogenCount = hydrogenCount;
	}

	/**
	 * Number of hydrogens not drawn as atoms: the fixed count, or else what the
	 * smallest bonding number of the element (corrected for the charge) leaves
	 * after the bonds and radicals.
	 */
	public final int getImplicitHydrogenCount() {
		if (this.hydrogenCount >= 0) {
			return this.hydrogenCount;
		}
		int[] valences = VALENCES.get(this.elementSymbol);
		if (valences == null) {
			return 0;
		}
		int charge = Math.round(this.formalCharge);
		int used = Math.round(getBondOrderSum()) + getRadicalCount();
		for (int valence : valences) {
			switch (this.elementSymbol) {
			case "B":
				valence -= charge;
				break;
			case "H":
			case "C":
			case "Si":
			case "Ge":
			case "Sn":
				valence -= Math.abs(charge);
				break;
			default:
				valence += charge;
			}
			if (valence >= used) {
				return valence - used;
			}
		}
		return 0;
	}

	/**
	 * The formal charge the bonding of this atom calls for: the smallest charge with which its bonds, radicals and
	 * fixed hydrogens make a bonding number of the element (hydrogens left to the valence may complete it); 0 when
	 * none does. A carbon short of bonds is a carbanion when it carries a lone pair, else a carbocation.
	 */
	public final int getExpectedFormalCharge() {
		int[] valences = VALENCES.get(this.elementSymbol);
		if (valences == null) {
			return 0;
		}
		int used = Math.round(getBondOrderSum()) + getRadicalCount() + Math.max(this.hydrogenCount, 0);
		int[] charges = getPairedElectronCount() > 0 ? new int[] { 0, -1, 1, -2, 2 } : new int[] { 0, 1, -1, 2, -2 };
		for (int charge : charges) {
			for (int valence : valences) {
				switch (this.elementSymbol) {
				case "B":
					valence -= charge;
					break;
				case "H":
				case "C":
				case "Si":
				case "Ge":
				case "Sn":
					valence -= Math.abs(charge);
					break;
				default:
					valence += charge;
				}
				if (this.hydrogenCount < 0 ? valence >= used : valence == used) {
					return charge;
				}
			}
		}
		return 0;
	}

	/**
	 * The number of lone pairs the valence electrons of this main group atom leave after its bonds, hydrogens,
	 * charge and radicals; 0 for other elements.
	 */
	public final int getExpectedLonePairs() {
		Element2 element = (Element2) AtomTypes.types.get(this.elementSymbol);
		if (element == null) {
			return 0;
		}
		int z = element.getAtomicNumber();
		int electrons = -1;
		int[] nobleGases = { 0, 2, 10, 18, 36, 54, 86, 118 };
		int[] shellStarts = { 0, 0, 0, 0, 28, 46, 78, 110 };
		for (int period = 1; period < nobleGases.length; period++) {
			if (z <= nobleGases[period]) {
				int offset = z - nobleGases[period - 1];
				if (period <= 3 || offset <= 2) {
					electrons = offset;
				} else if (z > shellStarts[period] + 2) {
					electrons = z - shellStarts[period];
				}
				break;
			}
		}
		if (electrons < 0) {
			return 0;
		}
		int free = electrons - Math.round(this.formalCharge) - Math.round(getBondOrderSum()) - getImplicitHydrogenCount() - getRadicalCount();
		return Math.max(0, free / 2);
	}

	/** Sum of the orders of the bonds attached to this atom. */
	public final float getBondOrderSum() {
		float sum = 0;
		for (Bond2 bond : this.bonds) {
			sum += bond.getType().getOrder();
		}
		return sum;
	}

	/** Number of unpaired electrons. */
	public int getRadicalCount() {
		return this.radicalCount;
	}

	public void setRadicalCount(int count) {
		this.radicalCount = count;
	}

	/** Number of lone pairs. */
	public int getPairedElectronCount() {
		return this.pairedElectronCount;
	}

	public void setPairedElectronCount(int count) {
		this.pairedElectronCount = count;
	}

	/** The bonds attached to this atom. */
	public final ArrayList<Bond2> getBonds() {
		return this.bonds;
	}

	/** The rings found through this atom by the last ring perception. */
	public final ArrayList<Ring> getRings() {
		return this.rings;
	}

	/** The abbreviation with a definition (Me, Ph, Boc) that labels this atom, null for an atom of an element. */
	public final String getGroup() {
		return MoleculeExpander.isDefined(this.elementSymbol) ? this.elementSymbol : null;
	}

	public Molecule getMolecule() {
		return this.molecule;
	}

	public final void setMolecule(Molecule molecule) {
		this.molecule = molecule;
	}

	public final boolean isHighlighted() {
		return this.highlighted;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	/** Mark used by graph walks. */
	public final boolean isVisited() {
		return this.visited;
	}

	public final void setVisited(boolean visited) {
		this.visited = visited;
	}

	/** Depth (rank) given by a graph walk. */
	public final int getDepth() {
		return this.depth;
	}

	public final void setDepth(int depth) {
		this.depth = depth;
	}

	/** A new atom at the same place with the same chemistry, in no molecule and without bonds. */
	@Override
	public Annotated copyNode() {
		Atom2 copy = new Atom2(this.elementSymbol, new Point3f(this.position));
		copy.copyFrom(this);
		return copy;
	}

	/** Copies the chemistry of another atom (not its position, bonds or molecule). */
	public final void copyFrom(Atom2 atom) {
		this.elementSymbol = atom.elementSymbol;
		this.formalCharge = atom.formalCharge;
		this.isotope = atom.isotope;
		this.hydrogenCount = atom.hydrogenCount;
		this.radicalCount = atom.radicalCount;
		this.pairedElectronCount = atom.pairedElectronCount;
		getProperties().putAll(atom.getProperties());
	}

	@Override
	public String toString() {
		return this.elementSymbol + " " + this.position;
	}
}
