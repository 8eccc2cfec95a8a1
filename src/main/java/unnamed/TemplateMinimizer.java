package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Client of the NIH Cactus chemical identifier resolver (the address is {@link AppOptions#cactusServer}): the
 * structure is sent as SMILES and comes back with 3D coordinates built from templates, as a Tripos Mol2 file.
 */
public final class TemplateMinimizer {

	/**
	 * @param keepHydrogens whether the hydrogen atoms the service adds are kept (else they become implicit)
	 * @return the structure with the coordinates of the service
	 * @throws IOException when the service cannot be reached or does not know the structure
	 */
	public final BasicMoleculeGraph minimize(Molecule molecule, boolean keepHydrogens) throws IOException, FormatException {
		SmilesWriter writer = new SmilesWriter();
		writer.setExplicitHydrogens(false);
		StringWriter smiles = new StringWriter();
		ArrayList molecules = new ArrayList(1);
		molecules.add(molecule);
		try (BufferedWriter buffer = new BufferedWriter(smiles)) {
			writer.write(buffer, "", molecules, new ArrayList(), new ExportOptions(), null);
		}
		URL url = new URL(AppOptions.cactusServer.value + "/chemical/structure/" + URLEncoder.encode(smiles.toString(), StandardCharsets.UTF_8).replace("+", "%20")
				+ "/file?format=mol2&get3d=true");
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("The structure " + smiles + " was not resolved by " + AppOptions.cactusServer.value + " (HTTP " + connection.getResponseCode() + ").");
		}
		byte[] data;
		try (InputStream stream = connection.getInputStream()) {
			data = stream.readAllBytes();
		}
		BasicMoleculeGraph result = Exporter.load(new InputSource(data), FileFormat2.MOL2);
		if (!keepHydrogens) {
			HydrogenCounter counter = new HydrogenCounter(result);
			counter.setMode(2);
			counter.apply();
		}
		return result;
	}
}
