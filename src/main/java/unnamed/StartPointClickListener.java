/*
 * While the start-point toggle is on, releasing the mouse over the canvas picks an atom. The atom
 * moves to the front of the pad's node list and becomes the selected one, and the text is
 * rewritten from it. The toggle switches off after each release, whether or not an atom was
 * picked. Leaving the canvas clears all atom highlights.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

final class StartPointClickListener implements MouseListener {
    private LineNotationPad owner;

    StartPointClickListener(LineNotationPad pad) {
        owner = pad;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        for (Atom3 atom : (ArrayList<Atom3>) owner.nodes) {
            atom.setHighlighted(false);
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if (!owner.startPointToggle.isSelected()) {
            return;
        }
        // With no atoms, nothing is chosen, but the toggle still switches off below.
        if (owner.nodes != null && !owner.nodes.isEmpty()) {
            Atom3 closest = null;
            double dist2 = Double.POSITIVE_INFINITY;
            Point mouse = event.getPoint();
            // Dividing by scale undoes the canvas zoom, and the result is truncated to int.
            // Example: x = 100 at scale 0.5 becomes 200.
            mouse.x = (int)((double) mouse.x / owner.scale);
            mouse.y = (int)((double) mouse.y / owner.scale);
            for (Atom3 a2 : (ArrayList<Atom3>) owner.nodes) {
                // The first selectable atom is a fallback pick. Any atom within the hit radius
                // replaces it with the nearest one.
                if (closest == null && a2.isSelectable()) {
                    closest = a2;
                }
                a2.setHighlighted(false);
                double d2 = a2.getPosition().distance(AngleCalculator.toModelPoint(mouse));
                // Only atoms closer than the hit radius compete. Strict comparison keeps the
                // earlier atom on a tie.
                if (d2 < dist2 && d2 < Settings.hitRadius.value) {
                    dist2 = d2;
                    closest = a2;
                }
            }
            if (closest != null) {
                owner.selected = closest;
                owner.repaint();
                // The chosen atom is moved to index 0 before refreshText, so the text is written
                // with it as the first node.
                owner.nodes.remove(closest);
                owner.nodes.add(0, closest);
                owner.refreshText();
            }
        }
        owner.startPointToggle.setSelected(false);
    }
}
