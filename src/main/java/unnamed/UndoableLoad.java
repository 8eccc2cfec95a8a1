/*
 * Undo step for a load that snapshots the model's atoms, bonds, molecules and shapes at
 * construction, then removes those exact items on undo and appends them back on redo.
 */
package unnamed;

import java.util.ArrayList;

public final class UndoableLoad extends EditAction{
	private ArrayList savedList1;
	private final ArrayList savedList2;
	private final ArrayList savedList3;
	private final ArrayList savedList4;
	private final String label;

	public UndoableLoad(Document2 document, String label){
		super(document);

		this.label = label;

		// Everything in the model at this moment counts as loaded, so the action must be built
		// after the load, not before.
		this.savedList1 = new ArrayList(document.getModel().getAtoms());
		this.savedList2 = new ArrayList(document.getModel().getBonds());
		this.savedList3 = new ArrayList(document.getModel().getMolecules());
		this.savedList4 = new ArrayList(document.getModel().getShapes());
	}

	@Override
	public final void redo(){
		this.molecule.getModel().getAtoms().addAll(this.savedList1);
		this.molecule.getModel().getBonds().addAll(this.savedList2);
		this.molecule.getModel().getMolecules().addAll(this.savedList3);
		this.molecule.getModel().getShapes().addAll(this.savedList4);
	}

	@Override
	public final String describe(){
		return "Loaded " + this.label;
	}

	@Override
	public final void undo(){
		// removeAll drops every element equal to a saved one, duplicates included.
		this.molecule.getModel().getAtoms().removeAll(this.savedList1);
		this.molecule.getModel().getBonds().removeAll(this.savedList2);
		this.molecule.getModel().getMolecules().removeAll(this.savedList3);
		this.molecule.getModel().getShapes().removeAll(this.savedList4);
	}
}
