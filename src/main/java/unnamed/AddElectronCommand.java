package unnamed;

/**
 * Undoable addition of a lone pair or radical to its atom.
 */
public final class AddElectronCommand extends EditAction {
	private final ElectronRenderable electron;
	private final RenderableAtom atom;

	/**
	 * @param electron the new electron; its atom is the one it is added to
	 */
	public AddElectronCommand(Workspace workspace, ElectronRenderable electron) {
		super(workspace);
		this.electron = electron;
		this.atom = electron.getAtom();
	}

	@Override
	public final void redo() {
		this.atom.getElectrons().add(this.electron);
	}

	@Override
	public final void undo() {
		this.atom.getElectrons().remove(this.electron);
	}

	@Override
	public final String describe() {
		return "Added " + (this.electron.getElectronCount() == 2 ? "a lone pair" : "a radical") + " to <b>" + this.atom.getElement() + "</b>";
	}
}
