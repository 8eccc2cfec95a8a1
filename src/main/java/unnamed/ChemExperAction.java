/*
 * Parent menu action holding two StructureSearchAction children, substructure first and exact
 * second, in the order they are added. Performing the parent does nothing, and getTooltip returns
 * an SVG resource path.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class ChemExperAction extends MenuAction {

	private final StructureSearchAction substructureAction;
	private final StructureSearchAction exactAction;

	public ChemExperAction(AppContext c) {
		super(c, "ChemExper");

		// The boolean passed to StructureSearchAction selects exact matching when true and
		// substructure matching when false.
		substructureAction = new StructureSearchAction(c, false);
		addItem(substructureAction);
		exactAction = new StructureSearchAction(c, true);
		addItem(exactAction);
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
		return "/materials/images/logo/chemexper/icon.svg";
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

	public final StructureSearchAction getSubstructureAction() {
		return substructureAction;
	}

	public final StructureSearchAction getExactAction() {
		return exactAction;
	}

}
