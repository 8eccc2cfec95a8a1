package unnamed;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JComboBox;

/**
 * The chemical style sheets in the Settings/styleSheets folder of the installation: style files as "Save as Default"
 * writes them, named by their file name.
 */
public final class StyleSheets {
	private final Path folder = AppInfo.INSTALL_DIR.toPath().resolve("Settings").resolve("styleSheets");

	/**
	 * @return the folder the style sheets are kept in
	 */
	public final Path getFolder() {
		return this.folder;
	}

	/**
	 * @return the style sheet files by name, sorted
	 */
	private TreeMap findSheets() {
		TreeMap sheets = new TreeMap();
		if (Files.isDirectory(this.folder)) {
			try (DirectoryStream<Path> stream = Files.newDirectoryStream(this.folder)) {
				for (Path path : stream) {
					if (Files.isRegularFile(path)) {
						sheets.put(ResourceLoader.stripExtension(path.getFileName().toString()), path);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sheets;
	}

	/**
	 * Lists the style sheets in the box.
	 *
	 * @param withDefault whether "Default" (the default style) comes first
	 */
	public final void fill(JComboBox box, boolean withDefault) {
		TreeMap sheets = this.findSheets();
		if (withDefault) {
			box.addItem("Default");
			if (!sheets.isEmpty()) {
				box.addItem("SEPARATOR");
			}
		}
		for (Object name : sheets.keySet()) {
			box.addItem(name);
		}
	}

	/**
	 * Makes the named style sheet the style of the scene.
	 *
	 * @param conform whether the objects of the scene also take the styles of the sheet
	 * @return the edits that conformed the objects, to be undone with the style change
	 */
	public final ArrayList apply(Object name, Workspace workspace, boolean conform) {
		Path path = (Path) this.findSheets().get(name);
		if (path != null) {
			try {
				StyleUtils.apply(Settings2.instance, Files.readString(path));
			} catch (IOException e) {
				new MessageDialog(MessageType.ERROR, new MessageContent("Chemical Style Sheet", "The style sheet could not be read: " + e.getMessage()),
						workspace.getWindow().getFrame(), null).show();
			}
		}
		if (conform) {
			return StyleConformer.conform(workspace, workspace.getModel().getAtoms(), workspace.getModel().getBonds(), workspace.getModel().getMolecules());
		}
		return new ArrayList();
	}
}
