/*
 * Handles the dialog's Grid button. It checks that both counts are nonzero, then arranges every
 * molecule and surface in the model into a grid with the given columns and rows. After that it
 * redraws the canvas and the workspace and disposes of the dialog. When a count is zero, it shows
 * a warning and returns, so the dialog stays open for correction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GridActionListener implements ActionListener
{
    // fields
    private DecimalField columnField;
    private DecimalField rowField;
    private ModalDialog dialog;
    private GridAllAction action;

    /**
     * Constructor for GridActionListener
     */
    GridActionListener(GridAllAction action, DecimalField columnField,
            DecimalField rowField, ModalDialog dialog)
    {
        super();
        this.action = action;
        this.columnField = columnField;
        this.rowField = rowField;
        this.dialog = dialog;
    }

    // inherited abstract method
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // The column count is checked first, so when both are zero only the column warning
        // appears. The test is on intValue, and only zero is turned away here.
        if (this.columnField.getNumber().intValue() == 0)
        {
            MessageDialog m = new MessageDialog(MessageType.WARNING,
                    new MessageContent("Please enter a nonzero column value."),
                    this.action.workspace.getWindow().getFrame(), null);
            m.show();
            return;
        }
        else if (this.rowField.getNumber().intValue() == 0)
        {
            MessageDialog m = new MessageDialog(MessageType.WARNING,
                    new MessageContent("Please enter a nonzero row value."),
                    this.action.workspace.getWindow().getFrame(), null);
            m.show();
            return;
        }

        // apply the grid
        this.action.workspace.getModel().grid(true,
                this.action.workspace.getModel().getMolecules(),
                this.action.workspace.getModel().getSurfaces(),
                this.columnField.getNumber().intValue(),
                this.rowField.getNumber().intValue()
        );
        // The canvas is refreshed as well as the workspace.
        this.action.workspace.getWindow().getCanvas().refresh();
        this.action.workspace.refresh();

        /*
         * close the dialog
         */
        this.dialog.dispose();
    }
}
