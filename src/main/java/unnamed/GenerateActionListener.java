package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.vecmath.Vector3d;

/**
 * <p>This class is responsible for implementing the action
 * of generating a nanotube. It loads the construction parameters
 * from the carbon nanotube parameters dialog and subsequently
 * constructs a nanotube model to be added to the workspace.</p>
 * @see unnamed.CarbonNanotubeDialog
 * @see unnamed.NanotubeBuilder
 **/
final class GenerateActionListener implements ActionListener {

    /**The crystal family dropdown menu.*/
    private JComboBox familyCombo;
    /**The main workspace editor panel.*/
    private Workspace mainWindow;
    /**The carbon nanotube parameters dialog.*/
    private CarbonNanotubeDialog dialog;

    /**
     * Root constructor for the generate action listener of
     * the carbon nanotube dialog.
     * @param dialog
     * The carbon nanotube parameters dialog.
     * @param familyCombo
     * The crystal family dropdown combo box.
     * @param mainWindow
     * The main workspace window.
     **/
    GenerateActionListener(CarbonNanotubeDialog dialog, JComboBox familyCombo,
                           Workspace mainWindow) {
        this.dialog = dialog;
        this.familyCombo = familyCombo;
        this.mainWindow = mainWindow;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        /* Determine which family is selected. */
        int family = CrystalFamily.PLANAR;
        // Any other item, i.e. "Planar (unrolled)", keeps the PLANAR default. These strings must
        // equal the combo items in CarbonNanotubeDialog.
        if ("Hexagonal".equals(familyCombo.getSelectedItem())) {
            family = CrystalFamily.HEXAGONAL;
        }
        else if ("Cubic".equals(familyCombo.getSelectedItem())) {
            family = CrystalFamily.CUBIC;
        }

        /* Get element basis symbols, falling back to carbon for unknown symbols. */
        String elementA = AtomTypes.types.containsKey(dialog.elementFieldA.getText()) ? dialog.elementFieldA.getText() : Element2.CARBON.getSymbol();
        String elementB = AtomTypes.types.containsKey(dialog.elementFieldB.getText()) ? dialog.elementFieldB.getText() : Element2.CARBON.getSymbol();

        /* Construct the nanotube. */
        MoleculeRenderable molecule = (MoleculeRenderable) CarbonNanotubeDialog.nanotubeBuilder.build(
                (Integer) dialog.nSpinner.getValue(),
                (Integer) dialog.mSpinner.getValue(),
                dialog.bondLengthField.getNumber().floatValue(),
                new String[] { elementA, elementB },
                new Vector3d(dialog.cellAField.getNumber().doubleValue(), dialog.cellBField.getNumber().doubleValue(), dialog.cellCField.getNumber().doubleValue()),
                family);

        /* Collect the models to add to the workspace. */
        ArrayList<MoleculeRenderable> moleculeList = new ArrayList<>();
        // A model with children is split, and its fragments are added instead of the parent
        // itself.
        if (molecule.hasChildren()) {
            moleculeList.addAll(molecule.getFragments());
        }
        else {
            moleculeList.add(molecule);
        }

        /* Get the unit cell information. */
        ArrayList<UnitCell> listUnitCell = new ArrayList<>(1);
        // This is read from the shared static builder right after build(), so it describes the
        // nanotube just built.
        UnitCell unitCell = CarbonNanotubeDialog.nanotubeBuilder.getResult().getTransformer();
        listUnitCell.add(unitCell);

        /* Register the first child of each molecule with the unit cell, then add and repaint. */
        Iterator<MoleculeRenderable> iterator = moleculeList.iterator();
        while (iterator.hasNext()) {
            MoleculeRenderable mol = (MoleculeRenderable) iterator.next();
            // get(0) needs every model to hold at least one atom. Only the first atom of each
            // model is added to the cell's selection.
            unitCell.getSelected().add((RenderableAtom) mol.getAtoms().get(0));
        }
        DuplicateAction duplicate = new DuplicateAction(mainWindow, moleculeList, listUnitCell);
        // redo() runs here before the model update and structure refresh, so both see the new
        // molecules. The same action is then handed to the history for undo.
        duplicate.redo();
        mainWindow.getModel().update();
        mainWindow.getHistory().execute(duplicate, true);
        mainWindow.updateStructure();
        mainWindow.refresh();

        /*Close the Carbon Nanotube model dialog.*/
        dialog.dispose();
    }
}
