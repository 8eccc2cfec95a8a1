/*
 * Annotates each selected molecule's atoms with UFF hybridization labels, MMFF94 types, GAFF
 * types, and QEq, QTPIE and Gasteiger charges, all stored as atom properties. It then writes the
 * selected molecules through JsExporter to a ".cwc.js" file beside the chosen path. Afterwards it
 * removes the three type properties. The assigners are static, so every instance shares them, and
 * each is used in the order setMolecule, allocate, getAtomTypes.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class SaveAtomTypes extends MenuAction {
    
    // MEMBERS
    
    public static final UffForceField atomTypeAssigner = new UffForceField();
    /**
     * MMFF94 typer built with false, stored under the name sybylTypeAssigner.
     */
    public static final Mmff94ForceField sybylTypeAssigner = new Mmff94ForceField(false);
    public static final GaffForceField gasteigerCharges = new GaffForceField();
    /**
     * QEqChargeModel built with false; qtpieCharges below is the same model built with true.
     */
    private static final QEqChargeModel qeqCharges = new QEqChargeModel(false);
    private static final QEqChargeModel qtpieCharges = new QEqChargeModel(true);
    /**
     * Gasteiger charge model whose results are stored under the key "qgasteiger".
     */
    private static final GasteigerChargeModel qgasteigerCharges = new GasteigerChargeModel();

    /**
     * Constructor
     * 
     * @param workspace
     */
    public SaveAtomTypes(final Workspace workspace) {
        super(workspace, "Save Atom Types...");
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        // Without a selection no dialog is shown.
        if (this.workspace.getSelection().hasSelection()) {                      
            
            // Update
            this.workspace.refresh();
            
            // Display
            final int result = ExportAction.GENERIC.getChooser().showSaveDialog(this.workspace.getWindow().getFrame());
            // Cancelling the chooser leaves the atoms untouched and writes nothing.
            if (result == JFileChooser.APPROVE_OPTION) {
                
                // Determine types and charges
                for (final MoleculeRenderable molecule : this.workspace.getSelection().getMolecules()) {
                    // setMolecule and allocate must precede getAtomTypes, because the static
                    // assigners keep state from the previous molecule.
                    atomTypeAssigner.setMolecule(molecule);
                    atomTypeAssigner.allocate();
                    sybylTypeAssigner.setMolecule(molecule);
                    sybylTypeAssigner.allocate();
                    gasteigerCharges.setMolecule(molecule);
                    gasteigerCharges.allocate();
                    final HybridizationInfo[] atomTypes = atomTypeAssigner.getAtomTypes();
                    final MmffAtomType[] sybylTypes = sybylTypeAssigner.getAtomTypes();
                    final GaffAtomType[] gasteigerTypes = gasteigerCharges.getAtomTypes();
                    // These local arrays shadow the static models of the same name, hence the
                    // SaveAtomTypes. qualifier on the right-hand side.
                    final float[] qeqCharges = SaveAtomTypes.qeqCharges.compute(molecule);
                    final float[] qtpieCharges = SaveAtomTypes.qtpieCharges.compute(molecule);
                    final float[] qgasteigerCharges = SaveAtomTypes.qgasteigerCharges.compute(molecule);
                    // The loop is bounded by both the atom list and the UFF array: 12 atoms with
                    // 10 types tag only the first 10. The other arrays are read at the same
                    // indices.
                    final int atomCount = Math.min(molecule.getAtoms().size(), atomTypes.length);
                    for (int atomIndex = 0; atomIndex < atomCount; ++atomIndex) {
                        final RenderableAtom atom = molecule.getAtoms().get(atomIndex);
                        atom.getProperties().put(atomTypeAssigner.getName(), atomTypes[atomIndex].getLabel());
                        // A null MMFF94 or GAFF type is stored as "?".
                        atom.getProperties().put(sybylTypeAssigner.getName(), sybylTypes[atomIndex] == null ? "?" : sybylTypes[atomIndex].getLabel());
                        atom.getProperties().put(gasteigerCharges.getName(), gasteigerTypes[atomIndex] == null ? "?" : gasteigerTypes[atomIndex].getLabel());
                        // Charges are stored as text through Float.toString.
                        atom.getProperties().put("qeq", Float.toString(qeqCharges[atomIndex]));
                        atom.getProperties().put("qtpie", Float.toString(qtpieCharges[atomIndex]));
                        atom.getProperties().put("qgasteiger", Float.toString(qgasteigerCharges[atomIndex]));
                    }
                }
                
                // Update
                this.workspace.refresh();
                
                // Export
                final Path sourceFile = ExportAction.GENERIC.getChooser().getSelectedPath();
                // The new name is the chooser file name after stripExtension, with ".cwc.js"
                // appended, placed in the same folder. If stripExtension yields "mol", the target
                // is "mol.cwc.js".
                final Path targetFile = sourceFile.resolveSibling(ResourceLoader.stripExtension(sourceFile.getFileName().toString()) +".cwc.js");
                if (targetFile != null) {
                    final JsExporter cwcExporter = new JsExporter();
                    // try-with-resources closes the writer even when writing fails.
                    try (final BufferedWriter writer = Files.newBufferedWriter(targetFile)) {
                        writer.write(cwcExporter.export(this.workspace.getSelection().getMolecules(), EmptyLists.EMPTY).toString());
                    }
                    catch (final IOException exception) {
                        // An IOException is only printed; the user gets no message, and the
                        // property removal below still runs.
                        exception.printStackTrace();
                    }
                }
                
                // Remove
                for (final MoleculeRenderable molecule : this.workspace.getSelection().getMolecules()) {
                    // Only the three type properties are removed; the qeq, qtpie and qgasteiger
                    // values stay on the atoms.
                    for (final Atom2 atom : molecule.getAtoms()) {
                        atom.getProperties().remove(atomTypeAssigner.getName());
                        atom.getProperties().remove(sybylTypeAssigner.getName());
                        atom.getProperties().remove(gasteigerCharges.getName());
                    }
                }
                
            }
            
        }
    }
    
    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getAccelerator()
     */
    public @Override final KeyStroke getAccelerator() {
        return null;
    }    

}
