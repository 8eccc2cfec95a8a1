/*
 * Represents a proper rotation axis as a symmetry element, rendering its plain and HTML symbols
 * from the order, the power and the prime count; the angle and split index are plain settable
 * values that these symbols do not use.
 */
package unnamed;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class Rotation extends SymmetryElement {

    public Rotation(final Point3f position, final Vector3f direction, final int order) {
        super("rotation", position, direction);

        this.order = order;
    }

    //Overriden Methods

    @Override
    public final String getSymbol() {
        // Order 0 or below gives C with the infinity symbol; otherwise order 3 with one prime and
        // power 2 gives C3'^2, power 1 adds no exponent, and a prime count of 2 or more always
        // shows two primes.
        return this.order > 0 ? "C" + this.order + (this.primeCount > 0 ? (this.primeCount == 1 ? "'" : "''") : "") + (this.exponent == 1 ? "" : "^" + this.exponent) : "C" + Symbols.INFINITY.getSymbol();
    }

    @Override
    protected final String getHtmlSymbol() {
        // Same rules as getSymbol, with the order in a subscript and the power in a superscript.
        return this.order > 0 ? "C<sub>" + this.order + "</sub>" + (this.primeCount > 0 ? (this.primeCount == 1 ? "'" : "''") : "") + (this.exponent == 1 ? "" : "<sup>" + this.exponent + "</sup>") : "C<sub>" + Symbols.INFINITY.getSymbol() + "</sub>";
    }

    //Constants and Properties
    public final int getOrder() { return this.order; }

    public final void setPower(final int exponent) { this.exponent = exponent; }

    public final int getPower() { return this.exponent; }

    public final int getPrimeCount() { return this.primeCount; }

    public final void setPrimeCount(final int primeCount) { this.primeCount = primeCount; }

    public final float getAngle() { return this.angle; }

    public final void setAngle(float angle) { this.angle = angle; }

    /** @return where the centre lies among {@link #getAtoms()} (atoms on the axis, in order along it) */
    public final int getSplitIndex() { return this.splitIndex; }

    public final void setSplitIndex(final int splitIndex) { this.splitIndex = splitIndex; }

    //Properties
    private final int order;
    private int exponent = 1;
    private int primeCount = 0;
    private float angle = 0f;
    private int splitIndex;
}
