package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.vecmath.Point3f;

/**
 * A ring found by ring perception: its atoms in order around the ring, its
 * bonds, its center, the smallest distance from the center to an atom and its
 * aromaticity.
 */
public class Ring extends Annotated {

	protected final ArrayList atoms = new ArrayList();
	protected final ArrayList bonds = new ArrayList();
	protected final Point3f center = new Point3f();
	/** Smallest distance from the center to an atom. */
	protected float radius;
	protected AromaticityType aromaticity = AromaticityType.NONE;
	protected boolean flagged;

	public Ring() {
	}

	public Ring(Collection atoms, Collection bonds) {
		this.atoms.addAll(atoms);
		this.bonds.addAll(bonds);
		setup();
	}

	/** The atoms, each bonded to the next and the last to the first. */
	public final ArrayList getAtoms() {
		return this.atoms;
	}

	public final ArrayList getBonds() {
		return this.bonds;
	}

	/** Computes the center and radius again from the positions of the atoms. */
	final void setup() {
		this.center.set(0, 0, 0);
		for (Object atom : this.atoms) {
			this.center.add(((Atom2) atom).getPosition());
		}
		this.center.scale(1f / this.atoms.size());
		this.radius = Float.MAX_VALUE;
		for (Object atom : this.atoms) {
			this.radius = Math.min(this.radius, this.center.distance(((Atom2) atom).getPosition()));
		}
	}

	public final AromaticityType getAromaticity() {
		return this.aromaticity;
	}

	public final void setAromaticity(AromaticityType aromaticity) {
		this.aromaticity = aromaticity;
	}

	/** Whether every bond of the ring is a resonance bond. */
	public final boolean isAromatic() {
		for (Object bond : this.bonds) {
			if (!((Bond2) bond).isAromatic()) {
				return false;
			}
		}
		return !this.bonds.isEmpty();
	}

	public final void setHighlighted(boolean highlighted) {
		this.flagged = highlighted;
	}

	/** The mean color of the atoms that have one (3D atoms), gray otherwise. */
	public final Color getColor() {
		int red = 0, green = 0, blue = 0, count = 0;
		for (Object atom : this.atoms) {
			if (atom instanceof RenderableAtom) {
				Color color = ((RenderableAtom) atom).getColor();
				red += color.getRed();
				green += color.getGreen();
				blue += color.getBlue();
				count++;
			}
		}
		return count == 0 ? Color.GRAY : new Color(red / count, green / count, blue / count);
	}

	/** The center of the ring as computed by the last {@link #setup()}. */
	@Override
	public final Point3f getPosition() {
		return this.center;
	}

	/** A ring over the same atoms and bonds, with the same aromaticity and properties. */
	@Override
	public Annotated copyNode() {
		Ring copy = new Ring(this.atoms, this.bonds);
		copy.aromaticity = this.aromaticity;
		copy.flagged = this.flagged;
		copy.getProperties().putAll(this.properties);
		return copy;
	}
}
