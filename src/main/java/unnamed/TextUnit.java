package unnamed;

import java.awt.Font;
import java.awt.Graphics2D;

import javax.vecmath.Point2f;

/**
 * A text box of a 2D document: styled text whose first line starts at the
 * first corner, with a second font for sub- and superscripts.
 */
public final class TextUnit extends Bond4 {

	private final TextBearer label;
	private Font secondaryFont = AppSettings.ViewSettings.secondaryFont.value;

	public TextUnit(Point2f minCorner, Point2f maxCorner, String text) {
		super(minCorner, maxCorner);
		this.name = "Text";
		this.label = new TextBearer(text, getFont());
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.LABEL;
	}

	/** The styled text of the box. */
	public final TextBearer getLabel() {
		return this.label;
	}

	public final Font getSecondaryFont() {
		return this.secondaryFont;
	}

	public final void setSecondaryFont(Font secondaryFont) {
		this.secondaryFont = secondaryFont;
	}

	@Override
	public final void draw(Graphics2D g) {
		this.label.paint(g, getMinCorner().x, getMinCorner().y + getFont().getSize(), getLineColor());
	}

	@Override
	public final Annotated copyNode() {
		TextUnit copy = new TextUnit(new Point2f(getMinCorner()), new Point2f(getMaxCorner()), "");
		copy.copyLook(this);
		copy.label.setFormat(this.label.getFormat().copy());
		copy.secondaryFont = this.secondaryFont;
		return copy;
	}
}
