/*
 * Builds the "Controls" page with transform, drawing and selection sections, each row bound to a
 * value in AppOptions or Settings. The slider field always holds the most recently created slider
 * so its unit can be set right away. save and cancel do nothing.
 */
package unnamed;

public final class ControlsSettings extends SettingsPage {

    /**
     * Reassigned for each slider; it is only meaningful right after the assignment that precedes
     * each setUnit call.
     */
    private SliderSetting slider;

    public ControlsSettings() {
        super("Controls", "controls");

        addSection("Transform Controls");
        addOption("Invert Zoom", new CheckBoxSetting(AppOptions.transformInvertZoom, ""));
        addOption("Rotation Speed Multiplier", slider = new SliderSetting(AppOptions.transformRotateMod, 0, 50, "Slow", "Fast", 10, null, false, false));
        // Runs right after the assignment above, so the unit applies to the rotation slider and
        // not to a later one.
        slider.setUnit("x");
        addDescription("For trackball rotations, the multiplier affects the trackball diameter.");
        addOption("Rotation Mode", new ChoiceSetting(Settings.trackballRotation, "Trackball", "X and Y axis"));
        addOption("Enable Inertia", new CheckBoxSetting(AppOptions.inertia, ""));
        addOption("Inertia Cutoff", slider = new SliderSetting(AppOptions.inertiaCutoff, 0, 500, "Go", "Wait", 100, null, false, false));
        // The cutoff and duration sliders share the same range and both use seconds as their unit.
        slider.setUnit("s");
        addOption("Inertia Duration", slider = new SliderSetting(AppOptions.inertiaDuration, 0, 500, "Short", "Long", 100, null, false, false));
        slider.setUnit("s");

        addSection("Drawing Controls");
        // The tool identifier strings are what is stored; the labels at the same index are what
        // the user sees.
        addOption("Default Tool", new ChoiceOption(Settings.startupTool,
                new String[]{"transform", "select", "single_bond"},
                new String[]{"Transform", "Select", "Single Bond"}));
        addOption("Require Starting Atom", new CheckBoxSetting(Settings.requireStartingAtom, ""));
        // Two-label choices bound to a setting; here the first label describes incrementing bond
        // orders and the second describes overriding them.
        addOption("Single Bond Behavior", new ChoiceSetting(Settings.singleBondIncrements, "Increments Bond Orders", "Overrides Bond Orders"));
        addOption("Delete Bond Behavior", new ChoiceSetting(Settings.deleteBondDecrements, "Decrements Bond Orders", "Removes Bond"));

        addSection("Selection Controls");
        addOption("Auto-select Last Object", new CheckBoxSetting(Settings.autoSelectLast, ""));
        addOption("Double Click on Atom/Bond/Electron", new ChoiceSetting(Settings.doubleClickEditsStyles, "Edit Object Styles", "Select Full Structure"));
    }

    @Override
    public final void save() {

    }

    @Override
    public final void cancel() {

    }

}
