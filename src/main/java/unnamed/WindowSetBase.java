package unnamed;

import javax.swing.JComponent;

/**
 * The main window of an application and the parts it is built from: the frame, its menu bar, the panel with the
 * document tabs, the tab bar and the component that shows the selected document.
 */
public abstract class WindowSetBase {

	public abstract AppFrameBase getFrame();

	public abstract AbstractMenu getMenuBar();

	public abstract TabbedDocumentPanel getTabPanel();

	public abstract TabLifecycleListener getTabbedPane();

	/**
	 * @return the component that shows the selected document
	 */
	public abstract JComponent getScrollPaneView();
}
