package unnamed;

import java.awt.Cursor;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URI;
import java.util.Base64;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Action to open the import PDB file by PDB id dialog.
 * 
 */
public final class ImportPdbByIdAction extends MenuAction {

    /**
     * Create an action to download a PDB structure by PDB id.
     * @param workspace The workspace.
     */
    public ImportPdbByIdAction(final Workspace workspace) {
        super(workspace, "Import PDB by ID...");
    }

    @Override
    public final void perform() {
        // Ask for PDB file id, such as "1ppe"
        MessageDialog inputDialog = new MessageDialog(MessageType.QUESTION_STRING_INPUT, new MessageContent("Enter PDB ID", "Enter the PDB ID of the structure you would like imported:"), workspace.getWindow().getFrame(), null);
        inputDialog.show();
        // Trimmed so that blank input counts as empty and the ID carries no surrounding spaces
        // into the URL or the tab title.
        final var entryCode = inputDialog.getInput().trim();
        if (entryCode.length() == 0) {
            return;
        }

        // Show a wait cursor and progress while downloading
        final var oldCursor = workspace.getWindow().getFrame().getCursor();
        // The old cursor is saved before this point. It is restored at the end on every path past
        // the empty-ID check.
        workspace.getWindow().getFrame().setCursor(CursorType.WAIT);
        workspace.getWindow().getCanvas().setProgress(0.0f, "Downloading " + entryCode + " file...");

        InputSource pdbEntry = null;
        String pdbEntrySource = null;
        FileFormat2 formatType = null;
        try {
            // Download the entry in the format chosen in the options
            formatType = FileFormat2.PDB;
            // 0 downloads PDB text. 1 and 2 both download BinaryCIF. Any other value leaves
            // pdbEntry null, so nothing is imported.
            switch (AppOptions.rcsbImportFormatUpdated240719.value) {
                case 0: // PDB format
                    pdbEntrySource = PageDownloader.download(((AbstractBondBuilder) FileFormat2.PDB.getExporter()).formatName(entryCode), null);

                    // Check for valid entry data
                    if (pdbEntrySource.contains("<div>")) {
                        // A page containing "<div>" is treated as a missing entry, and nothing is
                        // imported.
                        new MessageDialog(MessageType.ERROR, new MessageContent("No Such PDB Entry", "PDB entry does not exist: " + entryCode + ".pdb"), workspace.getWindow().getFrame(), null).show();
                        break;
                    }
                    pdbEntry = new InputSource(pdbEntrySource);
                    break;
                case 1: // BinaryCIF format
                case 2:
                    formatType = FileFormat2.BCIF;
                    try {
                        // The URL is built by the exporter's formatName(entryCode). The stream is
                        // closed by try-with-resources.
                        try (final InputStream stream = URI.create(((AbstractBondBuilder) FileFormat2.BCIF.getExporter()).formatName(entryCode)).toURL().openStream()) {
                            final var binaryContent = stream.readAllBytes();
                            // The binary content is kept as Base64 so it fits the string source
                            // stored on the model.
                            pdbEntrySource = Base64.getEncoder().encodeToString(binaryContent);
                            pdbEntry = new InputSource(binaryContent);
                        }
                    } catch (final FileNotFoundException error) {
                        // A FileNotFoundException from openStream is reported as a missing entry.
                        // Other failures fall through to the general handler below.
                        new MessageDialog(MessageType.ERROR, new MessageContent("No Such PDB Entry", "PDB entry does not exist: " + entryCode + ".bcif"), workspace.getWindow().getFrame(), null).show();
                    }
                    break;
            }
        } catch (final Exception error) {
            new MessageDialog(MessageType.ERROR, new MessageContent("PDB Import Failure", "Failed to download PDB file: " + entryCode), workspace.getWindow().getFrame(), null).show();
            error.printStackTrace();
        }

        // Reached with null after any reported error, so the import is skipped.
        if (pdbEntry != null) {
            // Download was successful, so try to import the model
            try (final InputSource input = pdbEntry) {
                // Name the tab after the entry
                workspace.getWindow().getTabPanel().setTitleState(entryCode + ".ic3", false);

                // Read input file into the Model object for processing
                workspace.getIo().readStructure(formatType, input);

                // Keep the source and its format on the model
                workspace.getModel().setSource(pdbEntrySource);
                // The source and its format extension are stored together, so the two stay paired.
                workspace.getModel().setSourceFormat(formatType.getDescriptor().getDefaultExtension());
                input.close();
            } catch (final Exception error) {
                new MessageDialog(MessageType.ERROR, new ImportFailedMessage(), workspace.getWindow().getFrame(), null).show();
                error.printStackTrace();
            }
        }

        // Clear the progress and restore the cursor
        workspace.getWindow().getCanvas().setProgress(-1.0f, null);
        // Runs after both success and failure. Progress is cleared with -1.0f.
        workspace.getWindow().getFrame().setCursor(oldCursor);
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
        return null;
    }
}
