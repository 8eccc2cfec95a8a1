/*
 * While the start-point toggle is on, each mouse move highlights the atom nearest the pointer
 * within the hit radius. All other highlights are cleared, and the pad repaints on every move. The
 * click listener then makes the highlighted pick final.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

final class StartPointHoverListener implements MouseMotionListener {
    private LineNotationPad owner;

    StartPointHoverListener(LineNotationPad pad) {
        owner = pad;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        if (owner.startPointToggle.isSelected()) {
            Atom3 closest = null;
            double dist2 = Double.POSITIVE_INFINITY;
            Point mouse = event.getPoint();
            // Mouse coordinates are divided by the pad's scale to match the model coordinates of
            // the scaled canvas drawing.
            mouse.x = (int)((double) mouse.x / owner.scale);
            mouse.y = (int)((double) mouse.y / owner.scale);
            for (Atom3 a2 : (ArrayList<Atom3>) owner.nodes) {
                a2.setHighlighted(false);
                double d2 = a2.getPosition().distance(AngleCalculator.toModelPoint(mouse));
                // Strict comparison means ties keep the earlier atom. If nothing is within range,
                // no atom stays highlighted.
                if (d2 < dist2 && d2 < Settings.hitRadius.value) {
                    dist2 = d2;
                    closest = a2;
                }
            }
            if (closest != null) {
                closest.setHighlighted(true);
            }
            owner.repaint();
        }
    }
}
