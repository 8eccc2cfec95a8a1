package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ChangeListener for OwnerPanel
 */
final class OwnerChangeListener implements ChangeListener {

    /**
     * The owner panel that owns this listener
     */
    private OwnerPanel owner;

    /**
     * Create a new OwnerChangeListener
     *
     * @param owner The OwnerPanel
     */
    OwnerChangeListener(OwnerPanel owner) {
        this.owner = owner;
    }

    /**
     * Implement ChangeListener.stateChanged()
     *
     * @param evt The ChangeEvent
     */
    @Override
    public final void stateChanged(ChangeEvent evt) {
        // State is refreshed before the layout is updated, so the new layout is computed from
        // current state.
        owner.refresh();
        owner.updateLayout();
    }

}
