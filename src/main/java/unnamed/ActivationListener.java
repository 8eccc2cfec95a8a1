/*
 * Window listener that, on activation, runs the base handling first and then raises and focuses
 * the main window's toolbar, but only while that toolbar is visible.
 */
package unnamed;

import java.awt.event.WindowEvent;

public final class ActivationListener extends AppFrameBase
{
    @Override
    public final void windowActivated( WindowEvent e )
    {
        super.windowActivated( e );

        ChemApplication app = ChemApplication.getInstance();
        if ( app.getMainWindow().getToolBar().isVisible() )
        {
            app.getMainWindow().getToolBar().toFront();
            app.getMainWindow().getToolBar().requestFocus();
        }
    }
}
