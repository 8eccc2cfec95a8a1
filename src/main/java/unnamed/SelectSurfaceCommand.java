/*
 * Records the isosurface's selected index when the command is built, alongside the requested one;
 * redo applies the new index and undo restores the old. The old index is captured at construction,
 * not at the first redo.
 */
package unnamed;

/**
 * Undoable choice of the data set an isosurface shows.
 */
public final class SelectSurfaceCommand extends EditAction {
	private final Isosurface isosurface;
	private final int oldIndex;
	private final int newIndex;

	public SelectSurfaceCommand(Workspace workspace, Isosurface isosurface, int index) {
		super(workspace);
		this.isosurface = isosurface;
		this.oldIndex = isosurface.getSelectedIndex();
		this.newIndex = index;
	}

	@Override
	public final void redo() {
		this.isosurface.setSelectedIndex(this.newIndex);
	}

	@Override
	public final void undo() {
		this.isosurface.setSelectedIndex(this.oldIndex);
	}

	@Override
	public final String describe() {
		return "Changed volumetric data set";
	}
}
