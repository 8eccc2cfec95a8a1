package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to show the print preview dialog.
 * 
 */
public final class PrintPreviewAction2 extends MenuAction {

    /**
     * Create an action to show the print preview dialog.
     * @param workspace The workspace.
     */
    public PrintPreviewAction2(final Workspace workspace) {
        super(workspace, "Print Preview");
    }

    @Override
    public final void perform() {
        // A new dialog is created every time the action runs.
        new PrintPreviewDialog(workspace).setVisible(true);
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
        // Alt is added so this shortcut differs from Print, which uses the shortcut key plus P.
        return KeyStroke.getKeyStroke(KeyEvent.VK_P, shortcutMask + InputEvent.ALT_DOWN_MASK);
    }
}
