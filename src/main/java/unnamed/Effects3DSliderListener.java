/*
 * Refreshes the owning dialog's workspace view on each slider change event, reaching it through
 * the dialog's mainWindow field.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class Effects3DSliderListener implements ChangeListener {
    private Effects3DDialog dialog;
    Effects3DSliderListener(final Effects3DDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void stateChanged(final ChangeEvent e) {
        dialog.mainWindow.refresh();
    }
}
