package unnamed;

import java.util.ArrayList;

/**
 * Undoable saturation of bonds: every double, triple, quadruple or resonance bond among the given bonds becomes a
 * single bond.
 */
public final class SaturateCommand extends EditAction {
	/** one {@link BondTypeAction} per bond that changes */
	private final ArrayList actions = new ArrayList();

	public SaturateCommand(Workspace workspace, ArrayList bonds) {
		super(workspace);
		for (Bond2 bond : (ArrayList<Bond2>) bonds) {
			if (bond.getType().getOrder() > BondType.SINGLE.getOrder()) {
				this.actions.add(new BondTypeAction(workspace, bond, BondType.SINGLE));
			}
		}
	}

	/**
	 * @return the bond type changes, empty when no bond is unsaturated
	 */
	public final ArrayList getActions() {
		return this.actions;
	}

	@Override
	public final void redo() {
		for (EditAction action : (ArrayList<EditAction>) this.actions) {
			action.redo();
		}
	}

	@Override
	public final void undo() {
		for (EditAction action : (ArrayList<EditAction>) this.actions) {
			action.undo();
		}
	}

	@Override
	public final String describe() {
		return "Saturated " + describeChanges(null, this.actions, null, null, null);
	}
}
