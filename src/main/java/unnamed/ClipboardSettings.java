/*
 * Builds the clipboard page. It has image-type checkboxes, a plain-text row pairing an Include
 * checkbox with a format choice, and chemical-type checkboxes. When the license is not
 * unrestricted, a red trial notice is added first. In that case save unchecks and disables the
 * plain-text checkbox and every checkbox registered through track. endTrial later re-enables those
 * checkboxes and removes the notice. Checkboxes not passed through track, such as the image types,
 * the scene, the JSON model and CML, are never touched by either method.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

public final class ClipboardSettings extends SettingsPage {

    /**
     * Package-private so ClipboardFormatListener can read both controls when the checkbox changes.
     */
    ChoiceOption chemicalFormatChoice;
    CheckBoxSetting plainTextCheckbox;
    /**
     * Raw list holding only the checkboxes passed through track; save and endTrial iterate it as
     * CheckBoxSetting.
     */
    private final ArrayList checkboxes = new ArrayList();
    /**
     * Stays null under an unrestricted license, which is why endTrial tests it before removing.
     */
    private Component trialNotice;

    public ClipboardSettings() {
        super("Clipboard", "clipboard");

        if (!LicenseType.fromCode().isUnrestricted()) {
            addDescription("<html><font color=\"#C10000\"><b>During the trial, only image data types can be pasted to the system clipboard. These images will contain watermarks, which will be removed upon activation.</b></font></html>");
            // Takes the last child just added by addDescription, so this must run right after that
            // call and before any other add.
            trialNotice = getComponent(getComponentCount() - 1);
        }

        addSection("Raster Image Types");
        addDescription("These settings define the image types that are placed on the system clipboard for copying and dragging to other applications. Many applications will automatically select a preferred type when pasting, so use the <b>Paste Special...</b> function to manually select the correct type to paste if the pasting application has that function.");
        addOption("Java Image", new CheckBoxSetting(Settings.copyImage, ""));
        addDescription("Most Compatible");
        addOption("PNG", new CheckBoxSetting(Settings.copyPng, ""));
        addOption("JPG", new CheckBoxSetting(Settings.copyJpg, ""));
        addOption("GIF", new CheckBoxSetting(Settings.copyGif, ""));
        addOption("BMP", new CheckBoxSetting(Settings.copyBmp, ""));
        addDescription("OpenOffice Compatible");
        addOption("TIFF", new CheckBoxSetting(Settings.copyTiff, ""));
        addOption("PPM", new CheckBoxSetting(Settings.copyPpm, ""));

        addSection("Chemical Data");
        addDescription("These settings define the chemical data that is placed on the system clipboard for copying and dragging to other applications. Many applications will automatically select a preferred type when pasting, so use the <b>Paste Special...</b> function to manually select the correct object to paste if the pasting application has that function.");
        addSubsection("Plain Text Type");
        // The choice stores the format's enum name (for example "INCHI") while showing the
        // readable label at the same index; both arrays must stay the same length and order.
        addRow(plainTextCheckbox = new CheckBoxSetting(Settings.copyText, "Include"), chemicalFormatChoice = new ChoiceOption(Settings.textFormat, new String[]{
            FileFormat2.CML.name(),
            FileFormat2.CWC_JS.name(),
            FileFormat2.IC3.name(),
            FileFormat2.INCHI.name(),
            FileFormat2.MOL.name(),
            FileFormat2.ROSDAL.name(),
            FileFormat2.SLN.name(),
            FileFormat2.SMILES.name()
        }, new String[]{
            "CML",
            "CWC JSON",
            "IC3",
            "InChI",
            "MOL",
            "ROSDAL",
            "SLN",
            "SMILES"}));
        // Sets the initial enabled state to match the stored checkbox value, because the listener
        // below reacts only to later changes.
        ButtonBar.setPanelEnabled(chemicalFormatChoice, plainTextCheckbox.isChecked());
        plainTextCheckbox.addActionListener(new ClipboardFormatListener(this));
        addSubsection("Chemical Types");
        // Wrapped in track so the trial restriction can clear and disable it.
        addOption("Beilstein ROSDAL", track(new CheckBoxSetting(Settings.copyRosdal, "")));
        addOption("ChemDoodle 3D Scene", new CheckBoxSetting(Settings.copyScene, ""));
        addOption("ChemDoodle JSON", new CheckBoxSetting(Settings.copyModel, ""));
        addOption("Chemical Markup Language", new CheckBoxSetting(Settings.copyCml, ""));
        addOption("Daylight SMILES", track(new CheckBoxSetting(Settings.copySmiles, "")));
        addOption("IUPAC InChI", track(new CheckBoxSetting(Settings.copyInchi, "")));
        addOption("MDL MOLFile", track(new CheckBoxSetting(Settings.copyMolfile, "")));
        // The MDLCT option and its tracking exist only when the debug flag is set, so the tracked
        // list can have one more or one fewer entry.
        if (DebugFlags.nativeClipboard) {
            addOption("MDLCT Clipboard Format", track(new CheckBoxSetting(Settings.copyConnections, "")));
        }
        addOption("SYBYL Line Notation", track(new CheckBoxSetting(Settings.copySequence, "")));
    }

    /**
     * Registers the checkbox for trial handling and returns it unchanged so it can be used inline
     * inside addOption.
     */
    private CheckBoxSetting track(CheckBoxSetting m) {
        checkboxes.add(m);
        return m;
    }

    @Override
    public final void save() {
        // The trial restriction is reapplied on each save, so a user who re-checked a box before
        // saving has it cleared again.
        if (!LicenseType.fromCode().isUnrestricted()) {
            plainTextCheckbox.setChecked(false);
            ButtonBar.setPanelEnabled(plainTextCheckbox, false);

            // The unchecked cast is fine only because track is the sole place that adds to the
            // list.
            for (CheckBoxSetting box : (ArrayList<CheckBoxSetting>) checkboxes) {
                box.setChecked(false);
                ButtonBar.setPanelEnabled(box, false);
            }
        }

    }

    @Override
    public final void cancel() {

    }

    /**
     * Re-enables the restricted checkboxes but leaves them unchecked, and does not touch the
     * format choice, which follows the plain-text checkbox through its listener.
     */
    public final void endTrial() {
        ButtonBar.setPanelEnabled(plainTextCheckbox, true);

        for (CheckBoxSetting box : (ArrayList<CheckBoxSetting>) checkboxes) {
            ButtonBar.setPanelEnabled(box, true);
        }

        if (trialNotice != null) {
            // Only present when the page was built under a restricted license.
            remove(trialNotice);
        }
    }
}
