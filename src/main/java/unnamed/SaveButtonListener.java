/*
 * Handles the Save button: marks the dialog as saved before disposing it, so isSaved reports true
 * once the dialog has closed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveButtonListener
implements ActionListener {
    private OutputSettingsDialog2 dialog;
    
    SaveButtonListener(OutputSettingsDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.saved = true;
        dialog.dispose();
    }
}
