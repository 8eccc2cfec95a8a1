package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * A small labelled element placed next to the atom or bond that owns it: a
 * charge, a symbol or a named attribute. Unless it is locked, it is placed
 * anew when its owner moves.
 */
public class PositionedElement extends Annotated implements BondSegment {

	private final Point3f position = new Point3f();
	private final Annotated owner;
	private String label;
	private final ColorSetting color = AppSettings.ViewSettings.label.copy();
	private final FontOption font = AppSettings.ViewSettings.font.copy();
	private boolean locked;

	public PositionedElement(String name, float x, float y, String label, Annotated owner) {
		this.name = name;
		this.position.set(x, y, 0);
		this.label = label;
		this.owner = owner;
	}

	@Override
	public final Point3f getPosition() {
		return this.position;
	}

	public final Point2f getPosition2D() {
		return new Point2f(this.position.x, this.position.y);
	}

	public final void setPosition(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}

	/** The atom or bond the element belongs to. */
	public final Annotated getOwner() {
		return this.owner;
	}

	/** The text drawn for the element. */
	public final String getLabel() {
		return this.label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final Color getColor() {
		return this.color.value;
	}

	public final void setColor(Color color) {
		this.color.value = color;
	}

	public final Font getFont() {
		return this.font.value;
	}

	public final void setFont(Font font) {
		this.font.value = font;
	}

	@Override
	public final ArrayList getSegmentOptions() {
		return new ArrayList(Arrays.asList(this.color, this.font));
	}

	/** Draws the text centred on the position. */
	@Override
	public void draw(Graphics2D g) {
		if (this.label == null || this.label.isEmpty()) {
			return;
		}
		g.setFont(getFont());
		g.setColor(getColor() == null ? AppSettings.ViewSettings.label.value : getColor());
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(this.label, this.position.x - metrics.stringWidth(this.label) / 2f, this.position.y + (metrics.getAscent() - metrics.getDescent()) / 2f);
	}

	/** Whether the user placed the element, so that it keeps its position when its owner moves. */
	public final boolean isLocked() {
		return this.locked;
	}

	public final void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public Annotated copyNode() {
		PositionedElement copy = new PositionedElement(this.name, this.position.x, this.position.y, this.label, this.owner);
		copy.getProperties().putAll(this.properties);
		copy.color.value = this.color.value;
		copy.font.value = this.font.value;
		copy.locked = this.locked;
		return copy;
	}
}
