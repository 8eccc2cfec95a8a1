/*
 * Handles each action event by walking the workspace model's molecule list, then updating the
 * structure and refreshing the view once.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Re-perceives all molecules of the workspace after a calculation setting changed.
 */
final class RecomputeListener implements ActionListener {
    private Workspace mainWindow;
    RecomputeListener(Workspace wx) {
        mainWindow = wx;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each molecule is flagged modified before perceive runs on it; with an empty list, only
        // the structure update and refresh run.
        for (MoleculeRenderable mo : (ArrayList<MoleculeRenderable>) mainWindow.getModel().getMolecules()) {
            Molecule m = mo;
            m.setModified(true);
            m.perceive();
        }
        mainWindow.updateStructure();
        mainWindow.refresh();
    }
}
