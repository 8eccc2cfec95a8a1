/*
 * Writes the 3D scene to model formats, a web-component HTML page and molecule files by driving
 * the File menu, then parses what was written. saveAsModel is the common path: the menu item, the
 * file chooser filtered by the format's title, and the format's Output Settings dialog. That
 * dialog is handed to a callback that may change options, and the helper then waits for both a
 * closed dialog and a non-empty file. The helpers count and number read text files with regular
 * expressions. An OBJ file saved first in the same test serves as the reference for the other
 * formats. Tests that open files close their scenes at the end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The 3D scene saved as a model through File > Save As Model... (its file chooser and the "<format> Output Settings"
 * dialog). Each format is checked against the OBJ model of the same scene: the same shapes, or the same triangles.
 */
class ModelJobsTest {

	@TempDir
	Path folder;

	private final Workspace workspace = TestProgram.fresh();

	/** Saves the scene as a model in the format, setting the output options in the dialog first. */
	private Path saveAsModel(ExportFormat format, String name, Consumer<Dialog> options) {
		// The extension is the enum name in lower case, so STL with the name scene gives
		// scene.stl.
		Path file = this.folder.resolve(name + "." + format.name().toLowerCase());
		TestProgram.choose("File", "Save As Model...");
		TestProgram.chooseFile("Save", file, format.getTitle());
		Dialog dialog = TestProgram.awaitDialog(format.getTitle() + " Output Settings");
		// The callback runs while the dialog is showing and before Save Model File is clicked, so
		// options it changes apply to this save. An empty lambda keeps the defaults.
		options.accept(dialog);
		TestProgram.click(dialog, "Save Model File");
		// The wait also requires the dialog to be closed, so the caller never reads the file while
		// the save dialog is still up.
		TestProgram.await(file.getFileName() + " written", () -> !dialog.isShowing() && Files.exists(file) && Files.size(file) > 0);
		return file;
	}

	private static int count(String text, String regex) {
		// MULTILINE lets ^ match at the start of each line, so "^f " counts the lines that begin
		// with f and a space, one per OBJ face.
		Matcher matcher = Pattern.compile(regex, Pattern.MULTILINE).matcher(text);
		int n = 0;
		while (matcher.find()) {
			n++;
		}
		return n;
	}

	private static int number(String text, String regex) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		// An absent pattern fails the test, with the pattern as the message. Otherwise the first
		// group of the first match is parsed, so "element face 120" gives 120.
		assertTrue(matcher.find(), regex);
		return Integer.parseInt(matcher.group(1));
	}

	@ParameterizedTest
	@CsvSource({ "WRL, shapes", "X3D, shapes", "DAE, shapes", "PLY, triangles", "STL, triangles", "AMF, triangles" })
	void savesTheSceneAsAModelWithTheShapesAndTrianglesOfItsObjModel(ExportFormat format, String measure) throws IOException {
		String obj = Files.readString(this.saveAsModel(ExportFormat.OBJ, "reference", dialog -> {
		}));
		int shapes = count(obj, "^g "), triangles = count(obj, "^f ");
		// One OBJ group is expected per drawn shape, at least 17 of them.
		assertTrue(shapes >= 9 + 8, "the atoms and bonds are shapes: " + shapes);
		Path file = this.saveAsModel(format, "scene", dialog -> {
		});
		// ISO-8859-1 maps every byte to a character, so a binary STL can be read as text without a
		// decoding error. Its count is then taken from the bytes instead.
		String text = Files.readString(file, java.nio.charset.StandardCharsets.ISO_8859_1);
		int found = switch (format) {
		case WRL -> count(text, "Shape \\{");
		case X3D -> count(text, "<Shape>");
		case DAE -> count(text, "<instance_geometry ");
		case PLY -> number(text, "element face (\\d+)");
		case AMF -> count(text, "<triangle>");
		// Only STL reaches this branch. A binary STL holds an 80-byte header followed by a
		// little-endian 32-bit triangle count at offset 80.
		default -> ByteBuffer.wrap(Files.readAllBytes(file)).order(ByteOrder.LITTLE_ENDIAN).getInt(80);
		};
		assertEquals("shapes".equals(measure) ? shapes : triangles, found, measure);
		if (format == ExportFormat.STL) {
			// The 80-byte header and the 4-byte count make 84. Each triangle adds a normal, three
			// vertices and a 2-byte attribute, 50 bytes in all, so 1000 triangles give 50084
			// bytes.
			assertEquals(84 + 50 * found, Files.size(file), "binary STL: a header, the count and 50 bytes per triangle");
		}
	}

	@Test
	void savesAnObjModelWithItsMaterialsAndTheVerticesAroundTheAtoms() throws IOException {
		Path file = this.saveAsModel(ExportFormat.OBJ, "scene", dialog -> {
		});
		String obj = Files.readString(file);
		Path mtl = this.folder.resolve("scene.mtl");
		assertTrue(obj.contains("mtllib scene.mtl"));
		String materials = Files.readString(mtl);
		for (String used : obj.lines().filter(line -> line.startsWith("usemtl ")).distinct().toList()) {
			// substring(7) drops the "usemtl " prefix, leaving the material name that the .mtl
			// file must declare with newmtl.
			assertTrue(materials.contains("newmtl " + used.substring(7)), used);
		}
		assertEquals(count(obj, "^v "), count(obj, "^vn "), "a normal per vertex");
		// The minima start at the largest float and the maxima at its negative. Float.MIN_VALUE is
		// the smallest positive float, so starting the maxima there would mishandle all-negative
		// coordinates.
		float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE }, max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (String line : obj.lines().filter(line -> line.startsWith("v ")).toList()) {
			// Fields 1 to 3 of a line such as "v 0.5 -1.2 3.0" are x, y and z; field 0 is the v
			// itself.
			String[] xyz = line.split(" ");
			for (int i = 0; i < 3; i++) {
				min[i] = Math.min(min[i], Float.parseFloat(xyz[i + 1]));
				max[i] = Math.max(max[i], Float.parseFloat(xyz[i + 1]));
			}
		}
		List<RenderableAtom> atoms = TestProgram.onEdt(() -> List.copyOf(this.workspace.getModel().getAtoms()));
		for (RenderableAtom atom : atoms) {
			float[] p = { atom.getPosition().x, atom.getPosition().y, atom.getPosition().z };
			for (int i = 0; i < 3; i++) {
				// The comparison is strict: on every axis, each atom centre must lie inside the
				// box around all vertices and not on its face.
				assertTrue(min[i] < p[i] && p[i] < max[i], "the spheres enclose the atoms");
			}
		}
	}

	@Test
	void theOutputSettingsOfAModelApplyToIt() throws IOException {
		Path file = this.saveAsModel(ExportFormat.OBJ, "plain", dialog -> TestProgram.onEdt(() -> {
			// "Output Normals", then "Also Output MTL File"
			List<JCheckBox> boxes = new java.util.ArrayList<>();
			collect(dialog, boxes);
			// Both options start checked, so each doClick turns one of them off.
			assertTrue(boxes.get(0).isSelected() && boxes.get(1).isSelected());
			boxes.get(0).doClick();
			boxes.get(1).doClick();
		}));
		String obj = Files.readString(file);
		assertEquals(0, count(obj, "^vn "), "no normals");
		assertFalse(obj.contains("mtllib") || Files.exists(this.folder.resolve("plain.mtl")), "no material library");
		assertTrue(count(obj, "^f ") > 0);
		// The preferences still read true after the dialog unchecked both boxes, so the dialog
		// changes only this save.
		assertTrue(AppOptions.modelfileOutputNormals.value && AppOptions.modelfileObjOutputMtl.value, "the preferences keep their values");
	}

	/**
	 * Gathers check boxes depth first in component order, which is the order the output settings
	 * test uses for its first and second box.
	 */
	private static void collect(java.awt.Container container, List<JCheckBox> boxes) {
		for (java.awt.Component child : container.getComponents()) {
			if (child instanceof JCheckBox) boxes.add((JCheckBox) child);
			if (child instanceof java.awt.Container) collect((java.awt.Container) child, boxes);
		}
	}

	/** Waits for a dialog showing a button with this text (for dialogs without a title). */
	private static Dialog awaitDialogWithButton(String text) {
		TestProgram.await("a dialog with " + text, () -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				// The instanceof JButton test rejects both a null result and a button of another
				// kind that carries the same text.
				if (window instanceof Dialog && window.isShowing() && TestProgram.find((Dialog) window, javax.swing.AbstractButton.class, text) instanceof javax.swing.JButton) return true;
			}
			return false;
		});
		// The search is repeated on the event thread to return the window itself. It gives null if
		// the dialog has closed since the wait.
		return TestProgram.onEdt(() -> {
			for (java.awt.Window window : java.awt.Window.getWindows()) {
				if (window instanceof Dialog && window.isShowing() && TestProgram.find((Dialog) window, javax.swing.AbstractButton.class, text) instanceof javax.swing.JButton) return (Dialog) window;
			}
			return null;
		});
	}

	@Test
	void generatesAWebComponentPageWithTheChosenCanvasItsOptionsAndTheMemberCalledOnLoad() throws IOException {
		TestProgram.choose("File", "Generate Web Component...");
		Dialog dialog = TestProgram.awaitDialog("Generate Web Component");
		ToolConfigPanel panel = TestProgram.onEdt(() -> TestProgram.find(dialog, ToolConfigPanel.class, null));
		TestProgram.onEdt(() -> panel.kindCombo.setSelectedItem(ToolKind.SKETCHER));
		TestProgram.click(dialog, "Set Sketcher Options");
		Dialog options = awaitDialogWithButton("Accept");
		TestProgram.onEdt(() -> TestProgram.find(options, JCheckBox.class, null).doClick());
		TestProgram.click(options, "Accept");
		TestProgram.await("the sketcher options closed", () -> !options.isShowing());
		TestProgram.onEdt(() -> {
			for (int row = 0; row < panel.tree.getRowCount(); row++) {
				// The loop does not stop at a match, so if several rows show center() the last of
				// them stays selected.
				if ("center()".equals(panel.tree.getPathForRow(row).getLastPathComponent().toString())) {
					panel.tree.setSelectionRow(row);
				}
			}
		});
		TestProgram.click(dialog, "Call Selected");
		// The status label naming center() shows that the member call was registered before the
		// page is generated.
		TestProgram.await("the member chosen", () -> panel.statusLabel.getText().contains("center()"));
		Path page = this.folder.resolve("component.html");
		TestProgram.click(dialog, "Generate...");
		TestProgram.chooseFile("Save", page, null);
		TestProgram.await("the page written", () -> !dialog.isShowing() && Files.exists(page));
		String html = Files.readString(page);
		assertTrue(html.contains("new ChemDoodle.SketcherCanvas('component', 400, 400, {oneMolecule:true, requireStartingAtom:true"), html);
		// The page must load the scene's molecule and then call center() on a new line indented by
		// two spaces.
		assertTrue(html.contains("component.loadMolecule(content.molecules[0]);\n  component.center();"), html);
		assertTrue(html.contains("\"l\":\"O\""), "the scene's molecule: " + html);
	}

	@ParameterizedTest
	@CsvSource({ "helix12.pdb, 60", "peptide-no-ter.pdb, 14" })
	void aChainThatNoFullTerRecordClosesOpensWithItsBiomoleculeModels(String input, int atoms) {
		TestProgram.choose("File", "Open...");
		TestProgram.chooseFile("Open", TestProgram.resource(input), null);
		// The scene counts as open once its loose atoms reach the expected number, 60 or 14.
		TestProgram.await(input + " open", () -> this.workspace.getModel().getLooseAtoms().size() == atoms);
		assertEquals(4, TestProgram.onEdt(() -> this.workspace.getModel().getModels().size()), "ribbons, tubes, cylinders and planks, cartoon");
		TestProgram.closeScene();
	}

	@Test
	void aProteinSceneSavesTheAtomsOfItsResiduesAndReopensWithThemAndItsModels() throws IOException {
		ChemFormatJobsTest.open(TestProgram.resource("peptide-ala-gly-ala.pdb"));
		Path mol = this.folder.resolve("peptide.mol"), ic3 = this.folder.resolve("peptide.ic3");
		ChemFormatJobsTest.saveAs(mol, FileFormat2.MOL);
		// The fourth line of a molfile is its counts line, with the atom count in the first three
		// columns and the bond count in the next three. That gives 15 atoms and 13 bonds.
		assertTrue(Files.readAllLines(mol).get(3).startsWith(" 15 13"), "the residues' atoms and bonds and the water: " + Files.readString(mol));
		ChemFormatJobsTest.saveAs(ic3, FileFormat2.IC3);
		ChemFormatJobsTest.open(ic3);
		TestProgram.onEdt(() -> {
			// After the IC3 round trip, the 14 residue atoms and the water's oxygen add up to the
			// 15 atoms written to the MOL file.
			assertEquals(14, this.workspace.getModel().getLooseAtoms().size(), "the residues' atoms");
			assertEquals(13, this.workspace.getModel().getLooseBonds().size(), "the residues' bonds");
			assertEquals(1, this.workspace.getModel().getAtoms().size(), "the water's oxygen");
			assertEquals(4, this.workspace.getModel().getModels().size(), "ribbons, tubes, cylinders and planks, cartoon");
		});
		// Two scenes were opened, the PDB and then the IC3, and each is closed.
		TestProgram.closeScene();
		TestProgram.closeScene();
	}

	@Test
	void optimizingAPdbFileToJsonAnswersWithTheTrialsLimit() {
		TestProgram.choose("File", "Optimize PDB to JSON...");
		Dialog dialog = TestProgram.awaitDialog("Optimize PDB to JSON");
		TestProgram.click(dialog, "Choose Input");
		TestProgram.chooseFile("Open", TestProgram.resource("peptide-ala-gly-ala.pdb"), null);
		TestProgram.click(dialog, "Optimize");
		TestProgram.click(TestProgram.awaitDialog("License Required"), "OK");
		TestProgram.click(dialog, "Close");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		// The test looks for a .js file named after the input, beside it; none may exist.
		assertFalse(Files.exists(TestProgram.resource("peptide-ala-gly-ala.pdb").resolveSibling("peptide-ala-gly-ala.js")), "nothing written");
	}
}
