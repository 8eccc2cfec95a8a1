package unnamed;

import javax.vecmath.Point2f;

/**
 * Generic resize action recorded for undo and redo.
 * 
 */
public final class ResizeAction extends EditAction {

    private final LabeledItem target;
    /**
     * The action keeps its own copies, so later changes to the caller's points do not alter the
     * recorded state. A null argument leaves that corner at (0, 0).
     */
    private final Point2f originalMin = new Point2f();
    private final Point2f newMin = new Point2f();
    private final Point2f originalMax = new Point2f();
    private final Point2f newMax = new Point2f();

    /**
     * Create a resize action.
     * @param target The target item whose size was changed.
     * @param originalMin The minimum values of the dimension before resizing.
     * @param newMin The minimum values of the dimension after resizing.
     * @param originalMax The maximum values of the dimension before resizing.
     * @param newMax The maximum values of the dimension after resizing.
     */
    public ResizeAction(final Document2 document, final Point2f originalMin, final Point2f newMin, final Point2f originalMax, final Point2f newMax, final LabeledItem target) {
        super(document);
        if (originalMin != null) {
            this.originalMin.set(originalMin);
        }
        if (newMin != null) {
            this.newMin.set(newMin);
        }
        if (originalMax != null) {
            this.originalMax.set(originalMax);
        }
        if (newMax != null) {
            this.newMax.set(newMax);
        }
        // A null target turns redo() and undo() into no-ops. describe() still dereferences it.
        this.target = target;
    }

    @Override
    public final void redo() {
        if (target != null) {
            // Both corners are written by set(), so the target keeps its own Point2f objects.
            target.getMinCorner().set(newMin);
            target.getMaxCorner().set(newMax);
        }
    }

    @Override
    public final String describe() {
        return "Resized " + target.getTypeName().toLowerCase();
    }

    @Override
    public final void undo() {
        if (target != null) {
            target.getMinCorner().set(originalMin);
            target.getMaxCorner().set(originalMax);
        }
    }
}
