package unnamed;

import java.awt.event.KeyEvent;
import java.nio.file.Paths;

import gui.threed.SceneDocument;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to save the current document.
 * 
 */
public final class SaveAction extends MenuAction {

    /**
     * Create an action to save the current workspace session.
     * @param workspace The workspace.
     */
    public SaveAction(final Workspace workspace) {
        super(workspace, "Save");
    }

    @Override
    public final void perform() {
        save();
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
        // The platform shortcut key plus S. Save As adds Shift.
        return KeyStroke.getKeyStroke(KeyEvent.VK_S, shortcutMask);
    }

    /**
     * Save the workspace session to file.
     */
    public final boolean save() {
        final var tabs = workspace.getWindow().getTabPanel();
        // When the document already has a path, it is saved there directly. Otherwise the save
        // dialog decides.
        if (((SceneDocument) tabs.getSelectedTab()).getFilePath() != null) {
            // Check the license before saving
            if (!LicenseType.fromCode().isUnrestricted()) {
                new MessageDialog(MessageType.WARNING, new LicenseRequiredMessage(), workspace.getWindow().getFrame(), null).show();
                return false;
            }

            // Save the session to file
            workspace.getIo().save(((SceneDocument) tabs.getSelectedTab()).getFormat(), Paths.get(((SceneDocument) tabs.getSelectedTab()).getFilePath()));
            ((SceneDocument) tabs.getSelectedTab()).setSaved(true);
            // Reached only after save() returns and the tab has been marked saved.
            return true;
        }
        return workspace.getIo().saveWithDialog();
    }
}
