/*
 * Holds the current selection of scribble items and any drag or lasso in progress, and keeps each
 * item's selected flag in step with the list. clearSelection unflags and empties the selection and
 * remembers the last non-empty one in previousItems; setSelection clears, fills and flags, then
 * updates the view and refreshes the app. The package-private drag and bounds fields are read by
 * SelectionRepaintTask to decide which screen areas to repaint.
 */
package unnamed;

import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class SelectionManager {
    private final SelectionAnimator animator;
    /**
     * Handed out live by getSelectedItems; a caller that wants to keep a selection must copy it,
     * because clearSelection empties this list in place.
     */
    private final ArrayList selectedItems;
    /**
     * The last non-empty selection; clearing an already empty selection leaves it untouched.
     */
    private final ArrayList previousItems;
    final ScribbleApp context;
    /**
     * Lasso outline in progress, reset to null by clearDrag.
     */
    Polygon lassoShape;
    private Rectangle2D bounds;
    /**
     * Selection rectangle in model coordinates, read by SelectionRepaintTask and reset to null
     * along with the selection.
     */
    Rectangle2D selectionBounds;
    /**
     * Drag corners in model coordinates; the repaint task sorts them with min and max, so either
     * corner may hold the larger values.
     */
    Point2f dragStart;
    Point2f dragEnd;

    public SelectionManager(final ScribbleApp context) {
        // The animator gets this before the lists are created, so its constructor must not read
        // the selection.
        this.animator = new SelectionAnimator(this);
        this.selectedItems = new ArrayList();
        this.previousItems = new ArrayList();
        this.context = context;
    }

    private void finishSelection() {
        // With nothing selected, the outline animation timer is stopped.
        if (this.selectedItems.isEmpty()) {
            this.animator.stop();
            this.context.getWindows().getDrawingArea();
            throw null;
        }
        this.context.getWindows().getDrawingArea();
        throw null;
    }

    public final ArrayList getSelectedItems() {
        return this.selectedItems;
    }

    public final boolean hasSelection() {
        return !this.selectedItems.isEmpty();
    }

    public final void clearDrag() {
        this.lassoShape = null;
        this.dragStart = null;
        this.dragEnd = null;
    }

    public final void clearSelection(final boolean update) {
        // Items are unflagged before the list is emptied; otherwise they would stay marked as
        // selected after leaving the selection.
        for (final ScribbleItem scribbleItem : (ArrayList<ScribbleItem>) this.selectedItems) {
            scribbleItem.setSelected(false);
        }
        // Only a non-empty selection replaces previousItems, so a second clear in a row still
        // keeps the earlier selection remembered.
        if (!this.selectedItems.isEmpty()) {
            this.previousItems.clear();
            this.previousItems.addAll(this.selectedItems);
        }
        this.selectedItems.clear();
        this.selectionBounds = null;
        this.bounds = null;
        // Passing false skips the view update, which setSelection uses to update only once, at its
        // end.
        if (update) {
            this.finishSelection();
        }
    }

    public final void setSelection(final ArrayList list) {
        this.clearSelection(false);
        // A null list leaves the selection empty; a list with duplicates adds those items twice.
        if (list != null) {
            this.selectedItems.addAll(list);
        }
        if (this.hasSelection()) {
            for (final ScribbleItem scribbleItem : (ArrayList<ScribbleItem>) this.selectedItems) {
                scribbleItem.setSelected(true);
            }
        }
        // The view update runs even when the result is empty, and in that case it stops the
        // animator.
        this.finishSelection();
        this.context.refresh();
    }
}
