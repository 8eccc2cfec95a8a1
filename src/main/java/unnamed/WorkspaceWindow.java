package unnamed;

import javax.swing.JComponent;

import gui.threed.MainWindow;
import gui.threed.MoleculeCanvas;
import gui.threed.SceneTabPanel;

/**
 * The window of the 3D workspace and the parts the launcher builds into it: the frame, its menu bar, the scene tabs
 * with their tab bar and the canvas that shows the selected scene.
 */
public final class WorkspaceWindow extends WindowSetBase {
	private MainWindow frame;
	private EditorMenu menuBar;
	private SceneTabPanel tabPanel;
	private TabLifecycleListener tabbedPane;
	private MoleculeCanvas canvas;

	@Override
	public final MainWindow getFrame() {
		return this.frame;
	}

	public final void setFrame(MainWindow frame) {
		this.frame = frame;
	}

	/**
	 * @return the menu bar, which holds the actions of the menus; null until it is built
	 */
	@Override
	public final EditorMenu getMenuBar() {
		return this.menuBar;
	}

	public final void setMenuBar(EditorMenu menuBar) {
		this.menuBar = menuBar;
	}

	@Override
	public final SceneTabPanel getTabPanel() {
		return this.tabPanel;
	}

	public final void setTabPanel(SceneTabPanel tabPanel) {
		this.tabPanel = tabPanel;
	}

	@Override
	public final TabLifecycleListener getTabbedPane() {
		return this.tabbedPane;
	}

	public final void setTabbedPane(TabLifecycleListener tabbedPane) {
		this.tabbedPane = tabbedPane;
	}

	/**
	 * @return the 3D view of the selected scene; null until it is built
	 */
	public final MoleculeCanvas getCanvas() {
		return this.canvas;
	}

	public final void setCanvas(MoleculeCanvas canvas) {
		this.canvas = canvas;
	}

	@Override
	public final JComponent getScrollPaneView() {
		return this.canvas;
	}
}
