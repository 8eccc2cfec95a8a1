/*
 * Toggle button that makes the document's table tool active and draws a two-by-two grid as its
 * icon.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class TableTool extends MediatedToggleButton {
	public TableTool(Document2 mediator, ButtonGroup group) {
		super(mediator, group);
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		// Square inset 2 px from each edge, split by one horizontal and one vertical line through
		// the middle; buttonSize 20 gives a 16 px box divided at 10.
		g.drawRect(2, 2, buttonSize - 4, buttonSize - 4);
		g.drawLine(2, buttonSize / 2, buttonSize - 2, buttonSize / 2);
		g.drawLine(buttonSize / 2, 2, buttonSize / 2, buttonSize - 2);
	}

	@Override
	public final void activate() {
		primaryMediator.getTools().setActiveTool(primaryMediator.getTools().getTableTool());
	}

	@Override
	public final String getLabel() {
		return "Table Tool";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
