package unnamed;

import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to add or remove hydrogens from the model or selection.
 * 
 */
public final class AddRemoveHydrogensAction extends MenuAction {

    /**
     * True scales the work to the current selection and also updates that selection afterwards.
     * False works on every atom in the model.
     */
    private final boolean hydrogensFromSelection;

    /**
     * Create an action to add or remove hydrogens.
     * @param workspace The workspace.
     * @param isHydrogensSelection Whether the hydrogens are for the selection.
     */
    public AddRemoveHydrogensAction(final Workspace workspace, final boolean isHydrogensSelection) {
        // The menu label comes from the mode: "From Selection" when true, "All" when false.
        super(workspace, isHydrogensSelection ? "From Selection" : "All");
        hydrogensFromSelection = isHydrogensSelection;
    }

    /**
     * Adjust the hydrogens as necessary.
     */
    @Override
    public final void perform() {
        // Ask the hydrogen counter to either add or remove hydrogens as necessary
        final var c = new HydrogenCounter(hydrogensFromSelection ? workspace.getSelection().getAtoms() : workspace.getModel().getAtoms());
        c.setMode(3);
        // The counter decides whether to add or remove. isAdding() is only read after apply(), and
        // every later branch depends on it.
        c.apply();

        // Create action corresponding to addition or removal of hydrogens as necessary
        if (!c.getAtoms().isEmpty()) {
            // The history entry reads like "Added 4 hydrogens", using the number of atoms the
            // counter returned.
            final var ea = new CompoundAction(workspace, (c.isAdding() ? "Added " : "Removed ") + c.getAtoms().size() + " hydrogens");
            if (c.isAdding()) {
                for (final Atom2 atom : (ArrayList<Atom2>) c.getAtoms()) {
                    final RenderableAtom rAtom = (RenderableAtom) atom;
                    // Each new hydrogen must already have a bond; iterator().next() throws
                    // NoSuchElementException if its bond set is empty. Only the first bond is
                    // recorded and added to the model.
                    final var bondRenderable = (BondRenderable) atom.getBonds().iterator().next();
                    ea.getActions().add(new AddBondAction(workspace, bondRenderable));
                    workspace.getModel().getAtoms().add(rAtom);
                    workspace.getModel().getBonds().add(bondRenderable);
                }
            } else {
                final var at = new ArrayList<RenderableAtom>(c.getAtoms().size());
                final var bo = new ArrayList<BondRenderable>(c.getBonds().size());
                for (final Atom2 atom : (ArrayList<Atom2>) c.getAtoms()) {
                    final RenderableAtom rAtom = (RenderableAtom) atom;
                    at.add(rAtom);
                }
                for (final Bond2 bond : (ArrayList<Bond2>) c.getBonds()) {
                    final BondRenderable bondRenderable = (BondRenderable) bond;
                    bo.add(bondRenderable);
                }
                // All removed atoms and bonds go into one CompositeAction, so a single entry in
                // the history covers them.
                ea.getActions().add(new CompositeAction(workspace, at, bo, null));
                workspace.getModel().getAtoms().removeAll(at);
                workspace.getModel().getBonds().removeAll(bo);
            }

            // Push the hydrogen modification to the history
            workspace.getHistory().execute(ea, true);
            // The model lists were changed above, so the structure is rebuilt before the selection
            // is touched.
            workspace.updateStructure();
        }

        // Keep the selection in step with the added or removed hydrogens
        if (hydrogensFromSelection) {
            if (!c.getAtoms().isEmpty()) {
                // These are copies, so the live selection stays as it was until replace() swaps in
                // the new lists. Electrons and surfaces pass through unchanged.
                final var at = new ArrayList<RenderableAtom>(workspace.getSelection().getAtoms());
                final var er = new ArrayList<ElectronRenderable>(workspace.getSelection().getElectrons());
                final var bo = new ArrayList<BondRenderable>(workspace.getSelection().getBonds());
                final var ca = new ArrayList<AbstractSurfaceObject>(workspace.getSelection().getSurfaces());
                if (c.isAdding()) {
                    for (final Atom2 atom : (ArrayList<Atom2>) c.getAtoms()) {
                        at.add((RenderableAtom) atom);
                    }
                    for (final Bond2 bond : (ArrayList<Bond2>) c.getBonds()) {
                        bo.add((BondRenderable) bond);
                    }
                } else {
                    at.removeAll(c.getAtoms());
                    bo.removeAll(c.getBonds());
                }

                // Update the workspace selection
                workspace.getSelection().replace(at, er, bo, ca);
            }
        }
        // The workspace is refreshed even when the counter changed nothing.
        workspace.refresh();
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
