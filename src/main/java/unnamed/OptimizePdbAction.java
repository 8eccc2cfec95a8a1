package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to open a dialog to optimize PDB structures to JSON format.
 * 
 */
public final class OptimizePdbAction extends MenuAction {

    /**
     * Create an action to open the dialog to optimize PDB structures.
     * @param workspace The workspace.
     */
    public OptimizePdbAction(final Workspace workspace) {
        // The menu label.
        super(workspace, "Optimize PDB to JSON...");
    }

    /**
     * Show the dialog to optimize PDB structures.
     */
    @Override
    public final void perform() {
        // Constructing the dialog is the whole action. Nothing is returned or checked here.
        new PdbOptimizeDialog(workspace);
    }

    @Override
    public final void configureMenuItem(final JMenuItem menuItem) {}
    @Override
    public final void updateMenuItem(final JMenuItem menuItem, final int keyMask) {}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }
}
