package unnamed;

import java.util.ArrayList;

/**
 * The 2D drawing program: one document of molecules and graphics on a grid of
 * pages, its selection, text editing, tools, toolbars, undo history and the
 * window that shows it. The widgets, palettes and dialogs of the drawing
 * program work on it.
 */
public final class Document2 extends AppContext {

	/** Whether the program reports the problems of its connections to other programs. */
	public static boolean debugMode;
	private static Document2 instance;

	private final boolean mobile;
	private final DrawingModel model = new DrawingModel();
	private final DrawingSelection selection;
	private final LabelledObject textEditor;
	private final DrawingHistory history;
	private final DrawingToolBars toolBars;
	private final DrawingTools tools;
	private final DrawingPaste layers;
	private final ViewArea viewArea;
	private final DrawingWindow window = new DrawingWindow();

	/**
	 * @param mobile whether the program runs with the reduced set of tools for small screens
	 */
	public Document2(boolean mobile) {
		instance = this;
		this.mobile = mobile;
		this.selection = new DrawingSelection(this);
		this.textEditor = new LabelledObject(this);
		this.history = new DrawingHistory(this);
		this.toolBars = new DrawingToolBars(this);
		this.tools = new DrawingTools(this);
		this.layers = new DrawingPaste(this);
		this.viewArea = new ViewArea(this);
	}

	/** The running drawing program, null when the program running is another one. */
	public static Document2 getInstance() {
		return instance;
	}

	/** Builds the tools, toolbars, page view and window. */
	@Override
	public final void initialize() {
		this.tools.build(this);
		this.toolBars.build(this);
		this.viewArea.buildPageView();
		this.window.build(this);
	}

	/** Draws the document again and shows the state of the tools. */
	@Override
	public final void refresh() {
		this.viewArea.refresh();
		this.tools.getInspector().update();
	}

	/** Gives the document style back the values it had before the styles dialog changed them. */
	public final void restoreStyles() {
		AppSettings.ViewSettings.restoreAll();
	}

	/** Lays the window out again after the page grid changed. */
	public final void updateLayout() {
		this.window.getFrame().getContentPane().revalidate();
	}

	@Override
	public final void onOptionChanged(Option option) {
		if (!AppSettings.ViewSettings.contains(option)) {
			return;
		}
		for (Atom3 atom : this.model.getAtoms()) {
			option.visit(atom);
			for (Object element : atom.getElements()) {
				option.visit(element);
			}
		}
		for (Bond3 bond : this.model.getBonds()) {
			option.visit(bond);
			for (Object element : bond.getElements()) {
				option.visit(element);
			}
		}
		for (Bond4 shape : new ArrayList<>(this.model.getShapes())) {
			option.visit(shape);
		}
		refresh();
	}

	public final boolean isMobile() {
		return this.mobile;
	}

	@Override
	public final DrawingWindow getWindow() {
		return this.window;
	}

	/** The molecules and graphics of the document. */
	@Override
	public final DrawingModel getModel() {
		return this.model;
	}

	@Override
	public final DrawingHistory getHistory() {
		return this.history;
	}

	@Override
	public final DrawingTools getTools() {
		return this.tools;
	}

	@Override
	public final DrawingPaste getLayers() {
		return this.layers;
	}

	@Override
	public final DrawingToolBars getToolBars() {
		return this.toolBars;
	}

	public final DrawingSelection getSelection() {
		return this.selection;
	}

	/** The atom label or item text being typed. */
	public final LabelledObject getTextEditor() {
		return this.textEditor;
	}

	/** The pages and the canvas the document is drawn on. */
	public final ViewArea getViewArea() {
		return this.viewArea;
	}
}
