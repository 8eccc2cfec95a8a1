/*
 * Prints the document in the selected tab by passing the workspace and that tab's title to
 * DocumentPrinter. The action is bound to P combined with the inherited shortcut mask.
 */
package unnamed;

import java.awt.event.KeyEvent;

import gui.threed.SceneDocument;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to print the selected document.
 * 
 */
public final class PrintAction2 extends MenuAction {

    /**
     * Create an action to print the selected document.
     * @param workspace The workspace.
     */
    public PrintAction2(final Workspace workspace) {
        super(workspace, "Print...");
    }

    @Override
    public final void perform() {
        // The selected tab must be a SceneDocument; any other tab type makes this cast throw.
        DocumentPrinter.printImageSource(workspace, ((SceneDocument) workspace.getWindow().getTabPanel().getSelectedTab()).getTitle());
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
        return KeyStroke.getKeyStroke(KeyEvent.VK_P, shortcutMask);
    }
}
