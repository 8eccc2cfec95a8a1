/*
 * Menu action that reads the clipboard's string flavor as chemical data, either in one fixed
 * format or in a format detected from the text when the format is null, and inserts the result.
 * perform picks the format, asks it for its exporter and feeds the text to that exporter's reader.
 * The molecules and objects read go to the editor model or, for a workspace, to its layers. When
 * nothing is read, a warning dialog says whether the text was unrecognized or simply held no data.
 */
package unnamed;

import java.util.Iterator;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class PasteAsFormatAction extends MenuAction {
    /**
     * Null means the format is guessed from the pasted text; configureMenuItem and perform both
     * branch on this.
     */
    private final FileFormat2 format;

    public PasteAsFormatAction(AppContext context, FileFormat2 format) {
        super(context, "");
        this.format = format;
    }

    @Override
    public final void configureMenuItem(JMenuItem item) {
        // The descriptor name is the default label; the branches below replace it for the null,
        // XYZ and CWC_JS cases.
        String name = this.format == null ? "" : this.format.getDescriptor().getName();
        if (this.format == null) {
            name = "Guess Chemical Format";
        } else if (this.format == FileFormat2.XYZ) {
            name = "XYZ-Like Data";
        } else if (this.format == FileFormat2.CWC_JS) {
            name = "ChemDoodle JSON";
        }
        item.setText(name);
    }

    @Override
    public final void perform() {
        boolean errors = false;
        // The editor is preferred as the clipboard context, and the workspace is used otherwise.
        ClipboardContents contents = SystemClipboard.getInstance().getContents(this.editor != null ? (AppContext) this.editor : (AppContext) this.workspace);
        // Only text on the clipboard is handled; any other content returns silently with no
        // dialog.
        if (contents.hasData() && contents.getTransferable().isDataFlavorSupported(ClipboardFlavors.STRING)) {
            try {
                String data = (String) contents.getTransferable().getTransferData(ClipboardFlavors.STRING);
                FileFormat2 fformat = this.format;
                if (fformat == null) {
                    fformat = FileFormat2.detect(data);
                }
                // Text that starts with RInChI is routed to the RINCHI reader, but only from the
                // fixed INCHI entry, not from the guessing entry.
                if (this.format == FileFormat2.INCHI && data.startsWith("RInChI")) {
                    fformat = FileFormat2.RINCHI;
                }
                if (fformat != null) {
                    Exporter exporter = fformat.getExporter();
                    // Workspace targets mark the exporter busy and, for line notations and CWC_JS,
                    // give it a fresh molecule renderable as its root.
                    if (this.workspace != null) {
                        exporter.setBusy(true);
                        if (fformat.getType() == FileFormat.LINE_NOTATION || fformat == FileFormat2.CWC_JS) {
                            exporter.setRenderable(new MoleculeRenderable());
                        }
                    }
                    if (fformat == FileFormat2.CWC_JS) {
                        ((JsonExporter) exporter).readJson(data);
                    } else if (fformat == FileFormat2.XYZ) {
                        try (InputSource source = new InputSource(data)) {
                            ((XyzFormat) exporter).readXyz(source);
                        }
                    } else {
                        try (InputSource source = new InputSource(data)) {
                            exporter.read(source);
                            if (fformat.getType() == FileFormat.LINE_NOTATION) {
                                // For line notations, a computed layout is applied to the atoms
                                // and bonds just read.
                                new MoleculeView(exporter.getAtoms(), exporter.getBonds()).layout().apply();
                            }
                        }
                    }
                    // The flag becomes true once anything was read, so the warning below shows
                    // only when both lists are empty or no format was found.
                    if (!exporter.getMolecules().isEmpty() || !exporter.getObjects().isEmpty()) {
                        errors = true;
                        if (this.editor != null) {
                            this.editor.getModel().addMolecules(exporter.getMolecules(), exporter.getObjects());
                        } else if (this.workspace != null) {
                            // With a molecule renderable root, more than one atom is selected
                            // first, and then the molecules and surfaces are moved in the
                            // workspace layers.
                            if (exporter.getRoot() instanceof MoleculeRenderable) {
                                if (exporter.getAtoms().size() > 1) {
                                    new ObjectSelection(exporter.getAtoms(), EmptyLists.EMPTY).select();
                                }
                                this.workspace.getLayers().moveSelection(exporter.getMolecules(), exporter.getSurfaces());
                                if (fformat.getType() == FileFormat.LINE_NOTATION) {
                                    ChemFormat lnexporter = (ChemFormat) exporter;
                                    boolean gen3DFailed = false;
                                    // The warnings are scanned until the first one named
                                    // Stereo3DGenFailedException; one match is enough to show a
                                    // single stereo warning.
                                    Iterator it = lnexporter.getWarnings().iterator();
                                    while(it.hasNext()){
										ExportWarning warning;
										if ((warning=(ExportWarning) it.next()).getName().equals("Stereo3DGenFailedException")) {
											gen3DFailed = true;
											break;
										}
									}
                                    if (gen3DFailed) {
                                        new MessageDialog(MessageType.WARNING, new StereoWarningContent(), this.workspace.getWindow().getFrame(), null).show();
                                    }
                                }
                            } else {
                                this.workspace.getLayers().paste(exporter.getMolecules(), exporter.getObjects());
                            }
                        }
                    }
                }
                if (!errors) {
                    AppFrameBase frame = this.getContext().getWindow().getFrame();
                    if (this.format == null) {
                        new MessageDialog(MessageType.WARNING, new UnrecognizedContent(data), frame, null).show();
                    } else {
                        MessageContent message = new MessageContent("No Data", "No chemical data was discovered in the pasted content.");
                        new MessageDialog(MessageType.WARNING, message, frame, null).show();
                    }
                }
            } catch (Exception e) {
                // Any read or transfer failure is only printed, and the user sees no dialog in
                // that case.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void updateMenuItem(JMenuItem item, int index) {

    }

    @Override
    public final KeyStroke getAccelerator() {
        // Only the SMILES entry gets a keyboard shortcut; every other format, and the guessing
        // entry, returns null.
        return this.format == FileFormat2.SMILES ? KeyStroke.getKeyStroke(86, this.shortcutMask + 512) : null;
    }

    @Override
    public final String getTooltip() {
        return null;
    }
}
