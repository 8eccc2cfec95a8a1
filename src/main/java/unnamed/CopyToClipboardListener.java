/*
 * Copies the pad's notation text and structures to the system clipboard when its button fires, but
 * only under an unrestricted license.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToClipboardListener implements ActionListener {
    private Document2 document;
    private LineNotationPad owner;

    CopyToClipboardListener(LineNotationPad pad, Document2 doc) {
        owner = pad;
        document = doc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Without an unrestricted license, a warning dialog opens over the document's frame and
        // nothing is copied.
        if (!LicenseType.fromCode().isUnrestricted()) {
            MessageDialog msg = new MessageDialog(MessageType.WARNING, new UnlicensedMessage(), document.getWindow().getFrame(), null);
            msg.show();
            return;
        }

        // The raw text, the selected format and the pad's node, edge and text-item lists all go to
        // the clipboard in one call.
        SystemClipboard.getInstance().copyTranscript(document, owner.contentField.getText(), (FileFormat2) owner.formatCombo.getSelectedItem(), owner.nodes, owner.edges, owner.textItems);
    }
}
