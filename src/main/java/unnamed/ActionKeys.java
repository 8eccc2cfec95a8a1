package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The files the program keeps in the user's data folder, and the names of tracked actions.
 */
public final class ActionKeys {
	public static final String EXPORT_OPTIONS = "export_options";

	/** The folder for licence, preferences, workspace layout and autosaves. */
	public static final Path dataPath = Paths.get(System.getProperty("user.home"), ".chemdoodle3d");
	/** The licence folder; activation clears it before writing the licence file. */
	public static final Path directory = dataPath.resolve("license");
	public static final Path licenseFile = directory.resolve("license.txt");
	/** Marker file the product keeps beside the data folder. */
	public static final Path licenseMarkerFile = dataPath.resolveSibling(".c3uf2");
	public static final Path autosaveDirectory = dataPath.resolve("autosave");
	public static final Path WORKSPACE_FILE = dataPath.resolve("workspace.xml");
	public static final Path proxyFile = dataPath.resolve("proxy.txt");
	public static final Path defaultStyleFile = dataPath.resolve("default_style.xml");
	/** Cache of the residue templates (wwPDB monomer files) read with PDB files. */
	public static final Path monomerDirectory = dataPath.resolve("monomers");

	private ActionKeys() {
	}
}
