/*
 * Builds the Grid dialog: a description, then column and row count fields that each start at 5 and
 * accept whole numbers only. The layout uses GridBagLayout through GridConstraints. Grid is the
 * default button, and its listener, GridActionListener, receives the two fields and the dialog,
 * reads the values and applies the grid. The content panel sits in the centre and the button bar
 * in the south. The action has no tooltip, no accelerator and empty menu hooks.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Editor action that arranges everything in the scene into a grid with a
 * user-defined number of rows and columns.
 *
 */
public final class GridAllAction extends MenuAction
{
    /**
     * Constructor for GridAllAction.
     */
    public GridAllAction(Workspace workspace)
    {
        super(workspace, "Grid All in Scene...");
    }

    // inherited abstract method
    @Override
    public final String getTooltip()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final KeyStroke getAccelerator()
    {
        return null;
    }

    // inherited abstract method
    @Override
    public final void configureMenuItem(JMenuItem item)
    {
    }

    // inherited abstract method
    @Override
    public final void updateMenuItem(JMenuItem item, int index)
    {
    }

    @Override
    public final void perform()
    {
        // get and layout the grid dialog
        ModalDialog dialog = new ModalDialog(
                this.workspace.getWindow().getFrame(), "Grid"
        );

        // layout the dialog components
        JPanel showPanel = new JPanel(new GridBagLayout());

        showPanel.setBorder(ButtonBar.border);
        // One GridConstraints moves through the rows and columns. Each add uses the object
        // returned by nextRow or nextColumn after its anchor is set.
        GridConstraints constraints = new GridConstraints();

        JLabel description = new JLabel(
                "<html><div style=\"width:330px;\">Content will be partitioned "
                        + "into a grid with row and column counts you define, "
                        + "from left to right, then top to bottom. If there "
                        + "is more content than the total spaces available "
                        + "in the defined grid, the remainder will stack in "
                        + "the z direction, away from the camera.</div></html>" 
        );

        // REMAINDER makes the description span the whole row.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        showPanel.add(description, constraints);

        // A 10-pixel strut separates the description from the count fields.
        showPanel.add(Box.createVerticalStrut(10), constraints.nextRow());

        JLabel columnDescription = ButtonBar.createLabel(
                "Column count", "h4"
        );
        GridConstraints constraintsCopy = constraints.nextRow();
        // Labels anchor at LINE_END and fields at LINE_START, so each label sits right next to its
        // field across the column boundary.
        constraintsCopy.anchor = GridBagConstraints.LINE_END;
        showPanel.add(columnDescription, constraintsCopy);

        DecimalField factorX = new DecimalField(5);
        // Decimals are turned off, and the listener still reads these values through intValue.
        factorX.setAllowDecimals(false);
        factorX.setText("5");
        constraintsCopy = constraints.nextColumn();
        constraintsCopy.anchor = GridBagConstraints.LINE_START;
        showPanel.add(factorX, constraintsCopy);

        JLabel rowDescription = ButtonBar.createLabel("Row count", "h4");
        constraintsCopy = constraints.nextRow();
        constraintsCopy.anchor = GridBagConstraints.LINE_END;
        showPanel.add(rowDescription, constraintsCopy);

        DecimalField factorY = new DecimalField(5);
        factorY.setAllowDecimals(false);
        factorY.setText("5");
        constraintsCopy = constraints.nextColumn();
        constraintsCopy.anchor = GridBagConstraints.LINE_START;
        showPanel.add(factorY, constraintsCopy);

        // add the grid button
        JButton gridButton = new JButton("Grid");
        // As the default button, Grid fires when Enter is pressed in either field.
        dialog.getRootPane().setDefaultButton(gridButton);
        gridButton.addActionListener(
                new GridActionListener(this, factorX, factorY, dialog)
        );

        constraints.nextRow();
        // The button bar placed in the south holds the ButtonBar-made button before the Grid
        // button.
        dialog.add(showPanel, BorderLayout.CENTER);

        // add the button bar to the dialog
        dialog.add(
                ButtonBar.createBar(
                        new Component[] {
                                ButtonBar.createButton(dialog, null, false),
                                gridButton }, null
                ), BorderLayout.SOUTH
        );

        // display it
        dialog.setVisible(true);
    }
}
