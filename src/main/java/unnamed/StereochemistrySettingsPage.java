package unnamed;

/**
 * A panel for customizing options related to specifying, perceiving, and resolving stereochemistry.
 */
public final class StereochemistrySettingsPage extends SettingsPage {
    /**
     * Creates and initializes the stereochemistry settings page.
     */
    public StereochemistrySettingsPage() {
        super("Stereochemistry", "stereochemistry");

        addRow("Consider Small Ring Double Bonds", new CheckBoxSetting(UserSettings.smallRingDoubleBonds, ""));

        addRow("Chirality Axis Descriptors", new ChoiceSetting(UserSettings.axialChiralityDescriptors, "Ra/Sa", "M/P"));
    }

    @Override
    public final void loadSettings() {
    }

    @Override
    public final void saveSettings() {
    }
}
