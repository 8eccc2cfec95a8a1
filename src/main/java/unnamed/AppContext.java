package unnamed;

/**
 * What every application shell (the 3D Workspace, the 2D Document2, ScribbleApp, ChemApplication) offers to the
 * actions, tools, widgets and dialogs that work on it: its window, data model, undo history, tools, toolbars and
 * paste handling.
 */
public abstract class AppContext {

	/**
	 * Builds the parts of the application once it has been created.
	 */
	public abstract void initialize();

	/**
	 * Repaints the windows of the application.
	 */
	public abstract void refresh();

	/**
	 * Applies a changed option to the content the application shows.
	 */
	public abstract void onOptionChanged(Option option);

	public abstract WindowSetBase getWindow();

	public abstract ModelBase getModel();

	/**
	 * @return the undo/redo history
	 */
	public abstract ActionBase getHistory();

	public abstract SidebarViewBase getTools();

	/**
	 * @return the handler that pastes clipboard contents into the application
	 */
	public abstract LayerBase getLayers();

	public abstract NavigatorBase getToolBars();

	/**
	 * @return the widgets of the application, null when it has none
	 */
	public StatusBarBase getWidgetManager() {
		return null;
	}

	/**
	 * @return the licence the program runs under, read from the licence file
	 */
	public LicenseType getLicense() {
		return LicenseType.fromCode();
	}

	/**
	 * Called when a toolbar button of the application is released or a tool is chosen: brings the view up to date.
	 */
	public void onButtonReleased() {
		this.refresh();
	}
}
