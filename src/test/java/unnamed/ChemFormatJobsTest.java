/*
 * Drives the chemistry file formats through the program's own menus and dialogs and checks the
 * scene each one produces. The open and saveAs helpers pick File > Open... or File > Save As...,
 * fill in the file chooser and poll until the selected tab or the written file is ready. The scene
 * helper reduces the model to one comparable string. Most tests open a scene, check it, reply to
 * whatever dialog appears and close every tab they opened, because each test starts from the
 * shared workspace that TestProgram.fresh() supplies.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The chemistry formats through File > Open... and File > Save As... (their file choosers), and the dialogs of the
 * open and save path. The test files hold methanol (CH3OH: C-O 1.42 Angstrom, five bonds).
 */
class ChemFormatJobsTest {

	@TempDir
	Path folder;

	/**
	 * The workspace whose model every assertion reads; the static helpers reach the same program
	 * through TestProgram.start() instead.
	 */
	private final Workspace workspace = TestProgram.fresh();

	/** Opens the file through File > Open... and waits for its scene. */
	static void open(Path file) {
		TestProgram.choose("File", "Open...");
		TestProgram.chooseFile("Open", file, null);
		// A tab whose title matches is not enough, because its atoms can still be loading; the
		// wait also needs at least one atom in the model.
		TestProgram.await(file.getFileName() + " open", () -> file.getFileName().toString().equals(title()) && !TestProgram.start().getModel().getAtoms().isEmpty());
	}

	/** Saves the scene through File > Save As... in the format (the chooser's filter) and waits for the file. */
	static void saveAs(Path file, FileFormat2 format) {
		TestProgram.choose("File", "Save As...");
		TestProgram.chooseFile("Save", file, format.getDescriptor().getName());
		// Waits for a non-empty file rather than an existing one, since the file can exist before
		// any bytes have been written to it.
		TestProgram.await(file.getFileName() + " written", () -> Files.exists(file) && Files.size(file) > 0);
	}

	private static String title() {
		return TestProgram.start().getWindow().getTabPanel().getSelectedTab().getTitle();
	}

	/** @return the scene: its elements in order, its bond count and, if it has coordinates, the C-O distance */
	private String scene() {
		// Built on the event thread because the model is read there; onEdt returns the string, so
		// the caller waits for the result.
		return TestProgram.onEdt(() -> {
			ArrayList<String> elements = new ArrayList<>();
			Point3f c = null, o = null;
			for (Object a : this.workspace.getModel().getAtoms()) {
				RenderableAtom atom = (RenderableAtom) a;
				elements.add(atom.getElement());
				// If the model has more than one atom of an element, the last one wins, which for
				// methanol's single C and O gives the one C-O pair.
				c = atom.getElement().equals("C") ? atom.getPosition() : c;
				o = atom.getElement().equals("O") ? atom.getPosition() : o;
			}
			Collections.sort(elements);
			// Sorted elements, then bond count, then distance: methanol read with its hydrogens
			// gives "CHHHHO 5 1.42". A distance of zero leaves the number off.
			return String.join("", elements) + " " + this.workspace.getModel().getBonds().size()
					+ (c.distance(o) > 0 ? String.format(" %.2f", c.distance(o)) : "");
		});
	}

	@ParameterizedTest
	@CsvSource({ "IC3, methanol.ic3, CHHHHO 5 1.42", "SDF, methanol.sdf, CHHHHO 5 1.42", "MOL, methanol.mol, CHHHHO 5 1.42",
			"MRV, methanol.mrv, CHHHHO 5 1.42", "CML, methanol.cml, CHHHHO 5 1.42", "PDBML, methanol.pdbml, CHHHHO 5 1.42",
			"MMCIF, methanol.mmcif, CHHHHO 5 1.42", "BCIF, methanol.mmcif, CHHHHO 5 1.42", "PDB, methanol.pdb, CHHHHO 5 1.42",
			"MOL2, methanol.mol2, CHHHHO 5 1.42", "ORCA_INPUT, methanol.inp, CHHHHO 5 1.42", "XYZ, methanol.xyz, CHHHHO 5 1.42",
			"MMD, methanol.mmd, CHHHHO 5 1.42", "SMD, methanol.smd, CHHHHO 5 1.42", "CRD, methanol.crd, CHHHHO 5 1.42",
			"CWC_JS, methanol.json, CHHHHO 5 1.42", "RINCHI, methanol.rinchi, CO 1 1.39", "INCHI, methanol.inchi, CO 1 1.39", "SMILES, methanol.smi, CO 1 1.39",
			"SLN, methanol.sln, CO 1 1.39", "ROSDAL, methanol.rosdal, CO 1 1.39" })
	void opensAFileAndReopensWhatItSavesInItsFormat(FileFormat2 format, String input, String expected) {
		this.open(TestProgram.resource(input));
		assertEquals(expected, this.scene(), "opened " + input);
		// The file is written under the format's default extension, so the BCIF row reads the
		// mmCIF input but writes and rereads a file of its own format.
		Path saved = this.folder.resolve("resaved." + format.getDescriptor().getDefaultExtension());
		this.saveAs(saved, format);
		this.open(saved);
		assertEquals(expected, this.scene(), "reopened " + saved.getFileName());
		// One close for each of the two scenes the test opened, the input and the saved file.
		TestProgram.closeScene();
		TestProgram.closeScene();
	}

	@Test
	void slnSavedFromHydrogenAtomsReopensWithThem() {
		this.open(TestProgram.resource("methanol.json"));
		Path saved = this.folder.resolve("methanol.sln");
		this.saveAs(saved, FileFormat2.SLN);
		this.open(saved);
		assertTrue(this.scene().startsWith("CHHHHO 5 "), this.scene());
		TestProgram.closeScene();
		TestProgram.closeScene();
	}

	@Test
	void aLegacyDocumentIsReadOnlyAndOpensAsItsFlatDrawingWhenNo3DCoordinatesAreWanted() {
		TestProgram.choose("File", "Open...");
		TestProgram.chooseFile("Open", TestProgram.resource("methanol.icl"), null);
		// Answering No to the Coordinates question keeps the file's 2D drawing, which the z check
		// below confirms atom by atom.
		TestProgram.click(TestProgram.awaitDialog("Coordinates"), "No");
		TestProgram.await("the drawing read", () -> "methanol.icl".equals(this.title()) && !this.workspace.getModel().getAtoms().isEmpty());
		assertTrue(this.scene().startsWith("CHHHHO 5 "), this.scene());
		assertTrue(TestProgram.onEdt(() -> {
			for (Object a : this.workspace.getModel().getAtoms()) {
				if (((RenderableAtom) a).getPosition().z != 0) return false;
			}
			return true;
		}), "the drawing stays flat");
		TestProgram.closeScene();
		TestProgram.onEdt(() -> {
			// The read-only legacy format must be missing from the Save As chooser's filters,
			// compared by the descriptor name that saveAs uses for the filter.
			for (javax.swing.filechooser.FileFilter filter : ExportAction.SAVE.getChooser().getChoosableFileFilters()) {
				assertFalse(filter.getDescription().equals(FileFormat2.ICL.getDescriptor().getName()), "Save As offers no read-only format");
			}
		});
	}

	@Test
	void aFileThatCannotBeReadIsReportedAndOpensEmpty() throws Exception {
		// The CML stops inside an unclosed atomArray, so reading it has to fail.
		Path broken = Files.writeString(this.folder.resolve("broken.cml"), "<cml><molecule><atomArray>\n");
		TestProgram.choose("File", "Open...");
		TestProgram.chooseFile("Open", broken, null);
		Dialog error = TestProgram.awaitDialog("Error Reading File");
		assertTrue(ShellJobsTest.text(error).contains("The CML could not be read"));
		TestProgram.click(error, "OK");
		// After the error has been acknowledged, the tab still opens under the file's name, and
		// the next line confirms it holds no atoms.
		TestProgram.await("the empty scene", () -> "broken.cml".equals(this.title()));
		assertEquals(0, (int) TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().size()));
		TestProgram.closeScene();
	}

	@ParameterizedTest
	@CsvSource({ "9.0.0, 3.0, Version Incompatibility", "3.0.0, 9.0, Older Version Compatibility" })
	void aSceneOfANewerVersionOpensWithAWarning(String version, String minVersion, String warning) throws Exception {
		// Rewrites the version attributes in the resource text. The row 9.0.0 with minVersion 3.0
		// expects Version Incompatibility, and 3.0.0 with minVersion 9.0 expects Older Version
		// Compatibility. If the attribute text were absent, the file would be unchanged and no
		// warning would appear.
		Path scene = Files.writeString(this.folder.resolve("newer.ic3"), Files.readString(TestProgram.resource("methanol.ic3"))
				.replace("minVersion=\"3.0\" version=\"3.0.0\"", "minVersion=\"" + minVersion + "\" version=\"" + version + "\""));
		TestProgram.choose("File", "Open...");
		TestProgram.chooseFile("Open", scene, null);
		TestProgram.click(TestProgram.awaitDialog(warning), "OK");
		TestProgram.await("the scene", () -> "newer.ic3".equals(this.title()) && !this.workspace.getModel().getAtoms().isEmpty());
		assertEquals("CHHHHO 5 1.42", this.scene());
		TestProgram.closeScene();
	}

	@Test
	void theOutputSettingsDialogSetsTheOptionsOfTheOutputBeforeSaving() throws Exception {
		// Turning this option on makes Save As show the format's output settings dialog; the
		// finally block switches it back off.
		Settings.saveChemical.value = true;
		try {
			this.open(TestProgram.resource("methanol.mol"));
			Path cancelled = this.folder.resolve("cancelled.mol");
			TestProgram.choose("File", "Save As...");
			TestProgram.chooseFile("Save", cancelled, FileFormat2.MOL.getDescriptor().getName());
			TestProgram.click(TestProgram.awaitDialog("MDL MOLFile Output Settings"), "Cancel");
			// An empty task on the event thread, so that work already queued there has run before
			// the file is checked.
			TestProgram.onEdt(() -> {
			});
			// An empty file is allowed; what must not appear after Cancel is any written content.
			assertFalse(Files.exists(cancelled) && Files.size(cancelled) > 0, "nothing is written when cancelled");

			Path saved = this.folder.resolve("centered.mol");
			TestProgram.choose("File", "Save As...");
			TestProgram.chooseFile("Save", saved, FileFormat2.MOL.getDescriptor().getName());
			Dialog settings = TestProgram.awaitDialog("MDL MOLFile Output Settings");
			// The dialog's check box, found by type, is taken here to be the Center Output option.
			JCheckBox center = TestProgram.onEdt(() -> TestProgram.find(settings, JCheckBox.class, null));
			assertFalse(TestProgram.onEdt(center::isSelected), "Center Output is off");
			TestProgram.onEdt(() -> center.doClick());
			TestProgram.click(settings, "Save File");
			TestProgram.await("centered.mol written", () -> Files.exists(saved) && Files.size(saved) > 0);
			// the carbon atom, at the origin in the file opened, is moved with the molecule's centre to the origin
			assertFalse(Files.readAllLines(saved).get(4).startsWith("    0.0000    0.0000    0.0000 C"), Files.readString(saved));
			TestProgram.closeScene();
		} finally {
			Settings.saveChemical.value = false;
			// The check box turned centerAtOrigin on, so both options are reset here even when an
			// assertion fails, keeping later tests in the same program unaffected.
			Settings.centerAtOrigin.value = false;
		}
	}

	@ParameterizedTest
	@CsvSource({ "peptide-ala-gly-ala.pdb", "peptide-ala-gly-ala.mmcif", "peptide-ala-gly-ala.pdbml" })
	void aProteinOpensWithItsBiomoleculeModelsItsResiduesAndItsHeteroAtoms(String input) {
		this.open(TestProgram.resource(input));
		TestProgram.onEdt(() -> {
			ArrayList<String> models = new ArrayList<>();
			for (RenderableObject model : this.workspace.getModel().getModels()) {
				models.add(model.getClass().getSimpleName());
			}
			// ribbons, tubes, cylinders and planks, cartoon; no ladders without nucleic acids
			assertEquals(java.util.List.of("RibbonModel2", "RibbonModel3", "RibbonModel", "RibbonBuilder"), models);
			// The residue atoms and bonds are kept apart from the model's atoms: 14 loose atoms
			// against 13 loose bonds, while getAtoms holds only the hetero atom.
			assertEquals(14, this.workspace.getModel().getLooseAtoms().size(), "the residues' atoms");
			assertEquals(13, this.workspace.getModel().getLooseBonds().size(), "the residues' bonds");
			assertEquals(1, this.workspace.getModel().getAtoms().size(), "the water's oxygen");
		});
		TestProgram.closeScene();
	}

	@Test
	void aCrystalFileOpensWithTheAtomsOfItsUnitCellWhichSuperCellDimensionsRepeats() {
		this.open(TestProgram.resource("nacl.cif"));
		// rock salt: a sodium and a chloride site, each with its three face-centred equivalents, bonded Na-Cl
		assertEquals("[Cl, Cl, Cl, Cl, Na, Na, Na, Na] 12", TestProgram.onEdt(() -> {
			ArrayList<String> elements = new ArrayList<>();
			for (RenderableAtom atom : this.workspace.getModel().getAtoms()) {
				elements.add(atom.getElement());
			}
			Collections.sort(elements);
			return elements + " " + this.workspace.getModel().getBonds().size();
		}));
		// The unit cell, the model's first surface, has to be selected before the Periodic menu
		// item acts on it.
		ActionsEditTest.select(TestProgram.onEdt(() -> java.util.List.of((UnitCell) this.workspace.getModel().getSurfaces().get(0))));
		TestProgram.choose("Periodic", "Super Cell Dimensions...");
		Dialog dialog = TestProgram.awaitDialog("Super Cell Dimensions");
		// The sixth spinner is set to 1. The awaited 16 atoms are twice the eight atoms of one
		// cell, so the cell appears once more along c.
		TestProgram.onEdt(() -> TestProgram.findAll(dialog, javax.swing.JSpinner.class).get(5).setValue(1));
		TestProgram.click(dialog, "Accept");
		TestProgram.await("the cell repeated along c", () -> this.workspace.getModel().getAtoms().size() == 16);
		TestProgram.closeScene();
	}

	@Test
	void aCubeFileOpensWithItsMoleculeAndTheIsosurfaceOfItsValues() {
		this.open(TestProgram.resource("water.cube"));
		Isosurface isosurface = TestProgram.onEdt(() -> {
			assertEquals(3, this.workspace.getModel().getAtoms().size());
			assertEquals(2, this.workspace.getModel().getBonds().size(), "the O-H bonds");
			return (Isosurface) this.workspace.getModel().getSurfaces().get(0);
		});
		// The isosurface's first entry pairs something with a list of meshes; a mesh counts as
		// built when its vertex buffer has a limit above zero.
		AtomPair data = TestProgram.onEdt(() -> (AtomPair) isosurface.getSurfaces().get(0));
		assertTrue(TestProgram.onEdt(() -> ((ColoredMesh) ((ArrayList) data.getSecond()).get(0)).getVertices().limit() > 0), "the surface is meshed");
		// the data set is named by the file's comment in the isosurface's Volumetric Data Set menu
		ActionsMoleculeTest.contextItem(isosurface, "Volumetric Data Set", "1: Electron density");
		TestProgram.closeScene();
	}
}
