package unnamed;

import java.util.List;

/**
 * Deletes a surface or measurement from the scene (a click of the erase tool).
 */
public final class ConstraintSelectAction extends CompositeAction {
	private final String name;

	public ConstraintSelectAction(Workspace workspace, AbstractSurfaceObject surface) {
		super(workspace, null, null, List.of(surface));
		this.name = surface.getName();
	}

	@Override
	public final String describe() {
		return "Erased a" + (Formats.isVowel(this.name.charAt(0)) ? "n" : "") + " " + this.name.toLowerCase();
	}
}
