package unnamed;

/**
 * Settings panel for a surface object
 */
public final class SurfaceSettingsPanel extends StyleDialogAction {
	
	private final AbstractSurfaceObject surface;
	
	private final Workspace context;
	
	private final SettingsHelper helper;
	
	/**
	 * Inits a new {@link SurfaceSettingsPanel}
	 * 
	 * @param context
	 *            the {@link Workspace} the surface is in
	 * @param surface
	 *            the {@link AbstractSurfaceObject} the changes made in the
	 *            settings panels should be applied to
	 */
	public SurfaceSettingsPanel(final Workspace context, final AbstractSurfaceObject surface) {
		super(context, surface.getDisplayName());
		
		this.surface = surface;
		this.context = context;
		
		helper = new SettingsHelper(context, surface);
	}
	
	@Override
	protected final void applyStyle() {
		// Changes are applied first. A history entry is added only if something changed, so an
		// unchanged dialog adds no undo step.
		helper.apply();
		
		if (!helper.isUnchanged()) {
			context.getHistory().execute(helper, true);
		}
		
		// The scene is re-enabled in every case, whether or not anything changed.
		context.getWindow().getCanvas().getScene().setEnabled(true);
	}
	
	@Override
	protected final void undoStyle() {
		helper.revert();
	}
	
	@Override
	protected final void prepare() {
		final boolean atomic = surface instanceof AtomicSurface;
		final boolean iso = surface instanceof Isosurface;
		final boolean symmetry = surface instanceof SymmetryComponentSet;
		
		// The generic General, Colors and Strokes sections appear only for surfaces not of these
		// three types.
		final boolean showSurface = atomic || iso || symmetry;
		
		if (!showSurface) {
			addSection("General");
			
			addOption("Show", new CheckBoxSetting(context, surface.pointSet, ""));
			
			addSection("Colors");
			
			addOption("Strokes", new ColorSetting2(context, surface.atomSet));
			
			addSection("Strokes");
			
			SliderSetting strokeSlider;
			addOption("Width", strokeSlider = new SliderSetting(context, surface.widthOption, 0, 100, "Thin", "Thick", 10, null, false, false));
			strokeSlider.setUnit("pixel");
			
			addSection(surface.getDisplayName());
		}
		
		// The surface's own options are always added after any generic sections.
		surface.populateOptions(this, context);
	}
	
}
