/*
 * Parent menu action that holds one child item, the insert-into-document action, created with the
 * same context. Performing the parent does nothing, and getTooltip returns an SVG resource path
 * rather than text.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ChemDoodle2DAction extends MenuAction {

	private final InsertIntoDocumentAction insertAction;

	public ChemDoodle2DAction(AppContext c) {
		super(c, "ChemDoodle 2D");

		insertAction = new InsertIntoDocumentAction(c);
		addItem(insertAction);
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
		return "/materials/images/logo/ChemDoodle/icon_no_border.svg";
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

}
