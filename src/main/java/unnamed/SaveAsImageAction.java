package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to save the current image as an image file.
 * 
 */
public final class SaveAsImageAction extends MenuAction implements ExportableView {

    /**
     * Create an action to save the current image as an image file.
     * @param workspace The workspace.
     */
    public SaveAsImageAction(final Workspace workspace) {
        super(workspace, "Save As Image...");
    }

    @Override
    public final void perform() {
        workspace.getIo();
        // This action is passed as the export target. The result of run() is not used.
        ExportAction.SAVE_IMAGE.getHandler().run(this);
    }

    @Override
    public final void configureMenuItem(final JMenuItem menuItem) {}
    @Override
    public final void updateMenuItem(final JMenuItem menuItem, final int keyMask) {}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        // The platform shortcut key plus Alt+S.
        return KeyStroke.getKeyStroke(KeyEvent.VK_S, shortcutMask + InputEvent.ALT_DOWN_MASK);
    }

    @Override
    public final void export(final Object data, final Path output) {
        ((ImageExporter) ((ImageFormat) data).getExporter()).export(output, workspace.getWindow().getCanvas());
    }
}
