/*
 * Redraws the canvas after invalidating its cache with a null argument, whose cast fixes the
 * parameter type.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshDisplayListener
    implements ActionListener
{
    private OrbitalPanel owner;

    RefreshDisplayListener(OrbitalPanel panel) {
        owner = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.canvas.invalidateCache((Integer)null);
        owner.canvas.display();
    }
}
