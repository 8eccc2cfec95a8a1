/*
 * Paints the owner's current texture image centred in the panel inside a black border, with a
 * pixel-width label above it and a rotated pixel-height label to its left. The image is read from
 * the owner's field on each paint, and a centred message replaces it when that field is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

final class TexturePreviewPanel extends JPanel {

    private ViewTextureAction owner;

    TexturePreviewPanel(final ViewTextureAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final void paintComponent(final Graphics g) {

        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D)g;
        GraphicsSetup.applyRenderingHints(g2d);

        if (this.owner.image == null) {

            GlyphRenderer renderer = new GlyphRenderer();
            GraphicsSetup.applyRenderingHints(renderer);

            g2d.setColor(Color.BLACK);

            renderer.setFont(g2d.getFont());
            renderer.drawString("Current texture image is null", 0, 0);
            Rectangle2D bounds = renderer.getBounds();

            // The renderer's bounds centre the message: x is half the panel width minus half the
            // text width, and the baseline is half the panel height plus half the text height.
            g2d.drawString("Current texture image is null", (float) (this.getWidth() / 2 - (bounds.getWidth()) / 2), (float) (this.getHeight() / 2 + (bounds.getHeight() / 2)));

            return;
        }

        // Integer division keeps the corner on whole pixels; for example, a 600-wide panel and a
        // 256-wide image give a startX of 300 - 128 = 172.
        int startX = this.getWidth() / 2 - this.owner.image.getWidth() / 2;
        int startY = this.getHeight() / 2 - this.owner.image.getHeight() / 2;

        {
        g2d.setColor(Color.BLACK);
        g2d.drawRect(startX, startY, this.owner.image.getWidth(), this.owner.image.getHeight());
        g2d.drawImage(this.owner.image, this.getWidth() / 2 - this.owner.image.getWidth() / 2, this.getHeight() / 2 - this.owner.image.getHeight() / 2, this);
        }

        {
        g2d.setFont(AppSettings.ViewSettings.font.value);

        GlyphRenderer renderer = new GlyphRenderer();
        GraphicsSetup.applyRenderingHints(renderer);

        g2d.setColor(Color.BLACK);

        String widthString = this.owner.image.getWidth() + "px";
        String heightString = this.owner.image.getHeight() + "px";

        {
        renderer.setFont(g2d.getFont());
        renderer.drawString(widthString, 0, 0);
        Rectangle2D bounds = renderer.getBounds();
        // The width label is centred horizontally and sits 5 pixels above the image's top edge.
        g2d.drawString(widthString, (float) (this.getWidth() / 2 - bounds.getWidth() / 2), startY - 5);
        }

        renderer.reset();

        {
        renderer.setFont(g2d.getFont());
        renderer.drawString(heightString, 0, 0);
        Rectangle2D bounds = renderer.getBounds();
        // the height label is drawn rotated, so its text width centres it vertically
        float y = (float) (this.getHeight() / 2 + bounds.getWidth() / 2);
        // The minus 90 degree turn pivots on the label's own anchor, so the text reads bottom to
        // top, 5 pixels left of the image.
        g2d.rotate(-Math.PI / 2, startX - 5, y);
        g2d.drawString(heightString, startX - 5, y);
        }
        }
    }

};
