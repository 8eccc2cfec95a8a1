/*
 * Rebuilds lone pairs on selected atoms whose paired-electron count differs from
 * getExpectedLonePairs. For each such atom it queues a VertexSelectAction for every existing
 * two-electron ElectronRenderable. It then queues one AddElectronCommand per expected lone pair,
 * all inside one CompoundAction. An empty compound produces a warning; otherwise it is applied,
 * recorded, and followed by a structure update and a refresh.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PlaceLonePairs extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public PlaceLonePairs(final Workspace workspace) {
        super(workspace, "Place Lone Pairs");
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        if (this.workspace.getSelection().hasSelection()) {
            
            // Prepare
            final CompoundAction action = new CompoundAction(this.workspace, "Placed lone pairs");
            
            // Determine changes
            for (final RenderableAtom atom : this.workspace.getSelection().getAtoms()) {
                // Atoms whose count already matches contribute no actions.
                final int expectedLonePairs = atom.getExpectedLonePairs();
                // The comparison is between getPairedElectronCount and the expected lone-pair
                // count as returned, with no conversion between them.
                if (atom.getPairedElectronCount() != expectedLonePairs) {
                    for (final ElectronRenderable pair : atom.getElectrons()) {
                        // Only electrons holding exactly two count as pairs here; single electrons
                        // are left without an action.
                        if (pair.getElectronCount() == 2) action.getActions().add(new VertexSelectAction(this.workspace, pair));
                    }
                    // The full expected number is added, not just the shortfall: an atom expecting
                    // 2 with 1 existing pair gets one VertexSelectAction and two new pairs.
                    for (int index = 0; index < expectedLonePairs; ++index) {
                        // Each new ElectronRenderable is built for this atom with two electrons.
                        action.getActions().add(new AddElectronCommand(this.workspace, new ElectronRenderable(atom, 2)));
                    }
                }
            }
            
            // Act
            if (action.getActions().isEmpty()) {
                // Shown both for an empty atom selection and when every atom already matches.
                final MessageDialog message = 
                    new MessageDialog(MessageType.WARNING, new MessageContent(
                        "Place Lone Pairs", "No lone pairs to be added or removed."
                    ), this.workspace.getWindow().getFrame(), null);
                message.show();
            }
            else {
                // Applied first, then recorded in the history.
                action.redo();
                this.workspace.getHistory().execute(action, true);
                this.workspace.updateStructure();
                this.workspace.refresh();
            }
            
        }
    }
    
    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getAccelerator()
     */
    public @Override final KeyStroke getAccelerator() {
        return null;
    }    

}
