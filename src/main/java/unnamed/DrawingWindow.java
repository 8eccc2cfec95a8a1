package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The window of the 2D program: one document, shown in its page view with the
 * toolbars around it. It has no document tabs and no menu bar of menu actions.
 */
public final class DrawingWindow extends WindowSetBase {

	private final AppFrame frame = new AppFrame();
	private JComponent view;

	/** Lays the toolbars, the page view and the inspector out in the frame. */
	final void build(Document2 document) {
		this.view = document.getViewArea().getPageView();
		JPanel side = new JPanel(new BorderLayout());
		side.add(document.getToolBars().getWidgetBar(), BorderLayout.NORTH);
		side.add(document.getTools().getInspector(), BorderLayout.SOUTH);
		this.frame.getContentPane().setLayout(new BorderLayout());
		this.frame.getContentPane().add(document.getToolBars().getToolBar(), BorderLayout.NORTH);
		this.frame.getContentPane().add(document.getToolBars().getLeftToolBar(), BorderLayout.WEST);
		this.frame.getContentPane().add(this.view, BorderLayout.CENTER);
		this.frame.getContentPane().add(side, BorderLayout.EAST);
		this.frame.pack();
	}

	@Override
	public final AppFrame getFrame() {
		return this.frame;
	}

	/** The 2D window has no menu bar of menu actions: null. */
	@Override
	public final AbstractMenu getMenuBar() {
		return null;
	}

	/** The 2D window shows one document and has no document tabs: null. */
	@Override
	public final TabbedDocumentPanel getTabPanel() {
		return null;
	}

	/** The 2D window shows one document and has no tab bar: null. */
	@Override
	public final TabLifecycleListener getTabbedPane() {
		return null;
	}

	@Override
	public final JComponent getScrollPaneView() {
		return this.view;
	}
}
