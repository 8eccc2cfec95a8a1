package unnamed;

public final class ControlsSettings extends SettingsPage {

    private SliderSetting slider;

    public ControlsSettings() {
        super("Controls", "controls");

        addSection("Transform Controls");
        addRow("Invert Zoom", new CheckBoxSetting(AppOptions.transformInvertZoom, ""));
        addRow("Rotation Speed Multiplier", slider = new SliderSetting(AppOptions.transformRotateMod, 0, 50, "Slow", "Fast", 10, null, false, false));
        slider.setUnit("x");
        addNote("For trackball rotations, the multiplier affects the trackball diameter.");
        addRow("Rotation Mode", new ChoiceSetting(Settings.rotationMode, "Trackball", "X and Y axis"));
        addRow("Enable Inertia", new CheckBoxSetting(AppOptions.inertia, ""));
        addRow("Inertia Cutoff", slider = new SliderSetting(AppOptions.inertiaCutoff, 0, 500, "Go", "Wait", 100, null, false, false));
        slider.setUnit("s");
        addRow("Inertia Duration", slider = new SliderSetting(AppOptions.inertiaDuration, 0, 500, "Short", "Long", 100, null, false, false));
        slider.setUnit("s");

        addSection("Drawing Controls");
        addRow("Default Tool", new ChoiceOption(Settings.defaultTool,
                new String[]{"transform", "select", "single_bond"},
                new String[]{"Transform", "Select", "Single Bond"}));
        addRow("Require Starting Atom", new CheckBoxSetting(Settings.requireStartingAtom, ""));
        addRow("Single Bond Behavior", new ChoiceSetting(Settings.singleBondIncrements, "Overrides Bond Orders", "Increments Bond Orders"));
        addRow("Delete Bond Behavior", new ChoiceSetting(Settings.deleteBondDecrements, "Removes Bond", "Decrements Bond Orders"));

        addSection("Selection Controls");
        addRow("Auto-select Last Object", new CheckBoxSetting(Settings.autoSelectLast, ""));
        addRow("Double Click on Atom/Bond/Electron", new ChoiceSetting(Settings.doubleClickEditsStyles, "Select Full Structure", "Edit Object Styles"));
    }

    @Override
    public final void load() {

    }

    @Override
    public final void unload() {

    }

}
