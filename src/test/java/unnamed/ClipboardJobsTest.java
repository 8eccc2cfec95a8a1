/*
 * Exercises the Edit menu's clipboard commands against a fresh workspace that holds 3D ethanol
 * before each test. Text goes onto the system clipboard, a menu item is chosen, and the checks
 * compare the scene's sorted element letters and the pasted selection's atoms, distances and
 * bonds. All clipboard and model access runs through TestProgram.onEdt on the event thread. The
 * clipboard is shared with the rest of the system, so each test first writes what it expects to
 * find there.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The Edit menu's clipboard commands (Cut, Copy, Copy As, Paste, Paste and Match Style, Paste Text As Chemical, Paste
 * Special, Purge Clipboard), the toolbar's Paste button, pasting into the 3D scene and the Symmetry widget's copy
 * button.
 */
class ClipboardJobsTest {

	private final Workspace workspace = TestProgram.fresh();

	/**
	 * The system clipboard, the same one the program's Cut, Copy and Paste commands use, so text
	 * written here is what Paste reads.
	 */
	private static final Clipboard CLIPBOARD = Toolkit.getDefaultToolkit().getSystemClipboard();

	@BeforeEach
	void openEthanol() {
		TestProgram.open("ethanol3d.mol");
	}

	@AfterEach
	void closeScene() {
		// Clears any menu still selected after showMenu or choose, before the scene is closed, so
		// no menu carries over into the next test.
		TestProgram.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
		TestProgram.closeScene();
	}

	private static void putText(String text) {
		TestProgram.onEdt(() -> CLIPBOARD.setContents(new StringSelection(text), null));
	}

	private static String clipboardText() throws Exception {
		return TestProgram.onEdt(() -> (String) CLIPBOARD.getData(DataFlavor.stringFlavor));
	}

	private String elements() {
		return TestProgram.onEdt(() -> {
			StringBuilder text = new StringBuilder();
			// Element letters sorted and joined: ethanol alone gives "CCHHHHHHO", so any text
			// longer than that shows what was added.
			this.workspace.getModel().getAtoms().stream().map(RenderableAtom::getElement).sorted().forEach(text::append);
			return text.toString();
		});
	}

	private String selectedElements() {
		return TestProgram.onEdt(() -> {
			StringBuilder text = new StringBuilder();
			((ArrayList<RenderableAtom>) this.workspace.getSelection().getAtoms()).stream().map(RenderableAtom::getElement).sorted().forEach(text::append);
			return text.toString();
		});
	}

	@Test
	void copyAndPasteFromTheEditMenuAddACopyOfTheSelectionSelectedAndUndoable() {
		ActionsEditTest.select(List.of(ActionsEditTest.atom("O")));
		TestProgram.choose("Edit", "Copy");
		assertTrue(TestProgram.showMenu("Edit", "Paste").isEnabled());
		TestProgram.choose("Edit", "Paste");
		TestProgram.onEdt(() -> {
		});
		// the molecules of the selection are copied
		assertEquals("CCCCHHHHHHHHHHHHOO", this.elements());
		assertEquals("CCHHHHHHO", this.selectedElements());
		ActionsEditTest.undo();
		assertEquals("CCHHHHHHO", this.elements());
	}

	@Test
	void cutFromTheEditMenuRemovesTheSelectionAndTheToolbarPastesItBack() {
		ActionsEditTest.select(List.of(ActionsEditTest.atom("O")));
		TestProgram.choose("Edit", "Cut");
		TestProgram.onEdt(() -> {
		});
		// Cut removes only the selected oxygen, yet the paste below adds a whole ethanol: 4 C, 12
		// H and the single O of the pasted molecule.
		assertEquals("CCHHHHHH", this.elements());
		PasteAction paste = TestProgram.onEdt(() -> this.workspace.getToolBars().getContentBar().getScaleSlider());
		// The toolbar's paste button is clicked directly, with a zero press time, instead of going
		// through a menu.
		TestProgram.onEdt(() -> paste.doClick(0));
		assertEquals("CCCCHHHHHHHHHHHHO", this.elements(), "the molecule as it was cut");
	}

	@Test
	void copyAsIsForLicensedUsersOnly() throws Exception {
		putText("before");
		TestProgram.choose("Edit", "Copy As", "Daylight SMILES");
		TestProgram.click(TestProgram.awaitDialog("License Required"), "OK");
		// A refused Copy As leaves the clipboard as it was, which the marker text written first
		// shows.
		assertEquals("before", clipboardText());
	}

	@Test
	void pasteTextAsSmilesBuildsTheMoleculeIn3DAndWarnsWhenThereIsNone() {
		putText("C#N");
		TestProgram.choose("Edit", "Paste Text As Chemical", "Daylight SMILES");
		TestProgram.onEdt(() -> {
		});
		// Ethanol plus C and N only: the pasted molecule has no hydrogen atom, and 1.15 Angstrom,
		// within 0.1, is the expected C-N triple bond length.
		assertEquals("CCCHHHHHHNO", this.elements());
		assertEquals("CN", this.selectedElements());
		TestProgram.onEdt(() -> {
			ArrayList<RenderableAtom> pasted = this.workspace.getSelection().getAtoms();
			assertEquals(1.15f, pasted.get(0).getPosition().distance(pasted.get(1).getPosition()), 0.1f, "C#N in angstroms");
		});
		putText("");
		TestProgram.choose("Edit", "Paste Text As Chemical", "Daylight SMILES");
		// Empty clipboard text produces the No Data dialog instead of an empty molecule.
		TestProgram.click(TestProgram.awaitDialog("No Data"), "OK");
	}

	@ParameterizedTest
	@CsvSource(delimiter = '|', value = { "Tripos SLN | CH3CH2OH", "Beilstein ROSDAL | 1C-2C-3O",
			"ChemDoodle JSON | {\"m\":[{\"a\":[{\"x\":0.0,\"y\":0.0},{\"x\":20.0,\"y\":-10.0},{\"x\":40.0,\"y\":0.0,\"l\":\"O\"}],\"b\":[{\"b\":0,\"e\":1},{\"b\":1,\"e\":2}]}]}" })
	void pasteTextAsChemicalBuildsEthanolIn3D(String format, String text) {
		putText(text);
		TestProgram.choose("Edit", "Paste Text As Chemical", format);
		TestProgram.onEdt(() -> {
		});
		assertEquals("CCO", this.selectedElements());
		TestProgram.onEdt(() -> {
			ArrayList<RenderableAtom> pasted = this.workspace.getSelection().getAtoms();
			assertEquals(2, this.workspace.getSelection().getBonds().size());
			// In the JSON row, the first two atoms lie sqrt(20^2 + 10^2) = 22.4 drawing units
			// apart, so reaching 1.5 Angstrom means the molecule is rebuilt in 3D, not copied from
			// the drawing.
			assertEquals(1.5f, pasted.get(0).getPosition().distance(pasted.get(1).getPosition()), 0.1f, "C-C in angstroms");
		});
	}

	@Test
	void pastedPdbTextOfTwoModelsAddsItsFirstModel() throws Exception {
		// Removes the HEADER line and everything from the first CONECT on, leaving only atom
		// records to wrap in MODEL blocks.
		String atoms = Files.readString(TestProgram.resource("methanol.pdb")).replaceAll("(?s)HEADER[^\n]*\n|CONECT.*", "");
		// In the second model, each line ending in O is changed to end in N, so a pasted N would
		// show that the wrong model was read.
		putText("MODEL        1\n" + atoms + "ENDMDL\nMODEL        2\n" + atoms.replaceAll("(?m)O$", "N") + "ENDMDL\nEND\n");
		TestProgram.choose("Edit", "Paste Text As Chemical", "Guess Chemical Format");
		assertEquals("CHHHHO", this.selectedElements());
	}

	@ParameterizedTest
	@CsvSource({ "Paste,", "Paste Text As Chemical, ChemDoodle JSON", "Paste Text As Chemical, Guess Chemical Format" })
	void pastedJsonWith3DCoordinatesKeepsThemAndThePlacesOfItsMolecules(String item, String format) {
		// Ammonia at the origin and HCl from x = 5 are two molecules whose coordinates already
		// have 3D z values.
		putText("{\"m\":[{\"a\":[{\"x\":0,\"y\":0,\"z\":0,\"l\":\"N\"},{\"x\":1.01,\"y\":0,\"z\":0,\"l\":\"H\"},{\"x\":-0.34,\"y\":0.95,\"z\":0,\"l\":\"H\"},"
				+ "{\"x\":-0.34,\"y\":-0.48,\"z\":0.82,\"l\":\"H\"}],\"b\":[{\"b\":0,\"e\":1},{\"b\":0,\"e\":2},{\"b\":0,\"e\":3}]},"
				+ "{\"a\":[{\"x\":5,\"y\":0,\"z\":0,\"l\":\"Cl\"},{\"x\":6.27,\"y\":0,\"z\":0,\"l\":\"H\"}],\"b\":[{\"b\":0,\"e\":1}]}]}");
		// An empty CSV field arrives as null, so the plain Paste row chooses a two-level menu path
		// and the other rows a three-level one.
		TestProgram.choose(format == null ? new String[] { "Edit", item } : new String[] { "Edit", item, format });
		TestProgram.onEdt(() -> {
		});
		assertEquals("ClHHHHN", this.selectedElements());
		TestProgram.onEdt(() -> {
			ArrayList<RenderableAtom> pasted = this.workspace.getSelection().getAtoms();
			// Index 0 is the N and index 4 the Cl, so the selection keeps the input order, and
			// both distances must survive within 0.001.
			assertEquals(5f, pasted.get(0).getPosition().distance(pasted.get(4).getPosition()), 1e-3f, "N-Cl");
			assertEquals(1.27f, pasted.get(4).getPosition().distance(pasted.get(5).getPosition()), 1e-3f, "Cl-H");
		});
	}

	@Test
	void pasteTextAsXyzLikeDataAddsTheAtomsWhereTheCoordinatesPutThem() {
		// Water: O at the origin, H at 0.96 on x, and H at (-0.24, 0, 0.93), about 0.96 away. The
		// two H atoms are about 1.52 apart, so only the two O-H bonds are expected.
		putText("3\nwater\nO 0.0 0.0 0.0\nH 0.96 0.0 0.0\nH -0.24 0.0 0.93\n");
		TestProgram.choose("Edit", "Paste Text As Chemical", "XYZ-Like Data");
		TestProgram.onEdt(() -> {
		});
		assertEquals("CCHHHHHHHHOO", this.elements());
		TestProgram.onEdt(() -> {
			ArrayList<RenderableAtom> pasted = this.workspace.getSelection().getAtoms();
			assertEquals(0.96f, pasted.get(0).getPosition().distance(pasted.get(1).getPosition()), 1e-3f);
			assertEquals(2, this.workspace.getSelection().getBonds().size(), "the bonds found from the distances");
		});
	}

	@Test
	void guessChemicalFormatRecognisesInChIAndWarnsOnOtherText() {
		putText("InChI=1S/CH4/h1H4");
		TestProgram.choose("Edit", "Paste Text As Chemical", "Guess Chemical Format");
		TestProgram.onEdt(() -> {
		});
		// Methane adds a single C, with no hydrogens, to ethanol's letters.
		assertEquals("CCCHHHHHHO", this.elements());
		putText("no chemistry here");
		TestProgram.choose("Edit", "Paste Text As Chemical", "Guess Chemical Format");
		Dialog dialog = TestProgram.awaitDialog("Unrecognized Content");
		TestProgram.click(dialog, "OK");
	}

	@Test
	void pasteSpecialListsThePastableFormsAndPastesTheChosenOne() throws Exception {
		putText(Files.readString(TestProgram.resource("methanol.mol")));
		TestProgram.choose("Edit", "Paste Special...");
		Dialog dialog = TestProgram.awaitDialog("Paste Special");
		// The methanol MOL text gives exactly one pastable form in the dialog's list.
		TestProgram.onEdt(() -> assertEquals(1, TestProgram.find(dialog, JList.class, null).getModel().getSize()));
		TestProgram.click(dialog, "Paste");
		TestProgram.onEdt(() -> {
		});
		// Ethanol plus methanol with its hydrogens: one C, four H and one O added.
		assertEquals("CCCHHHHHHHHHHOO", this.elements());
	}

	@Test
	void purgeClipboardAsksThenEmptiesTheClipboard() {
		putText("CCO");
		TestProgram.choose("Edit", "Purge Clipboard");
		TestProgram.click(TestProgram.awaitDialog("Purge Clipboard"), "No");
		assertTrue(TestProgram.showMenu("Edit", "Paste").isEnabled());
		TestProgram.choose("Edit", "Purge Clipboard");
		TestProgram.click(TestProgram.awaitDialog("Purge Clipboard"), "Yes");
		TestProgram.onEdt(() -> {
		});
		// Once the clipboard is emptied, neither Paste nor Purge Clipboard stays enabled.
		assertFalse(TestProgram.showMenu("Edit", "Paste").isEnabled());
		assertFalse(TestProgram.showMenu("Edit", "Purge Clipboard").isEnabled());
	}

	@Test
	void theSymmetryWidgetCopiesThePointGroupData() throws Exception {
		SymmetryPanel panel = TestProgram.onEdt(() -> {
			// With the selection cleared, updateStructure refreshes the shown widget for the whole
			// molecule, and 3D ethanol gives point group C1.
			this.workspace.getSelection().clear();
			SymmetryPanel widget = this.workspace.getWidgetManager().getHistoryPanel();
			widget.showWidget();
			this.workspace.updateStructure();
			return widget;
		});
		try {
			AbstractButton copy = TestProgram.onEdt(() -> {
				// The copy button is found by its first action listener's type, not by its label.
				for (AbstractButton button : TestProgram.findAll(panel, AbstractButton.class)) {
					if (button.getActionListeners().length > 0 && button.getActionListeners()[0] instanceof CopyToClipboardListener2) {
						return button;
					}
				}
				return null;
			});
			TestProgram.onEdt(() -> copy.doClick(0));
			assertTrue(clipboardText().startsWith("Point Group = C<sub>1</sub>\nOrder = 1\nFramework Group = <nobr><i>C<sub>1</sub></i>"), clipboardText());
		} finally {
			// The widget is hidden even when an assertion fails, so it is not left showing for
			// later tests.
			TestProgram.onEdt(panel::hideWidget);
		}
	}

	@Test
	void pasteAndMatchStyleGivesThePastedAtomsTheSceneStyle() {
		BooleanOption labels = Settings2.instance.showAtomLabels;
		RenderableAtom oxygen = ActionsEditTest.atom("O");
		// The oxygen's own label option is set opposite to the scene setting, so the pasted copy
		// can only match the scene by taking the scene's style.
		TestProgram.onEdt(() -> ActionsContentTest.option(oxygen, labels).value = !labels.value);
		ActionsEditTest.select(List.of(oxygen));
		TestProgram.choose("Edit", "Copy");
		TestProgram.choose("Edit", "Paste and Match Style");
		assertEquals("CCCCHHHHHHHHHHHHOO", this.elements());
		TestProgram.onEdt(() -> {
			RenderableAtom pasted = ((ArrayList<RenderableAtom>) this.workspace.getSelection().getAtoms()).stream().filter(a -> a.getElement().equals("O")).findFirst().get();
			assertTrue(pasted != oxygen);
			assertEquals(labels.value, ActionsContentTest.option(pasted, labels).value);
			assertEquals(!labels.value, ActionsContentTest.option(oxygen, labels).value);
		});
	}
}
