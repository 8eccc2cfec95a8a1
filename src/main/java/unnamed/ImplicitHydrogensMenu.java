package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu for setting the number of implicit hydrogens to display for the
 * selected atom.
 * </p>
 * 
 *
 */
public final class ImplicitHydrogensMenu extends MenuAction {

	/**
	 * <p>
	 * Constructor for ImplicitHydrogensMenu.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public ImplicitHydrogensMenu(final Workspace workspace) {
		super(workspace, "Implicit Hydrogens");
		// Counts run from -1 (Auto) to 10, so the item for a count is items.get(count + 1). For
		// example, count 3 is index 4.
		for (int i = -1; i < 11; i++) {
			addItem(new ImplicitHydrogenAction(workspace, i));
		}
	}

	// documented in super
	@Override
	public final void perform() {
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
		if (workspace.getModel().getSelection().getCurrent() == null
				|| !(workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom))
			return;
		final RenderableAtom a = (RenderableAtom) workspace.getModel().getSelection().getCurrent();
		// Every radio item at this index is cleared before the matching one is selected.
		for (final MenuAction action : items) {
			action.getRadioItems()[index].setSelected(false);
		}
		// A count of 11 or more has no item, so nothing stays selected.
		if (a.getHydrogenCount() < 11)
			items.get(a.getHydrogenCount() + 1).getRadioItems()[index].setSelected(true);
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
