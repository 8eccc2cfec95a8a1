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
		addHeader("General");
		addOption("Render Shapes", new CheckBoxSetting(workspace,
			Settings2.renderOptions.renderShapes, ""));
		addHeader("Colors");
		addOption("Strokes", new ColorSetting2(workspace, Settings2.renderOptions
			.strokesColor));
		addOption("Solid", new ColorSetting2(workspace, Settings2.renderOptions
			.solidColor));
		final SliderSetting opacitySlider;
		addOption("Opacity", opacitySlider = new SliderSetting(workspace,
			Settings2.renderOptions.shapeOpacity, 0, 100, "Invisible", "Visible", 1,
				null, false, true));
		opacitySlider.setAdvanced(true);
		addNote("Opacity may affect the entire shape, parts of the shape, or " +
			"none of the shape, depending on the shape type.");
		addHeader("Strokes");
		final SliderSetting thicknessSlider;
		addOption("Thickness", thicknessSlider = new SliderSetting(workspace,
			Settings2.renderOptions.strokeThickness, 0, 100, "Thin", "Thick", 10,
				null, false, false));
		thicknessSlider.setUnit("pixel");
		addHeader("Measurements");
		final SliderSetting decimalsSlider;
		addOption("Decimals", decimalsSlider = new SliderSetting(workspace,
			Settings2.renderOptions.measurementDecimals, 0, 10, "Less", "More", 1,
				null, false, false));
		decimalsSlider.setAdvanced(true);
		decimalsSlider.setUnit("decimals");
		final SliderSetting resolutionSlider;
		addOption("Resolution", resolutionSlider = new SliderSetting(workspace,
			Settings2.renderOptions.shapeResolution, 3, 100, "Low", "High", 1,
				null, false, false));
		resolutionSlider.setUnit("");
		addHeader("Sets of Symmetry Components");
		addNote("Inversion color is defined by the <strong>Solid</strong> color above.");
		addOption("Every Color", new ColorSetting2(workspace, Settings2
			.renderOptions.everyColor));
		addOption("Rotation Color", new ColorSetting2(workspace, Settings2
			.renderOptions.rotationColor));
		addOption("Reflection Color", new ColorSetting2(workspace, Settings2
			.renderOptions.reflectionColor));
		addOption("Rotoreflection Color", new ColorSetting2(
			workspace, Settings2.renderOptions.rotoreflectionColor));
		addOption("Show Text", new CheckBoxSetting(workspace, Settings2
			.renderOptions.showShapeText, ""));
		final SliderSetting extentSlider;
		addOption("Extent", extentSlider = new SliderSetting(workspace,
			Settings2.renderOptions.shapeExtent, 0, 100, "Small", "Large", 10, null,
				false, false));
		extentSlider.setUnit("x");
		addHeader("Unit Cells");
		addOption("Render Unit Cell", new CheckBoxSetting(workspace, Settings2
			.renderOptions.renderUnitCell, ""));
		addOption("Render Super Cell", new CheckBoxSetting(workspace, Settings2
			.renderOptions.renderSuperCell, ""));
		addHeader("Material Variables*");
		addNote("These styles will only affect solid objects rendered as part " +
			"of shapes.");
		addOption("Specular Color", new ColorSetting2(workspace, Settings2
			.renderOptions.shapeSpecularColor));
		final SliderSetting shininessSlider;
		addOption("Shininess", shininessSlider = new SliderSetting(workspace,
			Settings2.renderOptions.shapeShininess, 0, 256, "Diffuse", "Focused", 1,
				null, false, false));
		shininessSlider.setAdvanced(true);
		shininessSlider.setUnit("");
		final SliderSetting metalnessSlider;
		addOption("Metalness", metalnessSlider = new SliderSetting(
			workspace, Settings2.renderOptions.shapeMetalness, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		metalnessSlider.setAdvanced(true);
		metalnessSlider.setUnit("");
		final SliderSetting roughnessSlider;
		addOption("Roughness", roughnessSlider = new SliderSetting(workspace,
			Settings2.renderOptions.shapeRoughness, 0, 100, "Smooth", "Rough", 100,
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
