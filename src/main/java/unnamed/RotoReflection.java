/*
 * Represents a rotoreflection axis as a symmetry element, rendering S followed by its order and
 * power.
 */
package unnamed;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

public final class RotoReflection extends SymmetryElement {

    public RotoReflection(final Point3f position, final Vector3f direction, final int order) {
        super("rotoreflection", position, direction);

        this.order = order;
    }

    //Overriden Methods
    @Override
    public final String getSymbol() {
        // Order 0 or below gives S with the infinity symbol; order 4 with power 3 gives S4^3, and
        // power 1 gives plain S4.
        return this.order > 0 ? "S" + this.order + (this.exponent == 1 ? "" : "^" + this.exponent) : "S" + Symbols.INFINITY.getSymbol();
    }

    @Override
    protected final String getHtmlSymbol() {
        // Same rules with subscript and superscript markup; unlike Rotation, no primes are shown.
        return this.order > 0 ? "S<sub>" + this.order + "</sub>" + (this.exponent == 1 ? "" : "<sup>" + this.exponent + "</sup>") : "S<sub>" + Symbols.INFINITY.getSymbol() + "</sub>";
    }

    //Constants and Properties
    public final int getOrder() {return this.order;}

    public final void setPower(final int exponent) { this.exponent = exponent; }

    public final int getPower() { return this.exponent; }

    //Properties
    private final int order;
    private int exponent = 1;
}
