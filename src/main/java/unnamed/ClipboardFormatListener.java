/*
 * Keeps the plain-text format choice enabled only while the plain-text "Include" checkbox is
 * checked, and rechecks this on each action from that checkbox.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClipboardFormatListener implements ActionListener {

    private ClipboardSettings page;

    ClipboardFormatListener(ClipboardSettings page) {
        this.page = page;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ButtonBar.setPanelEnabled(page.chemicalFormatChoice, page.plainTextCheckbox.isChecked());
    }
}
