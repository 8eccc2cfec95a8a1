/*
 * Menu bar model whose popup population does nothing. getFileActions, getEdit and
 * getBaseOutputMenu end in a NullPointerException through throw null, while the help, base help
 * and debug menu getters return null.
 */
package unnamed;

import javax.swing.JMenu;

/**
 * Application menu model representing the menu bar
 */
public final class MenuBarModel extends AbstractMenu
{

    @Override
    public final void populatePopupMenu( PressHandler handler )
    {

    }

    @Override
    public final AbstractFileMenu getFileActions()
    {
        throw null;
    }

    @Override
    public final AbstractViewMenu getEdit()
    {
        throw null;
    }

    @Override
    public final AbstractSceneMenu getBaseOutputMenu()
    {
        throw null;
    }

    @Override
    public final JMenu getHelpMenu()
    {
        return null;
    }

    @Override
    public final HelpMenu getBaseHelpMenu()
    {
        return null;
    }

    @Override
    protected final AbstractSubMenu createDebugMenu()
    {
        return null;
    }
}
