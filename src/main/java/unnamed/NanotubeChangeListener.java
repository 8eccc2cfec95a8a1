package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>This class is responsible for recalculating the
 * displayed nanotube information when a parameter
 * in the dialog changes.</p>
 * @see unnamed.CarbonNanotubeDialog
 **/
final class NanotubeChangeListener implements ChangeListener {

    /**The carbon nanotube parameters dialog.*/
    private CarbonNanotubeDialog dialog;

    /**
     * Root constructor for change listeners that are associated
     * with the carbon nanotube simulation.
     * @param dialog
     * The carbon nanotube parameters dialog.
     **/
    NanotubeChangeListener(CarbonNanotubeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void stateChanged(ChangeEvent event)
    {
        dialog.init();
    }
}
