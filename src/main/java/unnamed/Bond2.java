package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * A bond of the chemistry model between two atoms. A bond with both atoms set
 * is listed in the bond lists of its atoms.
 */
public class Bond2 extends Annotated {

	protected Atom2 atom1;
	protected Atom2 atom2;
	protected BondType type;
	protected boolean hovered;
	/** Rings found through this bond by the last ring perception. */
	protected final ArrayList<Ring> rings = new ArrayList<>();
	private boolean marked;

	public Bond2(Atom2 atom1, Atom2 atom2) {
		this(atom1, atom2, BondType.SINGLE);
	}

	public Bond2(Atom2 atom1, Atom2 atom2, BondType type) {
		this.atom1 = atom1;
		this.atom2 = atom2;
		this.type = type;
		refresh();
	}

	/** Lists this bond in the bond lists of its atoms, once. */
	public final void refresh() {
		if (this.atom1 != null && this.atom2 != null) {
			if (!this.atom1.getBonds().contains(this)) {
				this.atom1.getBonds().add(this);
			}
			if (!this.atom2.getBonds().contains(this)) {
				this.atom2.getBonds().add(this);
			}
		}
	}

	/** Removes this bond from the bond lists of its atoms. */
	public final void disconnect() {
		if (this.atom1 != null) {
			this.atom1.getBonds().remove(this);
		}
		if (this.atom2 != null) {
			this.atom2.getBonds().remove(this);
		}
	}

	public Atom2 getFirstAtom() {
		return this.atom1;
	}

	public Atom2 getSecondAtom() {
		return this.atom2;
	}

	public final void setFirstAtom(Atom2 atom) {
		this.atom1 = atom;
	}

	public final void setSecondAtom(Atom2 atom) {
		this.atom2 = atom;
	}

	/** The atom at the other end from the given one. */
	public final Atom2 getOtherAtom(Atom2 atom) {
		return atom == this.atom1 ? this.atom2 : this.atom1;
	}

	public final boolean containsAtom(Atom2 atom) {
		return atom == this.atom1 || atom == this.atom2;
	}

	public final BondType getType() {
		return this.type;
	}

	public final void setType(BondType type) {
		this.type = type;
	}

	public final ArrayList<Ring> getRings() {
		return this.rings;
	}

	public final boolean isDouble() {
		return this.type == BondType.DOUBLE;
	}

	/** Whether one of the atoms has no other bond. */
	public final boolean isTerminal() {
		return this.atom1.getBonds().size() == 1 || this.atom2.getBonds().size() == 1;
	}

	/** Whether the bond counts once in a hierarchical digraph (no duplicated neighbours). */
	public final boolean countsAsSingle() {
		return this.type != BondType.DOUBLE && this.type != BondType.TRIPLE && this.type != BondType.QUADRUPLE;
	}

	public final boolean isAromatic() {
		return this.type == BondType.RESONANCE;
	}

	/**
	 * Whether the bond is part of alternating single and multiple bonds: a single
	 * bond between two atoms with multiple bonds, or a double bond next to such a
	 * single bond.
	 */
	public final boolean isConjugated() {
		if (this.type == BondType.SINGLE) {
			return hasMultipleBond(this.atom1, this) && hasMultipleBond(this.atom2, this);
		}
		if (this.type == BondType.DOUBLE) {
			for (Atom2 end : new Atom2[] { this.atom1, this.atom2 }) {
				for (Bond2 bond : end.getBonds()) {
					if (bond != this && bond.type == BondType.SINGLE && hasMultipleBond(bond.getOtherAtom(end), bond)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean hasMultipleBond(Atom2 atom, Bond2 except) {
		for (Bond2 bond : atom.getBonds()) {
			if (bond != except && bond.type.getOrder() > 1) {
				return true;
			}
		}
		return false;
	}

	public final float getLength() {
		return this.atom1.getPosition().distance(this.atom2.getPosition());
	}

	/** The middle of the bond. */
	@Override
	public final Point3f getPosition() {
		Point3f center = new Point3f(this.atom1.getPosition());
		center.interpolate(this.atom2.getPosition(), 0.5f);
		return center;
	}

	/**
	 * The atoms reached from the given end without crossing this bond (the end
	 * itself and the other end left out).
	 */
	public final ArrayList<Atom2> getBranch(Atom2 atom) {
		ArrayList<Atom2> branch = new ArrayList<>();
		Atom2 other = getOtherAtom(atom);
		ArrayDeque<Atom2> queue = new ArrayDeque<>();
		queue.add(atom);
		while (!queue.isEmpty()) {
			Atom2 current = queue.poll();
			for (Bond2 bond : current.getBonds()) {
				Atom2 next = bond.getOtherAtom(current);
				if (bond != this && next != atom && next != other && !branch.contains(next)) {
					branch.add(next);
					queue.add(next);
				}
			}
		}
		return branch;
	}

	public boolean isHovered() {
		return this.hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	/** Mark used by graph walks. */
	public boolean isMarked() {
		return this.marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/** A bond of the same type between the same atoms, not yet listed by the atoms. */
	@Override
	public Annotated copyNode() {
		Bond2 copy = new Bond2(null, null, this.type);
		copy.copyFrom(this);
		copy.atom1 = this.atom1;
		copy.atom2 = this.atom2;
		return copy;
	}

	/** Copies the type and properties of another bond (not its atoms). */
	public final void copyFrom(Bond2 bond) {
		this.type = bond.type;
		getProperties().putAll(bond.getProperties());
	}

	@Override
	public String toString() {
		return this.atom1 + " " + this.type + " " + this.atom2;
	}
}
