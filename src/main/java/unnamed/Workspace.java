package unnamed;

import java.util.ArrayList;

/**
 * The 3D workspace: the one scene that is shown, its selection, tools, toolbars, widgets and undo history, and the
 * window they live in. The scene tabs swap their contents in and out of it.
 */
public final class Workspace extends AppContext implements StartupInfo {
	private static final Workspace instance = new Workspace();
	private static final StyleSheets styleSheets = new StyleSheets();

	private final WorkspaceWindow window = new WorkspaceWindow();
	private final Document3 model = new Document3();
	private SelectionModel selection;
	private NewSceneHandler history;
	private ToolActions tools;
	private ToolBarManager toolBars;
	private PanelManager widgetManager;
	private PasteHandler layers;
	private StructureFileHandler io;
	private SceneRenderer renderer;
	private WorkspaceSettings workspaceSettings;

	private Workspace() {
	}

	public static Workspace getInstance() {
		return instance;
	}

	/**
	 * @return the chemical style sheets of the installation
	 */
	public static StyleSheets getStyleSheets() {
		return styleSheets;
	}

	/**
	 * Creates the selection, history, tools, toolbars, widgets, paste and file handling and the renderer of the scene;
	 * the launcher then builds the window around them.
	 */
	@Override
	public final void initialize() {
		this.selection = new SelectionModel(this);
		this.history = new NewSceneHandler(this);
		this.tools = new ToolActions(this);
		this.toolBars = new ToolBarManager(this);
		this.widgetManager = new PanelManager(this);
		this.layers = new PasteHandler(this);
		this.io = new StructureFileHandler(this);
		this.renderer = new SceneRenderer(this);
	}

	/**
	 * Called once the window and its menus are built: restores the scenes of the autosave folder and brings the
	 * undo buttons, menus and widgets up to date.
	 */
	public final void postInitialize() {
		this.window.getTabPanel().refresh();
		this.history.update();
		this.updateStructure();
	}

	/**
	 * Brings the cached selection, the enabled state of the menus and the widgets that are showing up to date, and
	 * repaints the 3D view.
	 */
	@Override
	public final void refresh() {
		if (this.window.getCanvas() != null) {
			this.selection.invalidateCache();
			if (this.window.getMenuBar() != null && this.window.getMenuBar().initialized) {
				this.window.getMenuBar().setEnabledState(this.selection.hasSelection());
			}
			this.widgetManager.updatePanels();
			this.window.getCanvas().repaint();
		}
	}

	/**
	 * Brings the widgets and the enabled state of the menus up to date after the contents of the scene changed.
	 */
	public final void updateStructure() {
		this.selection.invalidateCache();
		this.widgetManager.updatePanels();
		if (this.window.getMenuBar() != null) {
			this.window.getMenuBar().updateSelectionState();
			this.window.getMenuBar().setEnabledState(this.selection.hasSelection());
		}
	}

	/**
	 * Brings the widgets that describe the object under the mouse up to date.
	 */
	public final void updateHover() {
		this.widgetManager.updatePanels();
	}

	/**
	 * Gives the scene styles back the values they had before the styles dialog changed them.
	 */
	public final void revertStyles() {
		Settings2.instance.restoreAll();
	}

	@Override
	public final void onOptionChanged(Option option) {
		if (!Settings2.instance.contains(option)) {
			return;
		}
		ArrayList objects = new ArrayList(this.model.getAtoms());
		objects.addAll(this.model.getElectrons());
		objects.addAll(this.model.getBonds());
		objects.addAll(this.model.getSurfaces());
		objects.addAll(this.model.getModels());
		objects.addAll(this.model.getLooseAtoms());
		objects.addAll(this.model.getLooseBonds());
		for (Object o : objects) {
			option.visit(o);
		}
		this.refresh();
	}

	@Override
	public final WorkspaceWindow getWindow() {
		return this.window;
	}

	/**
	 * @return the scene: its molecules, atoms, bonds, surfaces and shapes and what is hovered and focused
	 */
	@Override
	public final Document3 getModel() {
		return this.model;
	}

	/**
	 * @return the objects the user selected in the scene
	 */
	public final SelectionModel getSelection() {
		return this.selection;
	}

	@Override
	public final NewSceneHandler getHistory() {
		return this.history;
	}

	@Override
	public final ToolActions getTools() {
		return this.tools;
	}

	@Override
	public final ToolBarManager getToolBars() {
		return this.toolBars;
	}

	@Override
	public final PanelManager getWidgetManager() {
		return this.widgetManager;
	}

	@Override
	public final PasteHandler getLayers() {
		return this.layers;
	}

	/**
	 * @return what reads files into the scene and writes the scene to files
	 */
	public final StructureFileHandler getIo() {
		return this.io;
	}

	/**
	 * @return what draws the atoms, bonds, surfaces and labels of the scene for the canvas
	 */
	public final SceneRenderer getRenderer() {
		return this.renderer;
	}

	@Override
	public final WorkspaceSettings getWorkspaceSettings() {
		return this.workspaceSettings;
	}

	public final void setWorkspaceSettings(WorkspaceSettings workspaceSettings) {
		this.workspaceSettings = workspaceSettings;
	}
}
