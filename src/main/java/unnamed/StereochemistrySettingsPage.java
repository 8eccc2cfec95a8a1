package unnamed;

/**
 * A panel for customizing options related to specifying, perceiving, and resolving stereochemistry.
 */
public final class StereochemistrySettingsPage extends SettingsPage {
    /**
     * Creates and initializes the stereochemistry settings page.
     */
    public StereochemistrySettingsPage() {
        // No listeners are attached, so changes here trigger no recompute or redraw; save and
        // cancel are empty.
        super("Stereochemistry", "stereochemistry");

        addOption("Consider Small Ring Double Bonds", new CheckBoxSetting(Settings.smallRingDoubleBonds, ""));

        addOption("Chirality Axis Descriptors", new ChoiceSetting(Settings.axialChiralityDescriptors, "Ra/Sa", "M/P"));
    }

    @Override
    public final void save() {
    }

    @Override
    public final void cancel() {
    }
}
