package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * A small labelled element placed next to the atom or bond that owns it: a
 * charge, a symbol or a named attribute. Unless it is locked, it is placed
 * anew when its owner moves.
 */
public class PositionedElement extends Annotated {

	private final Point3f position = new Point3f();
	private final Annotated owner;
	private String label;
	private Color color = AppSettings.ViewSettings.label.value;
	private Font font = AppSettings.ViewSettings.font.value;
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
		return this.color;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final Font getFont() {
		return this.font;
	}

	public final void setFont(Font font) {
		this.font = font;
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
		copy.color = this.color;
		copy.font = this.font;
		copy.locked = this.locked;
		return copy;
	}
}
