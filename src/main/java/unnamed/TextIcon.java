/*
 * Paints a 20 by 20 icon with a letter P centered in the icon's color. Then, by glyph type, it
 * adds a red outline of the glyph (0), a red box around its measured bounds (1), or no mark.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

final class TextIcon extends ColoredIcon {
	private int glyphType;

	TextIcon(IconOwner parent, int width, int height, int glyphType) {
		super(null, 20, 20);
		this.glyphType = glyphType;
	}

	public synchronized final void paintIcon(Component c, Graphics graphics, int tx, int ty) {
		Graphics2D g2;
		Rectangle2D stringRect;
		GlyphRenderer glyphRenderer;
		float xPos;
		float yPos;
		Shape markShape;

		g2 = (Graphics2D) graphics.create(tx, ty, this.width, this.height);
		GraphicsSetup.applyRenderingHints(g2);
		g2.setFont(Settings.getFont(20f));
		glyphRenderer = new GlyphRenderer();
		glyphRenderer.setFont(g2.getFont());
		glyphRenderer.drawString("P", 0, 0);
		// The bounds come from a separate glyph renderer given the same font and are used to
		// center the glyph: e.g. bounds 12 wide and 14 high give x 4 and baseline y 17.
		stringRect = glyphRenderer.getBounds();
		xPos = 10 - (float) stringRect.getWidth() / 2;
		yPos = 10 + (float) stringRect.getHeight() / 2;
		markShape = null;
		switch(this.glyphType) {
			case 0:
				TextShape glyphVector;
				ArrayList glyphOutline;

				glyphVector = new TextShape("P");
				glyphVector.getFontInfo().setFontFamily(g2.getFont().getFamily());
				glyphVector.getFontInfo().setFontSize(g2.getFont().getSize());
				glyphVector.update();
				// The outline is traced at the same position as the drawn glyph, so the red path
				// lies on it; it becomes one closed polygon through the returned points, and a
				// null outline leaves no mark.
				glyphOutline = glyphVector.getOutline(g2, xPos, yPos);
				if(glyphOutline != null) {
					GeneralPath shape;

					shape = new GeneralPath();
					shape.moveTo(((Point2f) glyphOutline.get(0)).x, ((Point2f) glyphOutline.get(0)).y);
					for(int i = 1; i < glyphOutline.size(); i++) {
						Point2f p2f;

						p2f = (Point2f) glyphOutline.get(i);
						shape.lineTo(p2f.x, p2f.y);
					}
					shape.closePath();
					markShape = shape;
				}
				break;
			case 1:
				// Centered on y 10 with the measured height, so a height of 14 spans 3 to 17 and
				// ends at the baseline.
				markShape = new Rectangle2D.Float(xPos + (float) stringRect.getMinX(), 10 - (float) stringRect.getHeight() / 2, (float) stringRect.getWidth(), (float) stringRect.getHeight());
				break;
			default:
		}
		g2.setColor(this.getColor());
		g2.drawString("P", xPos, yPos);
		if(markShape != null) {
			g2.setColor(Color.RED);
			g2.setStroke(new BasicStroke(1));
			g2.draw(markShape);
		}
	}
}
