package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to save the current model as a model file.
 * 
 */
public final class SaveAsModelAction extends MenuAction implements ExportableView {

    /**
     * Create an action to save the current model as a model file.
     * @param workspace The workspace.
     */
    public SaveAsModelAction(final Workspace workspace) {
        super(workspace, "Save As Model...");
    }

    @Override
    public final void perform() {
        workspace.getIo();
        // This action is passed as the export target. The result of run() is not used.
        ExportAction.SAVE_MODEL.getHandler().run(this);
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
        // The platform shortcut key plus Alt+M.
        return KeyStroke.getKeyStroke(KeyEvent.VK_M, shortcutMask + InputEvent.ALT_DOWN_MASK);
    }

    @Override
    public final void export(final Object data, final Path output) throws IOException {
        ((ExportFormat) data).getExporter().export(output, workspace);
    }
}
