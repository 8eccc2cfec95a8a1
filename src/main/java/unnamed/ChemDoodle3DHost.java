/*
 * Describes ChemDoodle 3D through the fixed name, version, author, product id, document type name
 * and default port that AppInfo asks for.
 */
package unnamed;

/**
 * ChemDoodle 3D, the product this program is.
 */
public final class ChemDoodle3DHost extends AppInfo {

	@Override
	public final String getName() {
		return "ChemDoodle 3D";
	}

	@Override
	public final String getVersion() {
		return "3.0.0";
	}

	@Override
	public final String getAuthor() {
		return "iChemLabs";
	}

	@Override
	public final String getProductId() {
		return "ChemDoodle3D";
	}

	@Override
	public final String getDocumentTypeName() {
		return "Scene";
	}

	@Override
	public final int getDefaultPort() {
		// This differs from the ChemDoodle 2D host's default port, 50552.
		return 50553;
	}
}
