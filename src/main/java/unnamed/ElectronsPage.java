/*
 * Builds the electrons settings page from controls bound to fields of Settings2.instance, and
 * keeps no workspace field of its own. Changing the Distance from Atom slider triggers an
 * ElectronDistanceListener. That listener builds and runs an orbital computation over the model's
 * atoms and then refreshes the workspace. Save and cancel have empty bodies.
 */
package unnamed;

/**
 * The electrons settings page
 * 
 */
public final class ElectronsPage extends SettingsPage
{

	/**
	 * The slider setting
	 */
	private SliderSetting slider;
	
	/**
	 * Constructs and initializes a new {@link ElectronsPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public ElectronsPage(Workspace workspace)
	{
		super("Electrons", "attribute");
		addSection("Sizing and Placement");
		addOption("Radius", new SliderSetting(workspace, Settings2
			.instance.electronRadius, 0, 1000, "Small", "Large", 100, null,
				false, false));
		addOption("Separation", new SliderSetting(workspace, Settings2
			.instance.electronSeparation, 0, 1000, "Close", "Far", 100,
				null, false, false));
		// This is the only slider here with a listener. Each of its change events reruns the
		// orbital computation, so the listener must be attached before slider is reassigned below.
		addOption("Distance from Atom", slider = new SliderSetting(workspace,
			Settings2.instance.electronDistanceFromAtom, 0,
				1000, "Close", "Far", 100, null, false, false));
		slider.addChangeListener(new ElectronDistanceListener(workspace));
		addDescription("The <strong>Distance from Atom</strong> style only " +
			"affects auto-placed electrons. Manually placed electrons will " +
			"not be affected by this style.");
		addSection("Colors");
		addOption("Electrons", new ColorSetting2(workspace, Settings2
			.instance.electronColor));
		addOption("Lobes", new ColorSetting2(workspace, Settings2.instance
			.lobeColor));
		addSection("Transparency");
		// From here on slider is reassigned for each option, so setAdvanced and setUnit always act
		// on the control added just above.
		addOption("Opacity", slider = new SliderSetting(workspace, Settings2
			.instance.electronOpacity, 0, 100, "Invisible", "Visible",
				1, null, false, true));
		slider.setAdvanced(true);
		addSection("Shader Variables*");
		addOption("Specular Color", new ColorSetting2(workspace, Settings2
			.instance.electronSpecularColor));
		addOption("Shininess", slider = new SliderSetting(workspace, Settings2
			.instance.electronShininess, 0, 256, "Diffuse", "Focused", 1,
				null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Metallic Nature", slider = new SliderSetting(workspace,
			Settings2.instance.electronMetalness, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Roughness", slider = new SliderSetting(workspace, Settings2
			.instance.electronRoughness, 0, 100, "Smooth", "Rough", 100, null,
				false, false));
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
