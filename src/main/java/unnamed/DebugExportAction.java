package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.zip.ZipOutputStream;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * This action saves a debug zip file holding the current document and the
 * character training set.
 * 
 */
public final class DebugExportAction extends MenuAction {

	/**
	 * Instantiates a new debug export action.
	 * 
	 * @param frame
	 *            The reference to the application.
	 */
	public DebugExportAction(ScribbleApp frame) {
		super(frame, "Output Debug File");

	}

	/**
	 * Method that is called when the user clicks the menu item.
	 * 
	 * @see unnamed.MenuAction#perform()
	 */

	@Override
	public final void perform() {
		// Check that all characters have been trained
		for (TrainingCharacter tc : CharacterTraining.training.getAll()) {
			// A single character with no samples blocks the export; the error is shown once and
			// nothing is written.
			if (tc.getSamples().isEmpty()) {
				new MessageDialog(
						MessageType.ERROR,
						new MessageContent("Unable to Create Debug File",
								"Please complete character training before creating a debug file."),
						this.frame.getWindows().getFrame(), null).show();
				return;
			}
		}

		final MessageDialog d2 = new MessageDialog(MessageType.QUESTION_YES_NO,
				new MessageContent(
						"Outputting Debug Files",
						"The debug file will contain both your scribble and your character training set. "
								+ "Your data is kept private at Example Software and is only used for improving the software. "
								+ "Do you wish to create this debug file?"),
				this.frame.getWindows().getFrame(), null);
		d2.show();

		if (d2.getResult() == CloseResult.YES) {

			// Allow the user to select where the zip file should be saved out
			this.frame.refresh();
			// The chooser is the shared generic export chooser, so this suggested name stays
			// preselected for later exports through it.
			ExportAction.GENERIC.getChooser().setSelectedPath(
					Paths.get("chemscribble_debug.zip"));
			this.frame.refresh();
			// 0 means the user approved the save
			if (ExportAction.GENERIC.getChooser().showSaveDialog(
					this.frame.getWindows().getFrame()) == 0) {
				this.frame.refresh();
				final Path result = ExportAction.GENERIC.getChooser().getSelectedPath();
				if (result != null) {
					
						// Make sure that the output file has the correct ending
						final Path destFile = ResourceLoader.withExtension(result, "zip");
						// Create parent directory if necessary
						final Path parent = destFile.getParent();
						// A failure to create directories is only printed; opening the file below
						// is still tried.
						if (parent != null) {
							try {
								Files.createDirectories(parent);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// Resources close in reverse order: zip, buffer, file, so the zip is
						// finished before the file is closed.
						try (final OutputStream out = Files.newOutputStream(destFile);
								final BufferedOutputStream buffer = new BufferedOutputStream(
										out);
								final ZipOutputStream jar = new ZipOutputStream(
										buffer);) {
							// Set up for the save
							final ByteArrayOutputStream output = new ByteArrayOutputStream();
							// The document goes to memory first so it can become one zip entry;
							// the inner writer is closed, flushing into output, before the bytes
							// are read.
							try (final BufferedOutputStream outBuffer = new BufferedOutputStream(
									output);
									final BufferedWriter writer = new BufferedWriter(
											new OutputStreamWriter(
													outBuffer,
													"UTF-8"))) {
								// Throws ClassCastException if the selected tab is not a
								// ScribbleDocument.
								this.frame.getSaver().writeStructure(FileFormat2.ICL, writer,
										"debug", ((ScribbleDocument) this.frame
												.getWindows().getTabPanel().getSelectedTab()).getSaveOptions());
							} catch (IOException pe) {
								pe.printStackTrace();
							}

							// Entry names are fixed: file.scrb holds the document, main.cts the
							// training set read from the data path.
							ResourceLoader.writeEntry(jar, null, "file.scrb", output
							        .toByteArray());
							ResourceLoader.writeEntry(jar, null, "main.cts", 
							        ResourceLoader.readBytes(ActionKeys.dataPath.resolve("main.cts")));
							} catch (IOException e) {
							// Any I/O failure is only printed; the user sees no message.
							e.printStackTrace();
						}
						return;
				}
			}
		}
	}

	

	/** {@inheritDoc} */

	@Override
	public final KeyStroke getAccelerator() {
		// No accelerator
		return null;
	}

	/** {@inheritDoc} */

	@Override
	public final void configureMenuItem(final JMenuItem menuItem) {
		// The menu item needs no extra setup or updates, and has no tooltip.
		return;
	}

	/** {@inheritDoc} */

	@Override
	public final void updateMenuItem(final JMenuItem container, final int type) {
		return;
	}

	/** {@inheritDoc} */

	@Override
	public final String getTooltip() {
		return null;
	}
}
