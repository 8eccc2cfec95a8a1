/*
 * Clears the orbital shown on the owner's canvas whenever the watched component's state changes,
 * by passing a null quantum state.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClearSelectionListener
    implements ChangeListener
{
    private OrbitalPanel owner;

    ClearSelectionListener(OrbitalPanel panel) {
        owner = panel;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        owner.canvas.setOrbital((QuantumState)null);
    }
}
