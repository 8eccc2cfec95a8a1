/*
 * Lets the user pick a file and loads it into the workspace. openPath rejects missing or empty
 * files, brings an already open file's tab forward, and otherwise detects the format from the
 * extension and a five-line content sample, reads the structure, and for macromolecular formats
 * keeps the raw file text. After a successful load it trims history (reset) or records the file in
 * recent files and its tab (normal open), then pushes a load command onto history. The frame's
 * cursor is saved on entry and put back on every way out.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import gui.threed.SceneDocument;

/**
 * <p>OpenAction2 class.</p>
 *
 * 
 */
public final class OpenAction2 extends MenuAction {

	/**
	 * <p>Constructor for OpenAction2.</p>
	 *
	 * @param workspace a {@link unnamed.Workspace} object.
	 */
	public OpenAction2(final Workspace workspace) {
		super(workspace, "Open...");
	}

	// documented in super
	@Override
	public final void perform() {
		workspace.getIo();
		final int result;
		// Only an approved choice continues; cancelling leaves everything unchanged.
		if ((result = ExportAction.OPEN.getChooser().showOpenDialog(workspace.getWindow().getFrame())) == JFileChooser.APPROVE_OPTION) {
			workspace.getIo();
			// get file selected
			final Path path;
			if ((path = ExportAction.OPEN.getChooser().getSelectedPath()) != null) {
				// A normal open: an already open file is only activated, and the 3D tool starts
				// after loading.
				openPath(path, false, true);
				workspace.getIo();
				// With unified chooser memory on, every export chooser moves to the folder just
				// used here, so the next dialog of any kind starts there.
				if (Settings.unifiedFilechooserMemory.value) for (ExportAction action : ExportAction.values()) action.getChooser().setDirectory(ExportAction.OPEN.getChooser().getDirectory());
			}
		}
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_O, shortcutMask);
	}

	/**
	 * <p>openPath.</p>
	 *
	 * @param path a {@link java.nio.file.Path} object.
	 * @param reset a boolean.
	 * @param show3D a boolean.
	 */
	public final void openPath(final Path path, boolean reset, final boolean show3D) {
		// Kept so each early return and the final line can undo the wait cursor.
		final Cursor cursor = workspace.getWindow().getFrame().getCursor();
		workspace.getWindow().getFrame().setCursor(CursorType.WAIT);

		if (!Files.exists(path)) {
			final MessageDialog md = new MessageDialog(MessageType.ERROR,
					new FileNotFoundMessage(path.toAbsolutePath().toString()), workspace.getWindow().getFrame(), null);
			md.show();
			workspace.getWindow().getFrame().setCursor(cursor);
			return;
		}

		try {
			// A zero-byte file gets its own message; if reading the size fails, the error is only
			// printed and loading goes on.
			if (Files.size(path) == 0) {
				final MessageDialog md = new MessageDialog(MessageType.ERROR,
						new EmptyFileMessage(path.getFileName().toString()), workspace.getWindow().getFrame(), null);
				md.show();
				workspace.getWindow().getFrame().setCursor(cursor);
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// already open? refresh
		if (workspace.getWindow().getTabPanel().isOpen(path.toAbsolutePath().toString()) && !reset) {
			// Activating the open tab rereads nothing; passing reset forces a reload instead.
			workspace.getWindow().getTabPanel().activate(path.toAbsolutePath().toString());
		} else {
			FileFormat2 format;
			boolean success = false;
			String sample = null;
			try (final InputSource reader = new InputSource(path)) {
				final LineTokenizer tokenizer = new LineTokenizer(reader.getReader());
				// A first reader supplies only the detection sample; a fresh reader is opened
				// below so parsing starts from the first byte.
				sample = tokenizer.readLines(5);
			} catch (Exception e) {
				workspace.getWindow().getFrame().setCursor(cursor);
				MessageDialog md = new MessageDialog(MessageType.ERROR, new ReadErrorMessage(),
						workspace.getWindow().getFrame(), null);
				md.show();
				e.printStackTrace();
			}
			try (final InputSource reader = new InputSource(path)) {
				// load based on file name extension
				if ((format = FileFormat2.fromExtension(ResourceLoader.extensionOf(path.getFileName().toString()))) == null)
					// load based on reader content
					format = FileFormat2.detect(sample);
				else if (format == FileFormat2.CIF) {
					// a CIF extension may hold another format, so check the content
					final FileFormat2 contextual = FileFormat2.detect(sample);
					// A .cif file whose content is recognized as another format is loaded as that
					// format; otherwise it stays CIF.
					if (contextual != null)
						format = contextual;
				}
				// A null or non-loadable format shows an unsupported-format error and leaves
				// success false, so history and tabs stay untouched.
				if (format != null && format.isLoadable()) {
					if (!reset)
						workspace.getWindow().getTabPanel().setTitleState(path.getFileName().toString(),
								false);
					workspace.getIo().readStructure(format, reader);
					// keep the original source for macromolecular formats
					if (format == FileFormat2.PDB || format == FileFormat2.PDBML || format == FileFormat2.MMCIF || format == FileFormat2.BCIF) {
						final String source;
						// Binary formats are stored as Base64 text so the source fits in a String;
						// text formats are kept as read.
						if (format.getType() == FileFormat.BINARY) {
							String base64;
							Path binFile = Paths.get(path.toAbsolutePath().toString());
							final byte[] bytes = Files.readAllBytes(binFile);
							base64 = Base64.getEncoder().encodeToString(bytes);
							source = base64;
						} else
							source = ResourceLoader.readText(path);
						workspace.getModel().setSource(source);
						workspace.getModel().setSourceFormat(format.getDescriptor().getDefaultExtension());
					}
					success = true;
				} else
					new MessageDialog(MessageType.ERROR, new UnsupportedFormatMessage(path.toAbsolutePath().toString()),
							workspace.getWindow().getFrame(), null).show();
				if (success) {
					if (reset) {
						// On reset the undo stack is popped down to one entry and redo is emptied,
						// so undo cannot return to the content that was replaced.
						while (workspace.getHistory().getUndoStack().size() > 1)
							workspace.getHistory().getUndoStack().pop();
						workspace.getHistory().clearRedo();
						workspace.getHistory().getRedoStack().clear();
					} else {
						// On a normal open the path goes into the recent files list, the file menu
						// is rebuilt, the list is saved and the tab gets the path and format.
						RecentFiles.add(path.toAbsolutePath().toString());
						workspace.getWindow().getMenuBar().getFileActions().rebuild();// refresh
																							// recent
																							// files
																							// menu
						new RecentFiles();
						RecentFiles.persist();
						workspace.getWindow().getTabPanel().updateTab(null, path.toAbsolutePath().toString(), format);
					}
					// add undo/redo setup action
					final LoadLibraryCommand importEdit = new LoadLibraryCommand(workspace, path.getFileName().toString());
					// Pushed after any trimming, so on reset it sits directly above the single
					// remaining entry.
					workspace.getHistory().execute(importEdit, true);
					// the scene holds what its file holds
					workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true);
					workspace.refresh();
					// start spinning the 3D scene
					if (show3D)
						workspace.getWindow().getCanvas().getTool().start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while reading closes or resets the tab, restores the cursor and
				// shows a read error.
				workspace.getWindow().getTabPanel().closeOrResetTab();
				workspace.getWindow().getFrame().setCursor(cursor);
				MessageDialog md = new MessageDialog(MessageType.ERROR, new ReadErrorMessage(),
						workspace.getWindow().getFrame(), null);
				md.show();
			}
		}
		workspace.getWindow().getFrame().setCursor(cursor);
	}
}
