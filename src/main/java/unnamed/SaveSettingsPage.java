/*
 * Builds the save settings page for autosave, file chooser and per-category output options, with
 * controls bound to static Settings and AppOptions fields. Two controls get listeners. The Edit
 * List button opens the format excludes dialog for the workspace, and choosing a file chooser type
 * saves AppOptions right away. Confirming the page also saves AppOptions; cancel has an empty
 * body.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JButton;

/**
 * The save settings page
 * 
 */
public final class SaveSettingsPage extends SettingsPage
{

	/**
	 * The excluded formats
	 */
	private final static ArrayList excludedFormats;
	
	/**
	 * The {@link Workspace}
	 */
	private final Workspace workspace;
	
	/**
	 * The autosave period {@link SliderSetting}
	 */
	private SliderSetting periodSlider;

	/**
	 * This static initializer runs once, when the class loads, and fills the shared list with two
	 * formats, IC3 and SDF.
	 */
	static
	{
		excludedFormats = new ArrayList();
		excludedFormats.add(FileFormat2.IC3);
		excludedFormats.add(FileFormat2.SDF);
	}
	
	/**
	 * Constructs a new {@link SaveSettingsPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public SaveSettingsPage(Workspace workspace)
	{
		super("Save Settings", "files");
		this.workspace = workspace;
		addSection("Autosaving");
		addOption("Enabled", new CheckBoxSetting(Settings.autosaveEnabled, ""));
		addOption("Period", periodSlider = new SliderSetting(
			Settings.autosaveMinutes, 0, 30, "Frequent", "Infrequent",
				1, null, false, false));
		periodSlider.setUnit("min");
		addSection("Filechooser Settings");
		final JButton excludeButton;
		// The button is held in a local so the listener can be attached after the button is added
		// to the page.
		addOption("Format Excludes List", excludeButton = new JButton(
			"Edit List"));
		excludeButton.addActionListener(new FormatExcludesListener(workspace));
		addOption("Unified Filechooser Memory", new CheckBoxSetting(
			Settings.unifiedFilechooserMemory, ""));
		addDescription("All filechoosers within " + AppInfo.current.getName() +
			" will share the last visited location. Otherwise, each " +
			"filechooser type (chemical, image, etc.) will remember its last " +
			"visited location independently.");
		final ChoiceOption filechooserType;
		addOption("Filechooser Type", filechooserType = new ChoiceOption(
			Settings.filechooserType, new int[] { 0, 1, 2 }, new String[]{
				"Java", "Native", "Modern" }));
		addDescription("The different file choosers offer different " +
			"experiences, and you may use the one you like best.");
		// The listener is attached to the option itself, so each selection calls
		// AppOptions.instance.save().
		filechooserType.addActionListener(new FilechooserTypeListener(workspace));
		addSection("Output Options");
		addDescription("If a following category is enabled, then when saving that " +
			"category of file, individualized output options relevant to the " +
			"specific file type being saved will be presented for output " +
			"customization. The defaults for those options will be as defined " +
			"in the corresponding file settings tabs.");
		addOption("Chemical", new CheckBoxSetting(Settings.saveChemical, ""));
		addOption("Images", new CheckBoxSetting(Settings.saveImages, ""));
		addOption("Models", new CheckBoxSetting(AppOptions
			.modelsIndividualOutputOptions, ""));
	}

	@Override
	public final void save()
	{
		// Writes AppOptions through its shared instance when the page is confirmed.
		AppOptions.instance.save();
	}

	@Override
	public final void cancel()
	{
		
	}

}
