/*
 * Builds a SymmetryElement named "every" at a caller-given position, passing null as its last
 * argument. Both symbol getters return empty strings.
 */
package unnamed;

import javax.vecmath.Point3f;

/**
 * Symmetry element named "every" with empty symbols.
 *
 */
public final class AllPointsSelection extends SymmetryElement {
    public AllPointsSelection(Point3f position) {
        super("every", position, null);
    }

    @Override
    public final String getSymbol() {
        return "";
    }

    @Override
    protected final String getHtmlSymbol() {
        return "";
    }
}
