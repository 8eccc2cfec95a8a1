package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;

/**
 * The data flavors the program puts on the system clipboard and reads from it: images, text, the chemical file
 * formats (by the mime type of their {@link FileType}) and the native formats of other chemistry programs. A chemical
 * flavor is written by the exporter of the {@link FileFormat2} whose mime type its own starts with.
 */
public abstract class ClipboardFlavors {

	public static final DataFlavor IMAGE = DataFlavor.imageFlavor;
	public static final DataFlavor PNG = ImageFormat.PNG.getInfo().toDataFlavor();
	/** A PNG rendered at ten times the scale and 720 dpi. */
	public static final DataFlavor PNG_HIGH_RES = new DataFlavor("image/x-png-high-resolution", "PNG (High Resolution)");
	public static final DataFlavor JPG = ImageFormat.JPG.getInfo().toDataFlavor();
	public static final DataFlavor GIF = ImageFormat.GIF.getInfo().toDataFlavor();
	public static final DataFlavor TIFF = ImageFormat.TIFF.getInfo().toDataFlavor();
	public static final DataFlavor PPM = ImageFormat.PPM.getInfo().toDataFlavor();
	public static final DataFlavor BMP = ImageFormat.BMP.getInfo().toDataFlavor();
	/** The older mime type of Windows bitmaps, asked for by some programs. */
	public static final DataFlavor BMP_ALT = new DataFlavor("image/x-bmp", "Windows Bitmap");
	public static final DataFlavor PICT = ImageFormat.PICT.getInfo().toDataFlavor();
	public static final DataFlavor EMF = ImageFormat.EMF.getInfo().toDataFlavor();
	public static final DataFlavor PDF = ImageFormat.PDF.getInfo().toDataFlavor();
	/** The older mime type of PDF, asked for by some programs. */
	public static final DataFlavor PDF_ALT = new DataFlavor("application/x-pdf", "Portable Document Format");
	public static final DataFlavor SVG = ImageFormat.SVG.getInfo().toDataFlavor();
	public static final DataFlavor EPS = ImageFormat.EPS.getInfo().toDataFlavor();
	public static final DataFlavor ODG = ImageFormat.ODG.getInfo().toDataFlavor();

	public static final DataFlavor STRING = DataFlavor.stringFlavor;
	/** Plain text as {@link java.awt.datatransfer.StringSelection} gives it, for older programs. */
	@SuppressWarnings("deprecation")
	public static final DataFlavor PLAIN_TEXT = DataFlavor.plainTextFlavor;
	public static final DataFlavor HTML = new DataFlavor("text/html;class=java.io.InputStream;charset=UTF-8", "HTML");
	public static final DataFlavor XML = new DataFlavor("text/xml;class=java.io.InputStream;charset=UTF-8", "XML");

	/** The program's own document: a ChemDoodle document of the copied atoms, bonds and graphics. */
	public static final DataFlavor NATIVE = FileFormat2.ICL.getDescriptor().toDataFlavor();
	/** Marks content copied from a selection of a 2D document; it carries no data. */
	public static final DataFlavor SELECTION = new DataFlavor("application/x-chemdoodle-selection", "ChemDoodle Selection");
	/** The program's own 3D scene. */
	public static final DataFlavor SCENE = FileFormat2.IC3.getDescriptor().toDataFlavor();
	/** ChemDoodle Web Components JSON. */
	public static final DataFlavor MODEL = FileFormat2.CWC_JS.getDescriptor().toDataFlavor();
	public static final DataFlavor MOLFILE = FileFormat2.MOL.getDescriptor().toDataFlavor();
	/** A MOLFile in the V3000 form; its mime type starts with the MOLFile one. */
	public static final DataFlavor MOLFILE_V3000 = new DataFlavor(FileFormat2.MOL.getDescriptor().getMimeType() + "-v3000", "MDL MOLFile V3000");
	public static final DataFlavor SDF = FileFormat2.SDF.getDescriptor().toDataFlavor();
	public static final DataFlavor RXN = FileFormat2.RXN.getDescriptor().toDataFlavor();
	public static final DataFlavor CML = FileFormat2.CML.getDescriptor().toDataFlavor();
	public static final DataFlavor PDB = FileFormat2.PDB.getDescriptor().toDataFlavor();
	public static final DataFlavor XYZ = FileFormat2.XYZ.getDescriptor().toDataFlavor();
	public static final DataFlavor MOL2 = FileFormat2.MOL2.getDescriptor().toDataFlavor();
	public static final DataFlavor DRAWING = FileFormat2.SMILES.getDescriptor().toDataFlavor();
	public static final DataFlavor COORDINATES = FileFormat2.INCHI.getDescriptor().toDataFlavor();
	public static final DataFlavor SEQUENCE = FileFormat2.SLN.getDescriptor().toDataFlavor();
	/** ChemDraw's binary format, the Windows clipboard format "ChemDraw Interchange Format". */
	public static final DataFlavor CDX = FileFormat2.CDX.getDescriptor().toDataFlavor();
	/**
	 * The MDL clipboard text format (Windows "MDLCT"): the lines of a MOLFile, each written as its length in one byte
	 * followed by its characters.
	 */
	public static final DataFlavor TEXT_RECORDS = new DataFlavor("chemical/x-mdl-ct", "MDLCT");
	/** XYZ coordinates written as length-prefixed lines like {@link #TEXT_RECORDS}. */
	public static final DataFlavor XYZ_DATA = new DataFlavor("chemical/x-xyz-records", "XYZ Data");
	/** The OLE object embedded by Office programs (Windows "Embed Source"). */
	public static final DataFlavor OLE_DATA = new DataFlavor("application/x-ole-embed-source", "Embed Source");
	/** The description of the OLE object (Windows "Object Descriptor"). */
	public static final DataFlavor OLE_DESCRIPTOR = new DataFlavor("application/x-ole-object-descriptor", "Object Descriptor");

	/** The Windows clipboard format names of the flavors other programs know by them. */
	static {
		SystemFlavorMap map = (SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap();
		String[] natives = { "ChemDraw Interchange Format", "MDLCT", "Embed Source", "Object Descriptor" };
		DataFlavor[] flavors = { CDX, TEXT_RECORDS, OLE_DATA, OLE_DESCRIPTOR };
		for (int i = 0; i < flavors.length; i++) {
			map.addUnencodedNativeForFlavor(flavors[i], natives[i]);
			map.addFlavorForUnencodedNative(natives[i], flavors[i]);
		}
	}

	protected ClipboardFlavors() {
	}
}
