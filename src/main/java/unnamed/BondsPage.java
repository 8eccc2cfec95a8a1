/*
 * Builds the bond settings page. The constructor adds sections and controls in display order, each
 * bound to a field of Settings2.instance, and adds each description right after the option it
 * explains. Only the cylinder resolution slider carries an extra listener, which re-enables the
 * scene through the workspace canvas on each change. The workspace field is package-visible for
 * that listener. The slider field is reused as a handle for setting units and flags on the slider
 * just added. Save and cancel have empty bodies.
 */
package unnamed;

/**
 * The bond settings page
 * 
 */
public final class BondsPage extends SettingsPage
{

	/**
	 * The {@link Workspace}
	 */
	final Workspace workspace;
	
	/**
	 * The slider option
	 */
	private SliderSetting slider;
	
	/**
	 * The bond settings slider listener
	 */
	private final BondsSliderListener sliderListener;
	
	/**
	 * Constructs and initializes a new {@link BondsPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public BondsPage(Workspace workspace)
	{
		super("Bonds", "bond"); // create page
		// This is created before the workspace field is set. That is harmless because the listener
		// only keeps the page and reads page.workspace when an event arrives.
		sliderListener = new BondsSliderListener(this);
		this.workspace = workspace;
		addSection("General");
		addOption("Render Bonds", new CheckBoxSetting(workspace,
			Settings2.instance.renderBonds, ""));
		addSection("Colors");
		addOption("Generic", new ColorSetting2(workspace,
			Settings2.instance.bondColor));
		addOption("Split Color", new CheckBoxSetting(workspace,
			Settings2.instance.splitColor, ""));
		addDescription("This will split the color of the bond between the two " +
			"constituent atom colors.");
		// ChoiceSetting takes the setting and two labels. ChoiceOption, by contrast, pairs its
		// labels with an int array.
		addOption("Split Halfway Between", new ChoiceSetting(
			workspace, Settings2.instance.centered, "Atom Spheres",
				"Atom Coordinates"));
		addSection("Dimensions");
		addOption("Cylinder Radius", new SliderSetting(workspace,
			Settings2.instance.cylinderRadius, 0, 200, "Small", "Large", 100,
				null, false, false));
		addOption("Hash Width", new SliderSetting(workspace,
			Settings2.instance.hashWidth, 0, 200, "Narrow", "Wide", 100, null,
				false, false));
		addOption("Hash Spacing", new SliderSetting(workspace,
			Settings2.instance.hashSpacing, 0, 200, "Narrow", "Wide", 100, null,
				false, false));
		// Line Width and Point Size both assign slider, so each setUnit call applies to the slider
		// created just before it. Moving a setUnit line past the next addOption would change the
		// wrong control.
		addOption("Line Width", slider = new SliderSetting(
			workspace, Settings2.instance.lineWidth, 0, 100, "Thin", "Thick", 10,
				null, false, false));
		slider.setUnit("pixel");
		addOption("Point Size", slider = new SliderSetting(
			workspace, Settings2.instance.bondPointSize, 0, 100, "Small", "Large",
				10, null, false, false));
		slider.setUnit("pixel");
		addSection("Options");
		addOption("Show Bond Orders", new CheckBoxSetting(workspace,
			Settings2.instance.showBondOrders, ""));
		addOption("Rotate to Face Camera", new CheckBoxSetting(
			workspace, Settings2.instance.rotateToFaceCamera, ""));
		addDescription("If there are unsaturated bonds in the scene that are " +
			"rendered with multiple cylinders, the bonds will rotate to face " +
			"the camera so the viewer can best observe the bond order.");
		addSection("Meshes");
		addOption("Use Lines Instead", new CheckBoxSetting(
			workspace, Settings2.instance.useLinesInstead, ""));
		// The change listener is added only here. No other slider on this page gets it.
		addOption("Cylinder Resolution", slider = new SliderSetting(
			workspace, Settings2.instance.cylinderDetail, 3, 100, "Low",
				"High", 1, null, false, false));
		slider.setUnit("");
		slider.addChangeListener(sliderListener);
		addSection("Material Variables*");
		addOption("Specular Color", new ColorSetting2(
			workspace, Settings2.instance.bondSpecularColor));
		addOption("Shininess", slider = new SliderSetting(
			workspace, Settings2.instance.bondShininess, 0, 256, "Diffuse",
				"Focused", 1, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Metalness", slider = new SliderSetting(
			workspace, Settings2.instance.bondMetalness, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Roughness", slider = new SliderSetting(
			workspace, Settings2.instance.bondRoughness, 0, 100, "Smooth",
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
