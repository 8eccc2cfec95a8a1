/*
 * Saves the current model under a path and format chosen through the shared SAVE export handler,
 * which is given this object as the ExportableView whose export method writes the file. Binary
 * formats go straight to a buffered byte stream, and the other formats go through a UTF-8 text
 * writer; both use the selected tab's save options. A write that completes records the path in the
 * recent files list and marks the tab saved. Failures are reported in dialogs rather than thrown.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import gui.threed.SceneDocument;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to save the current model as a file.
 * 
 */
public final class SaveAsAction extends MenuAction implements ExportableView {

    /**
     * Create an action to save the current model as a file.
     * @param workspace The workspace.
     */
    public SaveAsAction(final Workspace workspace) {
        super(workspace, "Save As...");
    }

    @Override
    public final void perform() {
        saveAs();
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
        return KeyStroke.getKeyStroke(KeyEvent.VK_S, shortcutMask + InputEvent.SHIFT_DOWN_MASK);
    }

    /**
     * Open the save dialog.
     * @return Whether the file was saved successfully.
     */
    protected final boolean saveAs() {
        workspace.getIo();
        // The flag returned here is the handler's result, and saveAs passes it on to its callers
        // unchanged.
        return ExportAction.SAVE.getHandler().run(this);
    }

    @Override
    public final void export(final Object data, final Path output) {
        try (final var outputStream = new BufferedOutputStream(Files.newOutputStream(output))) {
            final var fileFormat = (FileFormat2) data;
            // Only formats typed BINARY bypass the writer, so every text format is written as
            // UTF-8 whatever the platform's default encoding is.
            if (fileFormat.getType() == FileFormat.BINARY) {
                workspace.getIo().writeToStream(fileFormat, outputStream, output.getFileName().toString(), ((SceneDocument) workspace.getWindow().getTabPanel().getSelectedTab()).getSaveOptions());
            } else {
                // Closing this writer also closes the buffered stream beneath it before the outer
                // block ends.
                try (final var writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"))) {
                    workspace.getIo().writeStructure(fileFormat, writer, output.getFileName().toString(), ((SceneDocument) workspace.getWindow().getTabPanel().getSelectedTab()).getSaveOptions());
                }
            }

            // These steps run only when writing returns without an exception, so a failed save
            // neither marks the tab saved nor adds a recent-file entry.
            RecentFiles.add(output.toAbsolutePath().toString());
            workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true);
            new RecentFiles();
            RecentFiles.persist();
        } catch (final FileNotFoundException error) {
            error.printStackTrace();
            // A path that cannot be opened gives a warning naming the absolute path, while any
            // other failure shows an error dialog built from the exception.
            new MessageDialog(MessageType.WARNING, new FileNotFoundMessage(output.toAbsolutePath().toString()), workspace.getWindow().getFrame(), null).show();
            return;
        } catch (final Exception error) {
            error.printStackTrace();
            new MessageDialog(MessageType.ERROR, new ExceptionMessage(error), workspace.getWindow().getFrame(), null).show();
        }
    }
}
