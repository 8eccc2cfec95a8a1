/*
 * Builds a toolbar with add-hydrogen and optimize actions, followed by five representation
 * dropdowns for molecules, residues, proteins, nucleic acids and surfaces. Each dropdown's radio
 * items are built first and then handed to a DropdownButton. Only each dropdown's shelf is placed
 * on the toolbar, directly after the dropdown is built, so the dropdowns appear in construction
 * order. Getters expose the optimize action and three of the dropdowns.
 */
package unnamed;

import javax.swing.ButtonGroup;

public final class RepresentationMenu extends NonFloatingToolBar {
    private final DropdownButton moleculeMenu;
    private final DropdownButton residueMenu;
    private final DropdownButton proteinMenu;
    private final DropdownButton nucleicMenu;
    private final DropdownButton surfaceMenu;
    private final OptimizeAction resetItem;

    public RepresentationMenu(Workspace workspace) {
        super(0);
        add(new AddHydrogenAction(workspace));
        // The optimize action is stored so getResetItem can return it; the add-hydrogen action is
        // not kept.
        add(resetItem = new OptimizeAction(workspace));
        addSeparator();

        // Each dropdown passes its initial item first, then all of its items sharing one button group
        ButtonGroup moleculeGroup = new ButtonGroup();
        // Molecule and residue items are the same class; the last constructor argument is false
        // for every molecule item and true for every residue item.
        MoleculeRadioItem moleculeStyleNone = new MoleculeRadioItem(workspace, moleculeGroup, -1, false);
        MoleculeRadioItem moleculeStyle0 = new MoleculeRadioItem(workspace, moleculeGroup, 0, false);
        MoleculeRadioItem moleculeStyle1 = new MoleculeRadioItem(workspace, moleculeGroup, 1, false);
        MoleculeRadioItem moleculeStyle2 = new MoleculeRadioItem(workspace, moleculeGroup, 2, false);
        MoleculeRadioItem moleculeStyle3 = new MoleculeRadioItem(workspace, moleculeGroup, 3, false);
        MoleculeRadioItem moleculeStyle4 = new MoleculeRadioItem(workspace, moleculeGroup, 4, false);
        // The initial item is the one built with 1, and that same object also appears fourth in
        // the item list.
        this.moleculeMenu = new DropdownButton(
            workspace,
            "Molecule Representation",
            6,
            1,
            moleculeStyle1,
            moleculeStyleNone,
            moleculeStyle0,
            moleculeStyle1,
            moleculeStyle2,
            moleculeStyle3,
            moleculeStyle4
        );
        // The shelf, not the DropdownButton itself, is the component added to the toolbar.
        add(moleculeMenu.getShelf());

        ButtonGroup residueGroup = new ButtonGroup();
        MoleculeRadioItem residueStyleNone = new MoleculeRadioItem(workspace, residueGroup, -1, true);
        MoleculeRadioItem residueStyle0 = new MoleculeRadioItem(workspace, residueGroup, 0, true);
        MoleculeRadioItem residueStyle1 = new MoleculeRadioItem(workspace, residueGroup, 1, true);
        MoleculeRadioItem residueStyle2 = new MoleculeRadioItem(workspace, residueGroup, 2, true);
        MoleculeRadioItem residueStyle3 = new MoleculeRadioItem(workspace, residueGroup, 3, true);
        MoleculeRadioItem residueStyle4 = new MoleculeRadioItem(workspace, residueGroup, 4, true);
        // Unlike the other dropdowns, this one starts on the item built with -1.
        this.residueMenu = new DropdownButton(
            workspace,
            "Residue Representation",
            6,
            1,
            residueStyleNone,
            residueStyleNone,
            residueStyle0,
            residueStyle1,
            residueStyle2,
            residueStyle3,
            residueStyle4
        );
        add(residueMenu.getShelf());

        ButtonGroup proteinGroup = new ButtonGroup();
        ProteinRadioItem proteinStyleNone = new ProteinRadioItem(workspace, proteinGroup, -1);
        ProteinRadioItem proteinStyle0 = new ProteinRadioItem(workspace, proteinGroup, 0);
        ProteinRadioItem proteinStyle1 = new ProteinRadioItem(workspace, proteinGroup, 1);
        ProteinRadioItem proteinStyle2 = new ProteinRadioItem(workspace, proteinGroup, 2);
        ProteinRadioItem proteinStyle3 = new ProteinRadioItem(workspace, proteinGroup, 3);
        ProteinRadioItem proteinStyle4 = new ProteinRadioItem(workspace, proteinGroup, 4);
        // Starts on the item built with 2, the fifth of its six items.
        this.proteinMenu = new DropdownButton(
            workspace,
            "Protein Representation",
            6,
            1,
            proteinStyle2,
            proteinStyleNone,
            proteinStyle0,
            proteinStyle1,
            proteinStyle2,
            proteinStyle3,
            proteinStyle4
        );
        add(proteinMenu.getShelf());

        ButtonGroup nucleicGroup = new ButtonGroup();
        NucleicRadioItem nucleicStyleNone = new NucleicRadioItem(workspace, nucleicGroup, -1);
        NucleicRadioItem nucleicStyle0 = new NucleicRadioItem(workspace, nucleicGroup, 0);
        NucleicRadioItem nucleicStyle1 = new NucleicRadioItem(workspace, nucleicGroup, 1);
        // Has only three items, built with -1, 0 and 1, and starts on the one built with 0.
        this.nucleicMenu = new DropdownButton(
            workspace,
            "Nucleic Acid Representation",
            3,
            1,
            nucleicStyle0,
            nucleicStyleNone,
            nucleicStyle0,
            nucleicStyle1
        );
        add(nucleicMenu.getShelf());

        ButtonGroup surfaceGroup = new ButtonGroup();
        SurfaceRadioItem surfaceStyleNone = new SurfaceRadioItem(workspace, surfaceGroup, -1);
        SurfaceRadioItem surfaceStyle0 = new SurfaceRadioItem(workspace, surfaceGroup, 0);
        SurfaceRadioItem surfaceStyle1 = new SurfaceRadioItem(workspace, surfaceGroup, 1);
        SurfaceRadioItem surfaceStyle2 = new SurfaceRadioItem(workspace, surfaceGroup, 2);
        SurfaceRadioItem surfaceStyle3 = new SurfaceRadioItem(workspace, surfaceGroup, 3);
        // Five items built with -1 through 3; the one built with 2 is the initial item.
        this.surfaceMenu = new DropdownButton(
            workspace,
            "Surface Representation",
            3,
            1,
            surfaceStyle2,
            surfaceStyleNone,
            surfaceStyle0,
            surfaceStyle1,
            surfaceStyle2,
            surfaceStyle3
        );
        add(surfaceMenu.getShelf());
    }

    /**
     * Only the residue, protein and nucleic dropdowns have getters; the molecule and surface
     * dropdowns stay inside this class.
     */
    public final DropdownButton getResidueMenu() {
        return residueMenu;
    }

    public final DropdownButton getProteinMenu() {
        return proteinMenu;
    }

    public final DropdownButton getNucleicMenu() {
        return nucleicMenu;
    }

    public final OptimizeAction getResetItem() {
        return resetItem;
    }
}
