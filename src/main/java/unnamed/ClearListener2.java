package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Implements ActionListener for the clear button
 */
final class ClearListener2 implements ActionListener {

    /**
     * The DoodleWidgetDialog that owns this listener
     */
    private DoodleWidgetDialog dialog;

    /**
     * Create a new ClearListener2
     *
     * @param dialog The DoodleWidgetDialog
     */
    ClearListener2(DoodleWidgetDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Implement ActionListener.actionPerformed
     *
     * @param evt The ActionEvent
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The clear button collapses the dialog rather than emptying it; collapsing also disables
        // this button until the next expand.
        dialog.collapse();
    }

}
