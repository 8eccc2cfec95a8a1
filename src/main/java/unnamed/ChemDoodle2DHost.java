package unnamed;

/**
 * ChemDoodle 2D, the companion drawing program that structures are sent to over the loopback socket.
 */
public final class ChemDoodle2DHost extends AppInfo {

	@Override
	public final String getName() {
		return "ChemDoodle 2D";
	}

	@Override
	public final String getVersion() {
		return "12.0.0";
	}

	@Override
	public final String getAuthor() {
		return "iChemLabs";
	}

	@Override
	public final String getProductId() {
		return "ChemDoodle";
	}

	@Override
	public final String getDocumentTypeName() {
		return "Document";
	}

	@Override
	public final int getDefaultPort() {
		return 50552;
	}
}
