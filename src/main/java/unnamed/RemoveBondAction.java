package unnamed;

import java.util.List;

/**
 * Deletes a bond from the scene (the erase tool).
 */
public final class RemoveBondAction extends CompositeAction {
	private final BondType type;

	public RemoveBondAction(Workspace workspace, BondRenderable bond) {
		super(workspace, null, List.of(bond), null);
		this.type = bond.getType();
	}

	@Override
	public final String describe() {
		return "Erased a <b>" + this.type.getName().toLowerCase() + "</b> bond";
	}
}
