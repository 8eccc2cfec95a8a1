/*
 * When the action fires, parses the stored text with the plain-text importer and adds the single
 * result to the owner's model as a one-item molecule list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class CopyActionListener implements ActionListener {
    CopyActionListener(String text, Document2 owner) {
        this.text = text;
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ArrayList items = new ArrayList(1);
        PlainTextImporter importer = Formats.plainText;
        items.add(PlainTextImporter.parse(this.text, false, false));
        this.owner.getModel().addMolecules(EmptyLists.EMPTY, items);
    }

    private String text;

    private Document2 owner;
}
