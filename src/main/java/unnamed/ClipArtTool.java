/*
 * Toggle button that switches the document to clip-art drawing and opens an art window. activate
 * resets the shared shape tool, sets its shape to clip art, makes the art tool active and opens a
 * window, but only when no window it opened before is still showing.
 */
package unnamed;

import java.awt.Graphics2D;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

public final class ClipArtTool extends MediatedToggleButton {
	private ArtWindow artWindow = null;

	public ClipArtTool(Document2 mediator, ButtonGroup group) {
		super(mediator, group);
		syncState();
	}

	@Override
	public final String getIconPath() {
		return "toolbars/vector_art";
	}

	@Override
	public final void paint(Graphics2D g) {
	}

	@Override
	public final void activate() {
		if ((artWindow == null) || (!artWindow.isShowing())) {
			primaryMediator.getTools().getShapeTool().reset();
			// configure properties
			primaryMediator.getTools().getShapeTool().setShape(ShapeKind.CLIPART);
			// enable tool
			primaryMediator.getTools().setActiveTool(primaryMediator.getTools().getArtTool());
			artWindow = new ArtWindow(primaryMediator);
			artWindow.open();

		}
	}

	@Override
	public final String getLabel() {
		return "iChemLabs Art";
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
