package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * What the system clipboard (or a drop) holds, seen from one application: the flavors of it that the application can
 * paste, the preferred first (its own document, the chemical file formats that have a reader, then text in any
 * chemical format that is recognised), and the pasting itself. The 3D workspace pastes through its
 * {@link PasteHandler}, a 2D document adds the content to its drawing.
 */
public final class ClipboardContents {

	private final AppContext context;
	private final Transferable transferable;
	private final ArrayList<DataFlavor> flavors = new ArrayList<>();

	public ClipboardContents(AppContext context, Transferable transferable) {
		this.context = context;
		this.transferable = transferable;
		if (transferable == null || !(context instanceof Workspace || context instanceof Document2)) {
			return;
		}
		DataFlavor own = context instanceof Workspace ? ClipboardFlavors.SCENE : ClipboardFlavors.NATIVE;
		if (transferable.isDataFlavorSupported(own)) {
			this.flavors.add(own);
		}
		for (DataFlavor flavor : transferable.getTransferDataFlavors()) {
			FileFormat2 format = getFormat(flavor);
			if (format != null && format.isLoadable() && flavor.isRepresentationClassInputStream() && !flavor.match(own) && !this.flavors.contains(flavor)) {
				this.flavors.add(flavor);
			}
		}
		if (transferable.isDataFlavorSupported(ClipboardFlavors.STRING)) {
			this.flavors.add(ClipboardFlavors.STRING);
		}
	}

	public final Transferable getTransferable() {
		return this.transferable;
	}

	/** Whether the application can paste some of the contents. */
	public final boolean hasData() {
		return !this.flavors.isEmpty();
	}

	/** The flavors the application can paste, the preferred first. */
	public final ArrayList<DataFlavor> getFlavors() {
		return this.flavors;
	}

	/**
	 * Pastes the contents in one of the flavors the application can paste.
	 *
	 * @param index the index of the flavor in {@link #getFlavors()}, 0 for the preferred one
	 */
	public final void paste(int index) {
		DataFlavor flavor = this.flavors.get(index);
		try {
			InputSource source;
			FileFormat2 format;
			if (flavor == ClipboardFlavors.STRING) {
				String text = (String) this.transferable.getTransferData(flavor);
				format = FileFormat2.detect(text);
				if (format == null || !format.isLoadable()) {
					new MessageDialog(MessageType.WARNING, new UnrecognizedContent(text), this.context.getWindow().getFrame(), null).show();
					return;
				}
				source = new InputSource(text);
			} else {
				format = getFormat(flavor);
				try (InputStream stream = (InputStream) this.transferable.getTransferData(flavor)) {
					source = new InputSource(stream.readAllBytes());
				}
			}
			Exporter exporter = format.getExporter();
			if (this.context instanceof Workspace workspace) {
				exporter.setBusy(true);
				if (format == FileFormat2.IC3) {
					exporter.setRenderable(new MoleculeRenderable());
				}
				exporter.read(source);
				if (format == FileFormat2.IC3) {
					workspace.getLayers().moveSelection(exporter.getMolecules(), exporter.getSurfaces());
				} else {
					workspace.getLayers().paste(exporter.getMolecules(), exporter.getSurfaces());
				}
			} else {
				Document2 document = (Document2) this.context;
				exporter.read(source);
				document.getModel().addMolecules(exporter.getMolecules(), exporter.getObjects());
				document.getSelection().select(true, exporter.getMolecules(), exporter.getObjects());
				document.refresh();
			}
		} catch (UnsupportedFlavorException | IOException | ReadException e) {
			e.printStackTrace();
			new MessageDialog(MessageType.ERROR, new MessageContent("Paste Failed", "The clipboard contents could not be read:<br><br>" + e.getMessage()),
					this.context.getWindow().getFrame(), null).show();
		}
	}

	/** The chemical format of a flavor: the one whose mime type the flavor's starts with, null for none. */
	private static FileFormat2 getFormat(DataFlavor flavor) {
		FileFormat2 match = null;
		for (FileFormat2 format : FileFormat2.values()) {
			if (flavor.getMimeType().startsWith(format.getDescriptor().getMimeType() + ";")) {
				match = format;
			}
		}
		return match;
	}
}
