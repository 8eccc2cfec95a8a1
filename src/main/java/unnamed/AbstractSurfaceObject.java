package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Color;
import java.util.ArrayList;

import javax.vecmath.Point3f;

/**
 * Base for surface objects in a workspace
 */
public abstract class AbstractSurfaceObject extends Connection implements Renderable {
	
	/**
	 * Toggle controlling whether the strokes of this object are shown
	 */
	protected final BooleanOption pointSet;
	
	/**
	 * Color settings of this object
	 */
	protected final ColorSetting atomSet, colorSet, bondSet;
	
	/**
	 * Stroke width and opacity settings of this object
	 */
	protected final FloatSetting widthOption, opacityOption;
	
	private FloatSetting normalsOption;
	private FloatSetting transparencyOption;
	
	protected final DimensionValue meshOption;
	
	/**
	 * The {@link LipophilicityPotential} used to color this surface
	 */
	protected LipophilicityPotential selection;
	
	/**
	 * List of settings held by this object
	 */
	protected final ArrayList children = new ArrayList();
	
	/**
	 * {@code true} if this visual should be drawn as selected
	 */
	protected boolean selected;
	
	/**
	 * {@code true} if this object is hidden
	 */
	protected boolean hidden;
	
	/**
	 * Draws the sample points of a {@link ScalarField} to the given
	 * {@link GL2} context
	 * 
	 * @param gl
	 *            the {@link GL2} context
	 * @param program
	 *            the {@link LightingShader} used for this operation
	 * @param shapeCache
	 *            the {@link ShapeCache} holding basic {@link Mesh}es
	 * @param stack
	 *            the {@link MatrixStack} used to convert between coordinate
	 *            spaces
	 * @param field
	 *            the {@link ScalarField} to render
	 */
	protected static void drawSamplePoints(final GL2 gl, final LightingShader program, final ShapeCache shapeCache, final MatrixStack stack, final ScalarField field) {
		// Nothing is drawn unless the debug voxel option is on, so normal rendering never pays for
		// this per-sample loop.
		if (AppOptions.debugRenderSurfaceVoxels.value) {
			// The point mesh is bound once for every sample and unbound after the loop, because
			// all samples share that one mesh.
			shapeCache.getPointMesh().bindAttributes(gl, program);
			
			float[] array = field.getValues();
			// For a Grid, the grid values are read instead of getValues(). The loop below reads
			// the array in order with x changing fastest, then y, then z, so the array needs
			// dimensions[0] * dimensions[1] * dimensions[2] entries in that order.
			if (field instanceof Grid) {
				array = ((Grid) field).getGridValues();
			}
			
			float maxData = Float.NEGATIVE_INFINITY;
			float minData = Float.POSITIVE_INFINITY;
			
			for (final float value : array) {
				maxData = Math.max(maxData, value);
				minData = Math.min(minData, value);
			}
			
			final int[] dimensions = field.getDimensions();
			
			// coloring
			int index = 0;
			// Each axis starts at its lower bound and grows by its step, and the inner coordinates
			// reset on every outer pass. For example, lower -2 and step 0.5 put samples at -2,
			// -1.5, -1 and so on.
			float z = field.getZAxis().getLower();
			for (int k = 0; k < dimensions[2]; k++) {
				float y = field.getYAxis().getLower();
				for (int j = 0; j < dimensions[1]; j++) {
					float x = field.getXAxis().getLower();
					
					for (int i = 0; i < dimensions[0]; i++) {
						final float value = array[index++];
						
						// negative values are red, the rest blue
						final Color color;
						// Only values strictly below zero are red, so zero is drawn blue.
						if (value < 0) color = Color.RED; else color = Color.BLUE;
						
						program.setDiffuseColor(gl, color);
						
						// The push/pop pair keeps each sample's translation from adding onto the
						// next sample's position.
						stack.push();
						stack.translate(x, y, z);
						
						program.setModelView(gl, stack.getMatrix());
						
						// This leaves the GL point size at 5 after the call.
						gl.glPointSize(5f);
						shapeCache.getPointMesh().draw(gl);
						
						stack.pop();
						
						x += field.getXAxis().getStep();
					}
					
					y += field.getYAxis().getStep();
				}
				
				z += field.getZAxis().getStep();
			}
			
			shapeCache.getPointMesh().unbindAttributes(gl, program);
		}
	}
	
	public AbstractSurfaceObject() {
		super();
		
		// Each field and its entry in children point to the same setting instance, so a change
		// made through either is seen by both. These nine come first in children, and subclasses
		// append their own settings after them.
		children.add(pointSet = Settings2.instance.renderShapes.copy());
		children.add(atomSet = Settings2.instance.strokesColor.copy());
		children.add(widthOption = Settings2.instance.strokeThickness.copy());
		children.add(bondSet = Settings2.instance.shapeSpecularColor.copy());
		children.add(colorSet = Settings2.instance.solidColor.copy());
		children.add(meshOption = Settings2.instance.shapeShininess.copy());
		children.add(normalsOption = Settings2.instance.shapeMetalness.copy());
		children.add(transparencyOption = Settings2.instance.shapeRoughness.copy());
		children.add(opacityOption = Settings2.instance.shapeOpacity.copy());
	}
	
	@Override
	public final boolean isSelected() {
		return selected;
	}
	
	@Override
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	@Override
	public final boolean isHovered() {
		return hidden;
	}
	
	@Override
	public final void setHovered(boolean hidden) {
		this.hidden = hidden;
	}
	
	@Override
	public final ArrayList getChildren() {
		return children;
	}
	
	/**
	 * c has to implement Annotated, or the casts throw ClassCastException. Name and properties are
	 * copied before the interface's default copyTo runs.
	 */
	@Override
	public final void copyTo(final Renderable c) {
		((Annotated) c).setName(name);
		((Annotated) c).getProperties().putAll(properties);
		
		Renderable.super.copyTo(c);
	}
	
	@Override
	public final Point3f getPosition() {
		// A new origin point is returned on every call, so a caller can change it without
		// affecting this object.
		return new Point3f();
	}
	
	@Override
	public Annotated copyNode() {
		return copySurface();
	}
	
	/**
	 * Copies this surface data
	 * 
	 * @return a copy of this surface data
	 */
	public abstract AbstractSurfaceObject copySurface();
	
	/**
	 * Attempts to copy an original surface onto this surface
	 * 
	 * @param original
	 *            the original surface that is restored
	 * @param baseAtoms
	 *            the {@link Atom2}s this surface is based on
	 * @param biAtoms
	 *            the bi {@link Atom2}s this surface is based on
	 * @return {@code true} if the original surface could be restored
	 */
	public boolean restoreFrom(final AbstractSurfaceObject original, final ArrayList baseAtoms, final ArrayList biAtoms) {
		// This base version ignores all its arguments and always reports success.
		return true;
	}
	
	/**
	 * Returns {@code true} if this surface is opaque.
	 *
	 * @return {@code true} if this surface is opaque
	 */
	public abstract boolean isOpaque();
	
	/**
	 * Returns {@code true} if this surface is transparent.
	 *
	 * @return {@code true} if this surface is transparent
	 */
	public abstract boolean isTransparent();
	
	public abstract boolean isDrawable();
	
	/**
	 * Returns the {@link ArrayList} of components this surface is comprised
	 * of
	 * 
	 * @return the components of this surface
	 */
	public abstract ArrayList getChildren2();
	
	/**
	 * Adds settings/options for this surface to a {@link SurfaceSettingsPanel}
	 *
	 * @param panel
	 *            the {@link SurfaceSettingsPanel} the settings are added to
	 * @param context
	 *            the {@link Workspace} these settings are in
	 */
	public abstract void populateOptions(SurfaceSettingsPanel panel, Workspace context);
	
	public abstract ObjectType getType();
	
	/**
	 * Gets the {@link LipophilicityPotential} of this surface, or {@code null}
	 * if there is none
	 * 
	 * @return the {@link LipophilicityPotential} of this surface, or
	 *         {@code null} if there is none
	 */
	public LipophilicityPotential getSelection() {
		// This stays null unless a subclass assigns selection.
		return selection;
	}
	
	/**
	 * Sets the opacity of this surface to one half; the argument is not used
	 * 
	 * @param opacity
	 *            ignored
	 */
	public void setOpacity(final float opacity) {
		this.opacityOption.value = 0.5f;
	}
	
}
