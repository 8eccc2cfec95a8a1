package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action to produce a valid Kekulized structure from an aromatic
 * structure.
 * </p>
 * 
 *
 */
public final class KekulizeAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for KekulizeAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public KekulizeAction(final Workspace workspace) {
		super(workspace, "Kekulize");
	}

	// documented in super
	@Override
	public final void perform() {
		if (workspace.getSelection().hasSelection()) {
			final CompoundAction action = new CompoundAction(workspace);
			ResonanceResolver solver = null;
			// One resolver is shared by all selected molecules. It is created from the first one
			// and extended with addMolecule for the rest.
			for (final MoleculeRenderable renderable : workspace.getSelection().getMolecules()) {
				if (solver == null) {
					solver = new ResonanceResolver(workspace, renderable, workspace.getSelection().getBonds());
				} else {
					solver.addMolecule(renderable);
				}
				// resolve() runs after each addition, and its changes are appended every time.
				solver.resolve();
				action.getActions().addAll(solver.getChanges());
			}
			// Nothing is recorded when no change was produced. The description counts actions, so
			// 6 changes give "Kekulized 6 bonds".
			if (!action.getActions().isEmpty()) {
				action.setDescription("Kekulized " + action.getActions().size() + " bonds");
				// The compound action is applied through redo() before it is handed to the
				// history.
				action.redo();
				workspace.getHistory().execute(action, true);
				workspace.updateStructure();
				workspace.refresh();
			}
		}
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
