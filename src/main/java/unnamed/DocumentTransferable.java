/*
 * Builds clipboard content out of a document: each constructor gathers what to copy into three
 * lists (atoms in objects, bonds in frames, other items in leaves) or stores prepared strings or
 * an image, and fixes once the list of data flavors to offer, mostly from user settings, the
 * platform and the license. getTransferDataFlavors and isDataFlavorSupported only report that
 * fixed list. getTransferData converts the lists on request into the asked-for form: a rendered
 * image, image or vector bytes, text, binary records or a chemistry file written by an exporter.
 * Several constructors leave the flavor list empty when given no document or no content, and then
 * nothing can be requested.
 */
package unnamed;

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
import java.util.Iterator;

/**
 * A class which wraps a document transfer inside a standard <tt>Transferable</tt> interface;
 * the actual data format is a set of a notation options that is dependent on user's preferences.
 */
public final class DocumentTransferable implements Transferable {

    /**
     * Fixed bytes returned unchanged for the OLE descriptor flavor; nothing changes them.
     */
    private static byte[] headerBytes = new byte[] { 112, 0, 0, 0, 118, 77, -66, 45, -105, 105, 38, 70, -101, -45, -121, -6, 31, 42, -31, 22, 1, 0, 0, 0, -108, 8, 0, 0, 104, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 52, 0, 0, 0, 82, 0, 0, 0, 67, 0, 104, 0, 101, 0, 109, 0, 68, 0, 111, 0, 111, 0, 100, 0, 108, 0, 101, 0, 32, 0, 79, 0, 76, 0, 69, 0, 0, 0, 67, 0, 104, 0, 101, 0, 109, 0, 68, 0, 111, 0, 111, 0, 100, 0, 108, 0, 101, 0, 32, 0, 79, 0, 76, 0, 69, 0, 0, 0 };
    /**
     * The three lists are always passed to exporters and renderers in the order objects, frames,
     * leaves.
     */
    private final ArrayList objects = new ArrayList();
    private final ArrayList frames = new ArrayList();
    private final ArrayList leaves = new ArrayList();
    /**
     * Fixed by the constructor and never changed afterwards.
     */
    private final DataFlavor[] flavors;
    private final Document2 document;
    /**
     * Prepared text, filled in at construction for line notation, a single label or a caller's
     * string; the string flavors read it.
     */
    private String text;
    private String html;
    private String xml;
    /**
     * Only set by the image constructor; when present it is used in place of rendering the lists.
     */
    private BufferedImage image;
    
    public DocumentTransferable(Document2 workspace) {
    
        this.document = workspace;
        if (workspace != null) {
            ArrayList flavors = new ArrayList();
            // A selection takes precedence and is the only case that offers the SELECTION flavor;
            // without one, only the item under the pointer is copied.
            if (workspace.getSelection().hasSelection()) {
                this.objects.addAll(workspace.getSelection().getAtoms());
                this.frames.addAll(workspace.getSelection().getBonds());
                this.leaves.addAll(workspace.getSelection().getItems());
                flavors.add(ClipboardFlavors.SELECTION);
            } else {
                // If the pointer target is none of these types, the lists stay empty while the
                // settings below still add their flavors.
                if (workspace.getModel().getPointerState().target instanceof Atom3) {
                    Atom3 atom = (Atom3) workspace.getModel().getPointerState().target;
                    this.objects.add(atom);
                } else if (workspace.getModel().getPointerState().target instanceof Bond3) {
                    Bond3 bond = (Bond3) workspace.getModel().getPointerState().target;
                    this.frames.add(bond);
                } else if (workspace.getModel().getPointerState().target instanceof Bond4) {
                    // A grouped bond that belongs to a group copies every molecule in the group
                    // plus the group's objects; any other Bond4 target is copied alone.
                    if (workspace.getModel().getPointerState().target instanceof GroupedBond && ((GroupedBond) workspace.getModel().getPointerState().target).getGroup() != null) {
                        BondGroup group = ((GroupedBond) workspace.getModel().getPointerState().target).getGroup();
                        Iterator m = group.getMolecules().iterator();
                        while (m.hasNext()) {
                            Molecule molecule = (BasicMoleculeGraph) m.next();
                            this.objects.addAll(molecule.getAtoms());
                            this.frames.addAll(molecule.getBonds());
                        }
                        this.leaves.addAll(group.getObjects());
                    } else {
                        Bond4 bond = (Bond4) workspace.getModel().getPointerState().target;
                        this.leaves.add(bond);
                    }
                }
            }
            // The native flavor depends only on its setting, not on what was gathered.
            if (Settings.copyNative.value) {
                flavors.add(ClipboardFlavors.NATIVE);
            }
            // Chemistry-file flavors need an unrestricted license and at least one atom;
            // TEXT_RECORDS and CDX are also limited to Windows.
            if (LicenseType.fromCode().isUnrestricted()) {
                if (!this.objects.isEmpty()) {
                    if (Settings.copyMolfile.value) {
                        flavors.add(ClipboardFlavors.MOLFILE);
                    }
                    if (DebugFlags.isWindows) {
                        if (Settings.copyTextRecords.value) {
                            flavors.add(ClipboardFlavors.TEXT_RECORDS);
                        }
                        if (Settings.copyCdx.value) {
                            flavors.add(ClipboardFlavors.CDX);
                        }
                    }
                    if (Settings.copyMolfileV3000.value) {
                        flavors.add(ClipboardFlavors.MOLFILE_V3000);
                    }
                    if (Settings.copySdf.value) {
                        flavors.add(ClipboardFlavors.SDF);
                    }
                    if (Settings.copyCml.value) {
                        flavors.add(ClipboardFlavors.CML);
                    }
                    if (Settings.copyPdb.value) {
                        flavors.add(ClipboardFlavors.PDB);
                    }
                    if (Settings.copyXyz.value) {
                        flavors.add(ClipboardFlavors.XYZ);
                    }
                    if (Settings.copyMol2.value) {
                        flavors.add(ClipboardFlavors.MOL2);
                    }
                    // The line notation is exported now, because the string flavors only read
                    // text; an unknown format name falls back to SMILES, and a failed export is
                    // only logged.
                    if (Settings.copyLineNotation.value) {
                        flavors.add(ClipboardFlavors.STRING);
                        flavors.add(ClipboardFlavors.PLAIN_TEXT);
                        FileFormat2 f = FileFormat2.fromName(Settings.lineNotationFormat.value);
                        if (f == null) {
                            f = FileFormat2.SMILES;
                        }
                        Exporter exporter = f.getExporter();
                        try {
                            StringWriter stringWriter = new StringWriter();
                            // The writer is closed before the StringWriter is read, so its
                            // buffered characters are flushed into the result.
                            try (BufferedWriter writer = new BufferedWriter(stringWriter))
                            {
                            
                                exporter.write(writer, "Copied to System Clipboard", this.objects, this.frames, this.leaves, new ExportOptions(), null);
                            }
                            this.text = stringWriter.toString();
                        } catch (IOException | ParseException | FormatException | ExportException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            Bond4 table = null;
            // Only when no atoms were gathered and the single item is a label does its text become
            // the string content; since the line-notation branch needs atoms, the two never both
            // set text, and the short-circuit keeps the cast from running otherwise.
            if (this.objects.isEmpty() && this.leaves.size() == 1 && (table = (Bond4) this.leaves.get(0)).getType() == ObjectType.LABEL) {
                flavors.add(ClipboardFlavors.STRING);
                flavors.add(ClipboardFlavors.PLAIN_TEXT);
                this.text = ((TextUnit) table).getLabel().getText();
            }
            
           // Image and vector flavors do not depend on the license; a restricted license only adds
           // a watermark when the data is produced.
           if (Settings.copyImage.value) {
                flavors.add(ClipboardFlavors.IMAGE);
            }
            if (Settings.copyPng.value) {
                flavors.add(ClipboardFlavors.PNG);
            }
            if (Settings.copyHighResPng.value) {
                flavors.add(ClipboardFlavors.PNG_HIGH_RES);
            }
            if (Settings.copyJpg.value) {
                flavors.add(ClipboardFlavors.JPG);
            }
            if (Settings.copyGif.value) {
                flavors.add(ClipboardFlavors.GIF);
            }
            if (Settings.copyTiff.value) {
                flavors.add(ClipboardFlavors.TIFF);
            }
            if (Settings.copyPpm.value) {
                flavors.add(ClipboardFlavors.PPM);
            }
            if (Settings.copyBmp.value) {
                flavors.add(ClipboardFlavors.BMP);
                flavors.add(ClipboardFlavors.BMP_ALT);
            }
            // Adds one platform vector flavor: PICT on Mac, EMF on Windows, XML on Linux.
            if (Settings.copyPlatformVector.value) {
                if (DebugFlags.isMac) {
                    flavors.add(ClipboardFlavors.PICT);
                } else if (DebugFlags.isWindows) {
                    flavors.add(ClipboardFlavors.EMF);
                } else if (DebugFlags.isLinux) {
                    flavors.add(ClipboardFlavors.XML);
                }
            }
            // OLE also needs EMF; the contains check avoids a second EMF when the platform vector
            // setting already added it.
            if (DebugFlags.isWindows && Settings.copyOle.value) {
                if (!flavors.contains(ClipboardFlavors.EMF)) {
                    flavors.add(ClipboardFlavors.EMF);
                }
                flavors.add(ClipboardFlavors.OLE_DATA);
                flavors.add(ClipboardFlavors.OLE_DESCRIPTOR);
            }
            if (Settings.copyPdf.value) {
                flavors.add(ClipboardFlavors.PDF);
                flavors.add(ClipboardFlavors.PDF_ALT);
            }
            if (Settings.copySvg.value) {
                flavors.add(ClipboardFlavors.SVG);
            }
            if (Settings.copyOdg.value) {
                flavors.add(ClipboardFlavors.ODG);
            }
            if (Settings.copyEps.value) {
                flavors.add(ClipboardFlavors.EPS);
            }
            // The order of the additions above is the order getTransferDataFlavors reports.
            this.flavors = (DataFlavor[]) flavors.toArray(new DataFlavor[flavors.size()]);
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    /**
     * Image-only transfer: IMAGE is always offered and returns this image as-is, while the other
     * bitmap formats pass it to their renderer; no vector or chemistry flavors are offered.
     */
    public DocumentTransferable(Document2 workspace, BufferedImage image) {
    
        this.document = workspace;
        if (workspace != null && image != null) {
            this.image = image;
            ArrayList list = new ArrayList();
            list.add(ClipboardFlavors.IMAGE);
            if (Settings.copyPng.value) {
                list.add(ClipboardFlavors.PNG);
            }
            if (Settings.copyJpg.value) {
                list.add(ClipboardFlavors.JPG);
            }
            if (Settings.copyGif.value) {
                list.add(ClipboardFlavors.GIF);
            }
            if (Settings.copyTiff.value) {
                list.add(ClipboardFlavors.TIFF);
            }
            if (Settings.copyPpm.value) {
                list.add(ClipboardFlavors.PPM);
            }
            if (Settings.copyBmp.value) {
                list.add(ClipboardFlavors.BMP);
                list.add(ClipboardFlavors.BMP_ALT);
            }
            this.flavors = (DataFlavor[]) list.toArray(new DataFlavor[list.size()]);
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    /**
     * String transfer with two text flavors, plus a third taken from the file format's descriptor
     * when a type is given; the lists are kept so getTransferData can export non-string flavors
     * from them.
     */
    public DocumentTransferable(Document2 parent, String text, FileFormat2 type, ArrayList atoms, ArrayList bonds, ArrayList graphicObjects) {
    
        this.document = parent;
        if (text != null) {
            this.text = text;
            if (atoms != null) {
                this.objects.addAll(atoms);
            }
            if (bonds != null) {
                this.frames.addAll(bonds);
            }
            if (graphicObjects != null) {
                this.leaves.addAll(graphicObjects);
            }
            this.flavors = new DataFlavor[type == null ? 2 : 3];
            this.flavors[0] = ClipboardFlavors.STRING;
            this.flavors[1] = ClipboardFlavors.PLAIN_TEXT;
            if (type != null) {
                this.flavors[2] = type.getDescriptor().toDataFlavor();
            }
        } else {
            this.flavors = new DataFlavor[0];
        }
    }

    public DocumentTransferable(Document2 parent, ArrayList atoms, ArrayList bonds, ArrayList graphicObjects) {
    
        this.document = parent;
        // Offers only the native flavor, and nothing when all three lists are null or empty.
        if ((atoms == null || atoms.isEmpty()) && (bonds == null || bonds.isEmpty()) && (graphicObjects == null || graphicObjects.isEmpty())) {
            this.flavors = new DataFlavor[0];
        } else {
            if (atoms != null) {
                this.objects.addAll(atoms);
            }
            if (bonds != null) {
                this.frames.addAll(bonds);
            }
            if (graphicObjects != null) {
                this.leaves.addAll(graphicObjects);
            }
            this.flavors = new DataFlavor[1];
            this.flavors[0] = ClipboardFlavors.NATIVE;
        }
    }

    public DocumentTransferable(Document2 parent, String text, String html, String xml) {
    
        this.document = parent;
        this.text = text;
        this.html = html;
        this.xml = xml;
        ArrayList flavors = new ArrayList();
        // Each flavor needs both a non-null value and its setting, so all nulls or all settings
        // off give an empty list.
        if (text != null && Settings.copyText.value) {
            flavors.add(ClipboardFlavors.STRING);
            flavors.add(ClipboardFlavors.PLAIN_TEXT);
        }
        if (html != null && Settings.copyHtml.value) {
            flavors.add(ClipboardFlavors.HTML);
        }
        if (xml != null && Settings.copyXml.value) {
            flavors.add(ClipboardFlavors.XML);
        }
        this.flavors = (DataFlavor[]) flavors.toArray(new DataFlavor[flavors.size()]);
    }

    @Override
    public final DataFlavor[] getTransferDataFlavors() {
    
        return this.flavors;
    }

    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor) {
    
        // DataFlavor.match compares MIME type and representation class, and the list is scanned
        // linearly.
        DataFlavor[] supported = this.flavors;
        int length = supported.length;
        for (int i = 0; i < length; i++) {
            DataFlavor eachFlavor = supported[i];
            if (eachFlavor.match(flavor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    
        // Returns the prepared image if there is one; otherwise renders the lists through a PNG
        // writer at the image scale setting, watermarked when the license is restricted.
        if (flavor.match(ClipboardFlavors.IMAGE)) {
            if (this.image != null) {
                return this.image;
            }
            ImageExporter exporter = new PngFileWriter();
            exporter.setWatermark(!LicenseType.fromCode().isUnrestricted());
            return exporter.renderImage(this.objects, this.frames, this.leaves, Settings.imageScale.value, false);
        } else if (flavor.match(ClipboardFlavors.PNG) || flavor.match(ClipboardFlavors.PNG_HIGH_RES) || flavor.match(ClipboardFlavors.GIF) || flavor.match(ClipboardFlavors.TIFF) || flavor.match(ClipboardFlavors.PPM) || flavor.match(ClipboardFlavors.BMP) || flavor.match(ClipboardFlavors.BMP_ALT) || flavor.match(ClipboardFlavors.JPG) || flavor.match(ClipboardFlavors.PICT) || flavor.match(ClipboardFlavors.EMF) || flavor.match(ClipboardFlavors.PDF) || flavor.match(ClipboardFlavors.PDF_ALT) || flavor.match(ClipboardFlavors.SVG) || flavor.match(ClipboardFlavors.EPS) || flavor.match(ClipboardFlavors.ODG)) {
            ImageFormat format = null;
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
            } else if (flavor.match(ClipboardFlavors.PICT)) {
                format = ImageFormat.PICT;
            } else if (flavor.match(ClipboardFlavors.EMF)) {
                format = ImageFormat.EMF;
            } else if (flavor.match(ClipboardFlavors.PDF) || flavor.match(ClipboardFlavors.PDF_ALT)) {
                format = ImageFormat.PDF;
            } else if (flavor.match(ClipboardFlavors.SVG)) {
                format = ImageFormat.SVG;
            } else if (flavor.match(ClipboardFlavors.ODG)) {
                format = ImageFormat.ODG;
            } else if (flavor.match(ClipboardFlavors.EPS)) {
                format = ImageFormat.EPS;
            }
            // format is never null here, since the outer condition guarantees that one of the
            // branches above matched.
            ImageEditorBase renderer = format.getExporter();
            if (this.image != null) {
                renderer.setRenderedImage(this.image);
            }
            renderer.setWatermark(!LicenseType.fromCode().isUnrestricted());
            // Only the PNG_HIGH_RES flavor instance itself, compared by identity, gets resolution
            // 720 and scale 10.
            if (renderer instanceof ImageExporter && flavor == ClipboardFlavors.PNG_HIGH_RES) {
                ImageExporter exporter = (ImageExporter) renderer;
                exporter.setResolution(720);
                exporter.setScale(10.0f);
            }
            // The buffered stream is closed before toByteArray so its bytes are flushed; a write
            // failure is only logged and whatever bytes were written are returned.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            try (BufferedOutputStream outputStream = new BufferedOutputStream(stream))
            {
            
                renderer.write(outputStream, this.objects, this.frames, this.leaves);
            }
            catch (IOException | EncodeException exception)
            {
            
                exception.printStackTrace();
            }
            return new ByteArrayInputStream(stream.toByteArray());
        } else if (flavor.match(ClipboardFlavors.STRING) || flavor.match(ClipboardFlavors.PLAIN_TEXT)) {
            try {
                // StringSelection turns the text into the form the requested string or plain text
                // flavor expects.
                return new StringSelection(this.text).getTransferData(flavor);
            } catch (IOException exception) {
                exception.printStackTrace();
                throw new UnsupportedFlavorException(flavor);
            }
        } else if (!flavor.match(ClipboardFlavors.NATIVE) && !flavor.match(ClipboardFlavors.MOLFILE_V3000) && !flavor.match(ClipboardFlavors.MOLFILE) && !flavor.match(ClipboardFlavors.SDF) && !flavor.match(ClipboardFlavors.CML) && !flavor.match(ClipboardFlavors.PDB) && !flavor.match(ClipboardFlavors.XYZ) && !flavor.match(ClipboardFlavors.RXN) && !flavor.match(ClipboardFlavors.MOL2)) {
            if (flavor.match(ClipboardFlavors.SELECTION)) {
                // SELECTION carries an empty stream.
                return new ByteArrayInputStream(new byte[0]);
            } else if (flavor.match(ClipboardFlavors.TEXT_RECORDS)) {
                try {
                    Exporter exporter = FileFormat2.MOL.getExporter();
                    StringWriter stringWriter = new StringWriter();
                    try (BufferedWriter writer = new BufferedWriter(stringWriter))
                    {
                    
                        exporter.write(writer, "Copied to System Clipboard", this.objects, this.frames, this.leaves, new ExportOptions(), null);
                    }
                    // Splitting on "\n" drops the separators, and a "\r" before each one stays
                    // part of its line; OutputStream.write(int) stores only the low eight bits of
                    // each value.
                    String[] lines = stringWriter.toString().split("\n");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(stream))
                    {
                    
                        String[] lineArray = lines;
                        int lineCount = lines.length;
                        for (int i = 0; i < lineCount; i++) {
                            String line = lineArray[i];
                            // each line is written as a one-byte length followed by its characters
                            outputStream.write(line.length());
                            for (int j = 0; j < line.length(); j++) {
                                outputStream.write(line.charAt(j));
                            }
                        }
                    }
                    return new ByteArrayInputStream(stream.toByteArray());
                } catch (IOException | ParseException | FormatException | ExportException exception) {
                    exception.printStackTrace();
                    throw new UnsupportedFlavorException(flavor);
                }
            } else if (flavor.match(ClipboardFlavors.CDX)) {
                try {
                    CdxExporter exporter = new CdxExporter();
                    // The graph is copied and its atoms ordered by a traversal; the exporter gets
                    // that atom order and the leaves, with no separate bond list.
                    Molecule g = new BasicMoleculeGraph(this.objects, this.frames).copy();
                    ArrayList atoms = new Traversal(g.getAtoms(), true).traverse();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try (BufferedOutputStream outputStream = new BufferedOutputStream(stream))
                    {
                    
                        exporter.write(outputStream, "Copied to System Clipboard", atoms, this.leaves, new ExportOptions());
                    }
                    return new ByteArrayInputStream(stream.toByteArray());
                } catch (IOException | FormatException exception) {
                    exception.printStackTrace();
                    throw new UnsupportedFlavorException(flavor);
                }
            } else if (flavor.match(ClipboardFlavors.HTML)) {
                // Uses the platform default charset.
                return new ByteArrayInputStream(this.html.getBytes());
            } else if (flavor.match(ClipboardFlavors.XML)) {
                // Returns the stored XML if there is one; otherwise ChemStreamWriter writes the
                // three lists, and finish runs before the stream is closed and read.
                if (this.xml != null) {
                    return new ByteArrayInputStream(this.xml.getBytes());
                } else {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try (BufferedOutputStream oStream = new BufferedOutputStream(stream))
                   {
                        ChemStreamWriter cxFileWriter = new ChemStreamWriter(oStream);
                        Document2 d = this.document;
                        cxFileWriter.write(this.objects, this.frames, this.leaves);
                        cxFileWriter.finish();
                    }
                    catch (IOException exception)
                    {
                    
                        exception.printStackTrace();
                    }
                    return new ByteArrayInputStream(stream.toByteArray());
                }
            } else if (flavor.match(ClipboardFlavors.OLE_DATA)) {
                byte[] content = new byte[0];
                try {
                    // Any exception while encoding becomes an UnsupportedFlavorException.
                    content = StructureEncoder.encode(this.objects, this.frames, this.leaves);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    throw new UnsupportedFlavorException(flavor);
                }
                return new ByteArrayInputStream(content);
            } else if (flavor.match(ClipboardFlavors.OLE_DESCRIPTOR)) {
                // Same bytes for every request.
                return new ByteArrayInputStream(headerBytes);
            } else {
                throw new UnsupportedFlavorException(flavor);
            }
        } else {
            try {
                // Picks the format whose descriptor MIME type starts the requested flavor's MIME
                // type; with no break the last match wins, and ICL is used when none matches. The
                // output is written as UTF-8.
                FileFormat2 format = FileFormat2.ICL;
                FileFormat2[] formats = FileFormat2.values();
                int length = formats.length;
                for (int i = 0; i < length; i++) {
                    FileFormat2 f = formats[i];
                    if (flavor.getMimeType().startsWith(f.getDescriptor().getMimeType())) {
                        format = f;
                    }
                }
                Exporter exporter = format.getExporter();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, "UTF-8")))
                {
                
                    exporter.write(writer, "Copied to System Clipboard", this.objects, this.frames, this.leaves, new ExportOptions(), null);
                }
                return new ByteArrayInputStream(stream.toByteArray());
            } catch (IOException | ParseException | FormatException | ExportException exception) {
                exception.printStackTrace();
                throw new UnsupportedFlavorException(flavor);
            }
        }
    }
}
