/*
 * Parent menu action holding a view child and, only when the context is a Document2, a bind child.
 * Both children are Molecule3DAction instances that differ only in their bind flag. Performing the
 * parent does nothing, and getTooltip returns an SVG resource path.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ChemDoodle3DAction extends MenuAction {

	private final Molecule3DAction viewAction;
	private final Molecule3DAction bindAction;

	public ChemDoodle3DAction(AppContext c) {
		super(c, "ChemDoodle 3D");

		viewAction = new Molecule3DAction(c, false);
		addItem(viewAction);
		// For any other context bindAction stays null and only one child is added, so callers of
		// getBindAction must handle null.
		if (c instanceof Document2) {
			bindAction = new Molecule3DAction(c, true);
			addItem(bindAction);
		} else {
			bindAction = null;
		}
	}

	@Override
	public final void perform() {
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
	}

	@Override
	public final String getTooltip() {
		return "/materials/images/logo/ChemDoodle3D/icon_no_border.svg";
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

	public final Molecule3DAction getViewAction() {
		return viewAction;
	}

	public final Molecule3DAction getBindAction() {
		return bindAction;
	}

}
