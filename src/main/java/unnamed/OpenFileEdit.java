package unnamed;

import java.util.ArrayList;

/**
 * Clears the scene of the content it holds when the edit is made (molecules, atoms, bonds, surfaces, models and
 * loose atoms and bonds), or, made with {@code cleared} false, stands for that content having been put into the scene.
 */
public final class OpenFileEdit extends EditAction {
	private final boolean cleared;
	private final ArrayList[] contents;

	/**
	 * @param cleared true when the edit removes the content from the scene, false when it adds it
	 */
	public OpenFileEdit(Workspace workspace, boolean cleared) {
		super(workspace);
		this.cleared = cleared;
		this.contents = this.sceneLists();
		for (int i = 0; i < this.contents.length; i++) {
			this.contents[i] = new ArrayList(this.contents[i]);
		}
	}

	/**
	 * @return the lists of the scene: molecules, atoms, bonds, surfaces, models, loose atoms and loose bonds
	 */
	private ArrayList[] sceneLists() {
		Document3 scene = this.workspace.getModel();
		return new ArrayList[] { scene.getMolecules(), scene.getAtoms(), scene.getBonds(), scene.getSurfaces(), scene.getModels(), scene.getLooseAtoms(), scene.getLooseBonds() };
	}

	private void setInScene(boolean present) {
		ArrayList[] lists = this.sceneLists();
		for (int i = 0; i < lists.length; i++) {
			if (present) {
				lists[i].addAll(this.contents[i]);
			} else {
				lists[i].removeAll(this.contents[i]);
			}
		}
	}

	@Override
	public final void redo() {
		this.setInScene(!this.cleared);
	}

	@Override
	public final void undo() {
		this.setInScene(this.cleared);
	}

	@Override
	public final String describe() {
		return (this.cleared ? "Cleared " : "Loaded ") + describeChanges(this.contents[1], this.contents[2], this.contents[3], this.contents[0], null);
	}
}
