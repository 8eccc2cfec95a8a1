package unnamed;

/**
 * Deletes the whole molecule of an atom from the scene (a Shift-click of the erase tool).
 */
public final class FaceSelectAction extends CompositeAction {

	public FaceSelectAction(Workspace workspace, RenderableAtom atom) {
		super(workspace, atom.getMolecule().getAtoms(), null, null);
	}

	@Override
	public final String describe() {
		return "Erased a molecule";
	}
}
