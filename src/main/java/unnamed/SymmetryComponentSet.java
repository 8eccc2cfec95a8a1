/*
 * Draws a list of symmetry elements as scaled line meshes, a disc and a body mesh, with optional
 * text labels. Each render pass walks components and picks the drawing by element type. Rotation,
 * BondDescriptor and RotoReflection are drawn through drawArrow. Only the last FixedRotation and
 * the last AllPointsSelection in the list are kept, and they are drawn after the loop.
 * opacityOption divides the work: shapes it controls are drawn by render when it is exactly 1 and
 * by renderTransparent when it is below 1, while rotation axes and the FixedRotation disc are
 * drawn only in render. Arrow sizes are size times extentOption.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.ojalgo.matrix.store.MatrixStore;

public final class SymmetryComponentSet extends AbstractSurface {
	private ColorSetting everyStyle;
	private ColorSetting rotationStyle;
	private ColorSetting reflectionStyle;
	private ColorSetting rotoreflectionStyle;

	private BooleanOption showTextOption;
	private FloatSetting extentOption;

	/**
	 * Holds SymmetryElement instances; every loop casts each entry to that type.
	 */
	private final ArrayList components;
	private float size;

	@SuppressWarnings("static-access")
	public SymmetryComponentSet() {
		super();

		everyStyle = Settings2.instance.everyColor.copy();
		rotationStyle = Settings2.instance.rotationColor.copy();
		reflectionStyle = Settings2.instance.reflectionColor.copy();
		rotoreflectionStyle = Settings2.instance.rotoreflectionColor.copy();

		showTextOption = Settings2.instance.showShapeText.copy();
		extentOption = Settings2.instance.shapeExtent.copy();

		components = new ArrayList();

		children.add(everyStyle);
		children.add(rotationStyle);
		children.add(reflectionStyle);
		children.add(rotoreflectionStyle);

		children.add(showTextOption);
		children.add(extentOption);
	}

	private SymmetryComponentSet(float size) {
		this();

		this.size = size;
	}

	/**
	 * size is the largest bounding-box side of the atoms plus 1. For x in [-2, 3], y in [0, 1] and
	 * z = 0 this is max(5, 1, 0) + 1 = 6. An empty list leaves the infinities in place, which
	 * gives negative infinity.
	 */
	public SymmetryComponentSet(ArrayList al) {
		this();

		float minX = Float.POSITIVE_INFINITY;
		float minY = Float.POSITIVE_INFINITY;
		float minZ = Float.POSITIVE_INFINITY;

		float maxX = Float.NEGATIVE_INFINITY;
		float maxY = Float.NEGATIVE_INFINITY;
		float maxZ = Float.NEGATIVE_INFINITY;

		for (Iterator i = al.iterator(); i.hasNext();) {
			Atom2 a;

			// a is assigned inside the first min call, and the lines below read it.
			minX = Math.min((a = (Atom2) i.next()).getPosition().x, minX);
			minY = Math.min(a.getPosition().y, minY);
			minZ = Math.min(a.getPosition().z, minZ);

			maxX = Math.max(a.getPosition().x, maxX);
			maxY = Math.max(a.getPosition().y, maxY);
			maxZ = Math.max(a.getPosition().z, maxZ);
		}

		this.size = Math.max(Math.max(maxX - minX, maxY - minY), maxZ - minZ)
				+ 1;
	}

	@Override
	public final void render(GL2 gl, LightingShader sq, ShapeCache rm,
			MatrixStack ol, MatrixStore mvi) {
		if (pointSet.value && (!components.isEmpty())) {
			// bondSet is used as the specular colour and meshOption as the shininess.
			sq.setMaterialSpecularColor(gl, bondSet.value);
			sq.setShininess(gl, (float) meshOption.value);

			// With size 6 and extent 1.5, rotation axes are 9 long and plates are 4.5 wide.
			float s = size * extentOption.value;

			FixedRotation fixedRotation = null;
			AllPointsSelection all = null;

			rm.getLineB().bindAttributes(gl, sq);

			// Later FixedRotation or AllPointsSelection entries overwrite earlier ones.
			for (Iterator cI = components.iterator(); cI.hasNext();) {
				SymmetryElement c;
				if ((c = (SymmetryElement) cI.next()) instanceof FixedRotation) {
					fixedRotation = (FixedRotation) c;
				} else if (c instanceof AllPointsSelection) {
					all = (AllPointsSelection) c;
				} else {
					if (c instanceof Rotation) {
						sq.setDiffuseColor(gl, rotationStyle.value);

						drawArrow(gl, sq, rm, ol, c, s, 0.05f);
					} else if (c instanceof BondDescriptor) {
						if (opacityOption.value == 1) {
							sq.setDiffuseColor(gl, reflectionStyle.value);

							// An axial descriptor is drawn as a line of length s and width 1.
							// Otherwise it is a plate 0.01 thick along the axis and s/2 wide
							// across it, because drawArrow scales y by length and x and z by
							// width.
							if (((BondDescriptor) c).isAxial()) {
								drawArrow(gl, sq, rm, ol, c, s, 1);
							} else {
								drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
							}
						}
					} else if (c instanceof RotoReflection) {
						sq.setDiffuseColor(gl, rotoreflectionStyle.value);

						// The rotoreflection axis is drawn here whatever the opacity; its plate
						// appears here only when opacity is 1, and otherwise in renderTransparent.
						drawArrow(gl, sq, rm, ol, c, s, 0.05f);

						if (opacityOption.value == 1) {
							drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
						}
					}
				}
			}

			// The line mesh is unbound before the disc and body meshes bind their own attributes.
			rm.getLineB().unbindAttributes(gl, sq);

			if (fixedRotation != null) {
				// The disc uses colorSet, which the options panel labels Inversion, and is shrunk
				// to 0.2 on every axis.
				sq.setDiffuseColor(gl, colorSet.value);

				ol.push();
				ol.translate(fixedRotation.getCenter().x,
						fixedRotation.getCenter().y,
						fixedRotation.getCenter().z);
				ol.scaleAxes(0.2f, 0.2f, 0.2f);

				sq.setModelView(gl, ol.getMatrix());

				rm.getDiscMesh().bindAttributes(gl, sq);
				rm.getDiscMesh().draw(gl);
				rm.getDiscMesh().unbindAttributes(gl, sq);

				ol.pop();
			}

			if (all != null) {
				if (opacityOption.value == 1) {
					sq.setDiffuseColor(gl, everyStyle.value);

					ol.push();
					ol.translate(all.getCenter().x, all.getCenter().y,
							all.getCenter().z);

					sq.setModelView(gl, ol.getMatrix());

					rm.getBody().bindAttributes(gl, sq);
					rm.getBody().draw(gl);
					rm.getBody().unbindAttributes(gl, sq);

					ol.pop();
				}
			}
		}
	}

	@Override
	public final void renderTransparent(GL2 gl, LightingShader sq, ShapeCache rm,
			MatrixStack ol, MatrixStore mvi) {
		if (pointSet.value && (!components.isEmpty())) {
			// Alpha is set only in this pass; render does not set it.
			sq.setAlpha(gl, opacityOption.value);
			sq.setMaterialSpecularColor(gl, bondSet.value);
			sq.setShininess(gl, (float) meshOption.value);

			float s = size * extentOption.value;

			AllPointsSelection all = null;

			rm.getLineB().bindAttributes(gl, sq);

			// Rotations, FixedRotation and rotoreflection axes are skipped here because render
			// always draws them.
			for (Iterator cI = components.iterator(); cI.hasNext();) {
				SymmetryElement c;
				if ((c = (SymmetryElement) cI.next()) instanceof AllPointsSelection) {
					all = (AllPointsSelection) c;
				} else {
					if (c instanceof BondDescriptor) {
						if (opacityOption.value < 1) {
							sq.setDiffuseColor(gl, reflectionStyle.value);

							if (((BondDescriptor) c).isAxial()) {
								drawArrow(gl, sq, rm, ol, c, s, 1);
							} else {
								drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
							}
						}
					} else if (c instanceof RotoReflection) {
						if (opacityOption.value < 1) {
							sq.setDiffuseColor(gl, rotoreflectionStyle.value);

							drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
						}
					}
				}
			}

			rm.getLineB().unbindAttributes(gl, sq);

			if (all != null) {
				if (opacityOption.value < 1) {
					sq.setDiffuseColor(gl, everyStyle.value);

					ol.push();
					ol.translate(all.getCenter().x, all.getCenter().y,
							all.getCenter().z);

					sq.setModelView(gl, ol.getMatrix());

					rm.getBody().bindAttributes(gl, sq);
					rm.getBody().draw(gl);
					rm.getBody().unbindAttributes(gl, sq);

					ol.pop();
				}
			}
		}
	}

	@Override
	public final void renderHighlight(GL2 gl, ShaderProgram sq, ShapeCache rm,
			MatrixStack ol) {
		if ((!components.isEmpty()) && (hidden || selected)) {
			// When an element is both hidden and selected, the hidden colour wins.
			sq.setDiffuseColor(gl, hidden ? Settings.hiddenColor.value
					: Settings.selectedColor.value);

			renderComponents(gl, sq, rm, ol);
		}
	}

	@Override
	public final void renderOverlay(GL2 gl, ShaderProgram sq,
			ShapeCache rm, MatrixStack ol) {
		if (!components.isEmpty()) {
			// Unlike render, this ignores pointSet and opacity and draws every shape in whatever
			// colour sq already holds.
			renderComponents(gl, sq, rm, ol);
		}
	}

	/**
	 * Repeats the geometry of render without changing colours or checking opacity, so the caller
	 * sets the colour first.
	 */
	private void renderComponents(GL2 gl, ShaderProgram sq, ShapeCache rm,
			MatrixStack ol) {
		float s = size * extentOption.value;

		FixedRotation fixedRotation = null;
		AllPointsSelection all = null;

		rm.getLineB().bindAttributes(gl, sq);

		for (Iterator cI = components.iterator(); cI.hasNext();) {
			SymmetryElement c;
			if ((c = (SymmetryElement) cI.next()) instanceof FixedRotation) {
				fixedRotation = (FixedRotation) c;
			} else if (c instanceof AllPointsSelection) {
				all = (AllPointsSelection) c;
			} else {
				if (c instanceof Rotation) {
					drawArrow(gl, sq, rm, ol, c, s, 0.05f);
				} else if (c instanceof BondDescriptor) {
					if (((BondDescriptor) c).isAxial()) {
						drawArrow(gl, sq, rm, ol, c, s, 1);
					} else {
						drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
					}
				} else if (c instanceof RotoReflection) {
					drawArrow(gl, sq, rm, ol, c, s, 0.05f);
					drawArrow(gl, sq, rm, ol, c, 0.01f, s / 2);
				}
			}
		}

		rm.getLineB().unbindAttributes(gl, sq);

		if (fixedRotation != null) {
			ol.push();
			ol.translate(fixedRotation.getCenter().x,
					fixedRotation.getCenter().y,
					fixedRotation.getCenter().z);
			ol.scaleAxes(0.2f, 0.2f, 0.2f);

			sq.setModelView(gl, ol.getMatrix());

			rm.getDiscMesh().bindAttributes(gl, sq);
			rm.getDiscMesh().draw(gl);
			rm.getDiscMesh().unbindAttributes(gl, sq);

			ol.pop();
		}

		if (all != null) {
			ol.push();
			ol.translate(all.getCenter().x, all.getCenter().y,
					all.getCenter().z);

			sq.setModelView(gl, ol.getMatrix());

			rm.getBody().bindAttributes(gl, sq);
			rm.getBody().draw(gl);
			rm.getBody().unbindAttributes(gl, sq);

			ol.pop();
		}
	}

	@Override
	public final void renderLabel(GL2 gl, TextShader da, FontTexture ft,
			ShapeCache sr, MatrixStack mm) {
		if (pointSet.value && showTextOption.value
				&& (!components.isEmpty())) {
			Vector3f d;

			for (Iterator cI = components.iterator(); cI.hasNext();) {
				SymmetryElement c;
				if ((c = (SymmetryElement) cI.next()) instanceof Rotation
						|| c instanceof RotoReflection) {
					// Only Rotation and RotoReflection entries get labels; every other type leaves
					// d null and is skipped.
					d = new Vector3f(c.getAxis());
				} else {
					d = null;
				}

				if (d != null) {
					// The label sits at the centre plus the axis times 1.1·size/2, so size 6 gives
					// 3.3 times the axis. extentOption is not applied here.
					d.scale(1.1f * (size / 2));

					mm.push();
					mm.translate(c.getCenter().x + d.x,
							c.getCenter().y + d.y, c.getCenter().z + d.z);

					da.setModelView(gl, mm.getMatrix());

					// The translation is already in mm, so the text is drawn at the local origin.
					sr.getViewState().drawText(gl, da, ft, c.getSymbol(),
							new Point3f(), 1);

					mm.pop();
				}
			}
		}
	}

	/**
	 * Builds the segment a→b centred on the element's centre along its axis, then translates to a,
	 * turns +y onto a→b, and scales y by the segment length and x and z by width.
	 */
	private static void drawArrow(GL2 gl, ShaderProgram sq, ShapeCache rm,
			MatrixStack ol, SymmetryElement component, float length,
			float width) {
		ol.push();

		Point3f a = new Point3f(component.getCenter());
		Point3f b = new Point3f(a);

		Vector3f l = new Vector3f(component.getAxis());
		l.scale(length / 2);

		a.sub(l);
		b.add(l);

		Vector3f d = new Vector3f(b);
		d.sub(a);

		Vector3f y = new Vector3f(0, 1, 0);

		double ir = 0;
		Vector3f ax;

		// When a→b has no x or z component, the cross product with +y would be zero. The z axis is
		// used instead, with a half-turn if the segment points down; a zero-length segment also
		// takes this branch and is not rotated.
		if (!((a.x == b.x) && (a.z == b.z))) {
			// Vector3f.angle returns radians in [0, π], matching the Math.PI used in the other
			// branch.
			ir = y.angle(d);

			(ax = new Vector3f()).cross(y, d);
		} else {
			// vertical axis: rotate around z, flipped if pointing down
			ax = new Vector3f(0, 0, 1);

			if (b.y < a.y) {
				ir = Math.PI;
			}
		}

		ol.translate(a.x, a.y, a.z);

		if (ir != 0) {
			ol.rotate(ir, ax.x, ax.y, ax.z);
		}

		// Scaling after the rotation applies it in the mesh's local frame, so width stays
		// perpendicular to the segment.
		ol.scaleAxes(width, d.length(), width);

		sq.setModelView(gl, ol.getMatrix());

		rm.getLineB().draw(gl);

		ol.pop();
	}

	@Override
	public final String getDisplayName() {
		return "Set of Symmetry Components";
	}

	@Override
	public final boolean isOpaque() {
		if (components.isEmpty()) {
			return false;
		}

		boolean p = false;

		for (Iterator i = components.iterator(); i.hasNext();) {
			SymmetryElement c;

			if (((c = (SymmetryElement) i.next()) instanceof Rotation)
					|| (c instanceof RotoReflection)
					|| (c instanceof FixedRotation)) {
				p = true;

				break;
			}
		}

		// True when opacity is 1 or the list holds a type that render always draws; an empty list
		// gives false.
		return (opacityOption.value == 1) || p;
	}

	@Override
	public final boolean isTransparent() {
		if (components.isEmpty()) {
			return false;
		}

		boolean p = false;

		for (Iterator i = components.iterator(); i.hasNext();) {
			SymmetryElement c;

			if (((c = (SymmetryElement) i.next()) instanceof BondDescriptor)
					|| (c instanceof RotoReflection)
					|| (c instanceof AllPointsSelection)) {
				p = true;

				break;
			}
		}

		// True only when opacity is not 1 and some entry is a type that renderTransparent draws.
		return p && (opacityOption.value != 1);
	}

	@Override
	public final boolean isDrawable() {
		return true;
	}

	@Override
	public final ArrayList getChildren2() {
		ArrayList al = new ArrayList(1);

		if (!components.isEmpty()) {
			// Returns at most one point: the centre of the first component.
			al.add(((SymmetryElement) components.get(0)).getCenter());
		}

		return al;
	}

	@Override
	public final void populateOptions(SurfaceSettingsPanel gp, Workspace a) {
		gp.addSection("General");

		gp.addOption("Show", new CheckBoxSetting(a, pointSet, ""));
		gp.addOption("Show Text", new CheckBoxSetting(a, showTextOption, ""));

		gp.addSection("Colors");

		gp.addOption("Every", new ColorSetting2(a, everyStyle));
		gp.addOption("Inversion", new ColorSetting2(a, colorSet));
		gp.addOption("Rotations", new ColorSetting2(a, rotationStyle));
		gp.addOption("Reflections", new ColorSetting2(a, reflectionStyle));
		gp.addOption("Rotoreflections", new ColorSetting2(a,
				rotoreflectionStyle));

		SliderSetting o;

		gp.addOption("Opacity", o = new SliderSetting(a, opacityOption, 0, 100,
				"Invisible", "Visible", 1, null, false, true));
		o.setAdvanced(true);

		gp.addSection("Options");

		SliderSetting so;

		gp.addOption("Extent", so = new SliderSetting(a, extentOption, 0, 100,
				"Small", "Large", 10, null, false, false));
		so.setUnit("x");
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SYMMETRY;
	}

	private SymmetryComponentSet copyComponent() {
		SymmetryComponentSet s;

		(s = new SymmetryComponentSet(size)).components.addAll(components);

		super.copyTo(s);

		return s;
	}

	@Override
	public final boolean restoreFrom(AbstractSurfaceObject ns, ArrayList r1,
			ArrayList r2) {
		// Only the type of ns is checked; nothing is read from it or from the two lists.
		if (!(ns instanceof SymmetryComponentSet)) {
			return false;
		}

		return true;
	}

	public final ArrayList getComponents() {
		// Returns the live list, so elements that callers add appear in the next render and change
		// the isOpaque and isTransparent results.
		return components;
	}

	public final float getSize() {
		return size;
	}

	public final void setSize(float size) {
		this.size = size;
	}

	@Override
	public final AbstractSurfaceObject copySurface() {
		return copyComponent();
	}

	@Override
	public final Annotated copyNode() {
		return copyComponent();
	}
}
