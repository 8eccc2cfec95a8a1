/*
 * Undoable edit that locks every element that was unlocked when the action was built. On undo it
 * unlocks them again and moves each back to the position read at construction. Elements that were
 * already locked are left out, so undo never unlocks them.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class PositioningResetAction extends EditAction {
    private final ArrayList elements;
    private final ArrayList initialPositions;

    public PositioningResetAction(AppContext config, ArrayList elements) {
        super(config);
        this.elements = new ArrayList(elements.size());
        for (PositionedElement element : (ArrayList<PositionedElement>) elements) {
            if (!element.isLocked()) {
                this.elements.add(element);
            }
        }
        // Positions are captured in the same order as the kept elements, so undo pairs each
        // element with its position by index.
        this.initialPositions = new ArrayList(this.elements.size());
        for (PositionedElement element : (ArrayList<PositionedElement>) this.elements) {
            this.initialPositions.add(element.getPosition());
        }
    }

    @Override
    public final void redo() {
        if (this.elements == null)
            return;
        for (PositionedElement element : (ArrayList<PositionedElement>) this.elements) {
            element.setLocked(true);
        }
    }

    @Override
    public final String describe() {
        return "Reset positioning for " + describeChanges(null, null, null, null, this.elements);
    }

    @Override
    public final void undo() {
        if (this.elements == null)
            return;
        for (int i = 0; i < this.elements.size(); ++i) {
            PositionedElement element = (PositionedElement) this.elements.get(i);
            // The lock is cleared before the stored x and y are written back through setPosition.
            element.setLocked(false);
            Point2f point = (Point2f) this.initialPositions.get(i);
            element.setPosition(point.x, point.y);
        }
    }
}
