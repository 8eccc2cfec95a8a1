/*
 * Moves the workspace model to and from structure files through the exporter object of a
 * FileFormat2. Both save paths take the exporter and may show its output settings dialog,
 * returning without writing when that dialog is not saved. Depending on format, they then hand
 * over the whole scene, all molecules or the root of each molecule. readStructure sends the PDB
 * family to a loader that builds models itself; every other format goes through the exporter,
 * either straight into the model or through optimizeMolecules, which asks the user about
 * abbreviations and missing 3D coordinates. Progress, tool bar and refresh are reset at the end
 * whether loading succeeds or throws.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;

import gui.threed.SceneDocument;
import javax.swing.JButton;

public final class StructureFileHandler extends SaverBase {
    private final Workspace context;

    public StructureFileHandler(Workspace context) {
        super(context);
        this.context = context;
    }

    /**
     * Exporter write errors (FormatException, ExportException) reach the caller as an IOException
     * with the original as its cause.
     */
    public final void saveStructure(FileFormat2 format, BufferedWriter writer, String str, ExportOptions xp) throws IOException {
        Exporter exporter = format.getExporter();
        exporter.setBusy(true);
        OutputSettingsDialog settingsDialog;
        // The dialog is built and shown only when the saveChemical setting is on and init returns
        // true; if it is not saved, the method returns silently with nothing written.
        if (Settings.saveChemical.value && (settingsDialog = new OutputSettingsDialog(context, exporter)).init()) {
            settingsDialog.setVisible(true);
            if (!settingsDialog.isSaved()) {
                return;
            }
        }

        try {
            // IC3 receives a full scene: a fresh molecule, the camera, author and title, loose
            // atoms and bonds, the original source, then the molecules and surfaces.
            if (format == FileFormat2.IC3) {
                ((Scene3DDocument)exporter).setRenderable(new MoleculeRenderable());
                ((Scene3DDocument)exporter).setScene(this.context.getWindow().getCanvas().getCamera());
                ((Scene3DDocument)exporter).setSceneLabel(this.context.getModel().getAuthor());
                ((Scene3DDocument)exporter).setSceneDescription(this.context.getModel().getTitle());
                ((Scene3DDocument)exporter).getAtomList().addAll(this.context.getModel().getLooseAtoms());
                ((Scene3DDocument)exporter).getBondList().addAll(this.context.getModel().getLooseBonds());
                ((Scene3DDocument)exporter).setSource(this.context.getModel().getSource(), this.context.getModel().getSourceFormat());
                ((Scene3DDocument)exporter).write(writer, str, this.context.getModel().getMolecules(), this.context.getModel().getSurfaces(), xp, (Settings2)null);
            } else if (format.getType() == FileFormat.LINE_NOTATION) {
                ((ChemFormat)exporter).writeWithContext(writer, str, this.context.getModel().getAllMolecules(), this.context.getModel().getSurfaces(), xp, (Settings2)null);
            } else {
                // Other formats get the root of each molecule from getAllMolecules, the surfaces
                // through the exporter's own list, and an empty list in their place in the write
                // call.
                ArrayList roots = new ArrayList<>();
                ArrayList<MoleculeRenderable> molecules = this.context.getModel().getAllMolecules();

                for(MoleculeRenderable molecule : molecules) {
                    roots.add(molecule.getRoot());
                }

                exporter.getSurfaces().addAll(this.context.getModel().getSurfaces());
                exporter.write(writer, str, roots, EmptyLists.EMPTY, xp, null);
            }
        } catch (FormatException | ExportException e) {
            throw new IOException(e);
        }

    }

    /**
     * Byte-stream form of the default save branch: roots are gathered before the dialog, and a
     * FormatException is passed on unwrapped.
     */
    public final void writeToStream(FileFormat2 format, BufferedOutputStream stream, String str, ExportOptions xp) throws IOException, FormatException {
        ArrayList roots = new ArrayList<>();
        ArrayList<MoleculeRenderable> molecules = this.context.getModel().getAllMolecules();

        for(MoleculeRenderable molecule : molecules) {
            roots.add(molecule.getRoot());
        }

        Exporter exporter = format.getExporter();
        exporter.setBusy(true);
        OutputSettingsDialog settingsDialog;
        if (Settings.saveChemical.value && (settingsDialog = new OutputSettingsDialog(context, exporter)).init()) {
            settingsDialog.setVisible(true);
            if (!settingsDialog.isSaved()) {
                return;
            }
        }

        ((OutputWriter)exporter).write(stream, str, roots, EmptyLists.EMPTY, xp);
    }

    @Override
    public final void writeStructure(FileFormat2 format, BufferedWriter writer, String str, ExportOptions xp) throws IOException {
        this.saveStructure((FileFormat2) format, writer, str, xp);
    }

    public final void readStructure(FileFormat2 format, InputSource src) throws IOException {
        try {
            boolean warningFlag = false;
            this.context.getWindow().getCanvas().setProgress(0.0F, "Loading...");
            // PDB, PDBML, mmCIF and BCIF skip the exporter path; the loader parses them and turns
            // them into models itself.
            if (format != FileFormat2.PDB && format != FileFormat2.PDBML && format != FileFormat2.MMCIF && format != FileFormat2.BCIF) {
                Exporter exporter = format.getExporter();
                // These formats are loaded into the document as they are, the others go through optimizeMolecules
                boolean directLoad = format == FileFormat2.IC3 || format == FileFormat2.CIF || format == FileFormat2.CUBE
                        || format.getType() == FileFormat.LINE_NOTATION;

                if (directLoad) {
                    exporter.setRenderable(new MoleculeRenderable());
                }

                exporter.setBusy(true);

                // A read error is shown but not rethrown, so whatever was read before it is still
                // added to the model.
                try {
                    exporter.read(src);
                } catch (ReadException e) {
                    new MessageDialog(MessageType.ERROR, new MessageContent("Error Reading File", "This file could not be fully read because of the following encountered error:<br><br>" + e.getMessage()), this.context.getWindow().getFrame(), new JButton[0]).show();
                }

                if (directLoad) {
                    this.context.getModel().getAtoms().addAll(exporter.getAtoms());
                    this.context.getModel().getBonds().addAll(exporter.getBonds());
                    this.context.getModel().getMolecules().addAll(exporter.getMolecules());
                    this.context.getModel().getSurfaces().addAll(exporter.getSurfaces());
                } else {
                    // If optimizeMolecules returns early because a question was cancelled, this
                    // list stays empty and nothing is added, but the camera copy and the rest of
                    // the load still run.
                    ArrayList<MoleculeRenderable> optimized = new ArrayList(exporter.getMolecules().size());
                    warningFlag = this.optimizeMolecules(exporter.getMolecules(), optimized);
                    Iterator iterator = optimized.iterator();

                    while(iterator.hasNext()) {
                        MoleculeRenderable molecule = (MoleculeRenderable)iterator.next();
                        this.context.getModel().getAtoms().addAll(molecule.getAtoms());
                        this.context.getModel().getBonds().addAll(molecule.getBonds());
                        this.context.getModel().getMolecules().add(molecule);
                    }
                }

                this.context.getWindow().getCanvas().getCamera().copyFrom(exporter.getViewState());

                try {
                    this.context.getWindow().getCanvas().setProgress(0.9F, "Conforming Scene");
                    // A MessageContent thrown here is shown as a warning, and loading continues.
                    exporter.writeFromScene(this.context);
                } catch (MessageContent e) {
                    new MessageDialog(MessageType.WARNING, e, this.context.getWindow().getFrame(), new JButton[0]).show();
                }
            } else {
                this.context.getWindow().getCanvas().setProgress(0.1F, "Reading PDB File...");
                AbstractStructureLoader parser = (AbstractStructureLoader) format.getExporter();
                parser.setStandardMode(false);
                parser.read(src.getInputStream());
                // This is the only place in this method that closes src.
                src.close();
                parser.buildModels(this.context, false);
            }

            if (format != FileFormat2.IC3) {
                this.context.getWindow().getCanvas().reload();
            }

            // The same three cleanup calls run in the catch block below and in both cancel
            // branches of optimizeMolecules, so progress and tool bar are reset on every exit.
            this.context.getWindow().getCanvas().setProgress(-1.0F, null);
            this.context.getToolBars().resetToolBar();
            this.context.refresh();
            // Set only from optimizeMolecules, so it can be true only for formats that went
            // through it.
            if (warningFlag) {
                new MessageDialog(MessageType.WARNING, new PartialLoadWarning(), this.context.getWindow().getFrame(), null).show();
            }

        } catch (Exception e) {
            // Cleanup mirrors the success path, then the exception is printed and rethrown
            // unchanged.
            this.context.getWindow().getCanvas().setProgress(-1.0F, null);
            this.context.getToolBars().resetToolBar();
            this.context.refresh();
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Turns parsed graphs into renderable molecules in dest, in src order, and returns true when
     * any molecule was loaded only in part; if the user cancels a question, it returns false at
     * once and adds nothing.
     */
    public final boolean optimizeMolecules(ArrayList src, ArrayList dest) {
        boolean abbreviationsFound = false;
        boolean stereoMissing = true;
        boolean hasMulti = false;
        boolean abbreviationReplacedFlag = false;
        boolean partialLoad = false;
        moleculeLoop:
        for (BasicMoleculeGraph mol : (ArrayList<BasicMoleculeGraph>) src) {
            if (mol.hasAbbreviations() && !mol.isExpanded()) {
                abbreviationsFound = true;
            }

            if (mol.getAtoms().size() > 1) {
                hasMulti = true;
            }

            Iterator atomIterator = mol.getAtoms().iterator();

            while (true) {
                if (!atomIterator.hasNext()) {
                    // No atom with a non-zero z was found, so the scan moves on to the next
                    // molecule.
                    continue moleculeLoop;
                }

                Atom2 atom = (Atom2) atomIterator.next();
                if (atom.getPosition().z != 0.0F) {
                    break;
                }
            }

            stereoMissing = false;
            break;
        }

        boolean expandAbbreviations;
        if (abbreviationsFound) {
            MessageDialog msg = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Abbreviations", "The input contains abbreviations. Would you like to expand all abbreviations to all-atom models? (3D coordinates will be (re)generated, unexpandable abbreviations will remain unchanged)"), this.context.getWindow().getFrame(), null);
            msg.show();
            if (msg.getResult() == CloseResult.CANCEL) {
                this.context.getWindow().getCanvas().setProgress(-1.0F, null);
                this.context.getToolBars().resetToolBar();
                this.context.refresh();
                return false;
            }

            // Any result other than YES keeps the abbreviations as they are.
            expandAbbreviations = msg.getResult() == CloseResult.YES;
        } else {
            expandAbbreviations = false;
        }

        // Expanding abbreviations implies generating coordinates; otherwise the coordinate
        // question is asked only when no scanned atom had a non-zero z and some scanned molecule
        // has more than one atom.
        boolean generateCoordinates = expandAbbreviations;
        if (!expandAbbreviations && stereoMissing && hasMulti) {
            MessageDialog coordinatesDialog = new MessageDialog(MessageType.QUESTION_YES_NO, new MessageContent("Coordinates", "It appears this content does not contain 3D coordinates. Should 3D coordinates be generated?"), this.context.getWindow().getFrame(), null);
            coordinatesDialog.show();
            if (DebugFlags.enabled) {
            }

            if (coordinatesDialog.getResult() == CloseResult.CANCEL) {
                this.context.getWindow().getCanvas().setProgress(-1.0F, null);
                this.context.getToolBars().resetToolBar();
                this.context.refresh();
                return false;
            }

            generateCoordinates = coordinatesDialog.getResult() == CloseResult.YES;
        }

        for(int index = 0; index < src.size(); ++index) {
            // Progress runs from 0.1 to below 0.9: with four molecules it is 0.1, 0.3, 0.5 and
            // 0.7. An empty src skips the loop, so the division is never by zero.
            this.context.getWindow().getCanvas().setProgress(0.1F + (float)index * 0.8F / (float)src.size(), "Optimizing Molecule " + (index + 1) + " out of " + src.size());
            BasicMoleculeGraph mol = (BasicMoleculeGraph) src.get(index);
            if (expandAbbreviations && mol.hasAbbreviations() && !mol.isExpanded()) {
                MoleculeExpander expander = new MoleculeExpander();
                mol = expander.expand(mol, false);
            }

            // The second value of the result sets abbreviationReplacedFlag, which later triggers
            // the layout, and the third sets the partial-load flag that is returned.
            OrbitResult stereoInfo = StereoGeometryCorrector.fixStereoGeometry(mol, generateCoordinates);
            if ((Boolean) stereoInfo.getSecond()) {
                abbreviationReplacedFlag = true;
            }

            if ((Boolean) stereoInfo.getThird()) {
                partialLoad = true;
            }

            dest.add((MoleculeRenderable) stereoInfo.getFirst());
        }

        // Several molecules are laid out in one row with one column each; a single molecule keeps
        // its position.
        if (abbreviationReplacedFlag && dest.size() > 1) {
            MoleculeLayout arranger = new MoleculeLayout(dest, EmptyLists.EMPTY);
            arranger.setColumns(dest.size());
            arranger.arrange();
        }

        return partialLoad;
    }

    /**
     * Stores the text and its format on the model in every case, but parses only PDB-family
     * formats, and only when both strings are non-null.
     */
    public final void loadStructureString(String str, String str1) {
        this.context.getModel().setSource(str);
        this.context.getModel().setSourceFormat(str1);
        FileFormat2 frmt;
        if (str1 != null && str != null && ((frmt = FileFormat2.fromExtension(str1)) == FileFormat2.PDB || frmt == FileFormat2.PDBML || frmt == FileFormat2.MMCIF || frmt == FileFormat2.BCIF)) {
            this.context.getWindow().getCanvas().setProgress(0.1F, "Reading PDB File...");
            AbstractStructureLoader loader = (AbstractStructureLoader) frmt.getExporter();
            loader.setStandardMode(false);

            // Binary formats arrive Base64-encoded
            try (InputStream stream = new ByteArrayInputStream(frmt.getType() == FileFormat.BINARY ? Base64.getDecoder().decode(str)
                    : str.getBytes())) {
                // Text formats are turned into bytes with the platform default charset. A read or
                // decode error is printed and swallowed, and buildModels still runs with what was
                // read.
                loader.read(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }

            loader.buildModels(this.context, true);
            this.context.getWindow().getCanvas().setProgress(-1.0F, (String)null);
        }

    }
}
