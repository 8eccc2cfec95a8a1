package unnamed;

import javax.vecmath.Point2f;

/**
 * Undoable action that resets the size of a shape.
 */
public final class ResetSizeAction extends EditAction {

    /**
     * The shape being reset.
     */
    private final ResizableShape shape;
    /**
     * Old original size.
     */
    private final Point2f originalSize;
    /**
     * Old original offset.
     */
    private final Point2f originalOffset;
    /**
     * New size.
     */
    private Point2f savedSize;
    /**
     * New offset.
     */
    private Point2f savedOffset;

    /**
     * Creates an action to reset the given shape.
     *
     * @param document The document to undo on.
     * @param lShape The shape to undo or redo.
     */
    public ResetSizeAction(final Document2 document,
            final ResizableShape lShape) {
        super(document);
        this.shape = lShape;
        // Copies are taken so later edits to the shape leave the undo values alone. A null shape
        // makes redo and undo do nothing.
        this.originalSize =
                lShape == null ? null : new Point2f(lShape.getSize());
        this.originalOffset =
                lShape == null ? null : new Point2f(lShape.getOffset());
    }

    @Override
    public final void redo() {
        if (this.shape != null) {
            // The first redo calls saveState() and records the resulting size and offset. Later
            // redos restore that record instead of calling saveState() again. A null savedSize
            // marks the first run.
            if (this.savedSize == null) {
                this.shape.saveState();
                this.savedSize = new Point2f(this.shape.getSize());
                this.savedOffset = new Point2f(this.shape.getOffset());
            } else {
                this.shape.setSize(this.savedSize);
                this.shape.setOffset(this.savedOffset);
            }
        }
    }

    @Override
    public final String describe() {
        return new StringBuilder("Reset ").append(this.shape.getName()
                .toLowerCase()).append(" size").toString();
    }

    @Override
    public final void undo() {
        if (this.shape != null) {
            this.shape.setSize(this.originalSize);
            this.shape.setOffset(this.originalOffset);
        }
    }
}
