/*
 * Builds the scene settings page and wires its text controls to reload the canvas font. Text
 * color, bold, italic and shadow share one SceneListener, the font size slider uses
 * FontSizeListener2, and the font family box has an inline listener. Each of these returns early
 * while AbstractUnitPanel.updating is set. Save applies a changed pixel size from the dimensions
 * panel. Both save and cancel reset the family box to the stored family.
 */
package unnamed;

import java.awt.event.ItemEvent;

/**
 * The scene settings page
 * 
 */
public final class ScenePage extends SettingsPage
{

	/**
	 * The {@link Workspace}
	 */
	final Workspace workspace;

	/**
	 * The slider setting
	 */
	private SliderSetting fontSizeSlider;

	/**
	 * The projection option
	 */
	private ChoiceOption projectionOption;

	/**
	 * The dimension option
	 */
	private DimensionPanel2 dimensionsOption;
	
	/**
	 * The font family option
	 */
	private final FontFamilyComboBox fontFamilyOption;
	
	/**
	 * The scene change observer
	 */
	private final SceneListener sceneListener;
	
	/**
	 * Constructs and initializes a new {@link ScenePage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public ScenePage(Workspace workspace)
	{
		super("Scene", "scene");
		fontFamilyOption = new FontFamilyComboBox();
		// This is built before the workspace field is assigned. The listener reads page.workspace
		// only when an event fires, so the order is harmless.
		sceneListener = new SceneListener(this);
		this.workspace = workspace;
		addSection("General");
		addOption("Background Color", new ColorSetting2(workspace,
			Settings2.instance.backgroundColor));
		addOption("Projection", projectionOption = new ChoiceOption(
			workspace, Settings2.instance.projectionType, new int[]{0, 1},
				new String[]{"Perspective", "Orthographic"}));
		projectionOption.addActionListener(new ProjectionListener(workspace));
		addOption("Axes", new ChoiceOption(workspace,
			Settings2.instance.axesMode, new int[]{-1, 0, 1},
				new String[]{"None", "Origin", "Corner"}));
		addOption("Dimensions", dimensionsOption = new DimensionPanel2(
			workspace));
		addSection("Text");
		final ColorSetting2 textColor;
		addOption("Color", textColor = new ColorSetting2(workspace,
			Settings2.instance.textColor));
		textColor.addActionListener(sceneListener);
		fontFamilyOption.addItemListener(event ->
		{
			// Only SELECTED events pass. A combo box also fires a DESELECTED event for the
			// previous item, and that event must not write the setting.
			if (event.getStateChange() != ItemEvent.SELECTED) return;
			if (AbstractUnitPanel.updating) return;
			// Stores the chosen family and marks the project modified. It then reloads the font
			// before refreshing, so the refresh comes after the reload.
			Settings2.instance.fontFamily.value =
				fontFamilyOption.getSelectedFamily();
			ProjectState.modified = true;
			workspace.getWindow().getCanvas().getUpdater().reloadFont();
			workspace.refresh();
		});
		addOption("Font Family", fontFamilyOption);
		final CheckBoxSetting boldSetting;
		addOption("Bold", boldSetting = new CheckBoxSetting(workspace,
			Settings2.instance.fontBold, ""));
		boldSetting.addActionListener(sceneListener);
		final CheckBoxSetting italicSetting;
		addOption("Italic", italicSetting = new CheckBoxSetting(workspace,
			Settings2.instance.fontItalic, ""));
		italicSetting.addActionListener(sceneListener);
		final CheckBoxSetting shadowSetting;
		addOption("Shadow", shadowSetting = new CheckBoxSetting(workspace,
			Settings2.instance.textOutline, ""));
		shadowSetting.addActionListener(sceneListener);
		addOption("Font Size", fontSizeSlider = new SliderSetting(workspace,
			Settings2.instance.fontSize, 0, 100, "Small", "Large", 1, null,
				false, false));
		fontSizeSlider.setAdvanced(false);
		fontSizeSlider.setUnit("px");
		fontSizeSlider.addChangeListener(new FontSizeListener2(workspace));
	}

	@Override
	public final void save()
	{
		// First the box is synced with the stored family. The size is applied only when the
		// panel's pixel size differs from the canvas size, which skips a resize to the same
		// dimensions.
		fontFamilyOption.selectFamily(Settings2.instance.fontFamily.value);
		if (!dimensionsOption.getPixelSize().equals(workspace.getWindow().getCanvas().getSize()))
			((ViewMenu) workspace.getWindow().getMenuBar().getEdit()).getBackgroundItem().applySize(dimensionsOption.getPixelSize());
	}
	
	@Override
	public final void cancel()
	{
		fontFamilyOption.selectFamily(Settings2.instance.fontFamily.value);
		workspace.getWindow().getCanvas().getUpdater().reloadFont();
	}
	
	/**
	 * Returns the dimensions option
	 * 
	 * @return The dimensions option
	 */
	public final DimensionPanel2 getDimensions()
	{
		return dimensionsOption;
	}
	
}
