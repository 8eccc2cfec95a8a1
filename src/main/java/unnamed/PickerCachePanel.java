/*
 * Paints a fixed image at the panel's top-left corner after the normal background paint; the image
 * is supplied at construction and is not replaced anywhere in this class.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

final class PickerCachePanel extends JPanel {

    private BufferedImage image;

    private PickerCacheViewAction owner;

    PickerCachePanel(final PickerCacheViewAction owner, final BufferedImage image) {
        super();

        this.owner = owner;

        this.image = image;
    }

    @Override
    protected final void paintComponent(final Graphics g) {

        super.paintComponent(g);

        g.drawImage(this.image, 0, 0, this);
    }

};
