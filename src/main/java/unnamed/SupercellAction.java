/*
 * Undoable edit that changes a unit cell's supercell bounds and swaps the model's molecules to
 * match. The constructor records the original bounds and one representative atom for each molecule
 * among the cell's selected atoms. redo sets the new bounds and builds the expanded cell contents,
 * only on the first call. It then removes the original molecules' atoms, bonds and molecule
 * objects from the model and adds the new ones. undo restores the old bounds and reverses the
 * swap. Each molecule is reached through its representative atom's getMolecule, and the cell's
 * selected set always holds the representatives of whichever molecules are in the model.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;

/**
 * Edit action for changing the supercell dimensions of a unit cell.
 *
 */
public final class SupercellAction extends EditAction
{
    // fields
    private final UnitCell unitCell;
    /**
     * Each bounds array has one row per axis. Rows 0, 1 and 2 give two values each, and these are
     * passed to setBounds in that order.
     */
    private final int originalCells[][];
    private final int newCells[][];

    /**
     * Holds one atom per original molecule, used only to find that molecule again.
     */
    private final ArrayList originalAtoms = new ArrayList();
    /**
     * Filled on the first redo that yields atoms, then reused, so later redo and undo calls swap
     * the same molecule objects.
     */
    private final ArrayList newAtoms = new ArrayList();

    /**
     * Constructor for SupercellAction.
     * 
     * @param newCells
     */
    public SupercellAction(final Workspace workspace, final UnitCell unitCell, final int newCells[][])
    {
        super(workspace);

        // With a null unit cell, both snapshots stay null and redo and undo do nothing.
        if (unitCell != null)
        {
            this.unitCell = unitCell;

            // Each bounds row is cloned, so the snapshot stays apart from the arrays getBounds
            // returns.
            int cells[][] = new int[unitCell.getParams().getBounds().length][];
            for (int i = 0; i < unitCell.getParams().getBounds().length; i++)
            {
                cells[i] = (int[]) unitCell.getParams().getBounds()[i].clone();
            }
            this.originalCells = cells;

            // only care about one atom per molecule
            ArrayList list = new ArrayList(unitCell.getSelected().size());
            // Only the first selected atom of each molecule is kept. For example, selected atoms
            // A1 and A2 in molecule M and B1 in molecule N give originalAtoms = [A1, B1].
            for (Iterator a = unitCell.getSelected().iterator(); a.hasNext();)
                {
                RenderableAtom atom = (RenderableAtom) a.next();
                Molecule parent = atom.getMolecule();
                if (!list.contains(parent))
                    {
                    list.add(parent);
                    this.originalAtoms.add(atom);
                    }
                }
        }
        else
        {
            this.unitCell = null;
            this.originalCells = null;
        }

        this.newCells = newCells;
    }

    @Override
    public final void redo()
    {
        // With no new bounds, redo changes nothing.
        if (this.unitCell != null && this.newCells != null)
        {
            // The new bounds are set before expandSites is called, so the expansion reflects them.
            this.unitCell.getParams().setBounds(
                    this.newCells[0][0], this.newCells[0][1],
                    this.newCells[1][0], this.newCells[1][1],
                    this.newCells[2][0], this.newCells[2][1]
            );

            // build the new cell contents once and keep one atom per molecule
            if (this.newAtoms.isEmpty())
            {
                // Each expanded site becomes a new RenderableAtom in one temporary molecule. Its
                // position is copied into a fresh Point3f.
                ArrayList list = this.unitCell.getParams().expandSites();
                Molecule molecule = new MoleculeRenderable(true);
                for (Iterator a = list.iterator(); a.hasNext();)
                    {
                    Site site = (Site) a.next();
                    molecule.getAtoms().add(new RenderableAtom(site.getElement(), new Point3f(site.getPosition())));
                    }

                DefaultFragmentFinder dff = new DefaultFragmentFinder();
                dff.setTolerance(1F);

                // Every object returned is treated as a bond, added to the molecule and refreshed.
                ArrayList list2 = dff.findFragments(molecule.getAtoms());
                for (Iterator b = list2.iterator(); b.hasNext();)
                    {
                    Bond2 bond = (Bond2) b.next();
                    molecule.getBonds().add((BondRenderable) bond);
                    bond.refresh();
                    }

                // When the temporary molecule has split into children, the first atom of each
                // fragment becomes a representative. Otherwise the first atom of the single
                // molecule does. If expansion gave no atoms, newAtoms stays empty and this build
                // is tried again on the next redo.
                if (molecule.hasChildren())
                    {
                    ArrayList submols = molecule.getFragments();
                    for (Iterator m = submols.iterator(); m.hasNext();)
                        {
                        MoleculeRenderable mrend = (MoleculeRenderable) m.next();
                        this.newAtoms.add((RenderableAtom) mrend.getAtoms().get(0));
                        }
                    }
                else if (!molecule.getAtoms().isEmpty())
                    this.newAtoms.add((RenderableAtom) molecule.getAtoms().get(0));
            }

            // For each original representative, its molecule's atoms, bonds and the molecule
            // itself are taken out of the model.
            for (Iterator a = originalAtoms.iterator(); a.hasNext();)
                {
                RenderableAtom atom = (RenderableAtom) a.next();
                Molecule molecule = atom.getMolecule();

                this.workspace.getModel().getAtoms().removeAll(molecule.getAtoms());
                this.workspace.getModel().getBonds().removeAll(molecule.getBonds());
                this.workspace.getModel().getMolecules().remove(molecule);
                }

            // For each new representative, its molecule's contents and the molecule are put into
            // the model. The molecule must be a MoleculeRenderable for the cast.
            for (Iterator a = newAtoms.iterator(); a.hasNext();)
				{
				RenderableAtom atom = (RenderableAtom) a.next();
				Molecule molecule = atom.getMolecule();

				this.workspace.getModel().getAtoms().addAll(molecule.getAtoms());
				this.workspace.getModel().getBonds().addAll(molecule.getBonds());
				this.workspace.getModel().getMolecules().add((MoleculeRenderable) molecule);
				}

            // The cell's selection now names the new representatives, and markDirty flags the cell
            // for update.
            this.unitCell.getSelected().clear();
            this.unitCell.getSelected().addAll(this.newAtoms);
            this.unitCell.markDirty();
        }
    }

    @Override
    public final String describe()
    {
        // For example, newCells {{0,2},{0,1},{0,1}} gives "Changed supercell dimensions
        // (0->2,0->1,0->1)".
        StringBuilder edit = new StringBuilder("Changed supercell dimensions (");
        edit.append(this.newCells[0][0]); // a-axis
        edit.append("->");
        edit.append(this.newCells[0][1]);
        edit.append(',');
        edit.append(this.newCells[1][0]); // b-axis
        edit.append("->");
        edit.append(this.newCells[1][1]);
        edit.append(',');
        edit.append(this.newCells[2][0]); // c-axis
        edit.append("->");
        edit.append(this.newCells[2][1]);
        edit.append(")");

        return edit.toString();
    }

    @Override
    public final void undo()
    {
        // undo mirrors redo in reverse: it restores the bounds, removes the new molecules, adds
        // back the original ones and restores the selection.
        if (this.unitCell != null)
        {
            this.unitCell.getParams().setBounds(
                    this.originalCells[0][0], this.originalCells[0][1],
                    this.originalCells[1][0], this.originalCells[1][1],
                    this.originalCells[2][0], this.originalCells[2][1]
            );

            // remove added atoms
            for (Iterator a = newAtoms.iterator(); a.hasNext();)
                {
                RenderableAtom atom = (RenderableAtom) a.next();
                Molecule molecule = atom.getMolecule();

                this.workspace.getModel().getAtoms().removeAll(molecule.getAtoms());
                this.workspace.getModel().getBonds().removeAll(molecule.getBonds());
                this.workspace.getModel().getMolecules().remove(molecule);
                }

            // add them back
            for (Iterator a = originalAtoms.iterator(); a.hasNext();)
                {
                RenderableAtom atom = (RenderableAtom) a.next();
                Molecule molecule = atom.getMolecule();

                this.workspace.getModel().getAtoms().addAll(molecule.getAtoms());
                this.workspace.getModel().getBonds().addAll(molecule.getBonds());
                this.workspace.getModel().getMolecules().add((MoleculeRenderable) molecule);
                }

            // Restoring the original representatives lets a later redo find the same molecules to
            // remove again.
            this.unitCell.getSelected().clear();
            this.unitCell.getSelected().addAll(this.originalAtoms);

            this.unitCell.markDirty();
        }
    }
}
