/*
 * Builds the atom style dialog and binds its options straight to one atom's setting objects. The
 * constructor first clears any busy canvas interaction. prepare lays out the sections. applyStyle
 * and undoStyle pass the commit or rollback to a SettingsHelper made over the same settings, so
 * changes made in the dialog are either recorded as one history step or reverted.
 */
package unnamed;

public final class AtomSettings extends StyleDialogAction {
	
	private final SettingsHelper helper;
	private final RenderableAtom settings;
	private final Workspace context;
	
	public AtomSettings(Workspace context, RenderableAtom settings) {
		super(context, "Atom");
		
		// An interaction still in progress is reset and the workspace refreshed before the dialog
		// takes its settings, so the canvas no longer shows the unfinished interaction.
		if(context.getWindow().getCanvas().getInteraction().isBusy()) {
			context.getWindow().getCanvas().getInteraction().reset();
			context.refresh();
		}
		
		this.settings = settings;
		this.context = context;
		helper = new SettingsHelper(context, settings);
	}

	@Override
	protected final void applyStyle() {
		helper.apply();
		// A history entry is added only when the helper reports a change, so applying an untouched
		// dialog leaves the history as it was.
		if(!helper.isUnchanged()) {
			context.getHistory().execute(helper, true);
		}
		// The scene is re-enabled after every apply, whether or not anything changed.
		context.getWindow().getCanvas().getScene().setEnabled(true);
	}

	@Override
	protected final void undoStyle() {
		helper.revert();
	}

	@Override
	protected final void prepare() {
		addSection("General");
		addOption("Show", new CheckBoxSetting(context, settings.showAtom, ""));
		addOption("Display Label", new CheckBoxSetting(context, settings.showLabel, ""));
		addOption("Show Stereochemistry", new CheckBoxSetting(context, settings.showStereo, ""));
		
		addSection("Colors");
		// Codes pair with labels by position: Uniform is 0, Custom -1, CPK 4, Rasmol 2, Jmol 1,
		// PyMOL 3, Symmetry 100, the values RenderableAtom.getColor switches on.
		addOption("Element Coloring", new ChoiceOption(context, settings.colorMode, new int[] { 0, -1, 4, 2, 1, 3, 100 }, new String[] { "Uniform",  "Custom", "CPK", "Rasmol", "Jmol", "PyMOL", "Symmetry" }));
		addOption("Uniform Color", new ColorSetting2(context, settings.uniformColor));
		
		addSection("Size");
		// Constant is 2, Atomic 3, Covalent 0 and van der Waals 1, matching the cases of
		// RenderableAtom.getRadius.
		addOption("Radius Convention", new ChoiceOption(context, settings.radiusMode, new int[] { 2, 3, 0, 1 }, new String[] { "Constant", "Atomic", "Covalent", "van der Waals" } ));
		addOption("Radius Multiplier", new SliderSetting(context, settings.radiusMultiplier, 0, 500, "Small", "Large", 1, null, false, true));
		addOption("Constant Radius", new SliderSetting(context, settings.constantRadius, 0, 500, "Small", "Large", 100, null, false, false));
	}
}
