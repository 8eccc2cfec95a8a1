/*
 * Listens for a menu being opened. When Preferences.instance.enabled is true and the workspace has
 * a selection, it constructs a StartupPrompt for the workspace. Cancel and deselect events are
 * ignored.
 */
package unnamed;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class MenuSelectListener implements MenuListener
{
    private Workspace owner;

    MenuSelectListener(Workspace owner)
    {
        this.owner = owner;
    }

    @Override
    public final void menuSelected(MenuEvent e)
    {
        // Both conditions are tested each time the menu opens, so a new prompt is built every time
        // they hold.
        if(Preferences.instance.enabled)
            if (this.owner.getSelection().hasSelection())
                new StartupPrompt(this.owner);
    }

    @Override
    public final void menuCanceled(MenuEvent e)
    {
    }

    @Override
    public final void menuDeselected(MenuEvent e)
    {
    }
}
