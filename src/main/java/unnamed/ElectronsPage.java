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
		addHeader("Sizing and Placement");
		addOption("Radius", new SliderSetting(workspace, Settings2
			.renderOptions.electronRadius, 0, 1000, "Small", "Large", 100, null,
				false, false));
		addOption("Separation", new SliderSetting(workspace, Settings2
			.renderOptions.electronSeparation, 0, 1000, "Close", "Far", 100,
				null, false, false));
		addOption("Distance from Atom", slider = new SliderSetting(workspace,
			Settings2.renderOptions.electronDistanceFromAtom, 0,
				1000, "Close", "Far", 100, null, false, false));
		slider.addChangeListener(new ElectronDistanceListener(workspace));
		addDescription("The <strong>Distance from Atom</strong> style only " +
			"affects auto-placed electrons. Manually placed electrons will " +
			"not be affected by this style.");
		addHeader("Colors");
		addOption("Electrons", new ColorSetting2(workspace, Settings2
			.renderOptions.electronColor));
		addOption("Lobes", new ColorSetting2(workspace, Settings2.renderOptions
			.lobeColor));
		addHeader("Transparency");
		addOption("Opacity", slider = new SliderSetting(workspace, Settings2
			.renderOptions.electronOpacity, 0, 100, "Invisible", "Visible",
				1, null, false, true));
		slider.setAdvanced(true);
		addHeader("Shader Variables*");
		addOption("Specular Color", new ColorSetting2(workspace, Settings2
			.renderOptions.electronSpecularColor));
		addOption("Shininess", slider = new SliderSetting(workspace, Settings2
			.renderOptions.electronShininess, 0, 256, "Diffuse", "Focused", 1,
				null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Metallic Nature", slider = new SliderSetting(workspace,
			Settings2.renderOptions.electronMetallic, 0, 100, "Dielectric",
				"Conductor", 100, null, false, false));
		slider.setAdvanced(true);
		slider.setUnit("");
		addOption("Roughness", slider = new SliderSetting(workspace, Settings2
			.renderOptions.electronRoughness, 0, 100, "Smooth", "Rough", 100, null,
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
