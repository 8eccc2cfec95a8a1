/*
 * Snaps all atoms in the model to the positions given by PointGroupFinder, then resets all
 * electron positions. The move and the reset are recorded as one CompoundAction. An empty model
 * instead gets an error dialog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.vecmath.Tuple3f;

public final class Symmetrize extends MenuAction {

    /**
     * Constructor
     * 
     * @param workspace
     */
    public Symmetrize(final Workspace workspace) {
        super(workspace, "Symmetrize");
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
        // An empty model shows an error dialog and changes nothing.
        if (this.workspace.getModel().getAtoms().isEmpty()) {
            final MessageDialog message = 
                new MessageDialog(MessageType.ERROR, new MessageContent(
                    "No Atoms to Symmetrize", "Symmetrization is a function on the atoms in the scene. Please add atoms to your scene to use this function."
                ), this.workspace.getWindow().getFrame(), null);
            message.show();
        }
        else {
            final PointGroupFinder finder = new PointGroupFinder();
            finder.determinePointGroup(this.workspace.getModel().getAtoms());
            // Only atoms present in this map are moved; others keep their positions.
            final HashMap<Atom2, Tuple3f> newPositions = finder.getAtomPositions();
            // The MoveCommand is created before any position changes, and finish is called after
            // them, bracketing the edit.
            final MoveCommand move = new MoveCommand(this.workspace, this.workspace.getModel().getAtoms(), EmptyLists.EMPTY);
            for (final Map.Entry<Atom2, Tuple3f> entry : newPositions.entrySet()) {
                // Positions are written in place with set, not replaced with new objects.
                entry.getKey().getPosition().set(entry.getValue());
            }
            move.finish();
            
            // Reset electron positions
            final ArrayList<ElectronRenderable> electrons = new ArrayList<>(this.workspace.getModel().getElectrons());
            // Every electron in the model is reset, since all the atoms may have moved.
            final ResetElectronsCommand resetCommand = new ResetElectronsCommand(this.workspace, electrons);
            // The reset is applied here; the move already took effect through the direct set
            // calls.
            resetCommand.redo();
            
            // Commit
            final CompoundAction compound = new CompoundAction(this.workspace, move.describe());
            compound.getActions().add(move);
            compound.getActions().add(resetCommand);
            // The compound is recorded without another redo, because both parts are already
            // applied.
            this.workspace.getHistory().execute(compound, true);
            this.workspace.updateStructure();
            // The canvas is repainted directly rather than through workspace.refresh.
            this.workspace.getWindow().getCanvas().repaint();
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
