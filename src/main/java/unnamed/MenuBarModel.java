package unnamed;

import javax.swing.JMenu;

/**
 * Application menu model representing the menu bar
 */
public final class MenuBarModel extends AbstractMenu
{

    @Override
    public final void setPressHandler( PressHandler handler )
    {

    }

    @Override
    public final AbstractFileMenu getFileMenu()
    {
        throw null;
    }

    @Override
    public final AbstractViewMenu getViewMenu()
    {
        throw null;
    }

    @Override
    public final AbstractWindowMenu getWindowMenu()
    {
        throw null;
    }

    @Override
    public final JMenu getHelpMenu()
    {
        return null;
    }

    @Override
    public final HelpMenu getHelp()
    {
        return null;
    }

    @Override
    protected final AbstractSubMenu createSubMenu()
    {
        return null;
    }
}
