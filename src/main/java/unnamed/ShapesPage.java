/*
 * Builds the shape settings page with controls bound to fields of Settings2.instance. These cover
 * colors, opacity, stroke thickness, measurements, arc resolution, symmetry component colors, unit
 * cell toggles and material values. Each slider is kept in its own final local, which is used to
 * set the advanced and unit flags right after the slider is added. No listeners are attached, and
 * save and cancel have empty bodies.
 */
package unnamed;

/**
 * The shape settings page
 * 
 */
public final class ShapesPage extends SettingsPage
{

	/**
	 * Constructs and initializes a new {@link ShapesPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public ShapesPage(Workspace workspace)
	{
		super("Shapes", "shape");
		addSection("General");
		addOption("Render Shapes", new CheckBoxSetting(workspace,
			Settings2.instance.renderShapes, ""));
		addSection("Colors");
		// Strokes and Solid are the two colors in this section. As the later description states,
		// the Solid color also serves as the inversion color.
		addOption("Strokes", new ColorSetting2(workspace, Settings2.instance
			.strokesColor));
		addOption("Solid", new ColorSetting2(workspace, Settings2.instance
			.solidColor));
		final SliderSetting opacitySlider;
		// Opacity is marked advanced and gets no unit call, unlike the stroke and measurement
		// sliders below.
		addOption("Opacity", opacitySlider = new SliderSetting(workspace,
			Settings2.instance.shapeOpacity, 0, 100, "Invisible", "Visible", 1,
				null, false, true));
		opacitySlider.setAdvanced(true);
		addDescription("Opacity may affect the entire shape, parts of the shape, or " +
			"none of the shape, depending on the shape type.");
		addSection("Strokes");
		final SliderSetting thicknessSlider;
		addOption("Thickness", thicknessSlider = new SliderSetting(workspace,
			Settings2.instance.strokeThickness, 0, 100, "Thin", "Thick", 10,
				null, false, false));
		thicknessSlider.setUnit("pixel");
		addSection("Measurements");
		final SliderSetting decimalsSlider;
		// A separate local for each slider means that setAdvanced and setUnit can only reach the
		// slider they name.
		addOption("Decimals", decimalsSlider = new SliderSetting(workspace,
			Settings2.instance.measurementDecimals, 0, 10, "Less", "More", 1,
				null, false, false));
		decimalsSlider.setAdvanced(true);
		decimalsSlider.setUnit("decimals");
		final SliderSetting resolutionSlider;
		// The range starts at 3, as do the sphere, cylinder and surface resolution sliders on the
		// other pages.
		addOption("Resolution", resolutionSlider = new SliderSetting(workspace,
			Settings2.instance.arcSegments, 3, 100, "Low", "High", 1,
				null, false, false));
		resolutionSlider.setUnit("");
		addSection("Sets of Symmetry Components");
		// This description comes before the symmetry colors because the list has no inversion
		// entry; inversion reuses the Solid color set above.
		addDescription("Inversion color is defined by the <strong>Solid</strong> color above.");
		addOption("Every Color", new ColorSetting2(workspace, Settings2
			.instance.everyColor));
		addOption("Rotation Color", new ColorSetting2(workspace, Settings2
			.instance.rotationColor));
		addOption("Reflection Color", new ColorSetting2(workspace, Settings2
			.instance.reflectionColor));
		addOption("Rotoreflection Color", new ColorSetting2(
			workspace, Settings2.instance.rotoreflectionColor));
		addOption("Show Text", new CheckBoxSetting(workspace, Settings2
			.instance.showShapeText, ""));
		final SliderSetting extentSlider;
		addOption("Extent", extentSlider = new SliderSetting(workspace,
			Settings2.instance.shapeExtent, 0, 100, "Small", "Large", 10, null,
				false, false));
		extentSlider.setUnit("x");
		addSection("Unit Cells");
		addOption("Render Unit Cell", new CheckBoxSetting(workspace, Settings2
			.instance.renderUnitCell, ""));
		addOption("Render Super Cell", new CheckBoxSetting(workspace, Settings2
			.instance.renderSuperCell, ""));
		addSection("Material Variables*");
		// The description is placed before the material options so that it covers the whole
		// section.
		addDescription("These styles will only affect solid objects rendered as part " +
			"of shapes.");
		addOption("Specular Color", new ColorSetting2(workspace, Settings2
			.instance.shapeSpecularColor));
		final SliderSetting shininessSlider;
		// Shininess spans 0 to 256, the same as the shininess sliders on the atoms, bonds,
		// electrons and surfaces pages.
		addOption("Shininess", shininessSlider = new SliderSetting(workspace,
			Settings2.instance.shapeShininess, 0, 256, "Diffuse", "Focused", 1,
				null, false, false));
		shininessSlider.setAdvanced(true);
		shininessSlider.setUnit("");
		final SliderSetting metalnessSlider;
		addOption("Metalness", metalnessSlider = new SliderSetting(
			workspace, Settings2.instance.shapeMetalness, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		metalnessSlider.setAdvanced(true);
		metalnessSlider.setUnit("");
		final SliderSetting roughnessSlider;
		addOption("Roughness", roughnessSlider = new SliderSetting(workspace,
			Settings2.instance.shapeRoughness, 0, 100, "Smooth", "Rough", 100,
				null, false, false));
		roughnessSlider.setAdvanced(true);
		roughnessSlider.setUnit("");
	}

	@Override
	public final void save()
	{
		
	}
	
	@Override
	public final void cancel()
	{
	
	}

}
