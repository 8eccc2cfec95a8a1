/*
 * An undoable edit that takes one electron off the atom it had at construction; redo removes it
 * and undo adds it back.
 */
package unnamed;

/**
 * Removes a lone pair or radical electron from its atom.
 */
public final class VertexSelectAction extends EditAction {
	private final ElectronRenderable electron;
	private final RenderableAtom atom;

	public VertexSelectAction(Workspace workspace, ElectronRenderable electron) {
		super(workspace);
		this.electron = electron;
		this.atom = electron.getAtom();
	}

	@Override
	public final void redo() {
		this.atom.getElectrons().remove(this.electron);
	}

	@Override
	public final void undo() {
		this.atom.getElectrons().add(this.electron);
	}

	@Override
	public final String describe() {
		// A count of 2 is described as a lone pair, and any other count as a radical.
		return "Removed " + (this.electron.getElectronCount() == 2 ? "a lone pair" : "a radical") + " from <b>" + this.atom.getElement() + "</b>";
	}
}
