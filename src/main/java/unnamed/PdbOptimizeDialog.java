/*
 * Lets the user pick a PDB input file and a .js output path, then reads the PDB and writes a
 * JavaScript file that assigns a JSON description of the first chain's het atoms, extra bonds and
 * residue ribbons to a variable. The constructor builds the form and shows the dialog. The input
 * and output buttons call back into chooseInputFile and init, and the Optimize button's listener
 * is handed this dialog. The two text fields are the state those methods share: chooseInputFile
 * fills both, init overwrites the output, and optimize reads both, validating them in order before
 * converting.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>This class is responsible for launching a dialog that
 * enables the user to optimize PDB files&mdash;that is
 * convert a PDB file to JSON.</p>
 * @see unnamed.PdbFileReader
 **/
public final class PdbOptimizeDialog extends ModalDialog {

    /**The main workspace.*/
    private final Workspace mainWindow;
    /**The document to store input file path.*/
    private final JTextField inputField = new JTextField(25);
    /**The document to store output file path.*/
    private final JTextField outputField = new JTextField(25);
    /**Should we only parse HETATM tags.*/
    private final JCheckBox hetatmCheckBox;
    /**Should we compute the distances from all residues to chemical ligands.*/
    private final JCheckBox ligandDistanceCheckBox;

    /**
     * <p>File chooser for selecting the PDB input file.</p>
     */
    private static final JFileChooser fileChooser = new JFileChooser();
    static {
        // Being static, the chooser is configured once for the class and shared by every dialog
        // instance, so the PDB filter is its only filter and it keeps its current directory
        // between openings.
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.addChoosableFileFilter(new FormatFileFilter(FileFormat2.PDB.getDescriptor()));
    }

    /**
     * <p>Root constructor for the PDB to JSON optimization dialog.</p>
     * @param mainWindow
     * The main workspace.
     **/
    public PdbOptimizeDialog(Workspace mainWindow) {
        // The dialog is owned by the workspace frame, the same frame every message dialog below
        // uses as its parent.
        super(mainWindow.getWindow().getFrame(), "Optimize PDB to JSON");
        this.mainWindow = mainWindow;
        GridConstraints constraints = new GridConstraints();

        OptionsBuilder options;
        JPanel inputPanel;
        JPanel outputPanel;

        /* Initialize and setup input utilities. */
        inputField.setEnabled(false);
        // Holds the descriptor name of every FileFormat2 value, sorted ignoring case, and then
        // Unknown is inserted at index 0 so it precedes all sorted names.
        ArrayList<String> formats = new ArrayList<>(FileFormat2.values().length);
        for(FileFormat2 fileFormatI : FileFormat2.values()){
            formats.add(fileFormatI.getDescriptor().getName());
        }
        Collections.sort(formats, String.CASE_INSENSITIVE_ORDER);
        formats.add(0, "Unknown");
        JButton inputButton = new JButton("Choose Input");
        // Pressing Choose Input runs chooseInputFile through ChooseInputListener.
        inputButton.addActionListener(new ChooseInputListener(this));

        /* Initialize and setup output utilities. */
        JButton outputButton = new JButton("Choose Location");
        // Pressing Choose Location runs init through ChooseOutputListener, which opens the save
        // chooser.
        outputButton.addActionListener(new ChooseOutputListener(this));

        /* Build external interfaces. */
        options = new OptionsBuilder();
        options.setBorder(ButtonBar.border);
        options.addSection("Input");
        inputPanel = new JPanel(new GridBagLayout());
        constraints.fill = GridBagConstraints.BOTH;
        inputPanel.add(inputField, constraints);
        // nextColumn moves the shared constraints one cell right, and the copy is what the button
        // is laid out with, so the field and button sit side by side.
        inputPanel.add(inputButton, constraints.nextColumn().copy());

        options.addComponent(inputPanel);
        options.addSection("Output");
        outputPanel = new JPanel(new GridBagLayout());
        // The reset returns the constraints to the first cell after nextColumn moved them, and
        // fill must be set again because reset clears it.
        constraints.reset();
        constraints.fill = GridBagConstraints.BOTH;
        outputPanel.add(outputField, constraints);
        outputPanel.add(outputButton, constraints.nextColumn().copy());
        options.addComponent(outputPanel);
        options.addSection("Options");
        options.addOption("Only include HETATM atoms (ribbons still display)", hetatmCheckBox = new JCheckBox());
        // Checked by default; optimize passes this state to setStandardMode on the reader.
        hetatmCheckBox.setSelected(true);
        options.addOption("Calculate Residue to Ligand distances", ligandDistanceCheckBox = new JCheckBox());
        JButton optimize = new JButton("Optimize");
        // As the default button, Optimize fires when Enter is pressed anywhere in the dialog.
        getRootPane().setDefaultButton(optimize);
        optimize.addActionListener(new PdbOptimizeListener(this));
        add(options, BorderLayout.CENTER);
        add(ButtonBar.createBar(new Component[] {
                optimize
        }, new Component[] {
                ButtonBar.createButton(this, "Close", false)
        }), BorderLayout.SOUTH);
        // Shown only after every component is added, so the dialog appears complete.
        setVisible(true);
    }

    /**Chooses the output location.*/
    final void init() {
        mainWindow.refresh();
        // Uses the shared generic export chooser, whose path chooseInputFile may already have
        // seeded from the input file.
        int returnVal = ExportAction.GENERIC.getChooser().showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            mainWindow.refresh();
            Path selectedPath = ExportAction.GENERIC.getChooser().getSelectedPath();
            // A null selected path leaves the output field unchanged even though the user
            // approved.
            if (selectedPath != null) {
                // The extension is stripped and .js appended, so choosing /data/out.json gives
                // /data/out.js.
                outputField.setText(ResourceLoader.stripExtension(selectedPath.toAbsolutePath().toString()) + ".js");
            }
        }
    }

    /**Select input file. This does not perform any input processing,
     * it simply updates interface information to contain the selected
     * input file and relocate to the given directory. */
    final void chooseInputFile() {
        /* Choose the input file. */
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            /* Load file and information. */
            File file = fileChooser.getSelectedFile();
            mainWindow.refresh();
            // Seeds the shared export chooser with the input path minus its extension, so a later
            // init save dialog starts from the input's name and folder.
            ExportAction.GENERIC.getChooser().setSelectedPath(Paths.get(ResourceLoader.stripExtension(file.getAbsolutePath())));
            inputField.setText(file.getPath());
            // Output defaults to the input path with .js, so protein.pdb gives protein.js.
            outputField.setText(ResourceLoader.stripExtension(file.getPath()) + ".js");
        }
    }

    /**Optimize PDB file into JSON. The Javascript object is named
     * pdb_ followed by the input file name without its extension.*/
    final void optimize() {
        // The license check runs before any field validation, so a restricted license only shows
        // the warning and writes nothing.
        if (!LicenseType.fromCode().isUnrestricted()) {
            MessageDialog message = new MessageDialog(MessageType.WARNING, new LicenseWarningContent(), mainWindow.getWindow().getFrame(), null);
            message.show();
            return;
        }
        // Validation order is input text, then output text, then input existence; each failure
        // shows its own warning in the matching else branch and stops.
        if (inputField.getText() != null && inputField.getText().length() != 0) {
            if (outputField.getText() != null && outputField.getText().length() != 0) {
                Path input = Paths.get(inputField.getText());
                if(Files.exists(input)){
                    // The path that withExtension returns for js is both checked for existence and
                    // written to.
                    Path output = ResourceLoader.withExtension(Paths.get(outputField.getText()), "js");
                    if (Files.exists(output)) {
                        MessageDialog fileDialog = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Warning",
                                output.getFileName() + " already exists, would you like to overwrite it?"),
                                mainWindow.getWindow().getFrame(), null);
                        fileDialog.show();
                        // Only an explicit NO aborts; any other result from the question dialog
                        // goes on to overwrite the file.
                        if (fileDialog.getResult() == CloseResult.NO) {
                            return;
                        }
                    }

                    /* Convert. */
                    Cursor cursor = mainWindow.getWindow().getFrame().getCursor();
                    // The frame's cursor is saved but the wait cursor is set on this dialog; the
                    // saved cursor is restored after success or either caught error.
                    this.setCursor(CursorType.WAIT);
                    try{
                        AbstractStructureLoader reader = new PdbFileReader();
                        // The checkbox values must be set before read, since they configure how
                        // the stream is parsed.
                        reader.setStandardMode(hetatmCheckBox.isSelected());
                        reader.setComputeMinDistances(ligandDistanceCheckBox.isSelected());
                        // The input stream is closed before the output file is opened, so reading
                        // is complete before anything is written.
                        try (InputStream is = Files.newInputStream(input)) {
                            reader.read(is);
                        }
                        try (BufferedWriter writer = Files.newBufferedWriter(output)) {
                            // The output has the form var pdb_NAME = new
                            // ChemDoodle.io.JSONInterpreter().pdbFrom(JSON); where input 1abc.pdb
                            // gives var pdb_1abc.
                            writer.write("var pdb_");
                            writer.write(ResourceLoader.stripExtension(input.getFileName().toString()));
                            writer.write(" = new ChemDoodle.io.JSONInterpreter().pdbFrom(");
                            JsonObject jso = new JsonObject();
                            {
                                // mol
                                JsonObject mol = new JsonObject();
                                JsonArray atoms = new JsonArray();
                                mol.put("a", atoms);
                                // Only the first chain is exported, and mol holds only its het
                                // atoms, not every atom.
                                Chain polymer = reader.getFirstChain();
                                ArrayList chainAtoms = polymer.getHetAtoms();
                                for (int i = 0; i < chainAtoms.size(); i++) {
                                    Atom atom = (Atom) chainAtoms.get(i);
                                    JsonObject jsonAtom = new JsonObject();
                                    // Keys are kept short and defaults are omitted: l only for
                                    // non-carbon names, z only when nonzero, and p_d only when the
                                    // charge differs from -1.
                                    if (!atom.getName().equals(Element2.CARBON.getSymbol())) {
                                        jsonAtom.put("l", atom.getName());
                                    }
                                    jsonAtom.put("x", atom.getX());
                                    jsonAtom.put("y", atom.getY());
                                    if (atom.getZ() != 0) {
                                        jsonAtom.put("z", atom.getZ());
                                    }
                                    if (atom.isSelected()) {
                                        // These flags are written as the string true, not as a
                                        // JSON boolean.
                                        jsonAtom.put("p_h", Boolean.TRUE.toString());
                                    }
                                    if (atom.isHetero()) {
                                        jsonAtom.put("p_w", Boolean.TRUE.toString());
                                    }
                                    if (atom.getCharge() != -1) {
                                        jsonAtom.put("p_d", atom.getCharge());
                                    }
                                    // Each JSON atom index equals its position in chainAtoms,
                                    // which the bond entries rely on.
                                    atoms.put(i, jsonAtom);
                                }
                                JsonArray bonds = new JsonArray();
                                mol.put("b", bonds);
                                for (int i = 0; i < polymer.getExtraBonds().size(); i++) {
                                    Bond bond = (Bond) polymer.getExtraBonds().get(i);
                                    JsonObject jsonBond = new JsonObject();
                                    // Bond endpoints are written as indices into chainAtoms; an
                                    // endpoint that is not among the het atoms gives -1 from
                                    // indexOf.
                                    jsonBond.put("b", chainAtoms.indexOf(bond.getFirstAtom()));
                                    jsonBond.put("e", chainAtoms.indexOf(bond.getSecondAtom()));
                                    bonds.put(i, jsonBond);
                                }
                                jso.put("mol", mol);
                            }
                            {
                                // ribbons
                                JsonObject ribbons = new JsonObject();
                                JsonArray cs = new JsonArray();
                                ribbons.put("cs", cs);
                                Chain polymer = reader.getFirstChain();
                                // Ribbons hold one JSON array per residue list of the chain, each
                                // entry carrying the residue type, its link flags and sugar and
                                // base coordinates.
                                for (int i = 0; i < polymer.getResidueLists().size(); i++) {
                                    ArrayList residues = (ArrayList) polymer.getResidueLists().get(i);
                                    JsonArray jsonResidues = new JsonArray();
                                    for (int j = 0; j < residues.size(); j++) {
                                        Residue residue = (Residue) residues.get(j);
                                        JsonObject jr = new JsonObject();
                                        jr.put("n", residue.getType());
                                        jr.put("a", residue.isEndLink());
                                        jr.put("h", residue.isSingleLink());
                                        jr.put("s", residue.isDoubleLink());
                                        jr.put("x1", residue.getSugarAtom().getX());
                                        jr.put("y1", residue.getSugarAtom().getY());
                                        jr.put("z1", residue.getSugarAtom().getZ());
                                        jr.put("x2", residue.getBaseAtom().getX());
                                        jr.put("y2", residue.getBaseAtom().getY());
                                        jr.put("z2", residue.getBaseAtom().getZ());
                                        // The N9, C6 and C5 coordinates (x3 to z5) are written
                                        // only when an N9 atom exists, and C6 and C5 are read
                                        // without their own null checks.
                                        if (residue.getN9Atom() != null) {
                                            jr.put("x3", residue.getN9Atom().getX());
                                            jr.put("y3", residue.getN9Atom().getY());
                                            jr.put("z3", residue.getN9Atom().getZ());
                                            jr.put("x4", residue.getC6Atom().getX());
                                            jr.put("y4", residue.getC6Atom().getY());
                                            jr.put("z4", residue.getC6Atom().getZ());
                                            jr.put("x5", residue.getC5Atom().getX());
                                            jr.put("y5", residue.getC5Atom().getY());
                                            jr.put("z5", residue.getC5Atom().getZ());
                                        }
                                        jsonResidues.put(j, jr);
                                    }
                                    cs.put(i, jsonResidues);
                                }
                                jso.put("ribbons", ribbons);
                            }
                            // The JSON object is followed by the closing parenthesis and semicolon
                            // that complete the pdbFrom call.
                            writer.write(jso.toString());
                            writer.write(");\n");
                        }
                        // Confirmation is shown only after the writer has been closed.
                        MessageDialog message = new MessageDialog(MessageType.CONFIRM, new MessageContent("PDB File Optimized",
                                "The output has been successfully saved to "
                                + output.getFileName()), mainWindow.getWindow().getFrame(), null);
                        message.show();
                    }catch(IOException err){
                        // The same read-error message is shown whether reading the PDB or writing
                        // the output failed.
                        MessageDialog message = new MessageDialog(MessageType.ERROR, new MessageContent("File Read Error",
                                "File could not be read."), mainWindow.getWindow().getFrame(), null);
                        message.show();
                        err.printStackTrace();
                    }catch(OutOfMemoryError err){
                        // Catching OutOfMemoryError lets a very large PDB end in an error dialog
                        // instead of ending the event handler.
                        MessageDialog message = new MessageDialog(MessageType.ERROR, new MessageContent("File Too Large",
                                "ChemDoodle has run out of memory."), mainWindow.getWindow().getFrame(), null);
                        message.show();
                        err.printStackTrace();
                    }
                    // Restores the cursor saved from the frame once conversion has finished or
                    // failed with a caught error.
                    this.setCursor(cursor);
                }else{
                    MessageDialog message = new MessageDialog(MessageType.WARNING, new MessageContent(input.getFileName()
                            + " does not exist. Please reselect the file you want converted."), mainWindow.getWindow().getFrame(), null);
                    message.show();
                }
            } else {
                MessageDialog message = new MessageDialog(MessageType.WARNING,
                        new MessageContent("Please select an output path."), mainWindow.getWindow().getFrame(), null);
                message.show();
            }
        } else {
            MessageDialog message = new MessageDialog(MessageType.WARNING, new MessageContent("Please select an input file."), mainWindow.getWindow().getFrame(), null);
            message.show();
        }
    }
}
