/*
 * Wraps a SurfaceType, a ColoredMesh built from it, and a LipophilicityPotential that colors that
 * mesh, and adds its own copies of the global settings after the ones the base class adds. The
 * setup steps form a chain: applyBuildParams calls applyPolygonalization, which calls
 * applySmoothing, which calls applySelection, so starting at any step reapplies that step and
 * every later one. render turns the settings into shader material state, picks dots, mesh or solid
 * drawing, uploads the mesh on first use and draws it. renderHighlight and renderOverlay draw the
 * same cached mesh solid. restoreFrom rebuilds a copy's geometry by matching atoms on their
 * "COPY_ID_COPIER" property.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.util.ArrayList;

import org.ojalgo.matrix.store.MatrixStore;

/**
 * A 3D surface generated around a set of atoms
 */
public class AtomicSurface extends AbstractSelectionSurface {
	
	/**
	 * Each of these settings is a copy of a global default, and the constructor appends every one
	 * of them to children, after the base class's settings.
	 */
	private BooleanOption visible;
	private ColorSetting specularColor, mainColor;
	private DimensionValue shininess, surfaceType, normalsMode, polygonalization, smoothingAlgorithm, smoothingPasses, resolution;
	private FloatSetting thickness, pointSize, opacity, probeRadius, metalness, roughness;
	
	/**
	 * The {@link SurfaceType} that generates and represents this surface
	 */
	private SurfaceType surfaceData;
	
	/**
	 * A {@link ColoredMesh} used as a visual representation of the data in
	 * {@link #surfaceData}, which can later be updated but also be rendered
	 * multiple times without repeating the evaluation of {@link #surfaceData}
	 */
	private ColoredMesh renderer;
	
	/**
	 * surfaceData may be null, as in createCopy; build must then be false, because
	 * applyBuildParams dereferences surfaceData.
	 */
	public AtomicSurface(final SurfaceType surfaceData, final boolean build) {
		super();
		
		children.add(visible = Settings2.instance.renderSurfaces.copy());
		children.add(specularColor = Settings2.instance.surfaceSpecularColor.copy());
		children.add(mainColor = Settings2.instance.mainSurfaceColor.copy());
		children.add(shininess = Settings2.instance.surfaceShininess.copy());
		children.add(metalness = Settings2.instance.surfaceMetalness.copy());
		children.add(roughness = Settings2.instance.surfaceRoughness.copy());
		children.add(surfaceType = Settings2.instance.surfaceType.copy());
		children.add(thickness = Settings2.instance.meshThickness.copy());
		children.add(pointSize = Settings2.instance.surfacePointSize.copy());
		children.add(normalsMode = Settings2.instance.normalsMode.copy());
		children.add(polygonalization = Settings2.instance.polygonalization.copy());
		children.add(opacity = Settings2.instance.surfaceOpacity.copy());
		children.add(smoothingAlgorithm = Settings2.instance.smoothingAlgorithm.copy());
		children.add(smoothingPasses = Settings2.instance.smoothingPasses.copy());
		children.add(resolution = Settings2.instance.surfaceResolution.copy());
		children.add(probeRadius = Settings2.instance.probeRadius.copy());
		
		this.surfaceData = surfaceData;
		
		// The mesh is created even when surfaceData is null; it is not configured until the apply
		// chain runs.
		renderer = new ColoredMesh(surfaceData);
		
		// With no surface data, the potential is built from a null atom list.
		selection = new LipophilicityPotential(surfaceData == null ? null : surfaceData.getAtoms());
		
		// With build false, resolution, probe radius, polygonalization, smoothing and coloring
		// stay unapplied until applyBuildParams or restoreFrom runs.
		if (build) {
			applyBuildParams();
		}
	}
	
	/**
	 * Applies the resolution and probe radius settings to the
	 * {@link #surfaceData} instance
	 */
	public final void applyBuildParams() {
		// Resolution and probe radius go to the surface data before the mesh generator is
		// recreated further down the chain.
		this.surfaceData.setResolution(resolution.value);
		this.surfaceData.setProbeRadius(probeRadius.value);
		
		applyPolygonalization();
	}
	
	/**
	 * Applies the polygonalization mode to the {@link #renderer} and recreates
	 * its generator
	 */
	public final void applyPolygonalization() {
		// The mode is set before createGenerator, so the new generator uses the current
		// polygonalization choice.
		this.renderer.setMode(polygonalization.value);
		this.renderer.createGenerator();
		
		applySmoothing();
	}
	
	/**
	 * Applies mesh smoothing and normals options to the {@link #renderer}
	 */
	public final void applySmoothing() {
		// All three renderer values are set before refresh, and applySelection runs after it, so
		// the colors are applied to the refreshed mesh.
		this.renderer.setPalette(smoothingAlgorithm.value);
		this.renderer.setResolution(smoothingPasses.value);
		this.renderer.setScheme(normalsMode.value);
		
		this.renderer.refresh();
		
		applySelection();
	}
	
	/**
	 * Colors the {@link #renderer} using {@link #selection}
	 */
	public final void applySelection() {
		this.renderer.colorize(selection);
	}
	
	@Override
	public final void render(final GL2 gl, final LightingShader program, final ShapeCache shapeCache, final MatrixStack stack, final MatrixStore projection) {
		// The visible setting gates normal drawing only; renderHighlight and renderOverlay do not
		// check it.
		if (visible.value && renderer != null) {
			if (AppOptions.debugRenderSurfaceVoxels.value) {
				// Passing surfaceData as the field means the debug voxel points come from this
				// surface's own sample grid, drawn before the surface itself.
				drawSamplePoints(gl, program, shapeCache, stack, surfaceData);
			}
			
			// Alpha is set only when opacity differs from exactly 1; at 1 the program keeps
			// whatever alpha it already holds.
			if (opacity.value != 1) {
				program.setAlpha(gl, opacity.value);
			}
			
			program.setMaterialSpecularColor(gl, specularColor.value);
			program.setShininess(gl, shininess.value);
			
			program.setMetalness(gl, metalness.value);
			program.setRoughness(gl, roughness.value);
			
			program.setDiffuseColor(gl, mainColor.value);
			program.setVariableColors(gl, selection != null && selection.getSurfaceMode() != SurfaceMode.NONE);
			
			gl.glLineWidth(thickness.value);
			gl.glPointSize(pointSize.value);
			
			// 0 draws points, 1 draws a wireframe and 2 draws solid; any other value leaves the
			// renderer's previous flags as they were.
			switch (surfaceType.value) {
				case 0: {
					renderer.setDrawAsPoints(true); // Dots
					renderer.setWireframe(false);
					break;
				}
				case 1: {
					renderer.setWireframe(true); // Mesh
					renderer.setDrawAsPoints(false);
					break;
				}
				case 2: {
					renderer.setWireframe(false); // Solid
					renderer.setDrawAsPoints(false);
					break;
				}
			}
			
			// draw the cached version
			if (!renderer.isUploaded()) {
				// upload the mesh for the first time
				renderer.upload(gl);
			}
			
			// Attributes must be bound and the model-view matrix set before draw, and unbound
			// afterward.
			renderer.bindAttributes(gl, program);
			
			program.setModelView(gl, stack.getMatrix());
			
			renderer.draw(gl);
			
			renderer.unbindAttributes(gl, program);
			
			program.setVariableColors(gl, false);
		}
	}
	
	@Override
	public final void renderHighlight(final GL2 gl, final ShaderProgram program, final ShapeCache shapeCache, final MatrixStack stack) {
		// The hidden field holds the hover flag set through setHovered, so a hovered surface gets
		// the hidden color even if it is also selected.
		if (renderer != null && (hidden || selected)) {
			program.setDiffuseColor(gl, hidden ? Settings.hiddenColor.value : Settings.selectedColor.value);
			
			// The highlight always draws solid; this overwrites the flags render set, and render
			// sets them again on its next call.
			renderer.setWireframe(false);
			renderer.setDrawAsPoints(false);
			
			// draw the cached version
			if (!renderer.isUploaded()) {
				// upload the mesh for the first time
				renderer.upload(gl);
			}
			
			renderer.bindAttributes(gl, program);
			
			program.setModelView(gl, stack.getMatrix());
			
			renderer.draw(gl);
			
			renderer.unbindAttributes(gl, program);
		}
	}
	
	@Override
	public final void renderOverlay(final GL2 gl, final ShaderProgram program, final ShapeCache shapeCache, final MatrixStack stack) {
		// The overlay draws whenever a mesh exists, whether or not the surface is visible,
		// selected or hovered.
		if (renderer != null) {
			renderer.setWireframe(false);
			renderer.setDrawAsPoints(false);
			
			// draw the cached version
			if (!renderer.isUploaded()) {
				// upload the mesh for the first time
				renderer.upload(gl);
			}
			
			renderer.bindAttributes(gl, program);
			
			program.setModelView(gl, stack.getMatrix());
			
			renderer.draw(gl);
			
			renderer.unbindAttributes(gl, program);
		}
	}
	
	/**
	 * Atomic surfaces draw no labels.
	 */
	@Override
	public final void renderLabel(final GL2 gl, final TextShader fontProgram, final FontTexture fontTexture, final ShapeCache shapeCache, final MatrixStack stack) {
		
	}
	
	@Override
	public final String getDisplayName() {
		return "Atomic Surface";
	}
	
	@Override
	public final boolean isOpaque() {
		// Opaque exactly when not transparent, so the two methods never agree.
		return !isTransparent();
	}
	
	@Override
	public final boolean isTransparent() {
		// This is an exact float comparison: 0.999 counts as transparent and only 1 counts as
		// opaque.
		return opacity.value != 1;
	}
	
	@Override
	public final boolean isDrawable() {
		return true;
	}
	
	/**
	 * @return the {@link SurfaceType} instance
	 */
	public final SurfaceType getSurfaceData() {
		return surfaceData;
	}
	
	/**
	 * An atomic surface reports no component surfaces.
	 */
	@Override
	public final ArrayList getChildren2() {
		return new ArrayList(0);
	}
	
	@Override
	public final void populateOptions(final SurfaceSettingsPanel panel, final Workspace context) {
		// Each option edits its setting object directly; changes to normals, smoothing algorithm
		// and smoothing passes notify a SmoothingListener, changes to polygonalization notify a
		// PolygonalizationListener, and changes to resolution and probe radius notify a
		// ResolutionListener.
		panel.addSection("General");
		
		panel.addOption("Show", new CheckBoxSetting(context, this.visible, ""));
		
		panel.addSection("Colors");
		
		panel.addOption("Main", new ColorSetting2(context, mainColor));
		
		panel.addSection("Strokes");
		
		SliderSetting pointSizeSlider;
		panel.addOption("Point Size", pointSizeSlider = new SliderSetting(context, pointSize, 0, 100, "Small", "Large", 10, null, false, false));
		pointSizeSlider.setUnit("pixel");
		
		SliderSetting strokesSlider;
		panel.addOption("Thickness", strokesSlider = new SliderSetting(context, thickness, 0, 100, "Thin", "Thick", 10, null, false, false));
		strokesSlider.setUnit("pixel");
		
		panel.addSection("Display");
		
		panel.addOption("Type", new ChoiceOption(context, surfaceType, new int[] { 0, 1, 2 }, new String[] { "Dots", "Mesh", "Solid" }));
		
		ChoiceOption normalsOption;
		panel.addOption("Normals", normalsOption = new ChoiceOption(context, normalsMode, new int[] { 0, 1, 2 }, new String[] { "None", "Flat", "Smooth" }));
		normalsOption.addActionListener(new SmoothingListener(this, context));
		
		SliderSetting opacitySlider;
		panel.addOption("Opacity", opacitySlider = new SliderSetting(context, opacity, 0, 100, "Invisible", "Visible", 1, null, false, true));
		opacitySlider.setAdvanced(true);
		
		panel.addSection("Atomic Surface Options");
		
		// Probe radius is offered only for solvent-excluded and solvent-accessible sources.
		if (surfaceData instanceof SolventExcludedSource || surfaceData instanceof SolventAccessibleSource) {
			SliderSetting probeRadius;
			panel.addOption("Probe Radius", probeRadius = new SliderSetting(context, this.probeRadius, 0, 50, "Small", "Large", 10, null, false, false));
			probeRadius.setAdvanced(true);
			probeRadius.addChangeListener(new ResolutionListener(this, context));
		}
		
		SliderSetting resolutionSlider;
		// The resolution slider runs from 3 to 100.
		panel.addOption("Resolution", resolutionSlider = new SliderSetting(context, resolution, 3, 100, "Low", "High", 1, null, false, false));
		resolutionSlider.setUnit("");
		resolutionSlider.addChangeListener(new ResolutionListener(this, context));
		
		panel.addDescription("This is the number of partitions the smallest side of the rectangular prism that surrounds the atoms the surface is generated from is divided. This partition value is then used on the other two dimensions.");
		
		panel.addSection("Meshes");
		
		ChoiceOption polygonalization;
		panel.addOption("Polygonalization", polygonalization = new ChoiceOption(context, this.polygonalization, new int[] { 0, 1, 2 }, new String[] { "Marching Tetrahedra", "Marching Cubes", "Surface Nets" }));
		polygonalization.addActionListener(new PolygonalizationListener(this, context));
		
		ChoiceOption smoothingAlgorithm;
		panel.addOption("Smoothing Algorithm", smoothingAlgorithm = new ChoiceOption(context, this.smoothingAlgorithm, new int[] { 0, 1, 2 }, new String[] { "Laplacian", "HC", "Taubin" }));
		smoothingAlgorithm.addActionListener(new SmoothingListener(this, context));
		
		SliderSetting smoothingPasses;
		panel.addOption("Smoothing Passes", smoothingPasses = new SliderSetting(context, this.smoothingPasses, 0, 10, "Rough", "Smooth", 1, null, false, false));
		smoothingPasses.setAdvanced(true);
		smoothingPasses.addChangeListener(new SmoothingListener(this, context));
		smoothingPasses.setUnit("x");
		
		panel.addSection("Material Variables*");
		
		panel.addOption("Specular Color", new ColorSetting2(context, specularColor));
		
		SliderSetting shininessSlider;
		panel.addOption("Shininess", shininessSlider = new SliderSetting(context, shininess, 0, 256, "Diffuse", "Focused", 1, null, false, false));
		shininessSlider.setAdvanced(true);
		shininessSlider.setUnit("");
		
		SliderSetting metalnessSlider;
		panel.addOption("Metalness", metalnessSlider = new SliderSetting(context, metalness, 0, 100, "Dielectric", "Conductor", 100, null, false, false));
		metalnessSlider.setAdvanced(true);
		metalnessSlider.setUnit("");
		
		SliderSetting roughnessSlider;
		panel.addOption("Roughness", roughnessSlider = new SliderSetting(context, roughness, 0, 100, "Smooth", "Rough", 100, null, false, false));
		roughnessSlider.setAdvanced(true);
		roughnessSlider.setUnit("");
	}
	
	@Override
	public final ObjectType getType() {
		return ObjectType.SURFACE_ATOMIC_3D;
	}
	
	/**
	 * @return a copy of this surface's data
	 */
	private AtomicSurface createCopy() {
		// The copy has no surface data and is not built; super.copyTo copies the name and
		// properties and then runs Renderable's default copyTo, so geometry has to come from
		// restoreFrom.
		final AtomicSurface surf = new AtomicSurface(null, false);
		
		super.copyTo(surf);
		
		return surf;
	}
	
	@Override
	public final boolean restoreFrom(final AbstractSurfaceObject original, final ArrayList baseAtoms, final ArrayList biAtoms) {
		// The original must be an AtomicSurface with non-null surface data, or the cast or
		// getAtoms call fails.
		final AtomicSurface save = (AtomicSurface) original;
		
		// find the matching atoms for the original surface's atoms
		final ArrayList refAtoms = new ArrayList(save.surfaceData.getAtoms().size());
		// For each original atom, baseAtoms is searched in order for the first atom whose
		// "COPY_ID_COPIER" value equals the original's. Atoms without the property never match.
		// Any unmatched atom makes the method return false before any field changes; for example,
		// with three atoms where the second has no match, the surface stays untouched.
		for (final Atom2 atom : (ArrayList<Atom2>) save.surfaceData.getAtoms()) {
			RenderableAtom found = null;
			
			final String copyHash = (String) atom.getProperties().get("COPY_ID_COPIER");
			if (copyHash != null) {
				for (final RenderableAtom ref : (ArrayList<RenderableAtom>) baseAtoms) {
					final Object refHash = ref.getProperties().get("COPY_ID_COPIER");
					if (copyHash.equals(refHash)) {
						found = ref;
						break;
					}
				}
			}
			
			if (found != null) {
				refAtoms.add(found);
			} else {
				// could not find reference atom
				return false;
			}
		}
		
		// Regenerate the original surface
		this.surfaceData = save.surfaceData.withAtoms(refAtoms);
		
		// Recreate the surface geometry
		this.renderer = new ColoredMesh(this.surfaceData);
		
		// A new potential is built over the matched atoms and takes the original's settings;
		// applyBuildParams then runs the whole apply chain on the new mesh.
		this.selection = new LipophilicityPotential(surfaceData.getAtoms());
		this.selection.copySettings(save.selection);
		
		// reapply all copied settings
		this.applyBuildParams();
		
		return true;
	}
	
	@Override
	public final int countSelected(final ArrayList selectedAtoms, final ArrayList selectedBiAtoms) {
		// Only selectedAtoms is checked; the second list is ignored. Each contains call scans the
		// whole list.
		int selected = 0;
		
		final ArrayList atoms = this.surfaceData.getAtoms();
		
		// check if all or any of the atoms in this surface are also in the
		// selection
		for (final Atom2 atom : (ArrayList<Atom2>) atoms) {
			if (selectedAtoms.contains(atom)) {
				selected++;
			}
		}
		
		// Example: 4 surface atoms with 2 selected gives 1. A surface with no atoms gives 0 == 0
		// and returns 2.
		if (selected == atoms.size()) {
			// all surface atoms are selected
			return 2;
		} else if (selected > 0) {
			// at least one surface atom is selected
			return 1;
		} else {
			// none of the surface atoms are selected
			return 0;
		}
	}
	
	@Override
	public final LipophilicityPotential getSelection() {
		return selection;
	}
	
	/**
	 * Sets the resolution of this surface
	 * 
	 * @param resolution
	 *            the new resolution of this surface
	 */
	public final void setResolution(final int resolution) {
		// The setting and the surface data both change, but the mesh is not regenerated; that
		// happens only through the apply chain.
		this.resolution.value = resolution;
		this.surfaceData.setResolution(resolution);
	}
	
	/**
	 * Sets the probe radius of this surface
	 * 
	 * @param probeRadius
	 *            the new probe radius of this surface
	 */
	public final void setProbeRadius(final float probeRadius) {
		// As with setResolution, the mesh keeps its old geometry until the apply chain runs.
		this.probeRadius.value = probeRadius;
		this.surfaceData.setProbeRadius(probeRadius);
	}
	
	@Override
	public final void setOpacity(final float opacity) {
		// Writes 0.5 to this class's own opacity setting, which render and isTransparent read, not
		// to the base opacityOption, whatever the argument.
		this.opacity.value = 0.5f;
	}
	
	@Override
	public final AbstractSurfaceObject copySurface() {
		// Both copy methods go through createCopy, so every copy starts without surface data.
		return createCopy();
	}
	
	@Override
	public final Annotated copyNode() {
		return createCopy();
	}
	
}
