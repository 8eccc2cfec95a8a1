/*
 * Builds the atoms settings page. The constructor lays out sections in display order and adds
 * controls bound to fields of the shared Settings2.instance, so the page keeps no values of its
 * own. Only the sphere resolution slider gets an extra listener. On each change that listener
 * reaches the canvas through this page's workspace field, which is package-visible for that
 * reason, and re-enables the scene. Save and cancel have empty bodies.
 */
package unnamed;

/**
 * Represents the atoms settings page
 * 
 */
public final class AtomsPage extends SettingsPage
{
	
	/**
	 * The {@link Workspace}
	 */
	final Workspace workspace;

	/**
	 * The {@link SliderSetting}
	 */
	private SliderSetting slider;
	
	/**
	 * The atoms settings slider listener
	 */
	private final AtomsSliderListener sliderListener;
	
	/**
	 * Constructs and initializes the specific settings page for atoms
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public AtomsPage(Workspace workspace)
	{
		super("Atoms", "atom");
		// The listener is created before the workspace field is set. This works because the
		// listener only stores the page and reads page.workspace later, when a change event fires.
		sliderListener = new AtomsSliderListener(this);
		this.workspace = workspace;
		addSection("General");
		addOption("Render Atoms", new CheckBoxSetting(workspace,
			Settings2.instance.renderAtoms, ""));
		addOption("Show Labels", new CheckBoxSetting(workspace,
			Settings2.instance.showAtomLabels, ""));
		addSection("Colors");
		// The value array and the label array both hold seven entries in parallel order, so a new
		// color mode needs an entry at the same position in each.
		addOption("Element Coloring", new ChoiceOption(
			workspace, Settings2.instance.atomColorMode, new int[]
				{0, -1, 4, 2, 1, 3, 100}, new String[]
				{"Uniform", "Custom", "CPK", "Rasmol", "Jmol", "PyMOL",
					"Symmetry"}));
		addOption("Uniform Color", new ColorSetting2(workspace,
			Settings2.instance.atomUniformColor));
		addOption("Custom Color Set", new CustomColorSetButton(workspace));
		addSection("Size");
		addOption("Radius Convention", new ChoiceOption(workspace,
			Settings2.instance.atomRadiusMode, new int[]{2, 3, 0, 1},
				new String[]{"Constant", "Atomic", "Covalent", "van der Waals"}));
		addOption("Radius Multiplier", new SliderSetting(workspace,
			Settings2.instance.atomRadiusMultiplier, 0, 500, "Small", "Large",
				1, null, false, true));
		addOption("Constant Radius", new SliderSetting(workspace,
			Settings2.instance.atomConstantRadius, 0, 500, "Small", "Large",
				100, null, false, false));
		addSection("Meshes");
		// The slider field is reassigned for every later slider. After construction it refers to
		// the last one added (Roughness), not this one.
		addOption("Sphere Resolution", slider = new SliderSetting(
			workspace, Settings2.instance.sphereDetail, 3, 100,
				"Low", "High", 1, null, false, false));
		slider.setUnit("");
		slider.addChangeListener(sliderListener);
		addSection("Material Variables*");
		addOption("Specular Color", new ColorSetting2(
			workspace, Settings2.instance.atomSpecularColor));
		addOption("Shininess", slider = new SliderSetting(
			workspace, Settings2.instance.atomShininess, 0, 256,
				"Diffuse", "Focused", 1, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Metalness", slider = new SliderSetting(
			workspace, Settings2.instance.atomMetalness, 0, 100,
				"Dielectric", "Conductor", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Roughness", slider = new SliderSetting(
			workspace, Settings2.instance.atomRoughness, 0, 100,
				"Smooth", "Rough", 100, null, false, false));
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
