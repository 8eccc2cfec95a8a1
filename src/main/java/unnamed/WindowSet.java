/*
 * Holds the application's main Swing parts: the frame, the document tab panel, the scroll pane and
 * canvas panels, the tabbed pane listener and a menu bar object. The base-class getters return the
 * same fields under other types, so getMenuBar returns the drawing area and getScrollPaneView
 * returns the scroll pane.
 */
package unnamed;

import javax.swing.JComponent;

public final class WindowSet extends WindowSetBase {
    private AppFrame frame;
    private DocumentTabs tabPanel;
    private StubMenuBar drawingArea;
    private CanvasPanel2 scrollPane;
    private CanvasPanel3 canvasPanel;
    private TabLifecycleListener tabbedPane;

    @Override
    public final AppFrameBase getFrame() {
        return this.frame;
    }

    public final DocumentTabs getTabPanel() {
        return this.tabPanel;
    }

    @Override
    public final TabLifecycleListener getTabbedPane() {
        return this.tabbedPane;
    }

    public final CanvasPanel2 getScrollPane() {
        return this.scrollPane;
    }

    public final CanvasPanel3 getCanvasPanel() {
        return this.canvasPanel;
    }

    /**
     * Shows the writing again once new character training was accepted, so that it is read with the new training.
     */
    public final void finishTraining() {
        // Only the scroll pane is repainted here; the canvas panel and the tabbed pane are left
        // alone.
        this.scrollPane.repaint();
    }

    public final StubMenuBar getDrawingArea() {
        return this.drawingArea;
    }

    @Override
    public final AbstractMenu getMenuBar() {
        return this.drawingArea;
    }

    @Override
    public final JComponent getScrollPaneView() {
        return this.scrollPane;
    }
}
