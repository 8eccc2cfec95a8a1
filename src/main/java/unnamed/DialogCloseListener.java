package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the output settings dialog as saved and closes it.
 */
final class DialogCloseListener implements ActionListener {

    private OutputSettingsDialog dialog;

    DialogCloseListener(OutputSettingsDialog var_dialog) {
        dialog = var_dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Set before dispose, so isSaved already reads true when the modal dialog returns.
        dialog.saved = true;
        dialog.dispose();
    }
}
