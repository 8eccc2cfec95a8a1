/*
 * Runs on the event thread for each animation step and repaints the parts of the scroll pane that
 * a selection outline can cover: the edges of the selection rectangle, the edges of the drag
 * rectangle and the lasso's bounding box. Nothing is repainted while the frame lacks focus, and
 * each part is skipped when its fields are null.
 */
package unnamed;

final class SelectionRepaintTask implements Runnable {
    private SelectionAnimator owner;

    SelectionRepaintTask(SelectionAnimator animator) {
        owner = animator;
    }

    @Override
    public void run() {
        if (owner.selection.context.getWindows().getFrame().isFocused()) {
            if (owner.selection.selectionBounds != null) {
                // The double-valued bounds are narrowed to float for repaintEdges.
                float minX = (float) owner.selection.selectionBounds.getMinX();
                float minY = (float) owner.selection.selectionBounds.getMinY();
                float maxX = (float) owner.selection.selectionBounds.getMaxX();
                float maxY = (float) owner.selection.selectionBounds.getMaxY();
                float width = (float) owner.selection.selectionBounds.getWidth();
                float height = (float) owner.selection.selectionBounds.getHeight();
                owner.repaintEdges(minX, minY, maxX, maxY, width, height);
            }
            if (owner.selection.dragStart != null && owner.selection.dragEnd != null) {
                // A drag can go in any direction, so the corners are sorted first; for example,
                // start (8, 2) and end (3, 6) give min (3, 2), max (8, 6), width 5 and height 4.
                float dragMinX = Math.min(owner.selection.dragStart.x, owner.selection.dragEnd.x);
                float dragMinY = Math.min(owner.selection.dragStart.y, owner.selection.dragEnd.y);
                float dragMaxX = Math.max(owner.selection.dragStart.x, owner.selection.dragEnd.x);
                float dragMaxY = Math.max(owner.selection.dragStart.y, owner.selection.dragEnd.y);
                owner.repaintEdges(dragMinX, dragMinY, dragMaxX, dragMaxY, dragMaxX - dragMinX, dragMaxY - dragMinY);
            }
            // A lasso with no points is skipped; otherwise its whole bounding box is repainted as
            // stored, without applying zoom or origin.
            if (owner.selection.lassoShape != null && owner.selection.lassoShape.npoints > 0) {
                owner.selection.context.getWindows().getScrollPane()
                        .repaint(owner.selection.lassoShape.getBounds());
            }
        }
    }
}
