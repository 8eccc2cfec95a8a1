/*
 * Application context held as an eagerly created singleton that owns the main window, the document
 * holder, the menu model and the new-database task. It maps the base accessors onto these:
 * getWindow and getMainWindow return the frame, getToolBars the menu model, getHistory the task
 * and getLayers the content view, while getModel and getTools return null. refresh repaints the
 * editor, and also the tabbed pane when one exists.
 */
package unnamed;

public final class ChemApplication extends AppContext
{
    private static final ChemApplication instance = new ChemApplication();

    public static ChemApplication getInstance()
    {
        return instance;
    }

    private final MainFrame mainWindow = new MainFrame();
    private final DocumentHolder documentHolder = new DocumentHolder();

    private ContentView contentView;

    /**
     * Fields initialise in declaration order, so MenuModel receives this with mainWindow already
     * set but newDatabaseTask still null. getInstance() returns null until this constructor has
     * finished.
     */
    private final MenuModel menuModel = new MenuModel( this );

    private final NewDatabaseTask newDatabaseTask = new NewDatabaseTask( this );

    @Override
    public final void refresh()
    {
        if ( mainWindow.getEditor() != null )
        {
            mainWindow.getEditor().repaint();
            if ( mainWindow.getTabbedPane() != null )
            {
                mainWindow.getTabbedPane().repaint();
            }
        }
    }

    @Override
    public final void initialize()
    {

    }

    @Override
    public final void onOptionChanged( Option option )
    {
    }

    @Override
    public final WindowSetBase getWindow()
    {
        return mainWindow;
    }

    public final MainFrame getMainWindow()
    {
        return mainWindow;
    }

    @Override
    public final ModelBase getModel()
    {
        return null;
    }

    @Override
    public final SidebarViewBase getTools()
    {
        return null;
    }

    @Override
    public final LayerBase getLayers()
    {
        return contentView;
    }

    @Override
    public final NavigatorBase getToolBars()
    {
        return menuModel;
    }

    @Override
    public final ActionBase getHistory()
    {
        return newDatabaseTask;
    }
}
