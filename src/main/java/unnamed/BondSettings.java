/*
 * Builds the bond style dialog, binding each option to a field of one BondRenderable. A
 * SettingsHelper over the same object reverts edits on undo and, on apply, records them in history
 * as one step when anything changed. Unlike the atom and electron dialogs, applying does not
 * change the scene's enabled state.
 */
package unnamed;

public final class BondSettings extends StyleDialogAction {
	
	private final SettingsHelper helper;
	private final BondRenderable settings;
	private final Workspace context;
	/**
	 * Holds whichever pixel-sized slider was added last, so setUnit can be called on it right
	 * after addOption.
	 */
	private SliderSetting sizeSlider;
	
	public BondSettings(Workspace context, BondRenderable settings) {
		super(context, "Bond");
		this.settings = settings;
		this.context = context;
		helper = new SettingsHelper(context, settings);
	}

	@Override
	protected final void applyStyle() {
		helper.apply();
		// A history entry is added only when the helper reports a change.
		if(!helper.isUnchanged()) {
			context.getHistory().execute(helper, true);
		}
	}

	@Override
	protected final void undoStyle() {
		helper.revert();		
	}

	@Override
	protected final void prepare() {
		addSection("General");
		addOption("Show", new CheckBoxSetting(context, settings.enabled, ""));
		addOption("Show Stereochemistry", new CheckBoxSetting(context, settings.showStereo, ""));
		
		addSection("Colors");
		
		addOption("Generic", new ColorSetting2(context, settings.bondColor));
		addOption("Split Color", new CheckBoxSetting(context, settings.splitColor, ""));
		// The description is added right after the Split Color option, so it appears with that
		// option in the Colors section.
		addDescription("This will split the color of the bond between the two constituent atom colors.");
		// The two labels are the choices offered for settings.centered.
		addOption("Split Halfway Between", new ChoiceSetting(context, settings.centered, "Atom Spheres", "Atom Coordinates"));
		
		addSection("Dimensions");
		addOption("Cylinder Radius", new SliderSetting(context, settings.lineWidth, 0, 200, "Small", "Large", 100, null, false, false));
		addOption("Hash Width", new SliderSetting(context, settings.spacing, 0, 200, "Narrow", "Wide", 100, null, false, false));
		addOption("Hash Spacing", new SliderSetting(context, settings.gap, 0, 200, "Narrow", "Wide", 100, null, false, false));
		// The assignment inside the argument keeps a handle on the new slider so its unit can be
		// set. The field is reused for the next slider and ends up holding the Point Size slider.
		addOption("Line Width", sizeSlider = new SliderSetting(context, settings.lineStrength, 0, 100, "Thin", "Wide", 10, null, false, false));
		sizeSlider.setUnit("pixel");
		addOption("Point Size", sizeSlider = new SliderSetting(context, settings.pointSize, 0, 100, "Small", "Large", 10, null, false, false));
		sizeSlider.setUnit("pixel");
		
		addSection("Options");
		addOption("Show Bond Orders", new CheckBoxSetting(context, settings.resonanceMarker, ""));
		addOption("Use Lines", new CheckBoxSetting(context, settings.dashed, ""));
	}
}
