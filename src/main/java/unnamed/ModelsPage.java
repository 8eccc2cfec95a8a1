/*
 * Builds the model file export settings page. Every control binds to a static AppOptions field,
 * and no workspace is involved. Section headings for PLY, STL, WRL and OBJ come from the
 * ExportFormat titles, and one literal heading covers both VRML types. Save and cancel have empty
 * bodies.
 */
package unnamed;

/**
 * The models settings page
 * 
 */
public final class ModelsPage extends SettingsPage
{

	/**
	 * Constructs and initializes a new {@link ModelsPage}
	 */
	public ModelsPage()
	{
		super("Models", "model");
		addOption("Output Normals", new CheckBoxSetting(AppOptions
			.modelfileOutputNormals, ""));
		addDescription("Many viewing programs will not require normals and " +
			"are capable of generating them automatically. To shrink file " +
			"size, you may exclude normals. If you want the accurate normals " +
			"from " + AppInfo.current.getName() + " or the program you are " +
			"loading the file into does not generate normals, then enable the " +
			"output.");
		addSection(ExportFormat.PLY.getTitle());
		// ChoiceOption takes parallel value and label arrays, with three entries each here.
		addOption("Format", new ChoiceOption(AppOptions.modelfilePlyFormat,
			new int[]{ 0, 1, 2 }, new String[]{ "ASCII", "Binary Big Endian",
				"Binary Little Endian" }));
		addSection(ExportFormat.STL.getTitle());
		// STL uses a two-label ChoiceSetting over a single field, listing Binary first.
		addOption("Format", new ChoiceSetting(AppOptions.modelfileStlBinary,
			"Binary", "ASCII"));
		addSection(ExportFormat.WRL.getTitle());
		addOption("GZIP Compress", new CheckBoxSetting(AppOptions
			.modelfileWrlGzipCompress, ""));
		addDescription("Some programs, but not all, will require a \".wrz\" " +
			"filetype extension for GZIP compressed WRL files.");
		// The heading is passed as an HTML string so that a smaller note can follow the title.
		addSection("<html>VRML Types <small>(both WRL and X3D)</small></html>");
		addOption("Use Commas in Arrays", new CheckBoxSetting(AppOptions
			.modelfileWrlArraysUseCommas, ""));
		addOption("Cache Definitions", new CheckBoxSetting(AppOptions
			.modelfileWrlCacheDefinitions, ""));
		addOption("Use Default Geometries", new CheckBoxSetting(AppOptions
			.modelfileWrlUseDefaultGeometries, ""));
		addSection(ExportFormat.OBJ.getTitle());
		addOption("Also Output MTL File", new CheckBoxSetting(AppOptions
			.modelfileObjOutputMtl, ""));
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
