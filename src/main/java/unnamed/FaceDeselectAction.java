package unnamed;

import java.util.List;

/**
 * Deletes an atom with its bonds from the scene (a click of the erase tool).
 */
public final class FaceDeselectAction extends CompositeAction {
	private final String element;

	public FaceDeselectAction(Workspace workspace, RenderableAtom atom) {
		super(workspace, List.of(atom), null, null);
		this.element = atom.getElement();
	}

	@Override
	public final String describe() {
		return "Erased a <b>" + this.element + "</b> atom";
	}
}
