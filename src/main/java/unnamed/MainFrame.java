/*
 * Window set that keeps the main window's parts in private fields and exposes them through
 * getters. getEditor and getTabPanel return the same DocumentTabs, and getFrame returns the
 * ActivationListener that brings the toolbar forward. ChemApplication owns one instance and
 * reaches the toolbar through getToolBar.
 */
package unnamed;

import javax.swing.JComponent;

public final class MainFrame extends WindowSetBase
{
    private ActivationListener activationListener;

    private DocumentTabs editor;

    private MenuBarModel menuBar;

    private EditorPanel editorPanel;

    private TabLifecycleListener lifecycleListener;

    private ToolBarPanel toolBar;

    public final DocumentTabs getEditor()
    {
        return editor;
    }

    @Override
    public final TabbedDocumentPanel getTabPanel()
    {
        return editor;
    }

    @Override
    public final TabLifecycleListener getTabbedPane()
    {
        return lifecycleListener;
    }

    public final ToolBarPanel getToolBar()
    {
        return toolBar;
    }

    @Override
    public final AbstractMenu getMenuBar()
    {
        return menuBar;
    }

    @Override
    public final AppFrameBase getFrame()
    {
        return activationListener;
    }

    @Override
    public final JComponent getScrollPaneView()
    {
        return editorPanel;
    }
}
