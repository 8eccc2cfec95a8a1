package unnamed;

import java.awt.Component;
import java.util.ArrayList;

public final class ClipboardSettings extends SettingsPage {

    ChoiceOption chemicalFormatChoice;
    CheckBoxSetting plainTextCheckbox;
    private final ArrayList checkboxes = new ArrayList();
    private Component trialNotice;

    public ClipboardSettings() {
        super("Clipboard", "clipboard");

        if (!LicenseType.fromCode().isUnrestricted()) {
            addDescription("<html><font color=\"#C10000\"><b>During the trial, only image data types can be pasted to the system clipboard. These images will contain watermarks, which will be removed upon activation.</b></font></html>");
            trialNotice = getComponent(getComponentCount() - 1);
        }

        addSection("Raster Image Types");
        addDescription("These settings define the image types that are placed on the system clipboard for copying and dragging to other applications. Many applications will automatically select a preferred type when pasting, so use the <b>Paste Special...</b> function to manually select the correct type to paste if the pasting application has that function.");
        addRow("Java Image", new CheckBoxSetting(Settings.clipboardJavaImage, ""));
        addNote("Most Compatible");
        addRow("PNG", new CheckBoxSetting(Settings.clipboardPng, ""));
        addRow("JPG", new CheckBoxSetting(Settings.clipboardJpg, ""));
        addRow("GIF", new CheckBoxSetting(Settings.clipboardGif, ""));
        addRow("BMP", new CheckBoxSetting(Settings.clipboardBmp, ""));
        addNote("OpenOffice Compatible");
        addRow("TIFF", new CheckBoxSetting(Settings.clipboardTiff, ""));
        addRow("PPM", new CheckBoxSetting(Settings.clipboardPpm, ""));

        addSection("Chemical Data");
        addDescription("These settings define the chemical data that is placed on the system clipboard for copying and dragging to other applications. Many applications will automatically select a preferred type when pasting, so use the <b>Paste Special...</b> function to manually select the correct object to paste if the pasting application has that function.");
        addSubsection("Plain Text Type");
        addPairRow(plainTextCheckbox = new CheckBoxSetting(Settings.clipboardPlainText, "Include"), chemicalFormatChoice = new ChoiceOption(Settings.clipboardPlainTextFormat, new String[]{
            FileFormat2.CML.getDescriptor().getId(),
            FileFormat2.CWC_JS.getDescriptor().getId(),
            FileFormat2.IC3.getDescriptor().getId(),
            FileFormat2.INCHI.getDescriptor().getId(),
            FileFormat2.MOL.getDescriptor().getId(),
            FileFormat2.ROSDAL.getDescriptor().getId(),
            FileFormat2.SLN.getDescriptor().getId(),
            FileFormat2.SMILES.getDescriptor().getId()
        }, new String[]{
            "CML",
            "CWC JSON",
            "IC3",
            "InChI",
            "MOL",
            "ROSDAL",
            "SLN",
            "SMILES"}));
        ButtonBar.setComponentEnabled(chemicalFormatChoice, plainTextCheckbox.isChecked());
        plainTextCheckbox.addCheckListener(new ClipboardFormatListener(this));
        addSubsection("Chemical Types");
        addRow("Beilstein ROSDAL", track(new CheckBoxSetting(Settings.clipboardRosdal, "")));
        addRow("ChemDoodle 3D Scene", new CheckBoxSetting(Settings.clipboardScene3d, ""));
        addRow("ChemDoodle JSON", new CheckBoxSetting(Settings.clipboardChemDoodleJson, ""));
        addRow("Chemical Markup Language", new CheckBoxSetting(Settings.clipboardCml, ""));
        addRow("Daylight SMILES", track(new CheckBoxSetting(Settings.clipboardSmiles, "")));
        addRow("IUPAC InChI", track(new CheckBoxSetting(Settings.clipboardInchi, "")));
        addRow("MDL MOLFile", track(new CheckBoxSetting(Settings.clipboardMol, "")));
        if (DebugFlags.nativeClipboard) {
            addRow("MDLCT Clipboard Format", track(new CheckBoxSetting(Settings.clipboardMdlct, "")));
        }
        addRow("SYBYL Line Notation", track(new CheckBoxSetting(Settings.clipboardSln, "")));
    }

    private CheckBoxSetting track(CheckBoxSetting m) {
        checkboxes.add(m);
        return m;
    }

    @Override
    public final void load() {
        if (!LicenseType.fromCode().isUnrestricted()) {
            plainTextCheckbox.setChecked(false);
            ButtonBar.setComponentEnabled(plainTextCheckbox, false);

            for (CheckBoxSetting box : (ArrayList<CheckBoxSetting>) checkboxes) {
                box.setChecked(false);
                ButtonBar.setComponentEnabled(box, false);
            }
        }

    }

    @Override
    public final void unload() {

    }

    public final void endTrial() {
        ButtonBar.setComponentEnabled(plainTextCheckbox, true);

        for (CheckBoxSetting box : (ArrayList<CheckBoxSetting>) checkboxes) {
            ButtonBar.setComponentEnabled(box, true);
        }

        if (trialNotice != null) {
            remove(trialNotice);
        }
    }
}
