package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Takes a selection of the 2D document dropped on the panel of a widget: the widget lays out its content again from
 * the document's selection. Drops of other content, and of the panel's own content, are refused.
 */
public final class DropListener extends DropTargetAdapter {

	private final DraggablePanel panel;
	private final DoodleWidgetDialog dialog;

	public DropListener(DraggablePanel panel, DoodleWidgetDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	@Override
	public final void dragEnter(DropTargetDragEvent event) {
		if (!this.panel.dragging && event.isDataFlavorSupported(ClipboardFlavors.SELECTION)) {
			event.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			event.rejectDrag();
		}
	}

	@Override
	public final void drop(DropTargetDropEvent event) {
		if (this.panel.dragging || !event.isDataFlavorSupported(ClipboardFlavors.SELECTION)) {
			event.rejectDrop();
			return;
		}
		event.acceptDrop(DnDConstants.ACTION_COPY);
		this.dialog.layoutContent();
		this.panel.repaint();
		event.dropComplete(true);
	}
}
