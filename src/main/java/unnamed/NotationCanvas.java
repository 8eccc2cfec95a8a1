/*
 * Paints the pad's structures scaled by the pad's zoom factor, with a ring around the selected
 * atom while no drag is in progress. Without content it shows a centred red message instead: No
 * Input for an empty field, Invalid Input otherwise.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

final class NotationCanvas extends DraggablePanel {
    private LineNotationPad owner;

    NotationCanvas(LineNotationPad pad, LineNotationPad dialog, boolean enableDrag, boolean enableResize) {
        super(dialog, true, true);
        owner = pad;
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g2 = (Graphics2D) graphics;
        GraphicsSetup.applyRenderingHints(g2);
        if (owner.hasContent()) {
            // Molecules are painted first and text items on top. Everything is drawn in model
            // coordinates under this scale.
            g2.scale(owner.scale, owner.scale);
            for (BasicMoleculeGraph arrow : (ArrayList<BasicMoleculeGraph>) owner.arrows) {
                arrow.paint(g2);
            }
            for (Bond4 item : (ArrayList<Bond4>) owner.textItems) {
                item.draw(g2);
            }
            // The ring is 20 units across, centred on the selected atom, with a stroke 3 units
            // wide.
            if (!dragging) {
                g2.setStroke(new BasicStroke(3.0f));
                g2.setColor(Settings.selectedColor.value);
                g2.draw(new Ellipse2D.Float(owner.selected.getPosition().x - 10.0f, owner.selected.getPosition().y - 10.0f, 20.0f, 20.0f));
            }
            // Applying the inverse scale puts the context back to pixel units before returning.
            g2.scale(1.0 / owner.scale, 1.0 / owner.scale);
            return;
        }

        g2.setColor(new Color(193, 0, 0));
        g2.setFont(Settings.getFont(13.0f));
        // An empty or null field counts as no input. Any other text that produced no nodes or text
        // items counts as invalid.
        String msg = owner.contentField.getText() == null || owner.contentField.getText().length() == 0 ? "No Input" : "Invalid Input";
        Dimension d2 = Formats.measure(g2, msg, g2.getFont());
        // The text is centred by subtracting half its measured width and adding half its height.
        g2.drawString(msg, (getWidth() / 2 - d2.width / 2), (getHeight() / 2 + d2.height / 2));
    }
}
