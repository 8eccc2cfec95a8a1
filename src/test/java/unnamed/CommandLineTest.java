/*
 * Runs the program's command line in a separate JVM with its own home folder, so licence and
 * option files stay inside a temporary directory. run starts the launcher with the test's
 * classpath, types the given input and returns standard output after a zero exit. The last test
 * instead calls the launcher's main in this JVM while a program is already running, to check that
 * the files are handed to that program.
 */
package unnamed;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gui.threed.ChemDoodle3DLauncher;

/**
 * The command line: its commands, each behind the licence check as {@link CommandLine} orders it, run by starting the
 * program in a JVM and home of their own; and a second start of the program forwarding its files to the running one.
 */
class CommandLineTest {

	@TempDir
	Path home;

	/** Starts the program with the arguments and the typed input, waits for it to end, and returns what it printed. */
	private String run(String input, String... args) throws Exception {
		ArrayList<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Duser.home=" + this.home, "-cp", System.getProperty("java.class.path"), ChemDoodle3DLauncher.class.getName()));
		command.addAll(List.of(args));
		// Standard error is discarded, so each assertion sees only what the program printed to
		// standard output.
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try (OutputStream typed = process.getOutputStream()) {
			// Closing the stream after writing gives the program an end of input once the typed
			// lines are used up.
			typed.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// Output is read to its end before the wait, so a full pipe cannot hold the process up;
		// the wait is then limited to 60 seconds.
		String printed = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, SECONDS));
		// Even a licence error or a missing file ends with exit status 0, so the printed text is
		// what tells the cases apart.
		assertEquals(0, process.exitValue(), printed);
		return printed;
	}

	@Test
	void versionLicenseAndFile2imageGiveTheTrialTheLicenceError() throws Exception {
		String mol = TestProgram.resource("ethanol3d.mol").toString();
		for (String[] args : new String[][] { { "-version" }, { "-license" }, { "-file2image", "~i", mol, "~f", "png" } }) {
			assertEquals("ERROR: Unable to validate license (No valid license file was found)", this.run("", args).trim(), args[0]);
		}
	}

	@Test
	void quicklookWritesThePreviewOfAFileWithoutLicence() throws Exception {
		String printed = this.run("", "-quicklook", "~i", TestProgram.resource("ethanol3d.mol").toString(), "~o", "ignored.png");
		assertTrue(printed.startsWith("SUCCESS: ") && printed.endsWith("EXITING\n"), printed);
		// Characters 0 to 8 are "SUCCESS: ", so the preview's path runs from index 9 to the end of
		// the first line.
		Path preview = Path.of(printed.substring(9, printed.indexOf('\n')));
		assertTrue(preview.getFileName().toString().endsWith(".cwc.js"), preview.toString());
		assertTrue(Files.readString(preview).contains("\"O\""), "the preview holds the molecule");
		Files.delete(preview);
		assertEquals("ERROR: File does not exist (missing.mol)\nEXITING", this.run("", "-quicklook", "~i", "missing.mol").trim());
		assertEquals("ERROR: No input file specified (~i)\nEXITING", this.run("", "-quicklook").trim());
	}

	@Test
	void quicklookOfA2dFileDrawsItAtTheBondLengthOfTheViewSettings() throws Exception {
		String printed = this.run("", "-quicklook", "~i", TestProgram.resource("eth2d.mol").toString());
		Path pdf = Path.of(printed.substring(9, printed.indexOf('\n')));
		com.lowagie.text.pdf.PdfReader reader = new com.lowagie.text.pdf.PdfReader(pdf.toString());
		float width = reader.getPageSize(1).getWidth();
		reader.close();
		Files.delete(pdf);
		// the file's bonds are 0.825 long; at the bond length of 20 the two bonds, 30 degrees off the horizontal, span 34.6 pt
		assertTrue(width > 2 * 20 * Math.cos(Math.PI / 6), "page width " + width);
	}

	@Test
	void activateSendsTheCodeToTheWebsiteServerOfTheOptionsAndReportsTheRefusal() throws Exception {
		// listeningPort returns the port the local server actually listens on, which goes into the
		// options file below.
		Process server = OutsideServersTest.stub("FileServer.java", TestProgram.resource("outside").toString(), "0");
		String printed;
		try {
			Files.createDirectories(this.home.resolve(".chemdoodle3d"));
			Files.writeString(this.home.resolve(".chemdoodle3d/appoptions.xml"), "<options>\n<string name=\"website_server\" value=\"http://127.0.0.1:"
					+ OutsideServersTest.listeningPort(server) + "\"/>\n</options>\n");
			// Two confirmations, then a code of 16 letters once the dashes are removed, which the
			// server answers with 403.
			printed = this.run("y\ny\nABCD-EFGH-IJKL-MNOP\n", "-activate");
			assertTrue(OutsideServersTest.text(OutsideServersTest.outputs.get(server)).contains("POST / -> 403"), "the stand-in refused the code");
		} finally {
			server.destroy();
		}
		assertTrue(printed.contains("Please input the 16 character license code:\nActivation failed due to unknown reason\nEXITING"), printed);
		assertFalse(Files.exists(this.home.resolve(".chemdoodle3d/license/license.txt")));
		// Only 8 letters remain after the dashes are removed, so the length check fails before
		// anything is sent.
		printed = this.run("yes\nyes\nABCD-EFGH\n", "-activate");
		assertTrue(printed.contains("Activation failed: license code is not 16 characters"), printed);
		printed = this.run("n\n", "-activate");
		assertFalse(printed.contains("user being activated"), printed);
	}

	@Test
	void aSecondStartForwardsItsFilesToTheRunningProgram() throws Exception {
		Workspace workspace = TestProgram.start();
		Path file = Files.copy(TestProgram.resource("ethanol3d.mol"), this.home.resolve("forwarded.mol"));
		Path missing = this.home.resolve("missing.mol");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			// Standard output is swapped first so the second start's message about the missing
			// file can be read back; the launcher must exit with 0.
			assertEquals(0, TestProgram.exitStatus(() -> ChemDoodle3DLauncher.main(new String[] { file.toString(), missing.toString() })));
			// Polls every 100 ms, for up to 10 seconds, until the running program has a tab open
			// for the forwarded path.
			long end = System.currentTimeMillis() + 10000;
			while (!TestProgram.onEdt(() -> workspace.getWindow().getTabPanel().isOpen(file.toString())) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("'" + missing + "' is not a file."), printed.toString(StandardCharsets.UTF_8));
		TestProgram.onEdt(() -> {
			assertEquals("forwarded.mol", workspace.getWindow().getTabPanel().getSelectedTab().getTitle());
			// The tab is marked saved before it is closed, so the running program keeps no unsaved
			// tab after this test.
			workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true);
			workspace.getWindow().getTabPanel().closeCurrentTab();
		});
	}
}
