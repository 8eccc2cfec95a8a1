/*
 * Passes each press of the pad's insert button to addToDocument, which adds the pad's molecules
 * and text items to the document model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddToDocumentListener implements ActionListener {
    private LineNotationPad owner;

    AddToDocumentListener(LineNotationPad pad) {
        owner = pad;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.addToDocument();
    }
}
