/*
 * Shows the numbered validation messages of the last read or write. A null exporter leaves the
 * list empty.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public final class MessageList extends JList {
    public MessageList() {
        showMessages(null);
    }

    protected final void showMessages(ValidatingExporter exporter) {
        DefaultListModel model = new DefaultListModel<>();
        if (exporter != null) {
            ArrayList messages = exporter.getMessages();
            // A missing or empty message list becomes a single "properly formatted" entry, so a
            // clean parse still gives feedback.
            if (messages == null) {
                messages = new ArrayList();
            }
            if (messages.isEmpty()) {
                messages.add(new ValidationMessage("The string is properly formatted", 2, 0));
            }
            for (int i = 0; i < messages.size(); i++) {
                // Numbering starts at 1, giving entries such as "1. ..." rendered in HTML at font
                // size 8.
                String msg = i + 1 + ". " + ((ValidationMessage) messages.get(i)).toString();
                model.addElement(HtmlUtil.htmlWithFontSize(msg, 8));
            }
        }
        setModel(model);
        // Each refresh scrolls back to the first entry.
        scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }
}
