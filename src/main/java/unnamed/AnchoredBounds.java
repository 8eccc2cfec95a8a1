/*
 * Pairs a rectangle with the Direction naming the side it sits on.
 */
package unnamed;

import java.awt.Rectangle;

final class AnchoredBounds {

    final Rectangle bounds;
    final Direction side;

    AnchoredBounds(Rectangle bounds, Direction side) {
        this.bounds = bounds;
        this.side = side;
    }
}
