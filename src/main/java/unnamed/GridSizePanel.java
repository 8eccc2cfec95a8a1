/*
 * Lets the user pick a row count and a column count, each from 1 to 20 in steps of 1, using two
 * spinners laid out in a row with a spacer between them.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Simple panel with JSpinners for number of rows and columns.
 */
public final class GridSizePanel extends JPanel {

    private final JSpinner rowSpinner;

    private final JSpinner columnSpinner;

    public GridSizePanel(final int rows, final int columns) {
        setBorder(new EmptyBorder(15, 15, 15, 15));
        add(new JLabel("Rows:"));
        // The initial value must lie within 1..20, since SpinnerNumberModel throws
        // IllegalArgumentException for a value outside its bounds.
        this.rowSpinner = new JSpinner(new SpinnerNumberModel(rows, 1, 20, 1));
        add(this.rowSpinner);
        final JPanel pad = new JPanel();
        // A 15-pixel-wide spacer separating the two label and spinner pairs.
        pad.setPreferredSize(new Dimension(15, 1));
        add(pad);
        add(new JLabel("Columns:"));
        this.columnSpinner = new JSpinner(new SpinnerNumberModel(columns, 1, 20, 1));
        add(this.columnSpinner);
    }

    public final int getRows() {
        // The model was built from ints, so its value is an Integer and the cast and unboxing
        // hold.
        return (Integer)this.rowSpinner.getValue();
    }

    public final int getColumns() {
        return (Integer)this.columnSpinner.getValue();
    }

}
