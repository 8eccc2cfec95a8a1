/*
 * Drop target that accepts only file-list drags, as copies, and hands each dropped file in list
 * order to the open action of the workspace's menu bar. dragEnter refuses other data early so the
 * drag shows it as not droppable. drop checks the flavor again before reading anything.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Opens the files dropped on the window.
 */
public final class FileDropListener extends DropTargetAdapter {
	private final Workspace workspace;

	public FileDropListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void dragEnter(DropTargetDragEvent event) {
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			event.rejectDrag();
		}
	}

	@Override
	public final void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		// The drop has to be accepted before the transferable data may be read.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			for (File file : (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor)) {
				this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(file.toPath(), false, true);
			}
			// dropComplete tells the drag source whether the transfer succeeded.
			event.dropComplete(true);
		} catch (UnsupportedFlavorException | IOException e) {
			e.printStackTrace();
			// If the file list cannot be read, no file is opened and the drop is reported as
			// failed.
			event.dropComplete(false);
		}
	}
}
