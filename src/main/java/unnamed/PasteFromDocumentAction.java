package unnamed;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Menu "Paste Text As Chemical" > "Object from Office Document": the chemical object an Office document holds, copied
 * from it to the clipboard as an embedded object ("Embed Source"), is added to the 2D document. The object data is
 * searched for the chemistry that the program and other chemistry programs embed.
 */
public final class PasteFromDocumentAction extends MenuAction {

	public PasteFromDocumentAction(Document2 document) {
		super(document, "Object from Office Document");
	}

	@Override
	public final void perform() {
		ClipboardContents contents = SystemClipboard.getInstance().getContents(this.editor);
		try (InputStream stream = (InputStream) contents.getTransferable().getTransferData(ClipboardFlavors.OLE_DATA)) {
			OrbitResult result = new LegacyOfficeReader().readStream(stream);
			this.editor.getModel().addMolecules((ArrayList) result.getFirst(), (ArrayList) result.getSecond());
			this.editor.getSelection().select(true, (ArrayList) result.getFirst(), (ArrayList) result.getSecond());
			this.editor.refresh();
		} catch (IOException | UnsupportedFlavorException | IndexOutOfBoundsException e) {
			e.printStackTrace();
			new MessageDialog(MessageType.WARNING, new MessageContent("No Data", "No chemical data was discovered in the pasted content."),
					this.editor.getWindow().getFrame(), null).show();
		}
	}

	@Override
	public final void configureMenuItem(JMenuItem item) {
	}

	@Override
	public final void updateMenuItem(JMenuItem item, int index) {
		if (index == 0) {
			item.setEnabled(SystemClipboard.getInstance().getContents(this.editor).getTransferable().isDataFlavorSupported(ClipboardFlavors.OLE_DATA));
		}
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
}
