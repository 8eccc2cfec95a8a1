/*
 * Target index of a tab drop and the bounds of its insertion marker.
 */
package unnamed;

import java.awt.Rectangle;

final class DropSlot {
	final int index;
	final Rectangle bounds;

	// Constructors
	DropSlot(int i, Rectangle b) {
		index = i;
		bounds = b;
	}
}
