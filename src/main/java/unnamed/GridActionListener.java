package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GridActionListener implements ActionListener
{
    // fields
    private IntegerField columnField;
    private IntegerField rowField;
    private ModalDialog dialog;
    private GridAllAction action;

    /**
     * Constructor for GridActionListener
     */
    GridActionListener(GridAllAction action, IntegerField columnField,
            IntegerField rowField, ModalDialog dialog)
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
        if (this.columnField.getValue().intValue() == 0)
        {
            MessageDialog m = new MessageDialog(MessageType.WARNING,
                    new TextContent("Please enter a nonzero column value."),
                    this.action.parentFrame.getWindow().getRoot(), null);
            m.execute();
            return;
        }
        else if (this.rowField.getValue().intValue() == 0)
        {
            MessageDialog m = new MessageDialog(MessageType.WARNING,
                    new TextContent("Please enter a nonzero row value."),
                    this.action.parentFrame.getWindow().getRoot(), null);
            m.execute();
            return;
        }

        // apply the grid
        this.action.workspace.getLayoutEngine().grid(true,
                this.action.workspace.getScene().getMolecules(),
                this.action.workspace.getScene().getRings(),
                this.columnField.getValue().intValue(),
                this.rowField.getValue().intValue()
        );
        this.action.workspace.getWindow().getRenderer().refresh();
        this.action.workspace.refresh();

        /*
         * close the dialog
         */
        this.dialog.dispose();
    }
}
