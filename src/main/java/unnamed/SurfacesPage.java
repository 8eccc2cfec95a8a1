/*
 * Builds the surfaces settings page with controls bound to fields of Settings2.instance, and
 * attaches a listener to each option whose change needs extra work. Changing Normals runs
 * RebuildSurfacesListener. That listener smooths each selected atomic surface and updates the
 * normals of each selected isosurface, then refreshes the workspace. Probe radius, resolution,
 * isovalue, polygonalization, smoothing algorithm and smoothing passes each get their own
 * listener. The slider and normalsOption fields are reused as handles for whichever control was
 * just added. Save and cancel have empty bodies.
 */
package unnamed;

/**
 * The surfaces settings page
 * 
 */
public final class SurfacesPage extends SettingsPage
{

	/**
	 * The slider setting
	 */
	private SliderSetting slider;
	
	/**
	 * The option
	 */
	private ChoiceOption normalsOption;
	
	/**
	 * Constructs and initializes a new {@link SurfacesPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public SurfacesPage(Workspace workspace)
	{
		super("Surfaces", "surface");
		addSection("General");
		addOption("Render Surfaces", new CheckBoxSetting(workspace,
			Settings2.instance.renderSurfaces, ""));
		addSection("Colors");
		addOption("Main", new ColorSetting2(workspace, Settings2.instance
			.mainSurfaceColor));
		addSection("Display");
		addOption("Type", new ChoiceOption(workspace, Settings2.instance
			.surfaceType, new int[]{0, 1, 2}, new String[]{"Dots", "Mesh",
				"Solid"}));
		// Three values are listed in the order of the three labels.
		addOption("Normals", normalsOption = new ChoiceOption(
			workspace, Settings2.instance.normalsMode, new int[]{0, 1, 2},
				new String[]{"None", "Flat", "Smooth"}));
		// The listener is added right after Normals is created, before normalsOption is reassigned
		// to the mesh choices below.
		normalsOption.addActionListener(new RebuildSurfacesListener(
			workspace));
		addOption("Opacity", slider = new SliderSetting(
			workspace, Settings2.instance.surfaceOpacity, 0, 100, "Invisible",
				"Visible", 1, null, false, true));
		slider.setAdvanced(true);
		addSection("Strokes");
		addOption("Point Size", slider = new SliderSetting(
			workspace, Settings2.instance.surfacePointSize, 0, 100, "Small",
				"Large", 10, null, false, false));
		slider.setUnit("pixel");
		addOption("Mesh Thickness", slider = new SliderSetting(
			workspace, Settings2.instance.meshThickness, 0, 100, "Thin", "Thick",
				10, null, false, false));
		slider.setUnit("pixel");
		addSection("Atomic Surfaces");
		addOption("Probe Radius", slider = new SliderSetting(
			workspace, Settings2.instance.probeRadius, 0, 50, "Small", "Large",
				10, null, false, false));
		slider.setAdvanced(true);
		// Each listener on this page is attached right after its control is built, because the
		// shared field is overwritten by the next addOption.
		slider.addChangeListener(new SceneChangeListener(workspace));
		addOption("Resolution", slider = new SliderSetting(
			workspace, Settings2.instance.surfaceResolution, 3, 100, "Low",
				"High", 1, null, false, false));
		slider.setUnit("");
		slider.addChangeListener(new RibbonToggleListener(workspace));
		addDescription("This is the number of partitions the smallest side " +
			"of the rectangular prism that surrounds the atoms the surface is " +
			"generated from is divided. This partition value is then used on " +
			"the other two dimensions.");
		addSection("Isosurfaces");
		// This is the only slider on the page whose range goes below zero, and the only one that
		// gets setBipolar.
		addOption("Isosurface Value", slider = new SliderSetting(
			workspace, Settings2.instance.isoValue, -1000, 1000, "Min", "Max",
				1000, null, false, false));
		slider.setUnit("");
		slider.setAdvanced(true);
		slider.setBipolar(true);
		slider.addChangeListener(new BallStickToggleListener(workspace));
		addSection("Meshes");
		// normalsOption is reused here for Polygonalization and then for Smoothing Algorithm, and
		// each of them gets a different listener.
		addOption("Polygonalization", normalsOption = new ChoiceOption(
			workspace, Settings2.instance.polygonalization, new int[]{0, 1, 2},
				new String[]{"Marching Tetrahedra", "Marching Cubes",
					"Surface Nets"}));
		normalsOption.addActionListener(new ActionToggleListener(workspace));
		addOption("Smoothing Algorithm", normalsOption = new ChoiceOption(workspace,
			Settings2.instance.smoothingAlgorithm, new int[]{0, 1, 2},
				new String[]{"Laplacian", "HC", "Taubin"}));
		normalsOption.addActionListener(new ActionToggleAltListener(workspace));
		addOption("Smoothing Passes", slider = new SliderSetting(
			workspace, Settings2.instance.smoothingPasses, 0, 10, "Rough",
				"Smooth", 1, null, false, false));
		slider.setAdvanced(true);
		slider.addChangeListener(new ChangeToggleAltListener(workspace));
		slider.setUnit("x");
		// The material section closes the page with the same layout as the other pages: a specular
		// color, then advanced sliders with empty units.
		addSection("Material Variables*");
		addOption("Specular Color", new ColorSetting2(
			workspace, Settings2.instance.surfaceSpecularColor));
		addOption("Shininess", slider = new SliderSetting(
			workspace, Settings2.instance.surfaceShininess, 0, 256, "Diffuse",
				"Focused", 1, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Metalness", slider = new SliderSetting(
			workspace, Settings2.instance.surfaceMetalness, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Roughness", slider = new SliderSetting(
			workspace, Settings2.instance.surfaceRoughness, 0, 100, "Smooth",
				"Rough", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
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
