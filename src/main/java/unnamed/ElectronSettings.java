/*
 * Builds the electron style dialog for one ElectronRenderable: size, separation, colors and an
 * advanced opacity option. A SettingsHelper over the same object reverts edits on undo. On apply,
 * it records them in history when something changed, and the scene is then re-enabled.
 */
package unnamed;

public final class ElectronSettings extends StyleDialogAction {

	private final SettingsHelper helper;
	private final ElectronRenderable settings;
	private final Workspace context;
	
	public ElectronSettings(Workspace context, ElectronRenderable settings) {
		super(context, "Electron");
		this.settings = settings;
		this.context = context;
		helper = new SettingsHelper(context, settings);
	}
	
	@Override
	protected final void applyStyle() {
		helper.apply();
		if(!helper.isUnchanged()) {
			context.getHistory().execute(helper, true);
		}
		// The scene is re-enabled after every apply, whether or not a history entry was made.
		context.getWindow().getCanvas().getScene().setEnabled(true);
	}

	@Override
	protected final void undoStyle() {
		helper.revert();	
	}

	@Override
	protected final void prepare() {
		addSection("Sizing and Placement");
		addOption("Radius", new SliderSetting(context, settings.sphereRadius, 0, 1000, "Small", "Large", 100, null, false, false));
		addOption("Separation", new SliderSetting(context, settings.cylinderWidth, 0, 1000, "Close", "Far", 100, null, false, false));
		
		addSection("Colors");
		addOption("Electrons", new ColorSetting2(context, settings.electronColor));
		addOption("Lobes", new ColorSetting2(context, settings.outlineColor));
		
		addSection("Transparency");
		SliderSetting opacitySlider;
		// The Opacity slider is bound to settings.lineWidth and marked advanced.
		addOption("Opacity", opacitySlider = new SliderSetting(context, settings.lineWidth, 0, 100, "Invisible", "Visible", 1, null, false, true));
		opacitySlider.setAdvanced(true);
	}
}
