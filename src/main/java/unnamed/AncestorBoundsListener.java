/*
 * Asks the owning PopupButton to recompute its position whenever any ancestor in its component
 * hierarchy moves or is resized.
 */
package unnamed;

import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;

final class AncestorBoundsListener extends HierarchyBoundsAdapter {

    private PopupButton owner;

    AncestorBoundsListener(PopupButton owner) {
        this.owner = owner;
    }

    @Override
    public final void ancestorMoved(HierarchyEvent e) {
        owner.updatePosition();
    }

    @Override
    public final void ancestorResized(HierarchyEvent e) {
        owner.updatePosition();
    }
}
