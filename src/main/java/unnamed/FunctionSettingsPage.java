/*
 * Builds the functions page of the settings window, binding calculation options to Settings and
 * AppOptions values in titled sections with explanatory notes. Only the aromaticity model and ring
 * basis set choices carry a listener: one shared RecomputeListener, which re-perceives every
 * molecule when either of them changes. The remaining options have no listener.
 */
package unnamed;

/**
 * A settings panel for customizing various functions and "under-the-hood"
 * application behavior.
 */
public final class FunctionSettingsPage extends SettingsPage {
    /**
     * Creates and initializes the function settings page.
     *
     * @param workspace a reference to the owner workspace
     */
    public FunctionSettingsPage(Workspace workspace) {
        super("Functions", "calculations");
        // Created once for the page and shared by both choices that trigger a recompute.
        RecomputeListener recomputeListener = new RecomputeListener(workspace);

        addSection("Aromaticity");
        ChoiceOption modelChoice;
        // The stored values 2 and 1 map to Daylight and MMFF, in that order.
        addOption("Model", modelChoice = new ChoiceOption(Settings.aromaticityModel, new int[] {2, 1}, new String[] {"Daylight", "MMFF"}));
        modelChoice.addActionListener(recomputeListener);
        addDescription("The MMFF aromaticity model is only relevant to the MMFF force field as it requires fully explicit" +
                " models." +
                " Choosing it will allow you to see which rings are aromatic in MMFF simulations.");

        addSection("Hydrogens (Add/Remove)");
        addOption("MDL Valence Model", new ChoiceSetting(Settings.mdlValenceModel, "Legacy", "Modern"));
        addSection("RCSB Online Connections");
        // The offered stored values are 0 for PDB and 2 for BinaryCIF.
        addOption("Import Files as", new ChoiceOption(AppOptions.rcsbImportFormatUpdated240719,
                new int[] {0, 2}, new String[] {"PDB", "BinaryCIF (Recommended)"}));

        addSection("Rings");
        ChoiceOption basisSetChoice;
        // Stored value 0 selects SSSR and 1 selects Euler Facet.
        addOption("Basis Set", basisSetChoice = new ChoiceOption(Settings.ringBasisSet, new int[] {0, 1}, new String[] {"SSSR", "Euler Facet"}));
        basisSetChoice.addActionListener(recomputeListener);
        addDescription("SSSR is the most efficient basis set, but will miss the boundary ring in 3D shapes (i.e. only" +
                " find 5 of 6 rings in cubane). Choose <strong>Euler Facet</strong> if you want to capture all of" +
                " the faces of 3D Euler shapes, but understand this choice reduces runtime performance.");

        addSection("Surface Mesh Generation");
        addOption("Enable Parallel Processing", new CheckBoxSetting(AppOptions.parallelizeSurfaceFunctions, ""));
        addDescription("If you are working on a computer with a multicore CPU, you will likely see" +
                " a significant performance increase when building surface meshes by enabling parallel processing." +
                " The performance increase will be heavily dependent on your specific situation.");
    }

    /**
     * Both save and cancel have empty bodies, so leaving the page does no further work.
     */
    @Override
    public final void save() {
    }

    @Override
    public final void cancel() {
    }
}
