package unnamed;

/**
 * Element names of the ChemAxon Marvin document (MRV) that wrap the CML content: the chemical structure and the
 * graphics drawn with it.
 */
public enum XmlTag {
	CHEMICAL_STRUCTURE("MChemicalStruct"),
	ELECTRON_FLOW("MEFlow"),
	POLYLINE("MPolyline");

	private final String name;

	XmlTag(String name) {
		this.name = name;
	}

	/** The element name. */
	public String getName() {
		return this.name;
	}
}
