/*
 * Builds the "Printing" page: a background checkbox and a page-or-scene fit choice with its
 * description. save and cancel do nothing.
 */
package unnamed;

public final class PrintingSettings extends SettingsPage {

    public PrintingSettings() {
        super("Printing", "printer");

        addOption("Include Background", new CheckBoxSetting(AppOptions.printerIncludeBackground, ""));
        addOption("Fit Mode", new ChoiceSetting(AppOptions.printerFit, "Page", "Scene"));
        addDescription("<strong>Page</strong> creates an image using the printed page dimensions, subtracting the margins. <strong>Scene</strong> uses the current scene dimensions and scales to fit in the page. Both options center the image on the page.");
    }

    @Override
    public final void save() {

    }

    @Override
    public final void cancel() {

    }

}
