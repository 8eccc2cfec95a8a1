package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that redraws the canvas.
 */
final class SettingsListener implements ActionListener {

    /**
     * The dialog whose canvas to repaint.
     */
    private OrbitalPanel owner;

    /**
     * Creates the handler.
     *
     * @param owner The window with the canvas.
     */
    SettingsListener(OrbitalPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Only redraws; the cached projection is kept.
        owner.canvas.display();
    }
}
