/*
 * Wraps the platform system clipboard in one shared instance that registers itself as owner of
 * everything it places there. Each copy method builds a DocumentTransferable or
 * ClipboardTransferable and passes it to setClipboard, which prints and swallows any failure.
 * clear places a DocumentTransferable built from null, and getContents wraps whatever the
 * clipboard currently holds together with the given context.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public final class SystemClipboard extends ClipboardFlavors implements ClipboardOwner {
    public static SystemClipboard getInstance() {
        return INSTANCE;
    }

    private SystemClipboard() {
        this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    /**
     * Passing this as owner means lostOwnership is called when another program replaces the
     * contents; that callback does nothing here.
     */
    private void setClipboard(Transferable transferable) {
        try {
            this.clipboard.setContents(transferable, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void copyNode(Document2 document) {
        this.setClipboard(new DocumentTransferable(document));
    }

    public final void copyImage(Document2 document, BufferedImage image) {
        this.setClipboard(new DocumentTransferable(document, image));
    }

    public final void copyTranscript(Document2 document, String text, FileFormat2 format, ArrayList first, ArrayList second, ArrayList third) {
        this.setClipboard(new DocumentTransferable(document, text, format, first, second, third));
    }

    public final void copyText(Document2 document, String first, String second, String third) {
        this.setClipboard(new DocumentTransferable(document, first, second, third));
    }

    public final void copySelection(Workspace workspace) {
        this.setClipboard(new ClipboardTransferable(workspace));
    }

    public final void clear() {
        this.setClipboard(new DocumentTransferable(null));
    }

    public final int getFlavorCount() {
        // Counts the flavors the clipboard currently offers, whoever placed them.
        return this.clipboard.getAvailableDataFlavors().length;
    }

    @Override
    public final void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }

    public final ClipboardContents getContents(AppContext context) {
        return new ClipboardContents(context, this.clipboard.getContents(this));
    }

    /**
     * Created once when the class loads, so every caller shares the same clipboard reference.
     */
    private static final SystemClipboard INSTANCE = new SystemClipboard();

    private final Clipboard clipboard;
}
