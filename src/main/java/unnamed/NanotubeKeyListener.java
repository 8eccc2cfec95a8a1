package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * <p>This class is responsible for handling key strokes
 * on the carbon nanotube parameters dialog.</p>
 * @see unnamed.CarbonNanotubeDialog
 **/
final class NanotubeKeyListener implements KeyListener {

    /**The carbon nanotube parameters dialog.*/
    private CarbonNanotubeDialog dialog;

    /**
     * Root constructor for key listeners that are associated
     * with the carbon nanotube simulation.
     * @param dialog
     * The carbon nanotube parameters dialog.
     **/
    NanotubeKeyListener(CarbonNanotubeDialog dialog) {
        this.dialog = dialog;
    }

    /**Does Nothing.*/
    @Override
    public final void keyTyped(KeyEvent event) { }

    /**Does Nothing.*/
    @Override
    public final void keyPressed(KeyEvent event) { }

    @Override
    public final void keyReleased(KeyEvent event)
    {
        dialog.init();
    }
}
