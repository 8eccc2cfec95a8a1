package unnamed;

import java.util.ArrayList;

/**
 * Holds the current selection in one list per kind, the last non-empty selection in matching
 * retained lists for reselect, and a cache of the molecules of selected atoms. Each object's
 * selected flag is kept in step with its list. selectedSurfaces holds electrons; selectedShapes
 * holds AbstractSurfaceObject instances.
 */
public final class SelectionModel {
    private final Workspace context;
    /**
     * The typed getters return these lists themselves, so changes made through them bypass the
     * selected flags and the modified marker.
     */
    private final ArrayList selectedAtoms = new ArrayList();
    private final ArrayList retainedAtoms = new ArrayList();
    private final ArrayList selectedSurfaces = new ArrayList();
    private final ArrayList retainedSurfaces = new ArrayList();
    private final ArrayList selectedBonds = new ArrayList();
    private final ArrayList retainedBonds = new ArrayList();
    private final ArrayList selectedShapes = new ArrayList();
    private final ArrayList retainedShapes = new ArrayList();
    private final ArrayList selectionRoots = new ArrayList();
    /**
     * Set by every change. invalidateCache reads it to drop selectionRoots and update the content
     * bar's selection state.
     */
    private boolean modified;

    public SelectionModel(Workspace context) {
        this.context = context;
    }

    /**
     * Notifies the selection model that any currently cache data does not
     * represent the current state. If the selection has been modified, this
     * clears any cached data (e.g. selection roots).
     */
    public final void invalidateCache() {
        // Without a change since the last call this does nothing, and the content bar is updated
        // only here.
        if (modified) {
            modified = false;
            selectionRoots.clear();
            context.getToolBars().getContentBar().setHasSelection(this.hasSelection());
        }
    }

    /**
     * Adds a single {@link Renderable} to the selection model (if it isn't
     * already) without changing any other objects.
     *
     * @param currentObject the object to add to the selection
     */
    public final void add(Renderable currentObject) {
        // Hover is cleared even when the object is already selected. Null or an unknown type only
        // marks the selection modified. No repaint happens here, unlike toggle. ElectronRenderable
        // is tested before AbstractSurfaceObject, so an object that is both goes to the electron
        // list.
        if (currentObject instanceof RenderableAtom) {
            RenderableAtom atom = (RenderableAtom)currentObject;
            atom.setHovered(false);

            if (!selectedAtoms.contains(atom)) {
                selectedAtoms.add(atom);
                atom.setSelected(true);
            }
        }
        else if (currentObject instanceof ElectronRenderable) {
            ElectronRenderable electron = (ElectronRenderable)currentObject;
            electron.setHovered(false);

            if (!selectedSurfaces.contains(electron)) {
                selectedSurfaces.add(electron);
                electron.setSelected(true);
            }
        }
        else if (currentObject instanceof BondRenderable) {
            BondRenderable bond = (BondRenderable)currentObject;
            bond.setHovered(false);

            if (!selectedBonds.contains(bond)) {
                selectedBonds.add(bond);
                bond.setSelected(true);
            }
        }
        else if (currentObject instanceof AbstractSurfaceObject) {
            AbstractSurfaceObject shape = (AbstractSurfaceObject)currentObject;
            shape.setHovered(false);

            if (!selectedShapes.contains(shape)) {
                selectedShapes.add(shape);
                shape.setSelected(true);
            }
        }
        this.modified = true;
    }

    /**
     * Removes a single {@link Renderable} from the selection model (if it is
     * part of the selection) without changing any other objects.
     *
     * @param currentObject the object to remove from the selection
     */
    public final void remove(Renderable currentObject) {
        // Membership is checked with equals through contains and remove. As in add, the modified
        // marker is set even when nothing was removed.
        if (currentObject instanceof RenderableAtom) {
            RenderableAtom atom = (RenderableAtom)currentObject;
            atom.setHovered(false);

            if (selectedAtoms.contains(atom)) {
                selectedAtoms.remove(atom);
                atom.setSelected(false);
            }
        }
        else if (currentObject instanceof ElectronRenderable) {
            ElectronRenderable electron = (ElectronRenderable)currentObject;
            electron.setHovered(false);

            if (selectedSurfaces.contains(electron)) {
                selectedSurfaces.remove(electron);
                electron.setSelected(false);
            }
        }
        else if (currentObject instanceof BondRenderable) {
            BondRenderable bond = (BondRenderable)currentObject;
            bond.setHovered(false);

            if (selectedBonds.contains(bond)) {
                selectedBonds.remove(bond);
                bond.setSelected(false);
            }
        }
        else if (currentObject instanceof AbstractSurfaceObject) {
            AbstractSurfaceObject shape = (AbstractSurfaceObject)currentObject;
            shape.setHovered(false);

            if (selectedShapes.contains(shape)) {
                selectedShapes.remove(shape);
                shape.setSelected(false);
            }
        }
        this.modified = true;
    }

    /**
     * Toggles the selection state of a {@link Renderable} object -- if the
     * object is selected, this will deselect it, and if it is not selected
     * already, it will be added.
     *
     * @param currentObject the object whose selection state should be toggled
     */
    public final void toggle(Renderable currentObject) {
        // Null returns before the modified marker is set and before any repaint.
        if (currentObject == null)
            return;

        currentObject.setHovered(false);

        if (currentObject instanceof RenderableAtom) {
            RenderableAtom atom;
            if (selectedAtoms.contains(atom = (RenderableAtom)currentObject)) {
                selectedAtoms.remove(atom);
                atom.setSelected(false);
            }
            else {
                selectedAtoms.add(atom);
                atom.setSelected(true);
            }
        }
        else if (currentObject instanceof ElectronRenderable) {
            ElectronRenderable electron;
            if (selectedSurfaces.contains(electron = (ElectronRenderable)currentObject)) {
                selectedSurfaces.remove(electron);
                electron.setSelected(false);
            }
            else {
                selectedSurfaces.add(electron);
                electron.setSelected(true);
            }
        }
        else if (currentObject instanceof BondRenderable) {
            BondRenderable bond;
            if (selectedBonds.contains(bond = (BondRenderable)currentObject)) {
                selectedBonds.remove(bond);
                bond.setSelected(false);
            }
            else {
                selectedBonds.add(bond);
                bond.setSelected(true);
            }
        }
        else if (currentObject instanceof AbstractSurfaceObject) {
            AbstractSurfaceObject shape;
            if (selectedShapes.contains(shape = (AbstractSurfaceObject)currentObject)) {
                selectedShapes.remove(shape);
                shape.setSelected(false);
            }
            else {
                selectedShapes.add(shape);
                shape.setSelected(true);
            }
        }
        this.modified = true;
        // Each toggle repaints, so bulk callers repaint once per object.
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Toggles the selection state of each given {@link Renderable} object.
     * Lists that are {@code null} are skipped.
     *
     * @param atoms the atoms to toggle
     * @param electrons the electrons to toggle
     * @param bonds the bonds to toggle
     * @param shapes the shapes to toggle
     */
    public final void addAll(ArrayList atoms, ArrayList electrons,
            ArrayList bonds, ArrayList shapes) {
        // toggle atoms
        if (atoms != null)
            for (RenderableAtom atom:(ArrayList<RenderableAtom>)atoms)
                toggle(atom);

        // toggle electrons
        if (electrons != null)
            for (ElectronRenderable valence:(ArrayList<ElectronRenderable>)electrons)
                toggle(valence);

        // toggle bonds
        if (bonds != null)
            for (BondRenderable bond:(ArrayList<BondRenderable>)bonds)
                toggle(bond);

        // toggle shapes
        if (shapes != null)
            for (AbstractSurfaceObject shape:(ArrayList<AbstractSurfaceObject>)shapes)
                toggle(shape);

        // we modified the selection (update cache)
        this.modified = true;
        // Despite the name, each item is toggled, so objects already selected are deselected. add
        // with four lists keeps them selected instead.
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Replaces the current selection with a set of {@link Renderable} objects.
     * The previous selection is retained so that it can be restored later.
     *
     * @param atoms the atoms to add to the selection
     * @param electrons the electrons to add to the selection
     * @param bonds the bonds to add to the selection
     * @param shapes the shapes to add to the selection
     */
    public final void replace(ArrayList atoms, ArrayList electrons,
            ArrayList bonds, ArrayList shapes) {
        // deselect everything
        this.clear();

        // select atoms
        if (atoms != null) {
            // clear() ran first and copied any non-empty previous selection into the retained
            // lists. Items are appended without a duplicate check, so an object listed twice
            // appears twice.
            for (RenderableAtom atom:(ArrayList<RenderableAtom>)atoms) {
                atom.setSelected(true);
                selectedAtoms.add(atom);
            }
        }
        // select electrons
        if (electrons != null) {
            for (ElectronRenderable valence:(ArrayList<ElectronRenderable>)electrons) {
                valence.setSelected(true);
                selectedSurfaces.add(valence);
            }
        }
        // select bonds
        if (bonds != null) {
            for (BondRenderable bond:(ArrayList<BondRenderable>)bonds) {
                bond.setSelected(true);
                selectedBonds.add(bond);
            }
        }
        // select shapes
        if (shapes != null) {
            for (AbstractSurfaceObject shape:(ArrayList<AbstractSurfaceObject>)shapes) {
                shape.setSelected(true);
                selectedShapes.add(shape);
            }
        }

        // we modified the selection (update cache)
        this.modified = true;
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Selects an adjacent {@link MoleculeRenderable} in the current
     * {@link MolecularModel} by removing the existing selection and selecting
     * the atoms of the adjacent molecule.
     *
     * @param reverse descending or reverse ascending selection order
     */
    public final void navigateMolecule(boolean reverse) {
        // collect the molecules whose first atom is not stereo visible
        ArrayList available = new ArrayList();

        // Molecules whose first atom is stereo visible are skipped. Every molecule must hold at
        // least one atom, since get(0) is called on each.
        for (MoleculeRenderable molecule:(ArrayList<MoleculeRenderable>)context.getModel().getMolecules()) {
            RenderableAtom candidate;
            if (!(candidate = (RenderableAtom)molecule.getAtoms().get(0)).isStereoVisible())
                available.add(molecule);
        }

        // ensure we have a molecule to get indices for
        if (available.isEmpty())
            return;

        // search for selected molecule
        MoleculeRenderable prev, current;
        // With nothing selected, both directions start from the last molecule.
        if (!selectedAtoms.isEmpty()) {
            int index = 0;
            // The position comes from the molecule of the first selected atom. With 3 available,
            // forward from index 2 wraps to 0 and reverse from 0 wraps to 2. A molecule not among
            // the available ones leaves the index at 0, so forward goes to 1 and reverse wraps to
            // the last.
            prev = ((RenderableAtom)selectedAtoms.get(0)).getMolecule();

            // locate current molecule by reference matching
            for (int c = 0; c < available.size(); c++) {
                if (available.get(c) == prev) {
                    index = c;
                    break;
                }
            }
            // increase or decrease the index
            index += (reverse ? -1 : 1);

            // check the boundaries of the model
            if (index == -1)
                index = available.size() - 1;
            else if (index == available.size())
                index = 0;

            // get the new molecule by index
            current = (MoleculeRenderable)available.get(index);
        }
        else {
            // get the last molecule in the list
            current = (MoleculeRenderable)available.get(available.size() - 1);
        }

        // select the parts of the new molecule
        if (current != null)
            replace(current.getAtoms(), current.getElectrons(),
                current.getBonds(), null);

        // we modified the selection (update cache)
        this.modified = true;
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Selects an {@link AbstractSurfaceObject} in the current
     * {@link MolecularModel} by removing the existing selection and selecting
     * the adjacent shape.
     *
     * @param reverse descending or reverse ascending selection order
     */
    public final void navigateShape(boolean reverse) {
        if (context.getModel().getSurfaces().isEmpty())
            return;

        AbstractSurfaceObject shape;
        ArrayList temp = new ArrayList(1);
        ArrayList shapes = context.getModel().getSurfaces();

        // search for selected shape
        if (!selectedShapes.isEmpty()) {
            int index = 0;

            // find the selected surface object
            for (int i = 0; i < shapes.size(); i++) {
                // Matched by reference against the first selected shape only. A shape not found
                // leaves the index at 0, with the same wrap rule as navigateMolecule.
                if (context.getModel().getSurfaces().get(i) == selectedShapes.get(0)) {
                    index = i;
                    break;
                }
            }
            // increase or decrease index based on direction
            index += (reverse ? -1 : 1);

            // check the boundaries of the model
            if (index == -1)
                index = shapes.size() - 1;
            else if (index == shapes.size())
                index = 0;

            // create the selection
            shape = (AbstractSurfaceObject)shapes.get(index);
            // replace takes lists, so the chosen shape goes into a one-element list.
            temp.add(shape);
        }
        else {
            // get the last shape in the list
            shape = (AbstractSurfaceObject)shapes.get(shapes.size() - 1);
            temp.add(shape);
        }

        // replace the selection with the chosen shape
        this.replace(null, null, null, temp);

        // we modified the selection (update cache)
        this.modified = true;
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Toggles the selection state of a set of {@link Renderable} objects -- if
     * the object is selected, this will deselect it, and if it is not selected
     * already, it will be added.
     *
     * @param atoms the atoms to toggle
     * @param electrons the electrons to toggle
     * @param bonds the bonds to toggle
     * @param shapes the shapes to toggle
     */
    public final void selectInverse(ArrayList atoms, ArrayList electrons,
            ArrayList bonds, ArrayList shapes) {
        // toggle atoms
        for (RenderableAtom atom:(ArrayList<RenderableAtom>)atoms) {
            // Unlike addAll, there is no null check here, so all four lists must be non-null.
            this.toggle(atom);
        }
        // toggle electrons
        for (ElectronRenderable valence:(ArrayList<ElectronRenderable>)electrons) {
            this.toggle(valence);
        }
        // toggle bonds
        for (BondRenderable bond:(ArrayList<BondRenderable>)bonds) {
            this.toggle(bond);
        }
        // toggle shapes
        for (AbstractSurfaceObject shape:(ArrayList<AbstractSurfaceObject>)shapes) {
            this.toggle(shape);
        }

        // we modified the selection (update cache)
        this.modified = true;
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Drops retained objects that are no longer part of the model and
     * restores the retained selection if there is no current selection.
     */
    public final void reselect() {
        if ((!retainedAtoms.isEmpty() || !retainedSurfaces.isEmpty()
                || !retainedBonds.isEmpty()) || !retainedShapes.isEmpty()) {
            // Runs only with an empty selection. replace calls clear(), which rewrites the
            // retained lists only when something is selected, so here they survive and can be
            // passed straight to replace.
            if (!this.hasSelection()) {
                // synchronize the data structures
                retainedAtoms.retainAll(context.getModel().getAtoms());
                // retainAll drops retained objects no longer in the model, compared with equals.
                retainedSurfaces.retainAll(context.getModel().getElectrons());
                retainedBonds.retainAll(context.getModel().getBonds());
                retainedShapes.retainAll(context.getModel().getSurfaces());

                // set the new selection
                this.replace(retainedAtoms, retainedSurfaces, retainedBonds, retainedShapes);
                this.modified = true;
            }
        }
    }

    /**
     * Drops retained objects that are no longer part of the model and checks
     * whether the previous selection can be restored.
     *
     * @return true if there is no current selection and a retained one exists
     */
    public final boolean canReselect() {
        // synchronize the data structures
        retainedAtoms.retainAll(context.getModel().getAtoms());
        // Pruning happens on every call, even when the result is false.
        retainedSurfaces.retainAll(context.getModel().getElectrons());
        retainedBonds.retainAll(context.getModel().getBonds());
        retainedShapes.retainAll(context.getModel().getSurfaces());

        // check whether the previous selection can be restored
        return (!this.hasSelection() && (!retainedAtoms.isEmpty() || !retainedSurfaces.isEmpty()
                || !retainedBonds.isEmpty() || !retainedShapes.isEmpty()));
    }

    /**
     * Clears all currently stored {@link Renderable} objects from the selection
     * and marks every object as not selected.
     */
    public final void clear() {
        // only record the previous selection if there is one
        if (!selectedAtoms.isEmpty() || !selectedSurfaces.isEmpty()
                || !selectedBonds.isEmpty() || !selectedShapes.isEmpty()) {
            // Clearing an empty selection keeps the earlier retained lists, so reselect can still
            // restore them.
            retainedAtoms.clear();
            retainedSurfaces.clear();
            retainedBonds.clear();
            retainedShapes.clear();

            retainedAtoms.addAll(selectedAtoms);
            retainedSurfaces.addAll(selectedSurfaces);
            retainedBonds.addAll(selectedBonds);
            retainedShapes.addAll(selectedShapes);
        }

        // deselect atoms
        for (RenderableAtom atom:
                (ArrayList<RenderableAtom>)selectedAtoms) {
            // Hover is cleared along with the selected flag.
            atom.setHovered(false);
            atom.setSelected(false);
        }
        selectedAtoms.clear();

        // deselect electrons
        for (ElectronRenderable valence:
                (ArrayList<ElectronRenderable>)selectedSurfaces) {
            valence.setHovered(false);
            valence.setSelected(false);
        }
        selectedSurfaces.clear();

        // deselect bonds
        for (BondRenderable bond:
                (ArrayList<BondRenderable>)selectedBonds) {
            bond.setHovered(false);
            bond.setSelected(false);
        }
        selectedBonds.clear();

        // deselect shapes
        for (AbstractSurfaceObject shape:
                (ArrayList<AbstractSurfaceObject>)selectedShapes) {
            shape.setHovered(false);
            shape.setSelected(false);
        }
        // selectionRoots is emptied here directly, so getMolecules rebuilds it on its next call.
        selectionRoots.clear();
        selectedShapes.clear();

        // we modified the selection (update cache)
        this.modified = true;
        context.getWindow().getCanvas().repaint();
    }

    /**
     * Returns {@code true} if there is a current {@link Renderable} in the
     * current selection (one or more objects).
     *
     * @return {@code true} if there is a current molecular selection
     */
    public final boolean hasSelection() {
        return (!selectedAtoms.isEmpty() || !selectedSurfaces.isEmpty()
            || !selectedBonds.isEmpty() || !selectedShapes.isEmpty());
    }

    /**
     * Returns the {@link RenderableAtom} objects currently selected in the
     * workspace.
     *
     * @return the current selected atoms
     */
    public final ArrayList<RenderableAtom> getAtoms() {
        // The live list is returned, not a copy.
        return selectedAtoms;
    }

    /**
     * Returns the {@link ElectronRenderable} objects currently selected in the
     * workspace.
     *
     * @return the current selected surfaces
     */
    public final ArrayList<ElectronRenderable> getElectrons() {
        return selectedSurfaces;
    }

    /**
     * Returns the {@link BondRenderable} objects currently selected in the
     * workspace.
     *
     * @return the current selected bonds
     */
    public final ArrayList<BondRenderable> getBonds() {
        return selectedBonds;
    }

    /**
     * Returns the {@link MoleculeRenderable} objects that contain the
     * currently selected atoms, if any. The result is cached by the selection
     * model until the selection changes.
     *
     * @return the roots of the current selection, if any
     */
    public final ArrayList<MoleculeRenderable> getMolecules() {
        // check for cached selection roots
        if (selectionRoots.isEmpty()) {
            // find selected atom molecules (non-redundant)
            for (RenderableAtom atom:(ArrayList<RenderableAtom>)selectedAtoms) {
                // An empty cache is rebuilt, so with no atoms selected it is rebuilt on every
                // call. add, remove and toggle only mark the selection modified; the cached roots
                // stay until invalidateCache or clear empties them.
                if (!selectionRoots.contains(atom.getMolecule()))
                    selectionRoots.add(atom.getMolecule());
            }
        }

        return selectionRoots;
    }

    /**
     * Returns the {@link AbstractSurfaceObject} objects currently selected in
     * the workspace.
     *
     * @return the current selected surface or shape
     */
    public final ArrayList<AbstractSurfaceObject> getSurfaces() {
        return selectedShapes;
    }

    /**
     * Removes each given {@link Renderable} object from the selection. Lists
     * that are {@code null} are skipped.
     *
     * @param atoms the atoms to deselect
     * @param electrons the electrons to deselect
     * @param bonds the bonds to deselect
     * @param shapes the shapes to deselect
     */
    public final void removeItems(ArrayList atoms, ArrayList electrons,
            ArrayList bonds, ArrayList shapes) {
        // Each item is dispatched on its runtime type by remove, so the list it came in does not
        // matter. No repaint happens here, unlike add with four lists.
        for (ArrayList list : new ArrayList[] {atoms, electrons, bonds, shapes})
            if (list != null)
                for (Renderable item : (ArrayList<Renderable>)list)
                    remove(item);
    }

    /**
     * Returns {@code true} if more than one object is selected.
     *
     * @return whether several objects are selected
     */
    public final boolean isMultiSelect() {
        // Counts across all kinds: one atom and one bond give 2, which counts as several.
        return selectedAtoms.size() + selectedSurfaces.size()
            + selectedBonds.size() + selectedShapes.size() > 1;
    }

    /**
     * Adds each given {@link Renderable} object to the selection. Lists that
     * are {@code null} are skipped.
     *
     * @param atoms the atoms to select
     * @param electrons the electrons to select
     * @param bonds the bonds to select
     * @param shapes the shapes to select
     */
    public final void add(ArrayList atoms, ArrayList electrons,
            ArrayList bonds, ArrayList shapes) {
        // add(Renderable) skips objects already selected, so repeats in the lists are not
        // duplicated. The canvas is repainted once at the end.
        for (ArrayList list : new ArrayList[] {atoms, electrons, bonds, shapes})
            if (list != null)
                for (Renderable item : (ArrayList<Renderable>)list)
                    add(item);
        context.getWindow().getCanvas().repaint();
    }
}
