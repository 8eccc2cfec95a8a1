package unnamed;

/**
 * Follows the clipboard for a 2D document: the paste button is enabled while
 * the clipboard holds chemical content.
 */
public final class DrawingPaste extends LayerBase {

	public DrawingPaste(Document2 document) {
		super(document);
	}

	@Override
	protected final void handleTransfer(ClipboardContents contents, boolean drag) {
		if (this.context.getToolBars().getTertiaryPanel() != null) {
			this.context.getToolBars().getTertiaryPanel().setEnabled(contents.getTransferable().isDataFlavorSupported(ClipboardFlavors.NATIVE));
		}
	}
}
