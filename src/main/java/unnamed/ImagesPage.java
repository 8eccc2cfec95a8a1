/*
 * Builds the images export settings page. Unlike the scene pages, its controls take no workspace
 * and bind to static fields of Settings and AppOptions. The GIF section heading comes from that
 * format's info name, and the description text uses the current AppInfo name. Both are read once,
 * when the page is constructed. Save and cancel have empty bodies.
 */
package unnamed;

/**
 * The images settings page
 * 
 */
public final class ImagesPage extends SettingsPage
{

	/**
	 * The slider
	 */
	private SliderSetting slider;
	
	/**
	 * Constructs and initializes the images settings page
	 */
	public ImagesPage()
	{
		super("Images", "image");
		// This is added before any addSection call, so the option comes ahead of the first section
		// heading.
		addOption("Compatibility Mode", new CheckBoxSetting(
			AppOptions.saveImageCompatibilityMode, ""));
		addDescription("If your images are not outputting correctly, there " +
			"may be a graphics card incompatibility. Enable <strong>" + 
			"Compatibility Mode</strong> to output images correctly.");
		addSection("Bitmap");
		addOption("Scale", slider = new SliderSetting(Settings.imageScale, 0,
			160, "Small", "Large", 10, null, false, false));
		slider.setUnit("x");
		addOption("Resolution", slider = new SliderSetting(
			Settings.imageResolution, 0, 2000, "Small", "Large", 1,
				null, false, false));
		slider.setUnit("dpi");
		addOption("Transparency", new CheckBoxSetting(Settings.imageTransparency,
			""));
		// Three values are listed in the same order as the three labels.
		addOption("Color Space", new ChoiceOption(Settings.colorSpace, new int[]
			{ 1, 10, 12 }, new String[]{ "Color", "Grayscale", "Monochrome" }));
		addOption("Compression Quality", new SliderSetting(
			Settings.compressionQuality, 0, 100, "Low", "High", 1, null, false,
				true));
		addSection(ImageFormat.GIF.getInfo().getName());
		addOption("Semi-transparent Pixel Merge",
			new CheckBoxSetting(Settings.semiTransparentMerge, ""));
		addDescription("GIF images only support binary transparency, so " +
			AppInfo.current.getName() + " will merge all semi-transparent pixels " +
			"with white. Otherwise, all semi-transparent pixels will be " +
			"dropped, unless you select a <strong>Monochrome</strong> color " +
			"space or disable <strong>Transparency</strong>.");
	}
	
	@Override
	public final void save()
	{
	
	}
	
	/**
	 * Cancels the page
	 */
	@Override
	public final void cancel()
	{
	
	}

}
