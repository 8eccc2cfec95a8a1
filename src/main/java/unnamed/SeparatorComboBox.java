package unnamed;

import javax.swing.JComboBox;

/**
 * JComboBox whose list may contain separator entries, marked by the string "SEPARATOR"
 */
public final class SeparatorComboBox extends JComboBox {

    public static boolean isSeparator(Object o) {
        // Calling equals on the literal makes null entries count as non-separators.
        return "SEPARATOR".equals(o);
    }

    int index;

    public SeparatorComboBox() {
        index = 0;
        setRenderer(new SeparatorCellRenderer());
        addActionListener(new SeparatorGuardListener(this, this));
    }
}
