package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * A bond of a 2D drawing: the model bond between two 2D atoms with the
 * drawing attributes a document may set for it alone (colour, line
 * thickness, hash and wedge geometry, saturation spacing, ...).
 */
public class Bond3 extends Bond2 {

	private Color color;
	/** Positioned elements attached to the bond (labels, symbols). */
	private final ArrayList elements = new ArrayList();
	private boolean visible = true;
	/** Whether the bond is the coordinative link of a multicenter attachment. */
	private boolean coordinative;
	private float thickness;
	private float strokeTexture;
	private String strokeStyle;
	private float boldThickness;
	private float hashOffset;
	private float hashSpacing;
	private float hashWidth;
	private float wedgeThickness;
	private float satSpacing;
	private float satSpacingRel;
	private float clipAngle;
	private float electronDiameter;
	private int bondEnd;
	private int doubleSymmetry;
	private boolean evenThinHash;
	private boolean absoluteSaturationWidth;
	private boolean turnedAround;
	/** What the bond must match when its structure is a query: the bond orders it allows. */
	private Bond query;

	public Bond3(Atom3 atom1, Atom3 atom2, BondType type) {
		super(atom1, atom2, type);
	}

	@Override
	public final Atom3 getFirstAtom() {
		return (Atom3) this.atom1;
	}

	@Override
	public final Atom3 getSecondAtom() {
		return (Atom3) this.atom2;
	}

	/** A 2D bond of the same type and look between the same atoms, not yet listed by the atoms. */
	@Override
	public Annotated copyNode() {
		Bond3 copy = new Bond3(null, null, this.type);
		copy.copyFrom(this);
		copy.atom1 = this.atom1;
		copy.atom2 = this.atom2;
		copy.color = this.color;
		copy.thickness = this.thickness;
		copy.strokeTexture = this.strokeTexture;
		return copy;
	}

	/** Colour of the bond, null for the document default. */
	public final Color getColor() {
		return this.color;
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final ArrayList getElements() {
		return this.elements;
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setCoordinative(boolean coordinative) {
		this.coordinative = coordinative;
	}

	/** Line thickness of the bond. */
	public final void setThickness(float thickness) {
		this.thickness = thickness;
	}

	/** Texture (dash pattern scale) of the bond stroke. */
	public final float getStrokeTexture() {
		return this.strokeTexture;
	}

	public final void setStrokeTexture(float strokeTexture) {
		this.strokeTexture = strokeTexture;
	}

	/** Name of the dash pattern the bond is stroked with, null for a solid line. */
	public final String getStrokeStyle() {
		return this.strokeStyle;
	}

	public final void setStrokeStyle(String strokeStyle) {
		this.strokeStyle = strokeStyle;
	}

	public final void setBoldThickness(float boldThickness) {
		this.boldThickness = boldThickness;
	}

	public final void setHashOffset(float hashOffset) {
		this.hashOffset = hashOffset;
	}

	public final void setHashSpacing(float hashSpacing) {
		this.hashSpacing = hashSpacing;
	}

	public final void setHashWidth(float hashWidth) {
		this.hashWidth = hashWidth;
	}

	public final void setWedgeThickness(float wedgeThickness) {
		this.wedgeThickness = wedgeThickness;
	}

	/** Spacing of the lines of a multiple bond. */
	public final void setSatSpacing(float satSpacing) {
		this.satSpacing = satSpacing;
	}

	/** Spacing of the lines of a multiple bond relative to the bond length. */
	public final void setSatSpacingRel(float satSpacingRel) {
		this.satSpacingRel = satSpacingRel;
	}

	public final void setClipAngle(float clipAngle) {
		this.clipAngle = clipAngle;
	}

	public final void setElectronDiameter(float electronDiameter) {
		this.electronDiameter = electronDiameter;
	}

	public final void setBondEnd(int bondEnd) {
		this.bondEnd = bondEnd;
	}

	public final void setDoubleSymmetry(int doubleSymmetry) {
		this.doubleSymmetry = doubleSymmetry;
	}

	public final void setEvenThinHash(boolean evenThinHash) {
		this.evenThinHash = evenThinHash;
	}

	public final void setAbsoluteSaturationWidth(boolean absoluteSaturationWidth) {
		this.absoluteSaturationWidth = absoluteSaturationWidth;
	}

	/** The bond a query structure asks for at this bond, null when the bond has no query. */
	public final Bond getBond() {
		return this.query;
	}

	public final void setBond(Bond query) {
		this.query = query;
	}

	/** Whether the bond is drawn from its second atom to its first. */
	public final void setTurnedAround(boolean turnedAround) {
		this.turnedAround = turnedAround;
	}
}
