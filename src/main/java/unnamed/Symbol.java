package unnamed;

import java.awt.Graphics2D;

/**
 * A symbol placed next to an atom: a sign or glyph from the symbol palettes, or an electron symbol (a radical dot,
 * a lone pair, a radical ion, a partial charge) that reaction mechanisms start from. It may be drawn at a size of
 * its own.
 */
public final class Symbol extends PositionedElement {
	/** A sign or glyph from the symbol palettes. */
	public static final int GLYPH = 0;
	/** Electrons: radical dots, lone pairs, radical ions, partial charges. */
	public static final int ELECTRONS = 1;

	private final int type;
	private float width;
	private float height;

	public Symbol(String name, float x, float y, String label, Annotated owner, int type) {
		super(name, x, y, label, owner);
		this.type = type;
	}

	/** {@link #GLYPH} or {@link #ELECTRONS}. */
	public final int getType() {
		return this.type;
	}

	/** Width of the box the symbol is drawn in, 0 for the width of its text. */
	public final void setWidth(float width) {
		this.width = width;
	}

	/** Height of the box the symbol is drawn in, 0 for the size of its font. */
	public final void setHeight(float height) {
		this.height = height;
	}

	/**
	 * The whole charge the symbol shows: +1 or -1 for an electron symbol with a plus or minus sign (a radical ion), 0
	 * for others (partial charges are not whole).
	 */
	public final int getCharge() {
		String label = getLabel();
		if (this.type != ELECTRONS || label == null || label.startsWith("\u03b4")) {
			return 0;
		}
		return label.endsWith("+") ? 1 : label.endsWith("-") || label.endsWith("\u2013") ? -1 : 0;
	}

	/** Draws the text stretched over its box when it has one. */
	@Override
	public final void draw(Graphics2D g) {
		if (this.height <= 0 || getLabel() == null || getLabel().isEmpty()) {
			super.draw(g);
			return;
		}
		Graphics2D scaled = (Graphics2D) g.create();
		float scale = this.height / getFont().getSize2D();
		double textWidth = getFont().getStringBounds(getLabel(), TextShape.CONTEXT).getWidth();
		scaled.translate(getPosition().x, getPosition().y);
		scaled.scale(this.width > 0 && textWidth > 0 ? this.width / textWidth : scale, scale);
		scaled.translate(-getPosition().x, -getPosition().y);
		super.draw(scaled);
		scaled.dispose();
	}

	@Override
	public final Annotated copyNode() {
		Symbol copy = new Symbol(getName(), getPosition().x, getPosition().y, getLabel(), getOwner(), this.type);
		copy.getProperties().putAll(this.properties);
		copy.setColor(getColor());
		copy.setFont(getFont());
		copy.setLocked(isLocked());
		copy.width = this.width;
		copy.height = this.height;
		return copy;
	}
}
