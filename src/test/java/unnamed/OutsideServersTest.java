/*
 * Tests the jobs that contact outside servers by running a stub HTTP server in its own Java
 * process for the whole class. startServer reads the stub's port from its output file and points
 * four server settings at the loopback address, and stopServer destroys the process and resets
 * those settings. Tests drive menus, then check the scene and the stub's log, which records lines
 * such as "GET path -> 200". The static outputs map links each started process to its output file,
 * and listeningPort and text read those files. Settings a test changes are put back in finally
 * blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The jobs that reach servers and programs outside, each against its stand-in under stubs/: the HTTP stand-in serves
 * src/test/resources/outside on a free loopback port, and the program's settings point the RCSB, wwPDB, NIH Cactus and
 * vendor website addresses at it.
 */
class OutsideServersTest {

	/**
	 * The server settings that startServer points at the stub and that stopServer resets.
	 */
	private static final IntegerPref[] SERVERS = { AppOptions.rcsbServer, AppOptions.wwpdbServer, AppOptions.cactusServer, AppOptions.websiteServer };
	/** The output file of each stand-in started. */
	static final Map<Process, Path> outputs = new HashMap<>();
	/**
	 * The HTTP stub process, shared by every test in the class.
	 */
	private static Process server;
	/**
	 * The stub's base address, filled in once its port is known.
	 */
	private static String address;
	private final Workspace workspace = TestProgram.fresh();

	@BeforeAll
	static void startServer() throws IOException {
		// Passes "0" as the port argument, and the port actually used is read back from the output
		// afterwards.
		server = stub("FileServer.java", TestProgram.resource("outside").toString(), "0");
		address = "http://127.0.0.1:" + listeningPort(server);
		for (IntegerPref setting : SERVERS) {
			setting.value = address;
		}
	}

	@AfterAll
	static void stopServer() {
		server.destroy();
		for (IntegerPref setting : SERVERS) {
			setting.reset();
		}
	}

	/** Closes the scene the test changed, so that the next opening of ethanol3d.mol reads the file again. */
	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
	}

	/** Starts a stand-in of stubs/ in its own Java, its output going to a file named after it. */
	static Process stub(String file, String... args) throws IOException {
		// Runs the stub source file directly with the java launcher of the running JVM, using
		// Java's single-file source launch.
		List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), Paths.get("stubs", file).toString()));
		command.addAll(List.of(args));
		Path output = Files.createTempFile(file, ".out");
		output.toFile().deleteOnExit();
		// Sends stderr into the same file, so errors and the "listening on" line can be read
		// together.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output.toFile()).start();
		outputs.put(process, output);
		return process;
	}

	/** Waits for the stand-in to print "listening on PORT" and returns the port. */
	static int listeningPort(Process process) {
		TestProgram.await("the stand-in to listen", () -> text(outputs.get(process)).contains("listening on "));
		// With (?s), the dot also matches newlines, so the whole output collapses to the digits
		// after the last "listening on"; for example, "listening on 41234\n" gives 41234.
		return Integer.parseInt(text(outputs.get(process)).replaceAll("(?s).*listening on (\\d+).*", "$1"));
	}

	static String text(Path file) {
		try {
			// A missing file reads as empty, so an await can poll the file before the process has
			// created it.
			return Files.exists(file) ? Files.readString(file) : "";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void selectAll() {
		TestProgram.choose("Content", "Select", "All");
		// Waits for the selection, because the menu jobs below act on the selected molecules.
		TestProgram.await("a selected molecule", () -> !this.workspace.getSelection().getMolecules().isEmpty());
	}

	/** @return the element symbols of the scene's molecules, joined; on the event thread */
	private String sceneElements() {
		return this.workspace.getModel().getMolecules().stream().map(m -> m.getAtoms().stream()
				.map(RenderableAtom::getElement).collect(Collectors.joining())).collect(Collectors.joining("."));
	}

	/**
	 * Imports entry 1EOH (ethanol) by Macromolecule > Import PDB by ID in the format of the option: the program asks the
	 * RCSB address for the file of the format and shows its atoms as the file places them.
	 */
	@ParameterizedTest
	@CsvSource({ "0, /pdb/files/1EOH.pdb", "2, /download/1EOH.cif" })
	void importsPdbEntry(int format, String path) {
		// Saves the format option and restores it in finally, since it is shared by the rest of
		// the run.
		int before = AppOptions.rcsbImportFormatUpdated240719.value;
		AppOptions.rcsbImportFormatUpdated240719.value = format;
		try {
			TestProgram.choose("Macromolecule", "Import PDB by ID...");
			Dialog dialog = TestProgram.awaitDialog("Enter PDB ID");
			TestProgram.onEdt(() -> TestProgram.find(dialog, JTextField.class, null).setText("1EOH"));
			TestProgram.click(dialog, "OK");
			// Waits until the scene's elements read "CCO", that is, until the entry has loaded.
			TestProgram.await("the entry in the scene", () -> "CCO".equals(sceneElements()));
		} finally {
			AppOptions.rcsbImportFormatUpdated240719.value = before;
		}
		assertTrue(text(outputs.get(server)).contains("GET " + path + " -> 200"), text(outputs.get(server)));
		List<RenderableAtom> atoms = TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().get(0).getAtoms());
		// Compares the distance between atoms 1 and 2 with the distance between the file's
		// coordinates for them, so the imported geometry is checked without depending on where the
		// scene places the molecule.
		assertEquals(new Point3f(0.525f, -0.367f, 0.06f).distance(new Point3f(1.395f, 0.684f, 0.405f)), atoms.get(1).getPosition().distance(atoms.get(2).getPosition()), 1e-3f);
	}

	@Test
	void showsTheUpdatePage() {
		TestProgram.choose("Help", "View Current Update Info");
		Dialog dialog = TestProgram.awaitDialog("Update Available");
		JEditorPane page = TestProgram.onEdt(() -> TestProgram.find(dialog, JEditorPane.class, null));
		TestProgram.await("the update page", () -> page.getText().contains("Version 3.0.1 of ChemDoodle 3D is available."));
		// The page's URL must begin with the stub address, which shows the website setting was
		// used.
		assertTrue(TestProgram.onEdt(() -> page.getPage().toString()).startsWith(address + "/updates.php?product=ChemDoodle3D&version="));
		TestProgram.onEdt(dialog::dispose);
	}

	@Test
	void webSearchOpensTheAddressInTheBrowser() throws IOException {
		Path log = Paths.get(System.getenv().getOrDefault("XDG_OPEN_LOG", "/tmp/xdg-open.log"));
		// Records the log's current size so that only the text this test adds is compared.
		long before = Files.exists(log) ? Files.size(log) : 0;
		System.setProperty("xdg.open", Paths.get("stubs", "xdg-open").toAbsolutePath().toString());
		try {
			selectAll();
			TestProgram.choose("File", "Interoperability", "ChemExper", "Exact Match");
			TestProgram.await("the recorded address", () -> text(log).length() > before);
			// Waits for the trailing newline as well, because the address may be written in more
			// than one piece.
			TestProgram.await("the whole address", () -> text(log).substring((int) before).endsWith("\n"));
			assertEquals("https://web.product.example/search/structure/chemexper/exactsmiles/CCO\n", text(log).substring((int) before));
		} finally {
			// Clears the property even on failure, so later tests do not use the stub opener.
			System.clearProperty("xdg.open");
		}
	}

	@Test
	void templateMinimizationTakesTheStructureOfCactus() {
		selectAll();
		Object before = TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().get(0));
		TestProgram.choose("Molecule", "Optimize", "Template-based Minimization (NIH Cactus)");
		// Waits for a different molecule object, since the job replaces the molecule rather than
		// moving its atoms.
		TestProgram.await("the structure of the stand-in", () -> this.workspace.getModel().getMolecules().get(0) != before);
		// ethanol "CCO" comes back with its six hydrogens and new coordinates
		assertEquals("CCOHHHHHH", TestProgram.onEdt(this::sceneElements));
		assertTrue(text(outputs.get(server)).contains("GET /chemical/structure/CCO/file?format=mol2&get3d=true -> 200"));
	}

	@Test
	void templateMinimizationWithoutAnAnswerLeavesTheMoleculesAndSaysSo() throws IOException {
		TestProgram.open("ethanol-water.mol");
		selectAll();
		List<MoleculeRenderable> before = TestProgram.onEdt(() -> new ArrayList<>(this.workspace.getModel().getMolecules()));
		// Opening a ServerSocket on port 0 and closing it at once yields a port with nothing
		// listening on it, so the request fails and the error dialog appears.
		try (ServerSocket closed = new ServerSocket(0)) {
			AppOptions.cactusServer.value = "http://127.0.0.1:" + closed.getLocalPort();
		}
		try {
			TestProgram.choose("Molecule", "Optimize", "Template-based Minimization (NIH Cactus)");
			TestProgram.click(TestProgram.awaitDialog("Unexpected Error"), "OK");
		} finally {
			// Points the setting back at the stub for the tests that follow.
			AppOptions.cactusServer.value = address;
		}
		// The molecule list must be equal to the list before the job, because a failed request
		// changes nothing.
		assertEquals(before, TestProgram.onEdt(() -> new ArrayList<>(this.workspace.getModel().getMolecules())));
	}

	@Test
	void templateMinimizationOfTwoMoleculesKeepsEachWhereItWas() {
		TestProgram.open("ethanol-water.mol");
		selectAll();
		List<Point3f> before = TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().stream().map(MoleculeRenderable::getPosition).toList());
		TestProgram.choose("Molecule", "Optimize", "Template-based Minimization (NIH Cactus)");
		TestProgram.await("the structures of the stand-in", () -> this.workspace.getHistory().getUndoText().contains("Optimized 2 molecules"));
		List<Point3f> after = TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().stream().map(MoleculeRenderable::getPosition).toList());
		assertEquals(before.size(), after.size());
		for (int i = 0; i < before.size(); i++) {
			assertEquals(0, before.get(i).distance(after.get(i)), 1e-4f, "molecule " + i + " stays where it was");
		}
	}

	@Test
	void insertIntoDocumentReachesChemDoodle2D() throws IOException {
		// the port the program sends to: the one in ChemDoodle 2D's port file, else its default
		PortReader reader = new PortReader(new ChemDoodle2DHost());
		reader.read();
		int port = reader.getPort() != -1 ? reader.getPort() : new ChemDoodle2DHost().getDefaultPort();
		// Skips rather than fails the test when another program already holds the port.
		Assumptions.assumeFalse(LocalServer.isPortInUse(port), "port " + port + " is taken by another program");
		Path record = Files.createTempFile("chemdoodle2d", ".txt");
		record.toFile().deleteOnExit();
		Process listener = stub("ChemDoodle2DListener.java", Integer.toString(port), record.toString());
		try {
			listeningPort(listener);
			selectAll();
			TestProgram.choose("File", "Interoperability", "ChemDoodle 2D", "Insert into Document");
			TestProgram.await("the message at ChemDoodle 2D", () -> text(record).contains("</ichemlabs_message>"));
			// Expects the listener to record the 1 molecule and 9 atoms that were sent.
			assertTrue(text(record).startsWith("insert_2d_content: inserted 1 molecules, 9 atoms\n"));
		} finally {
			listener.destroy();
		}
	}

	@Test
	void activationIsRefused() {
		TestProgram.choose("File", "Activate ChemDoodle 3D...");
		Dialog dialog = TestProgram.awaitDialog("Activate ChemDoodle 3D");
		TestProgram.onEdt(() -> {
			TestProgram.find(dialog, JCheckBox.class, null).setSelected(true);
			TestProgram.find(dialog, JTextField.class, null).setText("ABCD-EFGH-IJKL-MNOP");
		});
		TestProgram.click(dialog, "Activate");
		Dialog failed = TestProgram.awaitDialog("Activation Failed");
		assertTrue(ShellJobsTest.text(failed)
				.contains("The activation failed: The license code was not accepted by the activation server"));
		TestProgram.click(failed, "OK");
		TestProgram.click(dialog, "Cancel");
		// A refused activation must leave no license file behind.
		assertFalse(Files.exists(ActionKeys.licenseFile));
		assertTrue(text(outputs.get(server)).contains("POST / -> 403"));
	}

	@Test
	void signInRedirectBringsTheCodeToTheLocalServer() throws IOException {
		new AuthCodeHolder();
		// The redirect target is the program's own local server port, URL-encoded as a query
		// value.
		String back = URLEncoder.encode("http://localhost:" + LocalServer.getPort() + "/", StandardCharsets.UTF_8);
		// HttpURLConnection follows HTTP redirects by default, so the status and body checked
		// below come from the final response.
		HttpURLConnection connection = (HttpURLConnection) URI.create(address + "/authorize?redirect_uri=" + back).toURL().openConnection();
		assertEquals(200, connection.getResponseCode());
		assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Successfully linked SciFinder-n account"));
		assertNull(AuthCodeHolder.current);
	}
}
