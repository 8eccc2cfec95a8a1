/*
 * Captures a workspace selection for the system clipboard. The constructor copies the selected
 * atoms, bonds and surfaces into lists, renders the canvas to an image (watermarked under a
 * restricted license), prepares plain text and fixes the array of offered flavors from settings.
 * getTransferData later converts the stored lists on demand into whatever flavor is asked for: the
 * image itself, encoded image bytes, the prepared text, length-prefixed line records or a
 * file-format export. getTransferDataFlavors and isDataFlavorSupported both answer from that same
 * array, which does not change after construction.
 */
package unnamed;

import gui.threed.MoleculeCanvas;

import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;

public final class ClipboardTransferable implements Transferable {
    /**
     * With a null workspace nothing is captured: the flavor array is empty, every list stays
     * empty, and image and text stay null.
     */
    public ClipboardTransferable(Workspace workspace) {
        if (workspace != null) {
            // When hasSelection reports false, only the live atom, bond and surface lists are
            // kept, and rows, rowColors and rowStyles stay empty; otherwise the selected molecules
            // are also run through SelectionCopier.
            if (!workspace.getSelection().hasSelection()) {
                this.rootNodes.addAll(workspace.getSelection().getAtoms());
                this.links.addAll(workspace.getSelection().getBonds());
                this.notes.addAll(workspace.getSelection().getSurfaces());
            } else {
                this.rootNodes.addAll(workspace.getSelection().getAtoms());
                this.links.addAll(workspace.getSelection().getBonds());
                // copies, so that what is pasted is what was copied, also after a cut
                AbstractCopier copier = new SelectionCopier();
                copier.copyMolecules(workspace.getSelection().getMolecules(), EmptyLists.EMPTY);
                this.rows.addAll(copier.getCopies());

                // rowColors and rowStyles collect the atoms and bonds of the copied molecules
                // rather than the live ones; every text and image export below reads these two
                // lists.
                for (MoleculeRenderable renderable : (ArrayList<MoleculeRenderable>) this.rows) {
                    Molecule molecule = renderable.getRoot();
                    this.rowColors.addAll(molecule.getAtoms());
                    this.rowStyles.addAll(molecule.getBonds());
                }

                this.notes.addAll(workspace.getSelection().getSurfaces());
            }

            MoleculeCanvas canvas = workspace.getWindow().getCanvas();
            boolean appInitialized = AppFlags.ready;
            // The image is rendered at the canvas's current size, with the last argument false
            // when transparent copying is turned on.
            this.image = canvas.renderImage(canvas.getWidth(), canvas.getHeight(), !Settings.transparentCopy.value);
            if (!LicenseType.fromCode().isUnrestricted()) {
                // Unregistered copies get the watermark drawn over a copy of the image
                int width = this.image.getWidth();
                int height = this.image.getHeight();
                BufferedImage marked = ImageFactory.createImage(width, height);
                Graphics2D graphics = (Graphics2D)marked.getGraphics();
                graphics.drawImage(this.image, 0, 0, null);
                MoleculeCanvas.drawTrialWatermark(graphics, width, height);
                graphics.dispose();
                this.image = marked;
            }

            // Flavors are appended in a fixed order, and that order is what getTransferDataFlavors
            // reports, which the Transferable contract treats as preference order.
            ArrayList flavorList = new ArrayList();
            if (Settings.copyScene.value) {
                flavorList.add(ClipboardFlavors.SCENE);
            }

            // Text and chemistry format flavors are offered only under an unrestricted license and
            // only when at least one atom was captured.
            if (LicenseType.fromCode().isUnrestricted() && !this.rootNodes.isEmpty()) {
                if (Settings.copyText.value) {
                    flavorList.add(ClipboardFlavors.STRING);
                    flavorList.add(ClipboardFlavors.PLAIN_TEXT);
                }

                if (Settings.copyModel.value) {
                    flavorList.add(ClipboardFlavors.MODEL);
                }

                // XYZ data needs both the debug flag and its own setting.
                if (DebugFlags.enabled && Settings.copyXyzData.value) {
                    flavorList.add(ClipboardFlavors.XYZ_DATA);
                }

                if (Settings.copyMolfile.value) {
                    flavorList.add(ClipboardFlavors.MOLFILE);
                }

                if (Settings.copyInchi.value) {
                    flavorList.add(ClipboardFlavors.COORDINATES);
                }

                if (Settings.copySmiles.value) {
                    flavorList.add(ClipboardFlavors.DRAWING);
                }

                if (Settings.copyCml.value) {
                    flavorList.add(ClipboardFlavors.CML);
                }

                if (Settings.copyConnections.value) {
                    flavorList.add(ClipboardFlavors.TEXT_RECORDS);
                }

                if (Settings.copySequence.value) {
                    flavorList.add(ClipboardFlavors.SEQUENCE);
                }

                // The plain text is produced here from the copied atoms and bonds, not on request,
                // and getTransferData only hands it out.
                if (Settings.copyText.value) {
                    FileFormat2 textFormat = FileFormat2.fromName(Settings.textFormat.value);
                    // A setting that names no known format falls back to SMILES.
                    if (textFormat == null) {
                        textFormat = FileFormat2.SMILES;
                    }
                    Exporter exporter = textFormat.getExporter();

                    try {
                        StringWriter output = new StringWriter();
                        try (BufferedWriter writer = new BufferedWriter(output)) {
                            exporter.write(writer, "Copied to System Clipboard", this.rowColors, this.rowStyles, EmptyLists.EMPTY, new ExportOptions(), null);
                        }
                        this.text = output.toString();
                    } catch (IOException | ParseException | FormatException | ExportException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (this.rootNodes.isEmpty()) {
                this.notes.size();
            }

            // Image flavors depend only on their settings, so they are offered even under a
            // restricted license or with no atoms captured.
            if (Settings.copyImage.value) {
                flavorList.add(ClipboardFlavors.IMAGE);
            }

            if (Settings.copyPng.value) {
                flavorList.add(ClipboardFlavors.PNG);
            }

            if (Settings.copyJpg.value) {
                flavorList.add(ClipboardFlavors.JPG);
            }

            if (Settings.copyGif.value) {
                flavorList.add(ClipboardFlavors.GIF);
            }

            if (Settings.copyTiff.value) {
                flavorList.add(ClipboardFlavors.TIFF);
            }

            if (Settings.copyPpm.value) {
                flavorList.add(ClipboardFlavors.PPM);
            }

            if (Settings.copyBmp.value) {
                // BMP is offered under two flavors, both served as BMP bytes.
                flavorList.add(ClipboardFlavors.BMP);
                flavorList.add(ClipboardFlavors.BMP_ALT);
            }

            this.flavors = (DataFlavor[])flavorList.toArray(new DataFlavor[flavorList.size()]);
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    /**
     * Serves a flavor by matching it against groups in turn: the AWT image flavor, encoded image
     * flavors, the two string flavors, XYZ data and text records, and finally the scene and
     * chemistry format flavors; anything else throws UnsupportedFlavorException. Each call exports
     * afresh from the lists captured at construction.
     */
    @Override
    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.match(ClipboardFlavors.IMAGE)) {
            return this.image;
        } else if (flavor.match(ClipboardFlavors.PNG) || flavor.match(ClipboardFlavors.PNG_HIGH_RES) || flavor.match(ClipboardFlavors.GIF) || flavor.match(ClipboardFlavors.TIFF) || flavor.match(ClipboardFlavors.PPM) || flavor.match(ClipboardFlavors.BMP) || flavor.match(ClipboardFlavors.BMP_ALT) || flavor.match(ClipboardFlavors.JPG) || flavor.match(ClipboardFlavors.PICT) || flavor.match(ClipboardFlavors.EMF) || flavor.match(ClipboardFlavors.PDF) || flavor.match(ClipboardFlavors.PDF_ALT) || flavor.match(ClipboardFlavors.SVG) || flavor.match(ClipboardFlavors.EPS)) {
            ImageFormat format = null;
            // PNG and the high-resolution PNG flavor map to the same PNG format.
            if (flavor.match(ClipboardFlavors.PNG) || flavor.match(ClipboardFlavors.PNG_HIGH_RES)) {
                format = ImageFormat.PNG;
            } else if (flavor.match(ClipboardFlavors.GIF)) {
                format = ImageFormat.GIF;
            } else if (flavor.match(ClipboardFlavors.TIFF)) {
                format = ImageFormat.TIFF;
            } else if (flavor.match(ClipboardFlavors.PPM)) {
                format = ImageFormat.PPM;
            } else if (flavor.match(ClipboardFlavors.BMP) || flavor.match(ClipboardFlavors.BMP_ALT)) {
                format = ImageFormat.BMP;
            } else if (flavor.match(ClipboardFlavors.JPG)) {
                format = ImageFormat.JPG;
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ImageExporter exporter = (ImageExporter)format.getExporter();
            // Resolution is fixed at 72 for every encoded image, and the image rendered in the
            // constructor is handed to the exporter.
            exporter.setResolution(72);
            exporter.setRenderedImage(this.image);

            // Encoding errors are printed, not thrown, so the caller then receives whatever bytes
            // were written, possibly none.
            try (BufferedOutputStream stream = new BufferedOutputStream(output)) {
                exporter.writeImage(stream, this.rowColors, this.rowStyles, EmptyLists.EMPTY);
            } catch (IOException | EncodeException e) {
                e.printStackTrace();
            }

            return new ByteArrayInputStream(output.toByteArray());
        } else if (flavor.match(ClipboardFlavors.STRING) || flavor.match(ClipboardFlavors.PLAIN_TEXT)) {
            try {
                // StringSelection converts the prepared text into the form the flavor asks for,
                // such as a String or a Reader.
                return new StringSelection(this.text).getTransferData(flavor);
            } catch (IOException e) {
                e.printStackTrace();
                throw new UnsupportedFlavorException(flavor);
            }
        } else if (!flavor.match(ClipboardFlavors.SCENE) && !flavor.match(ClipboardFlavors.COORDINATES) && !flavor.match(ClipboardFlavors.MOLFILE) && !flavor.match(ClipboardFlavors.MODEL) && !flavor.match(ClipboardFlavors.DRAWING) && !flavor.match(ClipboardFlavors.CML) && !flavor.match(ClipboardFlavors.SEQUENCE)) {
            if (flavor.match(ClipboardFlavors.XYZ_DATA) || flavor.match(ClipboardFlavors.TEXT_RECORDS)) {
                try {
                    Exporter exporter;
                    (exporter = flavor.match(ClipboardFlavors.XYZ_DATA) ? new XyzFormat() : FileFormat2.MOL.getExporter()).setBusy(true);
                    StringWriter output = new StringWriter();
                    try (BufferedWriter writer = new BufferedWriter(output)) {
                        exporter.write(writer, "Copied to System Clipboard", this.rowColors, this.rowStyles, EmptyLists.EMPTY, new ExportOptions(), null);
                    }
                    // Splitting on newline drops trailing empty lines, so no zero-length record
                    // ends the stream.
                    String[] lines = output.toString().split("\n");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Each line is written as a one-byte length followed by its characters
                    try (BufferedOutputStream stream = new BufferedOutputStream(bytes)) {
                        String[] lineArray = lines;
                        int lineCount = lines.length;

                        for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                            String line = lineArray[lineIndex];
                            // OutputStream.write keeps only the low eight bits of each value; the
                            // line "C 0.0" becomes the byte 5 followed by the five character
                            // codes.
                            stream.write(line.length());

                            for (int charIndex = 0; charIndex < line.length(); ++charIndex) {
                                stream.write(line.charAt(charIndex));
                            }
                        }
                    }

                    return new ByteArrayInputStream(bytes.toByteArray());
                } catch (IOException | ParseException | FormatException | ExportException e) {
                    e.printStackTrace();
                    throw new UnsupportedFlavorException(flavor);
                }
            }

            throw new UnsupportedFlavorException(flavor);
        } else {
            try {
                // IC3 is the default; the loop replaces it with each format whose descriptor MIME
                // type prefixes the flavor's MIME type, so the last such format in enum order
                // wins.
                FileFormat2 format = FileFormat2.IC3;
                FileFormat2[] formats;
                int formatCount = (formats = FileFormat2.values()).length;

                for (int index = 0; index < formatCount; ++index) {
                    FileFormat2 candidate = formats[index];
                    if (flavor.getMimeType().startsWith(candidate.getDescriptor().getMimeType())) {
                        format = candidate;
                    }
                }

                Exporter exporter;
                (exporter = format.getExporter()).setBusy(true);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"))) {
                    // Only the IC3 scene export writes surfaces: it takes the copied molecules
                    // when there are any, otherwise the live atoms, bonds and surfaces.
                    if (format == FileFormat2.IC3) {
                        exporter.setRenderable(new MoleculeRenderable());
                        Scene3DDocument sceneExporter = (Scene3DDocument)exporter;
                        if (this.rows.isEmpty()) {
                            sceneExporter.write(writer, "Copied to System Clipboard", this.rootNodes, this.links, this.notes, new ExportOptions(), (Settings2)null);
                        } else {
                            sceneExporter.write(writer, "Copied to System Clipboard", this.rows, this.notes, new ExportOptions(), (Settings2)null);
                        }
                    } else {
                        // Other formats export just the copied atoms and bonds, encoded as UTF-8
                        // by the writer.
                        exporter.write(writer, "Copied to System Clipboard", this.rowColors, this.rowStyles, EmptyLists.EMPTY, new ExportOptions(), null);
                    }
                }

                return new ByteArrayInputStream(output.toByteArray());
            } catch (IOException | ParseException | FormatException | ExportException e) {
                e.printStackTrace();
                throw new UnsupportedFlavorException(flavor);
            }
        }
    }

    /**
     * Returns the array fixed in the constructor, not a copy.
     */
    @Override
    public final DataFlavor[] getTransferDataFlavors() {
        return this.flavors;
    }

    /**
     * Checks each offered flavor with DataFlavor.match and stops at the first that matches; an
     * empty array always yields false.
     */
    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
        DataFlavor[] supported;
        int count = (supported = this.flavors).length;

        for (int index = 0; index < count; ++index) {
            DataFlavor candidate = supported[index];
            if (candidate.match(flavor)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Offered flavors, fixed in the constructor and empty for a null workspace.
     */
    private final DataFlavor[] flavors;

    /**
     * Live selected atoms; whether this list is empty also decides whether any text or format
     * flavor is offered.
     */
    private final ArrayList rootNodes = new ArrayList();

    private final ArrayList links = new ArrayList();

    /**
     * MoleculeRenderable copies made by SelectionCopier, filled only in the hasSelection branch.
     */
    private final ArrayList rows = new ArrayList();

    private final ArrayList notes = new ArrayList();

    /**
     * Atoms of the copied molecules, read by the text, image and non-scene exports.
     */
    private final ArrayList rowColors = new ArrayList();

    private final ArrayList rowStyles = new ArrayList();

    /**
     * Text exported in the constructor; null if text copying is off, the license is restricted, no
     * atoms were captured or the export failed.
     */
    private String text;

    /**
     * Rendered canvas, replaced by the watermarked copy under a restricted license; null only for
     * a null workspace.
     */
    private BufferedImage image;
}
