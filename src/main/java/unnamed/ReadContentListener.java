/*
 * Read button handler: each press makes the pad parse the current text. Nothing happens if the
 * text equals the last parsed text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReadContentListener implements ActionListener {
    private LineNotationPad owner;

    ReadContentListener(LineNotationPad pad) {
        owner = pad;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.updateFromText();
    }
}
