package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

/**
 * An atom of a 2D drawing: the model atom with its label text, colour, font,
 * the elements drawn around it (charges, symbols, text) and the drawing
 * options a document may set for it alone. The element symbol is the label.
 */
public class Atom3 extends Atom2 {

	private Color color;
	private Font font;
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
		copy.color = this.color;
		copy.font = this.font;
		copy.labelMode = this.labelMode;
		copy.labelShown = this.labelShown;
		copy.angle = this.angle;
		return copy;
	}

	/** Colour of the label, null for the document default. */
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
