package unnamed;

import java.util.ArrayList;

/**
 * What the user selected in a 2D document: atoms, bonds and graphics. While
 * the select tool drags the selection it floats; anchoring puts it down.
 */
public final class DrawingSelection {

	private final Document2 document;
	private final ArrayList atoms = new ArrayList();
	private final ArrayList bonds = new ArrayList();
	private final ArrayList items = new ArrayList();
	private boolean floating;

	public DrawingSelection(Document2 document) {
		this.document = document;
	}

	public final boolean hasSelection() {
		return !this.atoms.isEmpty() || !this.bonds.isEmpty() || !this.items.isEmpty();
	}

	public final ArrayList getAtoms() {
		return this.atoms;
	}

	public final ArrayList getBonds() {
		return this.bonds;
	}

	/** The selected graphics. */
	public final ArrayList getItems() {
		return this.items;
	}

	/** The molecules that have a selected atom. */
	public final ArrayList getMolecules() {
		return MoleculeUtils.getUniqueParents(this.atoms);
	}

	/**
	 * Selects molecules (all their atoms and bonds) and graphics.
	 *
	 * @param replace whether the earlier selection is dropped
	 */
	public final void select(boolean replace, ArrayList molecules, ArrayList items) {
		if (replace) {
			clear();
		}
		for (Object o : molecules) {
			for (Object atom : ((Molecule) o).getAtoms()) {
				if (!this.atoms.contains(atom)) {
					this.atoms.add(atom);
				}
			}
			for (Object bond : ((Molecule) o).getBonds()) {
				if (!this.bonds.contains(bond)) {
					this.bonds.add(bond);
				}
			}
		}
		for (Object item : items) {
			if (!this.items.contains(item)) {
				this.items.add(item);
			}
		}
	}

	public final void clear() {
		this.atoms.clear();
		this.bonds.clear();
		this.items.clear();
		this.floating = false;
	}

	/** Drops selected objects that are no longer in the document and shows the selection again. */
	public final void refresh() {
		this.atoms.retainAll(this.document.getModel().getAtoms());
		this.bonds.retainAll(this.document.getModel().getBonds());
		this.items.retainAll(this.document.getModel().getShapes());
		this.document.refresh();
	}

	/** Whether the selection is being dragged. */
	public final boolean isFloating() {
		return this.floating;
	}

	final void setFloating(boolean floating) {
		this.floating = floating;
	}

	/**
	 * Puts a dragged selection down.
	 *
	 * @param keep whether the objects stay selected
	 */
	public final void anchor(boolean keep) {
		this.floating = false;
		if (!keep) {
			clear();
		}
	}
}
