/*
 * Rewrites the pad's text from its structures in the newly chosen format, but only while the pad
 * is expanded. A collapsed pad ignores the change.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FormatChangeListener implements ActionListener {
    private LineNotationPad owner;

    FormatChangeListener(LineNotationPad pad) {
        owner = pad;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (owner.expanded) {
            owner.refreshText();
        }
    }
}
