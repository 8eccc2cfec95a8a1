package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The main toolbar's Add/Remove Hydrogens, Center, Cut, Copy and Clear buttons; File > Annotations and Optimize PDB
 * to JSON's file choosers; Edit > Delete, Clear and Conform Scene; View > Center Camera.
 */
class ActionsEditTest {

	private final Workspace workspace = TestProgram.fresh();

	@BeforeEach
	void openEthanol() {
		TestProgram.open("ethanol3d.mol");
	}

	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
	}

	/** Selects the atoms as the selection tools do. */
	static void select(List<? extends Renderable> objects) {
		TestProgram.onEdt(() -> {
			Workspace workspace = TestProgram.start();
			workspace.getSelection().clear();
			for (Renderable object : objects) {
				workspace.getSelection().add(object);
			}
			workspace.updateStructure();
		});
	}

	/** @return the first atom of the element in the scene */
	static RenderableAtom atom(String symbol) {
		return TestProgram.onEdt(() -> {
			for (RenderableAtom atom : TestProgram.start().getModel().getAtoms()) {
				if (atom.getElement().equals(symbol)) {
					return atom;
				}
			}
			throw new AssertionError("no " + symbol);
		});
	}

	static int atomCount() {
		return TestProgram.onEdt(() -> TestProgram.start().getModel().getAtoms().size());
	}

	static String undoText() {
		return TestProgram.onEdt(() -> TestProgram.start().getHistory().getUndoText());
	}

	static void undo() {
		TestProgram.onEdt(() -> TestProgram.start().getHistory().undo());
	}

	private void clickToolbar(Class<? extends AbstractButton> type) {
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), type, null).doClick(0));
	}

	private Point3f cameraCenter() {
		return TestProgram.onEdt(() -> new Point3f(this.workspace.getWindow().getCanvas().getCamera().getCenter()));
	}

	@Test
	void hydrogensButtonWorksOnTheSelectionWhenThereIsOneElseOnTheWholeScene() {
		RenderableAtom oxygen = atom("O");
		select(List.of(oxygen));
		this.clickToolbar(AddHydrogenAction.class);
		assertEquals(8, atomCount());
		assertTrue(undoText().contains("Removed 1 hydrogens"), undoText());
		TestProgram.onEdt(() -> this.workspace.getSelection().clear());
		this.clickToolbar(AddHydrogenAction.class);
		assertEquals(9, atomCount(), "the scene misses the hydrogen of the oxygen: it is added back");
		assertTrue(undoText().contains("Added 1 hydrogens"), undoText());
	}

	@Test
	void centerButtonCentersOnTheSelectionOrTheWholeSceneAsViewCenterCameraSceneDoes() {
		TestProgram.choose("View", "Center Camera", "Scene");
		Point3f scene = this.cameraCenter();
		RenderableAtom oxygen = atom("O");
		select(List.of(oxygen));
		this.clickToolbar(CenterAction.class);
		assertTrue(this.cameraCenter().epsilonEquals(oxygen.getPosition(), 1e-4f), this.cameraCenter().toString());
		TestProgram.onEdt(() -> this.workspace.getSelection().clear());
		this.clickToolbar(CenterAction.class);
		assertTrue(this.cameraCenter().epsilonEquals(scene, 1e-4f), this.cameraCenter() + " " + scene);
		assertNotEquals(scene, oxygen.getPosition());
	}

	@Test
	void centerCameraOnAtomOfTheContextMenuCentersOnThePickedAtom() {
		RenderableAtom oxygen = atom("O");
		JMenuItem item = ActionsMoleculeTest.contextItem(oxygen, "Center Camera on Atom");
		TestProgram.onEdt(() -> item.doClick(0));
		assertTrue(this.cameraCenter().epsilonEquals(oxygen.getPosition(), 1e-4f), this.cameraCenter().toString());
	}

	@Test
	void clearButtonEmptiesTheSceneAndUndoBringsItBack() {
		select(List.of(atom("O")));
		this.clickToolbar(ClearAction.class);
		assertEquals(0, atomCount());
		assertTrue(TestProgram.onEdt(() -> !this.workspace.getSelection().hasSelection()));
		assertTrue(undoText().contains("Cleared 1 molecule, 9 atoms, 8 bonds"), undoText());
		undo();
		assertEquals(9, atomCount());
	}

	@Test
	void copyButtonPutsTheSelectionOnTheClipboardAndCutAlsoRemovesIt() throws Exception {
		TestProgram.onEdt(() -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("nothing"), null));
		select(List.of(atom("O")));
		this.clickToolbar(CopyAction.class);
		assertTrue(TestProgram.onEdt(() -> SystemClipboard.getInstance().getContents((AppContext) this.workspace).hasData()));
		assertEquals(9, atomCount());
		this.clickToolbar(CutAction.class);
		assertEquals(8, atomCount());
		undo();
		assertEquals(9, atomCount());
	}

	@Test
	void deleteRemovesTheSelectedAtomWithItsBondsAndUndoes() {
		select(List.of(atom("C")));
		TestProgram.choose("Edit", "Delete");
		assertEquals(8, atomCount());
		assertTrue(undoText().contains("Deleted 1 atom, 4 bonds"), undoText());
		undo();
		assertEquals(9, atomCount());
	}

	@Test
	void annotationsAcceptStoresTheEntriesInTheScene() {
		TestProgram.choose("File", "Annotations...");
		Dialog dialog = TestProgram.awaitDialog("Annotations");
		TestProgram.onEdt(() -> TestProgram.find(dialog, JTextField.class, null).setText("Ethanol "));
		TestProgram.click(dialog, "Accept");
		Tab tab = TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getSelectedTab());
		assertEquals("Ethanol", TestProgram.onEdt(() -> tab.getSaveOptions().getTitle()));
		assertFalse(TestProgram.onEdt(tab::isSaved), "the scene needs saving");
	}

	@Test
	void conformSceneAppliesTheChosenStyleSheetToSceneAndAtomsAsOneUndoableEdit() throws Exception {
		BooleanOption labels = Settings2.instance.showAtomLabels;
		Path folder = Workspace.getStyleSheets().getFolder();
		Files.createDirectories(folder);
		Path sheet = folder.resolve("Labelled.xml");
		Files.writeString(sheet, TestProgram.onEdt(() -> {
			labels.value = true;
			String text = StyleUtils.capture(Settings2.instance, new Option[] { labels }, null);
			labels.value = false;
			return text;
		}));
		RenderableAtom carbon = atom("C");
		try {
			TestProgram.choose("Edit", "Conform Scene...");
			TestProgram.click(TestProgram.awaitDialog("Conform to Chemical Style Sheet"), "Ok");
			TestProgram.click(TestProgram.awaitDialog("New Style Sheet"), "No");
			TestProgram.onEdt(() -> {
				assertTrue(labels.value);
				assertTrue(ActionsContentTest.option(carbon, labels).value);
			});
			assertTrue(undoText().contains("Changed Style Sheet"), undoText());
			undo();
			TestProgram.onEdt(() -> {
				assertFalse(labels.value);
				assertFalse(ActionsContentTest.option(carbon, labels).value);
			});
		} finally {
			Files.delete(sheet);
		}
	}

	@Test
	void conformSceneWithoutStyleSheetsSaysSo() {
		TestProgram.choose("Edit", "Conform Scene...");
		Dialog message = TestProgram.awaitDialog("No ChemDoodle 3D style sheet files found");
		assertTrue(ShellJobsTest.text(message).contains("There are no ChemDoodle 3D style sheet files found"), ShellJobsTest.text(message));
		TestProgram.click(message, "OK");
	}

	@Test
	void optimizePdbChoosersFillTheInputAndTheJavaScriptOutputFields() {
		TestProgram.choose("File", "Optimize PDB to JSON...");
		Dialog dialog = TestProgram.awaitDialog("Optimize PDB to JSON");
		File home = new File(System.getProperty("user.home"));
		TestProgram.click(dialog, "Choose Input");
		TestProgram.chooseFile("Open", new File(home, "protein.pdb").toPath(), null);
		List<JTextField> fields = TestProgram.onEdt(() -> TestProgram.findAll(dialog, JTextField.class));
		assertEquals(new File(home, "protein.pdb").getPath(), TestProgram.onEdt(() -> fields.get(0).getText()));
		assertEquals(new File(home, "protein.js").getPath(), TestProgram.onEdt(() -> fields.get(1).getText()));
		TestProgram.click(dialog, "Choose Location");
		TestProgram.chooseFile("Save", new File(home, "out/viewer.json").toPath(), null);
		assertEquals(new File(home, "out/viewer.js").getPath(), TestProgram.onEdt(() -> fields.get(1).getText()));
		TestProgram.click(dialog, "Close");
	}
}
