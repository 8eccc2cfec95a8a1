package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Stack;

/**
 * One document of a tabbed application. While the tab is selected its content lives in the application (the scene
 * of the workspace, the model of the document); when another tab is selected the content is stored back into the
 * tab ({@link #storeState(boolean)}) and the other tab's content is put into the application ({@link #activate()}).
 */
public abstract class Tab {
	/** the name shown on the tab, a file name such as "Scene.ic3" */
	protected String name;
	/** the file the document was opened from or saved to, null when it has none */
	protected String filePath;
	protected boolean saved = true;
	/** whether the tab has not been shown yet */
	protected boolean newDocument = true;
	/** the style of the document */
	protected OptionList styles;
	/** the document information (title, authors, ...) written with it */
	protected final ExportOptions properties = new ExportOptions();
	/** the undo history of the document */
	protected final Stack undoStack = new Stack();
	private String extension;
	private Object userObject;
	/** the application the tab belongs to; null for tabs of shells this program does not start */
	private AppContext context;

	protected Tab() {
	}

	/**
	 * @param context the application the tab belongs to
	 * @param extension the extension of the autosave file
	 */
	protected Tab(AppContext context, String name, String extension) {
		this.context = context;
		this.name = name;
		this.extension = extension;
	}

	/**
	 * Sets the title of the application window for this tab.
	 */
	public abstract void updateTitle();

	/**
	 * Takes the content of the application into this tab.
	 *
	 * @param active whether the tab stays the selected one
	 */
	protected abstract void readFromWorkspace(boolean active);

	/**
	 * Puts the content of this tab into the application.
	 */
	protected abstract void writeToWorkspace();

	/**
	 * Writes the content to {@link #getAutosaveFile()}.
	 */
	public abstract void autosave();

	/**
	 * @return a new tab with a copy of the content
	 */
	public abstract Tab duplicate();

	public final void storeState(boolean active) {
		this.readFromWorkspace(active);
	}

	/**
	 * Makes this the tab the application shows, with its own undo history.
	 */
	public final void activate() {
		this.writeToWorkspace();
		this.newDocument = false;
		this.updateTitle();
		if (this.context != null) {
			this.context.getHistory().update();
		}
	}

	/**
	 * Called when the tab was closed: its autosave file is no longer needed.
	 */
	public final void close() {
		try {
			Files.deleteIfExists(Paths.get(this.getAutosaveFile()));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final String getAutosaveFile() {
		return ActionKeys.autosaveDirectory.resolve(ResourceLoader.stripExtension(this.name) + "-autosave." + this.extension).toString();
	}

	public final String getTitle() {
		return this.name;
	}

	public final void setTitle(String name) {
		this.name = name;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final void setFile(String path) {
		this.filePath = path;
	}

	public final boolean isSaved() {
		return this.saved;
	}

	public final void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * @return the document information written with the file
	 */
	public final ExportOptions getSaveOptions() {
		return this.properties;
	}

	public final Stack getEditHistory() {
		return this.undoStack;
	}

	public final OptionList getStyleSettings() {
		return this.styles;
	}

	/**
	 * @return what the application keeps with the tab, such as the format of its file
	 */
	public Object getUserObject() {
		return this.userObject;
	}

	public void setUserObject(Object object) {
		this.userObject = object;
	}
}
