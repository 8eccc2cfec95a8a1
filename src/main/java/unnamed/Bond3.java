package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.vecmath.Point3f;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A bond of a 2D drawing: the model bond between two 2D atoms with the
 * drawing attributes a document may set for it alone (colour, line
 * thickness, hash and wedge geometry, saturation spacing, ...).
 */
public class Bond3 extends Bond2 implements BondSegment {

	/** Colour of the bond, null for the document default until a document style is merged in. */
	private final ColorSetting color = AppSettings.ViewSettings.line.copy();
	/** Positioned elements attached to the bond (labels, symbols). */
	private final ArrayList elements = new ArrayList();
	private boolean visible = true;
	/** Whether the bond is the coordinative link of a multicenter attachment. */
	private boolean coordinative;
	private final FloatSetting thickness = AppSettings.ViewSettings.bondWidth.copy();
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
		// Starts without a colour of its own, so draw falls back to the view line colour until one
		// is set.
		this.color.value = null;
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
		// Built without atoms; the atom fields are assigned directly below, so the copy shares the
		// atoms, which do not list it.
		Bond3 copy = new Bond3(null, null, this.type);
		// Runs before the field copies, so the values assigned below take precedence over anything
		// copyFrom sets.
		copy.copyFrom(this);
		copy.atom1 = this.atom1;
		copy.atom2 = this.atom2;
		copy.color.value = this.color.value;
		copy.thickness.value = this.thickness.value;
		copy.strokeTexture = this.strokeTexture;
		copy.visible = this.visible;
		copy.coordinative = this.coordinative;
		copy.strokeStyle = this.strokeStyle;
		copy.boldThickness = this.boldThickness;
		copy.hashOffset = this.hashOffset;
		copy.hashSpacing = this.hashSpacing;
		copy.hashWidth = this.hashWidth;
		copy.wedgeThickness = this.wedgeThickness;
		copy.satSpacing = this.satSpacing;
		copy.satSpacingRel = this.satSpacingRel;
		copy.clipAngle = this.clipAngle;
		copy.electronDiameter = this.electronDiameter;
		copy.bondEnd = this.bondEnd;
		copy.doubleSymmetry = this.doubleSymmetry;
		copy.evenThinHash = this.evenThinHash;
		copy.absoluteSaturationWidth = this.absoluteSaturationWidth;
		copy.turnedAround = this.turnedAround;
		copy.query = this.query;
		return copy;
	}

	/** Colour of the bond, null for the document default. */
	public final Color getColor() {
		return this.color.value;
	}

	public final void setColor(Color color) {
		this.color.value = color;
	}

	@Override
	public final ArrayList getSegmentOptions() {
		// A new list on each call, but it holds the bond's own settings, so changing their values
		// restyles this bond.
		return new ArrayList(Arrays.asList(this.color, this.thickness));
	}

	/**
	 * Draws the bond: a protruding bond as a wedge and a recessed one as hashes widening from the first atom (the
	 * second when turned around), other bonds as one line per bond order.
	 */
	@Override
	public final void draw(Graphics2D g) {
		// A turned around bond swaps its ends, so wedges and hashes grow towards the first atom
		// instead.
		Point3f a = (this.turnedAround ? this.atom2 : this.atom1).getPosition();
		Point3f b = (this.turnedAround ? this.atom1 : this.atom2).getPosition();
		float length = getLength();
		// A hidden or zero length bond draws nothing, not even its elements; zero length would
		// also divide by zero below.
		if (!this.visible || length == 0) {
			return;
		}
		g.setColor(getColor() == null ? AppSettings.ViewSettings.line.value : getColor());
		g.setStroke(new BasicStroke(this.thickness.value));
		// half the wedge width across the bond
		float wx = -(b.y - a.y) / length * AppSettings.ViewSettings.wedgeWidth.value / 2;
		// Perpendicular unit vector times half the wedge width: a=(0,0), b=(10,0) and a width of 4
		// give (wx, wy) = (0, 2).
		float wy = (b.x - a.x) / length * AppSettings.ViewSettings.wedgeWidth.value / 2;
		if (this.type == BondType.PROTRUDING) {
			GeneralPath wedge = new GeneralPath();
			// Tip at the start atom, wide end across the other atom.
			wedge.moveTo(a.x, a.y);
			wedge.lineTo(b.x + wx, b.y + wy);
			wedge.lineTo(b.x - wx, b.y - wy);
			wedge.closePath();
			g.fill(wedge);
		} else if (this.type == BondType.RECESSED) {
			// At least two hashes: length 30 with spacing 5 gives round(30 / 5 / 2) = 3, at t =
			// 1/3, 2/3 and 1, none at the tip.
			int hashes = Math.max(2, Math.round(length / AppSettings.ViewSettings.hashSpacing.value / 2));
			for (int i = 1; i <= hashes; i++) {
				float t = (float) i / hashes;
				float x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t;
				g.draw(new Line2D.Float(x + wx * t, y + wy * t, x - wx * t, y - wy * t));
			}
		} else {
			// Order rounded with at least one line: an order of 1.5 gives 2 lines and an order of
			// 0 gives 1.
			int lines = Math.max(1, Math.round(this.type.getOrder()));
			// Lines are spaced a sixth of the bond length apart, so the spacing grows with the
			// bond.
			float nx = -(b.y - a.y) / 6;
			float ny = (b.x - a.x) / 6;
			for (int i = 0; i < lines; i++) {
				// Centres the lines on the bond: 3 lines shift by -1, 0 and 1, and 2 lines by -0.5
				// and 0.5.
				float shift = i - (lines - 1) / 2f;
				g.draw(new Line2D.Float(a.x + nx * shift, a.y + ny * shift, b.x + nx * shift, b.y + ny * shift));
			}
		}
		// Drawn after the bond so they lie on top; every element must be a BondSegment or the cast
		// fails.
		for (Object element : this.elements) {
			((BondSegment) element).draw(g);
		}
	}

	public final ArrayList getElements() {
		// The live list; adding to it attaches elements to this bond.
		return this.elements;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final void setCoordinative(boolean coordinative) {
		this.coordinative = coordinative;
	}

	/** Line thickness of the bond. */
	public final void setThickness(float thickness) {
		this.thickness.value = thickness;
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
