package unnamed;

import javax.swing.SwingConstants;

/**
 * The toolbars of the 2D window: undo, redo and paste at the top, the drawing
 * tools at the left and the sidebar with the tool groups.
 */
public final class DrawingToolBars extends NavigatorBase {

	private ToolbarAction undo;
	private ToolbarAction redo;
	private ToolbarAction paste;
	private NonFloatingToolBar toolBar;
	private AtomToolPanel leftToolBar;
	private SidebarTabs widgetBar;

	public DrawingToolBars(Document2 document) {
		super(document);
	}

	/** Builds the toolbars once the tools exist. */
	final void build(Document2 document) {
		this.undo = new UndoAction(document);
		this.redo = new RedoAction(document);
		this.paste = new PasteAction(document);
		this.toolBar = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		this.toolBar.add(this.undo);
		this.toolBar.add(this.redo);
		this.toolBar.add(this.paste);
		this.leftToolBar = new AtomToolPanel(document);
		this.widgetBar = new SidebarTabs(document);
	}

	/** The undo button. */
	@Override
	public final ToolbarAction getPrimaryPanel() {
		return this.undo;
	}

	/** The redo button. */
	@Override
	public final ToolbarAction getSecondaryPanel() {
		return this.redo;
	}

	/** The paste button. */
	@Override
	public final ToolbarAction getTertiaryPanel() {
		return this.paste;
	}

	@Override
	public final NonFloatingToolBar getToolBar() {
		return this.toolBar;
	}

	@Override
	public final AtomToolPanel getLeftToolBar() {
		return this.leftToolBar;
	}

	@Override
	public final SidebarTabs getWidgetBar() {
		return this.widgetBar;
	}
}
