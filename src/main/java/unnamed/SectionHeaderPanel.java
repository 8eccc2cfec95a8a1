/*
 * Lays out a heading label and a horizontal separator side by side in a grid bag.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
* Straightforward header used to introduce grouped content with a separator.
*/
public final class SectionHeaderPanel extends JPanel {

    public SectionHeaderPanel(final String label) {
        setLayout(new GridBagLayout());
        final GridConstraints con = new GridConstraints();
        setBorder(BorderFactory.createEmptyBorder());
        final JLabel text = ButtonBar.createLabel(label, "h4");
        // With zero horizontal weight the label takes no share of extra width, while the separator
        // in the next column is set to stretch horizontally across its cell.
        con.weightx = 0d;
        add(text, con);
        final JSeparator line = new JSeparator();
        final GridConstraints lineCon = con.nextColumn();
        lineCon.fill = GridBagConstraints.HORIZONTAL;
        add(line, lineCon);
    }

}
