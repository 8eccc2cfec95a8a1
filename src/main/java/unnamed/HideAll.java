/*
 * Hides the stereo descriptors that AssignStereochemistry shows. For the selection it collects a
 * StereoToggleCommand with false for each atom showing its CIP label and each bond showing stereo.
 * Without a selection it does the same for the current atom or bond alone. The result is applied,
 * recorded in history, and followed by a structure update and a refresh.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class HideAll extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public HideAll(final Workspace workspace) {
        super(workspace, "Hide All");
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
        // Stays null when nothing is showing, in which case the method does nothing.
        EditAction action = null;
        if (this.workspace.getSelection().hasSelection()) {
            final CompoundAction compoundAction = new CompoundAction(this.workspace);
            for (final RenderableAtom atom : this.workspace.getSelection().getAtoms()) {
                // Only atoms currently showing their label get a toggle, so hidden ones are left
                // alone.
                if (atom.isCipShown()) compoundAction.getActions().add(new StereoToggleCommand(this.workspace, atom, false));
            }
            for (final BondRenderable bond : this.workspace.getSelection().getBonds()) {
                // Bonds are tested with isShowStereo rather than the atom CIP flag.
                if (bond.isShowStereo()) compoundAction.getActions().add(new StereoToggleCommand(this.workspace, bond, false));
            }
            // An empty compound means nothing was visible, and no history entry is made.
            if (!compoundAction.getActions().isEmpty()) {
                compoundAction.setDescription("Disabled stereochemical detection on "+EditAction.describeChanges(this.workspace.getSelection().getAtoms(), this.workspace.getSelection().getBonds(), null, null, null));
                action = compoundAction;
            }
        }
        else {
            if (this.workspace.getModel().getSelection().getCurrent() != null) {
                // The current item qualifies only as an atom with its label shown or a bond with
                // stereo shown; any other type is ignored.
                if (this.workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom &&
                        ((RenderableAtom)this.workspace.getModel().getSelection().getCurrent()).isCipShown() ||
                    this.workspace.getModel().getSelection().getCurrent() instanceof BondRenderable &&
                        ((BondRenderable)this.workspace.getModel().getSelection().getCurrent()).isShowStereo()) {
                    action = new StereoToggleCommand(this.workspace, this.workspace.getModel().getSelection().getCurrent(), false);
                }
            }
        }
        // The change is applied first and then recorded; the update and refresh run only when
        // something changed.
        if (action != null) {
            action.redo();
            this.workspace.getHistory().execute(action, true);
            this.workspace.updateStructure();
            this.workspace.refresh();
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
