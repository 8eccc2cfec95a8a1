package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An atom of a 2D drawing: the model atom with its label text, colour, font,
 * the elements drawn around it (charges, symbols, text) and the drawing
 * options a document may set for it alone. The element symbol is the label.
 */
public class Atom3 extends Atom2 implements BondSegment {

	/** Colour of the label, null for the document default until a document style is merged in. */
	private final ColorSetting color = AppSettings.ViewSettings.label.copy();
	private final FontOption font = AppSettings.ViewSettings.font.copy();
	/** The charge written next to the atom, made when first asked for. */
	private PositionedElement chargeLabel;
	private final TextBearer textBearer = new TextBearer();
	/** Positioned elements attached to the atom (charge labels, radical and lone pair symbols). */
	private final ArrayList elements = new ArrayList();
	/** The atoms of a multicenter attachment this atom stands for. */
	private final ArrayList centerAtoms = new ArrayList();
	/** 1 for a multicenter (eta) attachment point, 0 for an ordinary atom. */
	private int attachmentType;
	private int labelMode;
	private boolean labelShown = true;
	/** Angle of the label in radians. */
	private double angle;
	private boolean visible = true;
	private int style;
	private int weight;
	private boolean ignoreWarnings;
	private boolean useCircle;
	private int radiusConvention;
	private int elementColor;
	private int carbonLabels;
	private float constantRadius;
	private float atomLabelBuffer;

	{
		this.color.value = null;
	}

	public Atom3() {
	}

	public Atom3(String label) {
		super(label);
	}

	public Atom3(float x, float y) {
		super(new Point3f(x, y, 0));
	}

	public Atom3(float x, float y, float z) {
		super(new Point3f(x, y, z));
	}

	public Atom3(String label, float x, float y, float z) {
		super(label, new Point3f(x, y, z));
	}

	/** A 2D atom at the same place with the same chemistry and label look. */
	@Override
	public Annotated copyNode() {
		Atom3 copy = new Atom3(getElement(), this.position.x, this.position.y, this.position.z);
		copy.copyFrom(this);
		copy.color.value = this.color.value;
		copy.font.value = this.font.value;
		copy.labelMode = this.labelMode;
		copy.labelShown = this.labelShown;
		copy.angle = this.angle;
		return copy;
	}

	/** Colour of the label, null for the document default. */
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

	/**
	 * The label of the charge, placed right above the atom until it is moved; its text follows the charge.
	 */
	public final PositionedElement getChargePosition() {
		if (this.chargeLabel == null) {
			this.chargeLabel = new ChargeElement(this.position.x + 8, this.position.y - 8, this);
		}
		int charge = Math.round(getCharge());
		this.chargeLabel.setLabel(charge == 0 ? "" : (Math.abs(charge) > 1 ? Integer.toString(Math.abs(charge)) : "") + (charge > 0 ? "+" : "\u2013"));
		return this.chargeLabel;
	}

	/**
	 * The charge the atom's symbols show (a radical cation symbol counts +1, a radical anion -1), which is drawn
	 * beside the charge of the label.
	 */
	public final float getChargeOffset() {
		float offset = 0;
		for (Object element : this.elements) {
			if (element instanceof Symbol) {
				offset += ((Symbol) element).getCharge();
			}
		}
		return offset;
	}

	/** Whether the label is drawn: not when hidden, and for bonded carbons only when always shown. */
	public final boolean hasLabel() {
		return this.visible && this.labelMode != -1 && (this.labelMode == 2 || !"C".equals(getElement()) || getBonds().isEmpty());
	}

	/** The box of the label, centred on the atom, in the atom's font; null when no label is drawn. */
	public final Rectangle2D getLabelBounds() {
		if (!hasLabel()) {
			return null;
		}
		Rectangle2D text = getFont().getStringBounds(getElement(), TextShape.CONTEXT);
		return new Rectangle2D.Double(this.position.x - text.getWidth() / 2, this.position.y - text.getHeight() / 2, text.getWidth(), text.getHeight());
	}

	/**
	 * Draws the atom: in style 1 as a ball of the atom radius (times the weight) in the element's colour, outlined in
	 * the atom colour; otherwise its label on a background patch, then its charge and attached elements.
	 */
	@Override
	public final void draw(Graphics2D g) {
		if (!this.visible) {
			return;
		}
		Color color = getColor() == null ? AppSettings.ViewSettings.label.value : getColor();
		if (this.style == 1) {
			float radius = AppSettings.ViewSettings.atomRadius.value * Math.max(1, this.weight) / 2;
			Element2 element = (Element2) AtomTypes.types.get(getElement());
			Ellipse2D ball = new Ellipse2D.Float(this.position.x - radius, this.position.y - radius, 2 * radius, 2 * radius);
			g.setColor(element == null ? Color.GRAY : ElementColors.colors[element.getAtomicNumber() - 1]);
			g.fill(ball);
			g.setColor(color);
			g.setStroke(new BasicStroke(AppSettings.ViewSettings.lineWidth.value));
			g.draw(ball);
			return;
		}
		Rectangle2D box = getLabelBounds();
		if (box != null) {
			Color background = AppSettings.ViewSettings.background.value;
			g.setColor(background == null ? Color.WHITE : background);
			g.fill(box);
			g.setColor(color);
			g.setFont(getFont());
			g.drawString(getElement(), (float) box.getX(), (float) box.getY() + g.getFontMetrics().getAscent());
		}
		if (getCharge() != 0) {
			getChargePosition().draw(g);
		}
		for (Object element : this.elements) {
			((BondSegment) element).draw(g);
		}
	}

	/** The label's styled text, laid out again by {@link TextBearer#update}. */
	public final TextBearer getStyle() {
		return this.textBearer;
	}

	/** The styled text of the label. */
	public final TextBearer getTextBearer() {
		return this.textBearer;
	}

	public final ArrayList getElements() {
		return this.elements;
	}

	public final ArrayList getCenterAtoms() {
		return this.centerAtoms;
	}

	public final int getAttachmentType() {
		return this.attachmentType;
	}

	public final void setAttachmentType(int attachmentType) {
		this.attachmentType = attachmentType;
	}

	/** How a carbon label is shown: -1 hidden, 0 by the document, 2 always. */
	public final int getLabelMode() {
		return this.labelMode;
	}

	public final void setLabelMode(int labelMode) {
		this.labelMode = labelMode;
	}

	public final boolean isLabelHidden() {
		return this.labelMode == -1;
	}

	public final boolean isLabelShown() {
		return this.labelShown;
	}

	public final void setLabelShown(boolean labelShown) {
		this.labelShown = labelShown;
	}

	public final double getAngle() {
		return this.angle;
	}

	public final void setAngle(double angle) {
		this.angle = angle;
	}

	/** Moves the atom in the drawing plane, keeping its depth. */
	public final void setLocation(float x, float y) {
		this.position.x = x;
		this.position.y = y;
	}

	public final Point2f getPosition2D() {
		return new Point2f(this.position.x, this.position.y);
	}

	/** Whether the atom can be picked with the mouse: it is shown. */
	public final boolean isSelectable() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setStyle(int style) {
		this.style = style;
	}

	public final void setWeight(int weight) {
		this.weight = weight;
	}

	public final void setIgnoreWarnings(boolean ignoreWarnings) {
		this.ignoreWarnings = ignoreWarnings;
	}

	public final void setUseCircle(boolean useCircle) {
		this.useCircle = useCircle;
	}

	public final void setRadiusConvention(int radiusConvention) {
		this.radiusConvention = radiusConvention;
	}

	public final void setElementColor(int elementColor) {
		this.elementColor = elementColor;
	}

	public final void setCarbonLabels(int carbonLabels) {
		this.carbonLabels = carbonLabels;
	}

	public final void setConstantRadius(float constantRadius) {
		this.constantRadius = constantRadius;
	}

	public final void setAtomLabelBuffer(float atomLabelBuffer) {
		this.atomLabelBuffer = atomLabelBuffer;
	}
}
