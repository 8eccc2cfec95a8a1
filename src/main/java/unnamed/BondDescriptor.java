package unnamed;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/**
 * A mirror plane (σ) through a position, given by its normal. An axial plane stands for the infinitely many planes
 * that contain the axis of a linear molecule; its direction is then that axis.
 */
public final class BondDescriptor extends SymmetryElement {
	private static int created;

	private final int index = created++;
	private final boolean axial;
	private BondKind kind = BondKind.AMBIGUOUS;
	private int primeCount;

	public BondDescriptor(final Point3f position, final Vector3f normal) {
		this(position, normal, false);
	}

	public BondDescriptor(final Point3f position, final Vector3f direction, final boolean axial) {
		super("reflection", position, direction);
		this.axial = axial;
	}

	@Override
	public final String getSymbol() {
		return (this.axial ? Symbols.INFINITY.toString() : "") + "\u03c3" + this.kind.getLabel() + this.primes();
	}

	@Override
	protected final String getHtmlSymbol() {
		return (this.axial ? Symbols.INFINITY.toString() : "") + "\u03c3<sub>" + this.kind.getLabel() + "</sub>" + this.primes();
	}

	private String primes() {
		return this.primeCount == 0 ? "" : this.primeCount == 1 ? "'" : "''";
	}

	/**
	 * @return whether this stands for all the planes containing the axis of a linear molecule
	 */
	public final boolean isAxial() {
		return this.axial;
	}

	public final BondKind getKind() {
		return this.kind;
	}

	public final void setKind(final BondKind kind) {
		this.kind = kind;
	}

	public final int getPrimeCount() {
		return this.primeCount;
	}

	public final void setPrimeCount(final int primeCount) {
		this.primeCount = primeCount;
	}

	/**
	 * @return the order in which the planes were found
	 */
	public final int getIndex() {
		return this.index;
	}
}
