/*
 * Builds the rings settings page with controls bound to fields of Settings2.instance. It covers
 * how aromatic rings are drawn, plus a toggle for coloring in rings. No listeners are added, and
 * save and cancel have empty bodies.
 */
package unnamed;

/**
 * The rings settings page
 * 
 */
public final class RingsPage extends SettingsPage
{

	/**
	 * The slider setting
	 */
	private SliderSetting slider;
	
	/**
	 * Constructs and initializes a new {@link RingsPage}
	 * 
	 * @param workspace The {@link Workspace}
	 */
	public RingsPage(Workspace workspace)
	{
		super("Rings", "ring");
		addSection("Aromatics");
		// Three values are given in the same order as the three labels, so any reordering must
		// change both arrays together.
		addOption("Use Circles for Aromatics", new ChoiceOption(workspace,
			Settings2.instance.aromaticDisplay, new int[]{2, 1, 0},
				new String[]{"Always", "Resonance Bond Rings Only", "Never"}));
		addDescription("<b>Never</b> will never show aromatic circles, " +
			"always displaying the second bond line; <b>Always</b> will " +
			"always show the aromatic circle; " + "<b>Resonance Bond Rings " +
			"Only</b> will not alter Kekule structures, but any rings " +
			"defined by all <b>Resonance</b> bonds will display an aromatic " +
			"circle.");
		// The percent unit and the description below tie this slider to a share of the distance
		// from the ring center to its atoms.
		addOption("Circle Radius", slider = new SliderSetting(workspace,
			Settings2.instance.circleRadius, 0, 100, "Small", "Large", 1,
				null, false, true));
		slider.setUnit("%");
		addDescription("% of minimum distance from center to atoms");
		addOption("Circle Thickness", slider = new SliderSetting(workspace,
			Settings2.instance.circleThickness, 0, 200, "Thin", "Thick",
				100, null, false, false));
		addSection("Options");
		addOption("Color in Rings", new CheckBoxSetting(workspace, Settings2
			.instance.colorInRings, ""));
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
