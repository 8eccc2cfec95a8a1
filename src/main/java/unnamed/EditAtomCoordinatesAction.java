/*
 * Groups three coordinate editors, all EditAtomAction in mode 0, under one submenu. The ALL and
 * SELECTION editors are added as submenu items. The FOCUSED editor is not added here and is
 * reached only through getPopupAction. perform does nothing, because the submenu items carry the
 * work.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Edit Atom Coordinates menu option with submenu options.
 *
 */
public final class EditAtomCoordinatesAction extends MenuAction
{
    private final EditAtomAction chargeAction;
    private final EditAtomAction xAction;
    private final EditAtomAction yAction;

    /**
     * Constructor for EditAtomCoordinatesAction.
     */
    public EditAtomCoordinatesAction(Workspace workspace)
    {
        super(workspace, "Edit Atom Coordinates");

        // This FOCUSED editor is kept out of the submenu. It opens coordinates for the picked atom
        // only.
        this.chargeAction = new EditAtomAction(workspace, TransformTarget.FOCUSED,
                0);
        
        this.addItem(this.xAction = new EditAtomAction(workspace, TransformTarget.ALL,
                0));

        this.addItem(this.yAction = new EditAtomAction(workspace, TransformTarget.SELECTION,
                0));
    }

    @Override
    public final void perform()
    {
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

	public final EditAtomAction getMenuAction()
	{
		// Returns the SELECTION editor, which operates on the selected atoms.
		return this.yAction;
	}

	public final EditAtomAction getPopupAction()
	{
		// Returns the FOCUSED editor that was built in the constructor.
		return this.chargeAction;
	}
}
