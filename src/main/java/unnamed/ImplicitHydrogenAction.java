package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * An action that sets the RenderableAtom's implicit hydrogen count to a new
 * value.
 * </p>
 * 
 *
 */
public final class ImplicitHydrogenAction extends MenuAction {

	// the hydrogen count used by this action
	private final int hydrogenCount;

	/**
	 * <p>
	 * Constructor for ImplicitHydrogenAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 * @param count
	 *            the hydrogen count used by this action
	 */
	public ImplicitHydrogenAction(final Workspace workspace, final int count) {
		// A count of -1 means automatic and is labelled "Auto". Any other count is labelled with
		// its number.
		super(workspace, count == -1 ? "Auto" : Integer.toString(count), true);
		hydrogenCount = count;
	}

	// documented in super
	@Override
	public final void perform() {
		// Only a RenderableAtom as the current item can be changed; anything else, including null,
		// is ignored.
		if (workspace.getModel().getSelection().getCurrent() == null
				|| !(workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom))
			return;
		final RenderableAtom a = (RenderableAtom) workspace.getModel().getSelection().getCurrent();
		// No edit is recorded when the count already matches, so picking the same value adds no
		// undo step.
		if (a.getHydrogenCount() != hydrogenCount) {
			// The edit is applied through redo() before it is handed to the history.
			final SetHydrogenCountEdit edit = new SetHydrogenCountEdit(workspace, a, hydrogenCount);
			edit.redo();
			workspace.getHistory().execute(edit, true);
			workspace.updateStructure();
			workspace.refresh();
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
