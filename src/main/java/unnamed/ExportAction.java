package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file choosers of the program, one per purpose; each keeps its folder, which the workspace layout saves under
 * the chooser's name. The save choosers offer the formats of their purpose: their {@link Handler} asks for the file
 * and hands it with the chosen format to an {@link ExportableView}.
 */
public enum ExportAction {
	OPEN("open", null),
	SAVE("save", ExportAction::chemicalFormats),
	SAVE_IMAGE("save_image", ExportAction::imageFormats),
	SAVE_MODEL("save_model", ExportAction::modelFormats),
	GENERIC("generic", null);

	private final String name;
	private final Supplier<Map<Object, FileType>> formats;
	private final Chooser chooser = new Chooser();
	private final Handler handler = new Handler(this);

	ExportAction(String name, Supplier<Map<Object, FileType>> formats) {
		this.name = name;
		this.formats = formats;
	}

	public final String getName() {
		return this.name;
	}

	public final Chooser getChooser() {
		return this.chooser;
	}

	public final Handler getHandler() {
		return this.handler;
	}

	private static Map<Object, FileType> chemicalFormats() {
		Map<Object, FileType> formats = new LinkedHashMap<>();
		for (FileFormat2 format : FileFormat2.values()) {
			// ChemDoodle documents (ICL) and crystallographic files (CIF) are read only
			if (format.isLoadable() && format != FileFormat2.ICL && format != FileFormat2.CIF && !ExcludeListTarget.FORMATS.isExcluded(format.name())) {
				formats.put(format, format.getDescriptor());
			}
		}
		return formats;
	}

	private static Map<Object, FileType> imageFormats() {
		Map<Object, FileType> formats = new LinkedHashMap<>();
		for (ImageFormat format : ImageFormat.values()) {
			// the views save an image they render: the bitmap formats
			if (format.getExporter() instanceof ImageExporter) {
				formats.put(format, format.getInfo());
			}
		}
		return formats;
	}

	private static Map<Object, FileType> modelFormats() {
		Map<Object, FileType> formats = new LinkedHashMap<>();
		for (ExportFormat format : ExportFormat.values()) {
			String extension = format.name().toLowerCase();
			formats.put(format, new FileType(format.getTitle(), "model/" + extension, new String[] { extension }));
		}
		return formats;
	}

	/**
	 * A file chooser that speaks in paths.
	 */
	public static final class Chooser extends JFileChooser {

		public final Path getDirectory() {
			return this.getCurrentDirectory().toPath();
		}

		public final void setDirectory(Path directory) {
			this.setCurrentDirectory(directory.toFile());
		}

		/**
		 * @return the chosen file, null when none is chosen
		 */
		public final Path getSelectedPath() {
			File file = this.getSelectedFile();
			return file == null ? null : file.toPath();
		}

		public final void setSelectedPath(Path path) {
			this.setSelectedFile(path.toFile());
		}
	}

	/**
	 * Saves through the chooser: asks for the file and its format, confirms replacing an existing file and lets the
	 * view write it.
	 */
	public static final class Handler {
		private final ExportAction owner;
		private String defaultName;

		private Handler(ExportAction owner) {
			this.owner = owner;
		}

		/**
		 * @param defaultName the file name proposed by the next dialogs, null for none
		 */
		public final void setDefaultName(String defaultName) {
			this.defaultName = defaultName;
		}

		/**
		 * @return whether the file was written
		 */
		public final boolean run(ExportableView view) {
			Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			Chooser chooser = this.owner.chooser;
			Map<Object, FileType> formats = this.owner.formats == null ? Map.of() : this.owner.formats.get();
			Map<FileFilter, Object> filters = new LinkedHashMap<>();
			chooser.resetChoosableFileFilters();
			chooser.setAcceptAllFileFilterUsed(formats.isEmpty());
			for (Map.Entry<Object, FileType> format : formats.entrySet()) {
				FileFilter filter = new FileNameExtensionFilter(format.getValue().getName(), format.getValue().getExtensions());
				filters.put(filter, format.getKey());
				chooser.addChoosableFileFilter(filter);
			}
			if (!filters.isEmpty()) {
				chooser.setFileFilter(filters.keySet().iterator().next());
			}
			chooser.setSelectedFile(this.defaultName == null ? null : new File(chooser.getCurrentDirectory(), this.defaultName));
			if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION || chooser.getSelectedPath() == null) {
				return false;
			}
			Path path = chooser.getSelectedPath();
			Object format = filters.get(chooser.getFileFilter());
			if (format != null && !chooser.getFileFilter().accept(path.toFile())) {
				path = path.resolveSibling(path.getFileName() + "." + formats.get(format).getDefaultExtension());
			}
			if (Files.exists(path)) {
				MessageDialog question = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Replace File",
						path.getFileName() + " already exists. Do you want to replace it?"), parent, null);
				question.show();
				if (question.getResult() != CloseResult.YES) {
					return false;
				}
			}
			try {
				view.export(format, path);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				new MessageDialog(MessageType.ERROR, new ExceptionMessage(e), parent, null).show();
				return false;
			}
		}
	}
}
