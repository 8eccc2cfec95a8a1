/*
 * Builds the "Chemical" settings page. It starts with an input/output header and two general rows.
 * It then walks the file formats in declaration order and gives each configurable format that is
 * not in the excluded list a heading, its own option rows, a compatibility-warning checkbox and a
 * blank spacer row. The PDB and MOL headings name several extensions, and the formats those
 * headings name (SDF, PDBML, BCIF, MMCIF) are excluded so they get no section of their own. save
 * and cancel do nothing on this page.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JLabel;

public final class ChemicalSettings extends SettingsPage {

    /**
     * Formats skipped when building sections; contains() compares enum constants, so membership is
     * by identity.
     */
    private static final ArrayList excludedFormats = new ArrayList();

    static {
        // IC3 is skipped here too, although no grouped heading names it.
        excludedFormats.add(FileFormat2.IC3);
        excludedFormats.add(FileFormat2.SDF);
        excludedFormats.add(FileFormat2.BCIF);
        excludedFormats.add(FileFormat2.MMCIF);
        excludedFormats.add(FileFormat2.PDBML);
    }

    public ChemicalSettings() {
        super("Chemical", "chemical");

        addInputOutputHeader();
        // The first argument of addColumnRow varies with the label: rows about input use 0, rows
        // about output use 1, and the one SMILES row not tied to either direction uses 2.
        addColumnRow(0, "Input Partial Charges", new CheckBoxSetting(Settings.inputPartialCharges, ""));
        addColumnRow(1, "Center Output in Molecular Formats", new CheckBoxSetting(Settings.centerAtOrigin, ""));
        FileFormat2[] aos;
        // values() returns a new array on each call, so it is fetched once and its length cached
        // for the loop.
        int length = (aos = FileFormat2.values()).length;
        for (int i = 0; i < length; i++) {

            FileFormat2 ao;
            // A format gets a section only if both tests pass; for example, SDF fails the first
            // test and is left to the MOL heading.
            if (!excludedFormats.contains(ao = aos[i]) && ao.isConfigurable()) {
                // The heading step and the option step are separate switches, so every format gets
                // exactly one heading while only some get extra rows.
                switch (ao) {
                    case PDB:
                        addSection("<html>RCSB Macromolecular Files <small>(PDB, ENT, PDBML, BCIF, MCIF, MMCIF)</small></html>");
                        break;
                    case MOL:
                        addSection("<html>MDL Connection Table Files <small>(MOL, SDF)</small></html>");
                        break;
                    default:
                        addFormatSection(ao.getDescriptor());
                        break;
                }

                // Formats with no case here (the default) show only the warning checkbox and
                // spacer added after the switch.
                switch (ao) {
                    case MOL:
                        // The MOL section is split into rows that apply only to SDF output and
                        // rows that apply to all MDL connection table files.
                        addSubsection("SDF only");
                        addColumnRow(1, "Output FAIR Data Headers", new CheckBoxSetting(Settings.sdfFairHeaders, ""));
                        addColumnRow(1, "Output eCTD Data Headers", new CheckBoxSetting(Settings.sdfEctdHeaders, ""));
                        addSubsection("All");
                        addColumnRow(1, "Output V3000 Extended Connection Table", new CheckBoxSetting(Settings.molV3000, ""));
                        addColumnRow(1, "Output Hydrogen Counts", new CheckBoxSetting(Settings.molHydrogenCounts, ""));
                        addColumnRow(1, "Output Atom Stereo Parity", new CheckBoxSetting(Settings.molStereoParity, ""));
                        break;
                    case CML:
                        addColumnRow(1, "Store Data in Arrays", new CheckBoxSetting(Settings.cmlArrays, ""));
                        break;
                    case CUBE:
                        // Two-label choice; the second label is built from the Angstrom symbol
                        // followed by the rest of the word.
                        addColumnRow(1, "Output Unit", new ChoiceSetting(Settings.cubeOutputUnit, "Bohr", Symbols.ANGSTROM_SIGN.toString() + "ngstr\u00f6m"));
                        break;
                    case GJF:
                        // The int codes and labels are parallel arrays: selecting "Element Symbol"
                        // stores 1.
                        addColumnRow(1, "Output Atom ID Type", new ChoiceOption(Settings.gjfAtomIdType,
                                new int[]{0, 1, 2},
                                new String[]{"Atomic Number", "Element Symbol", "Unique ID"}));
                        addColumnRow(1, "Output Z-matrix", new CheckBoxSetting(Settings.gjfZMatrix, ""));
                        addColumnRow(1, "Use Variables in Output (Z-matrix only)", new CheckBoxSetting(Settings.gjfVariables, ""));
                        break;
                    case INCHI:
                        addColumnRow(1, "Include Auxiliary Information", new CheckBoxSetting(Settings.inchiAuxInfo, ""));
                        addColumnRow(1, "Include Key", new CheckBoxSetting(Settings.inchiKey, ""));
                        break;
                    case SMILES:
                        addColumnRow(2, "Use Examplesoft Extensions", new CheckBoxSetting(Settings.smilesExtensions, ""));
                        addColumnRow(0, "Kekulize Input", new CheckBoxSetting(Settings.smilesKekulize, ""));
                        addColumnRow(1, "Output Aromaticity", new CheckBoxSetting(Settings.smilesAromaticity, ""));
                        addColumnRow(1, "Output All Explicit Hydrogens", new CheckBoxSetting(Settings.smilesExplicitHydrogens, ""));
                        addColumnRow(1, "Output Stereochemistry", new CheckBoxSetting(Settings.smilesStereo, ""));
                        break;
                    case XYZ:
                        // XYZ continues into the default case, which only breaks, so the result is
                        // the same as a break here.
                        addColumnRow(1, "Atom Identifier", new ChoiceSetting(Settings.xyzAtomIdentifier, "Symbol", "Atomic Number"));
                    default:
                        break;
                }
                // Each shown format binds this checkbox to its own warning setting, taken from the
                // format constant.
                addColumnRow(1, "Warn about object compatibility", new CheckBoxSetting(ao.getWarningSetting(), ""));
                // An empty label row separates this format's block from the next heading.
                addOption("", new JLabel(""));
            }
        }
    }

    @Override
    public final void save() {

    }

    @Override
    public final void cancel() {

    }
}
