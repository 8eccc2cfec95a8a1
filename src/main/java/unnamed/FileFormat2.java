package unnamed;

import java.util.function.Supplier;

/**
 * The chemical file formats: description and extensions, encoding, the {@link Exporter} that reads and writes them
 * (none where the tree has no implementation) and the text markers that identify their content. Formats whose
 * markers are part of other formats' markers come after them.
 */
public enum FileFormat2 {
	IC3(new FileType("ChemDoodle 3D Scene", "chemical/x-ic3", new String[] { "ic3" }), FileFormat.XML, Scene3DDocument::new, true, "format=\"s:ic3\""),
	ICL(new FileType("ChemDoodle Document", "chemical/x-icl", new String[] { "icl", "icxml" }), FileFormat.XML, ChemDrawReader::new, true, "format=\"s:icxml\""),
	CDX(new FileType("ChemDraw Binary", "chemical/x-cdx", new String[] { "cdx" }), FileFormat.BINARY, null, true, "VjCD0100"),
	CDXML(new FileType("ChemDraw XML", "chemical/x-cdxml", new String[] { "cdxml" }), FileFormat.XML, null, true, "<CDXML"),
	SKC(new FileType("ISIS/Draw Sketch", "chemical/x-mdl-isis", new String[] { "skc" }), FileFormat.BINARY, null, true, "MDLSK"),
	RXN(new FileType("MDL RXNFile", "chemical/x-mdl-rxnfile", new String[] { "rxn" }), FileFormat.ASCII, null, true, "$RXN"),
	SDF(new FileType("MDL SDFile", "chemical/x-mdl-sdfile", new String[] { "sdf", "sd" }), FileFormat.ASCII, FileFormat2::sdf, true, "$$$$"),
	MOL(new FileType("MDL MOLFile", "chemical/x-mdl-molfile", new String[] { "mol" }), FileFormat.ASCII, FileFormat2::mol, true, "V2000", "V3000"),
	MRV(new FileType("Marvin Document", "chemical/x-mrv", new String[] { "mrv" }), FileFormat.XML, MarvinFormat::new, true, "<MDocument"),
	CML(new FileType("Chemical Markup Language", "chemical/x-cml", new String[] { "cml" }), FileFormat.XML, FileFormat2::cml, true, "<cml", "<molecule"),
	PDBML(new FileType("PDBML", "chemical/x-pdbml", new String[] { "pdbml", "xml" }, "pdbml"), FileFormat.XML, PdbmlFormat::new, true, "PDBx:datablock"),
	MMCIF(new FileType("Macromolecular CIF", "chemical/x-mmcif", new String[] { "mmcif", "mcif" }), FileFormat.ASCII, CifStructureIo::new, true, "_atom_site.", "_chem_comp_atom."),
	BCIF(new FileType("Binary CIF", "chemical/x-bcif", new String[] { "bcif" }), FileFormat.BINARY, FileFormat2::binaryCif, true),
	CIF(new FileType("Crystallographic Information File", "chemical/x-cif", new String[] { "cif" }), FileFormat.ASCII, CifFormat::new, true, "_cell_length_a"),
	PDB(new FileType("Protein Data Bank", "chemical/x-pdb", new String[] { "pdb", "ent" }), FileFormat.ASCII, PdbFileReader::new, true, "HETATM", "ATOM  "),
	MOL2(new FileType("Tripos Mol2", "chemical/x-mol2", new String[] { "mol2" }), FileFormat.ASCII, Mol2Format::new, true, "@<TRIPOS>"),
	JCAMP(new FileType("JCAMP-DX", "chemical/x-jcamp-dx", new String[] { "jdx", "dx", "jcamp" }), FileFormat.ASCII, null, false, "##JCAMP-DX"),
	ORCA_INPUT(new FileType("ORCA Input", "chemical/x-orca-input", new String[] { "inp" }), FileFormat.ASCII, OrcaInputFormat::new, true, "* xyz"),
	GJF(new FileType("Gaussian Input", "chemical/x-gaussian-input", new String[] { "gjf", "gjc", "com" }), FileFormat.ASCII, null, true),
	CUBE(new FileType("Gaussian Cube", "chemical/x-gaussian-cube", new String[] { "cube", "cub" }), FileFormat.ASCII, CubeFormat::new, true),
	XYZ(new FileType("XYZ", "chemical/x-xyz", new String[] { "xyz" }), FileFormat.ASCII, XyzFormat::new, true),
	MMD(new FileType("MacroModel", "chemical/x-macromodel-input", new String[] { "mmd", "mmod" }), FileFormat.ASCII, MacroModelFormat::new, true),
	SMD(new FileType("Standard Molecular Data", "chemical/x-smd", new String[] { "smd" }), FileFormat.ASCII, SmdFormat::new, true),
	CRD(new FileType("CHARMM Coordinates", "chemical/x-crd", new String[] { "crd" }), FileFormat.ASCII, CharmmCrdFile::new, true),
	CWC_JS(new FileType("ChemDoodle Web JSON", "application/json", new String[] { "js", "json" }), FileFormat.ASCII, JsonExporter::new, true, "{\"m\":"),
	RINCHI(new FileType("IUPAC RInChI", "chemical/x-rinchi", new String[] { "rinchi" }), FileFormat.LINE_NOTATION, RInChIFormat::new, false, "RInChI="),
	INCHI(new FileType("IUPAC InChI", "chemical/x-inchi", new String[] { "inchi" }), FileFormat.LINE_NOTATION, InChIFormat::new, false, "InChI="),
	JME(new FileType("JME String", "chemical/x-jme", new String[] { "jme" }), FileFormat.LINE_NOTATION, null, true),
	SLN(new FileType("Tripos SLN", "chemical/x-sln", new String[] { "sln" }), FileFormat.LINE_NOTATION, SlnFormat::new, false),
	ROSDAL(new FileType("Beilstein ROSDAL", "chemical/x-rosdal", new String[] { "rosdal" }), FileFormat.LINE_NOTATION, RosdalFormat::new, false),
	SMILES(new FileType("Daylight SMILES", "chemical/x-daylight-smiles", new String[] { "smi", "smiles" }), FileFormat.LINE_NOTATION, SmilesFormat::new, false);

	private final FileType descriptor;
	private final FileFormat type;
	private final Supplier<Exporter> exporter;
	private final boolean coordinates;
	private final String[] markers;
	/** Whether the user is warned when objects cannot be kept in this format. */
	private final BooleanOption warningSetting;

	FileFormat2(FileType descriptor, FileFormat type, Supplier<Exporter> exporter, boolean coordinates, String... markers) {
		this.descriptor = descriptor;
		this.type = type;
		this.exporter = exporter;
		this.coordinates = coordinates;
		this.markers = markers;
		this.warningSetting = new BooleanOption(true, "warn_" + name().toLowerCase(), "fw_" + name().toLowerCase());
	}

	private static Exporter binaryCif() {
		return new CifStructureIo(BCIF);
	}

	private static Exporter sdf() {
		return new MolFileFormat(SDF);
	}

	private static Exporter mol() {
		return new MolFileFormat(MOL);
	}

	private static Exporter cml() {
		return new CmlFormat(CML);
	}

	public final FileType getDescriptor() {
		return this.descriptor;
	}

	/**
	 * Returns the encoding of this format.
	 */
	public final FileFormat getType() {
		return this.type;
	}

	/**
	 * Creates a new exporter for this format, or returns {@code null} if no implementation is available.
	 */
	public final Exporter getExporter() {
		return this.exporter == null ? null : this.exporter.get();
	}

	public final boolean isLoadable() {
		return this.exporter != null;
	}

	/**
	 * Returns {@code true} if this format has settings to show, which is when it can be read and written.
	 */
	public final boolean isConfigurable() {
		return this.exporter != null;
	}

	public final boolean hasCoordinates() {
		return this.coordinates;
	}

	/**
	 * Returns {@code true} if 3D content of this format can be previewed as a 3D scene.
	 */
	public final boolean hasPreview() {
		return this.coordinates && this.type != FileFormat.LINE_NOTATION;
	}

	public final String[] getMarkers() {
		return this.markers;
	}

	public final BooleanOption getWarningSetting() {
		return this.warningSetting;
	}

	@Override
	public final String toString() {
		return this.descriptor.getName();
	}

	/**
	 * Returns the format with the given extension, or {@code null}.
	 */
	public static FileFormat2 fromExtension(String extension) {
		for (final FileFormat2 format : values()) {
			if (format.descriptor.supportsExtension(extension)) return format;
		}
		return null;
	}

	/**
	 * Returns the format with the given identifier ({@link #name()}, case ignored), or {@code null}.
	 */
	public static FileFormat2 fromName(String name) {
		for (final FileFormat2 format : values()) {
			if (format.name().equalsIgnoreCase(name)) return format;
		}
		return null;
	}

	/**
	 * Returns the first format whose marker the content contains, or {@code null}.
	 */
	public static FileFormat2 detect(String content) {
		if (content == null) return null;
		for (final FileFormat2 format : values()) {
			for (final String marker : format.markers) {
				if (content.contains(marker)) return format;
			}
		}
		return null;
	}
}
