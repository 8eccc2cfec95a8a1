package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * Labels the stereo elements of a molecule with their Cahn-Ingold-Prelog descriptors: R/S at stereocentres, E/Z
 * (or cis/trans when a bond carries the "cistrans" property) at double bonds and M/P at allenes and hindered
 * biaryl axes. The substituents are ranked in the hierarchical digraph ({@link SpanningTree} with duplicate atoms
 * for multiple bonds and ring closures), sphere by sphere, by atomic number (rule 1a) and then by mass (rule 2);
 * elements whose substituents these rules do not tell apart get no descriptor. The descriptor is stored in the
 * "cip_resolver_configuration" property, "cip_resolver_wavy" marks an element drawn with a wavy bond.
 */
public final class CipLabeler {
	private static final String CONFIGURATION = "cip_resolver_configuration", WAVY = "cip_resolver_wavy";
	/** deepest sphere explored when comparing two branches */
	private static final int MAX_SPHERES = 40;

	private final Molecule molecule;

	public CipLabeler(Molecule molecule) {
		this.molecule = molecule;
	}

	/** Removes the old descriptors and stores the new ones on the atoms and bonds. */
	public final void label() {
		if (this.molecule == null) return;
		for (Object o : this.molecule.getAtoms()) {
			((Atom2) o).getProperties().remove(CONFIGURATION);
			((Atom2) o).getProperties().remove(WAVY);
		}
		for (Object o : this.molecule.getBonds()) {
			((Bond2) o).getProperties().remove(CONFIGURATION);
			((Bond2) o).getProperties().remove(WAVY);
		}
		for (Object o : this.molecule.getAtoms()) {
			final Atom2 atom = (Atom2) o;
			if (new TetrahedralAtomStereo(atom).isMatched()) labelCentre(atom);
			final DoubleBondEndStereo allene = new DoubleBondEndStereo(atom);
			if (allene.isMatched()) {
				final ArrayList<Atom2> axis = allene.getAxis().getAtoms();
				labelAxis(atom, axis.get(0), axis.get(1), axis.get(axis.size() - 1), axis.get(axis.size() - 2));
			}
		}
		for (Object o : this.molecule.getBonds()) {
			final Bond2 bond = (Bond2) o;
			if (bond.getType() == BondType.DOUBLE) labelDoubleBond(bond);
			else if (new AxialBondStereo(bond).isMatched()) labelAxis(bond, bond.getFirstAtom(), bond.getSecondAtom(), bond.getSecondAtom(), bond.getFirstAtom());
		}
	}

	/** R/S from the signed volume of the three first ranked substituents seen against the last one. */
	private void labelCentre(Atom2 atom) {
		final SpecialEdge edge = new SpecialEdge(atom);
		if (edge.isFlat() && !hasWavyBond(atom)) return;
		final ArrayList<Branch> branches = branches(atom, null);
		for (Object dummy : edge.getPendingAtoms()) branches.add(new Branch((Atom2) dummy));
		if (branches.size() != 4 || !sort(branches)) return;
		final int parity = edge.calculateParity(branches.get(0).atom, branches.get(1).atom, branches.get(2).atom);
		if (parity == 0) return;
		atom.getProperties().put(CONFIGURATION, parity < 0 ? "R" : "S");
		if (hasWavyBond(atom)) atom.getProperties().put(WAVY, "true");
	}

	/** E/Z (cis/trans on request) from the sides of the first ranked substituents at the two ends. */
	private void labelDoubleBond(Bond2 bond) {
		final CisTransBondStereo stereo = new CisTransBondStereo(bond);
		if (!stereo.isMatched()) return;
		final Atom2 first = (Atom2) stereo.getAtoms().get(0), second = (Atom2) stereo.getAtoms().get(1);
		final Atom2 firstNext = next(first, second), secondNext = next(second, first);
		final boolean cisTrans = bond.getProperties().containsKey("cistrans");
		if (cisTrans && !new CisTrans(bond).isMatched()) return;
		final Atom2 a = cisTrans ? CisTrans.getSubstituent(first, bond) : top(first, firstNext);
		final Atom2 b = cisTrans ? CisTrans.getSubstituent(second, bond) : top(second, secondNext);
		if (a == null || b == null) return;
		final Vector3f axis = vector(first, second);
		final float side = side(first, firstNext, a, axis).dot(side(second, secondNext, b, axis));
		if (Math.abs(side) < 1e-6f) return;
		bond.getProperties().put(CONFIGURATION, cisTrans ? side > 0 ? "cis" : "trans" : side > 0 ? "Z" : "E");
		if (hasWavyBond(first) || hasWavyBond(second)) bond.getProperties().put(WAVY, "true");
	}

	/**
	 * M/P of a chirality axis from end to other end (each with the neighbour on the axis): the turn from the first
	 * ranked substituent at the near end to the one at the far end, clockwise for P.
	 */
	private void labelAxis(Annotated owner, Atom2 end, Atom2 endNext, Atom2 otherEnd, Atom2 otherNext) {
		final Atom2 a = top(end, endNext), b = top(otherEnd, otherNext);
		if (a == null || b == null || a.getBonds().isEmpty() || b.getBonds().isEmpty()) return;
		final Vector3f axis = vector(end, otherEnd);
		final Vector3f va = perpendicular(vector(end, a), axis), vb = perpendicular(vector(otherEnd, b), axis);
		final Vector3f cross = new Vector3f();
		cross.cross(va, vb);
		final float turn = cross.dot(axis);
		if (Math.abs(turn) < 1e-6f) return;
		// looking from end along the axis, a clockwise turn from va to vb has its cross product pointing away (along the axis)
		owner.getProperties().put(CONFIGURATION, turn > 0 ? "P" : "M");
	}

	/**
	 * @return the part at right angles to the axis of the bond from the end to the substituent; for an implicit
	 * hydrogen the opposite of that of the other substituent
	 */
	private static Vector3f side(Atom2 end, Atom2 next, Atom2 substituent, Vector3f axis) {
		if (!substituent.getBonds().isEmpty()) return perpendicular(vector(end, substituent), axis);
		for (Bond2 bond : end.getBonds()) {
			if (bond.getOtherAtom(end) != next) {
				final Vector3f opposite = perpendicular(vector(end, bond.getOtherAtom(end)), axis);
				opposite.negate();
				return opposite;
			}
		}
		return new Vector3f();
	}

	/** The neighbour of an end on the path towards the other end of a double bond or cumulated system. */
	private static Atom2 next(Atom2 end, Atom2 otherEnd) {
		for (Bond2 bond : end.getBonds())
			if (bond.getType() == BondType.DOUBLE && (bond.getOtherAtom(end) == otherEnd || bond.getOtherAtom(end).getBonds().size() == 2)) return bond.getOtherAtom(end);
		return otherEnd;
	}

	/**
	 * @return the first ranked substituent of the atom, leaving out the given neighbour; an implicit hydrogen is a
	 * new atom without bonds; null when the first two are not told apart
	 */
	private Atom2 top(Atom2 atom, Atom2 excluded) {
		final ArrayList<Branch> branches = branches(atom, excluded);
		for (int i = 0; i < atom.getImplicitHydrogenCount(); i++) branches.add(new Branch(new Atom2("H", new Point3f(atom.getPosition()))));
		if (branches.isEmpty()) return null;
		Collections.sort(branches, (x, y) -> compare(y, x));
		return branches.size() > 1 && compare(branches.get(0), branches.get(1)) == 0 ? null : branches.get(0).atom;
	}

	/** The branches of the hierarchical digraph rooted at the atom, one per neighbour except the excluded one. */
	private ArrayList<Branch> branches(Atom2 atom, Atom2 excluded) {
		final SpanningTree tree = new SpanningTree(this.molecule, atom, false);
		tree.getRoot().expandDuplicates();
		final ArrayList<Branch> branches = new ArrayList<>();
		for (Object child : tree.getRoot().getChildren())
			if (((TreeNode) child).getSite() != excluded) branches.add(new Branch((TreeNode) child));
		return branches;
	}

	/** Sorts the branches, first ranked first; returns false if two of them are not told apart. */
	private boolean sort(ArrayList<Branch> branches) {
		Collections.sort(branches, (x, y) -> compare(y, x));
		for (int i = 1; i < branches.size(); i++)
			if (compare(branches.get(i - 1), branches.get(i)) == 0) return false;
		return true;
	}

	/** Rule 1a over the whole digraph, then rule 2: positive when x ranks before y. */
	private int compare(Branch x, Branch y) {
		final int byNumber = compare(x, y, false);
		return byNumber != 0 ? byNumber : compare(x, y, true);
	}

	/** Compares two branches sphere by sphere: their atoms, then the sets of substituents in ranked order. */
	private int compare(Branch x, Branch y, boolean byMass) {
		int c = Double.compare(value(x, byMass), value(y, byMass));
		if (c != 0) return c;
		ArrayList<Branch> xs = new ArrayList<>(), ys = new ArrayList<>();
		xs.add(x);
		ys.add(y);
		for (int sphere = 0; sphere < MAX_SPHERES && !(xs.isEmpty() && ys.isEmpty()); sphere++) {
			final ArrayList<Branch> xNext = new ArrayList<>(), yNext = new ArrayList<>();
			for (int i = 0; i < Math.max(xs.size(), ys.size()); i++) {
				final ArrayList<Branch> xc = i < xs.size() ? xs.get(i).children(this) : new ArrayList<>();
				final ArrayList<Branch> yc = i < ys.size() ? ys.get(i).children(this) : new ArrayList<>();
				for (int k = 0; k < Math.max(xc.size(), yc.size()); k++) {
					c = Double.compare(k < xc.size() ? value(xc.get(k), byMass) : 0, k < yc.size() ? value(yc.get(k), byMass) : 0);
					if (c != 0) return c;
				}
				xNext.addAll(xc);
				yNext.addAll(yc);
			}
			xs = xNext;
			ys = yNext;
		}
		return 0;
	}

	/** Atomic number (rule 1a) or mass (rule 2) of the atom of a branch; 0 for phantom atoms. */
	private static double value(Branch branch, boolean byMass) {
		if (branch.node != null && branch.node.getWeight() >= 0) return branch.node.getWeight();
		final Element2 element = (Element2) AtomTypes.types.get(branch.atom.getElement());
		if (element == null) return 0;
		if (!byMass) return element.getAtomicNumber();
		return branch.atom.getIsotope() > 0 ? branch.atom.getIsotope() : (Double) element.getMass().getAmount().getValue();
	}

	private static boolean hasWavyBond(Atom2 atom) {
		for (Bond2 bond : atom.getBonds())
			if (bond.getType() == BondType.WAVY) return true;
		return false;
	}

	private static Vector3f vector(Atom2 from, Atom2 to) {
		final Vector3f vector = new Vector3f(Edge.position(from, to));
		vector.sub(from.getPosition());
		return vector;
	}

	/** The part of the vector at right angles to the axis. */
	private static Vector3f perpendicular(Vector3f vector, Vector3f axis) {
		final Vector3f along = new Vector3f(axis);
		along.scale(vector.dot(axis) / axis.lengthSquared());
		vector.sub(along);
		return vector;
	}

	/**
	 * A node of the hierarchical digraph: a node of the spanning tree, or a leaf for an implicit hydrogen or a lone
	 * pair. Its substituents (the implicit hydrogens of its atom included) are ranked when first asked for.
	 */
	private static final class Branch {
		final TreeNode node;
		final Atom2 atom;
		private ArrayList<Branch> children;

		Branch(TreeNode node) {
			this.node = node;
			this.atom = node.getSite();
		}

		Branch(Atom2 atom) {
			this.node = null;
			this.atom = atom;
		}

		ArrayList<Branch> children(CipLabeler labeler) {
			if (this.children == null) {
				this.children = new ArrayList<>();
				if (this.node != null && !this.node.isDuplicate() && !(this.atom instanceof DummySite)) {
					this.node.expandDuplicates();
					for (Object child : this.node.getChildren()) this.children.add(new Branch((TreeNode) child));
					for (int i = 0; i < this.atom.getImplicitHydrogenCount(); i++) this.children.add(new Branch(new Atom2("H")));
					Collections.sort(this.children, (x, y) -> labeler.compare(y, x));
				}
			}
			return this.children;
		}
	}
}
