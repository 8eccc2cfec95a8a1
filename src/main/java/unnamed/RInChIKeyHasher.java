package unnamed;

import java.util.ArrayList;

import io.github.dan2097.jnarinchi.JnaRinchi;
import io.github.dan2097.jnarinchi.RinchiKeyOutput;
import io.github.dan2097.jnarinchi.RinchiKeyType;
import io.github.dan2097.jnarinchi.Status;

/**
 * The hashed parts of the Short- and Web-RInChIKey of a reaction, computed by the RInChI library from the InChIs of
 * its components: each component is given as the lines of its InChI output (InChI without "InChI=1S/", AuxInfo,
 * InChIKey). The Short key part lies between the direction block and "-ZZZ", the Web key part before "SA".
 */
public final class RInChIKeyHasher {

	private final ArrayList<String[]> first;
	private final ArrayList<String[]> second;
	private final ArrayList<String[]> agents;
	private final boolean web;

	public RInChIKeyHasher(ArrayList<String[]> first, ArrayList<String[]> second, ArrayList<String[]> agents, boolean web) {
		this.first = first;
		this.second = second;
		this.agents = agents;
		this.web = web;
	}

	private static String group(ArrayList<String[]> components) {
		StringBuilder group = new StringBuilder();
		for (String[] lines : components) {
			group.append(group.length() > 0 ? "!" : "").append(lines[0]);
		}
		return group.toString();
	}

	/**
	 * @throws ExportException if the RInChI library cannot hash the reaction
	 */
	public String hash() {
		String rinchi = "RInChI=1.00.1S/" + group(this.first) + "<>" + group(this.second) + (this.agents.isEmpty() ? "" : "<>" + group(this.agents)) + "/d+";
		RinchiKeyOutput output = JnaRinchi.rinchiToRinchiKey(this.web ? RinchiKeyType.WEB : RinchiKeyType.SHORT, rinchi);
		if (output.getStatus() == Status.ERROR || output.getRinchiKey() == null) {
			throw new ExportException("RInChIKey could not be generated: " + output.getErrorMessage());
		}
		String key = output.getRinchiKey().substring(output.getRinchiKey().indexOf('=') + 1);
		if (this.web) {
			return key.endsWith("SA") ? key.substring(0, key.length() - 2) : key;
		}
		// "SA-" direction block "-" hashes "-ZZZ"
		String hashes = key.substring(key.indexOf('-', key.indexOf('-') + 1) + 1);
		return hashes.endsWith("-ZZZ") ? hashes.substring(0, hashes.length() - 4) : hashes;
	}
}
