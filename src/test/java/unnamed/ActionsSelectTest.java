/*
 * Tests for Content > Select and Content > Reselect, run on the ethanol-and-water file: 12 atoms
 * and 10 bonds in two molecules of 3 and 9 atoms. The BeforeEach method opens the file and clears
 * the selection, so each test starts with nothing selected, and the AfterEach method closes the
 * scene. The results are read through the workspace's selection on the event dispatch thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.ArrayList;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Content > Select: All, Inverse, next/previous molecule and shape, SMARTS; Content > Reselect. */
class ActionsSelectTest {

	private final Workspace workspace = TestProgram.fresh();

	@BeforeEach
	void openEthanolAndWater() {
		TestProgram.open("ethanol-water.mol");
		// Opening the file may leave atoms selected; clearing makes every test start from an empty
		// selection.
		TestProgram.onEdt(() -> this.workspace.getSelection().clear());
	}

	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
	}

	/**
	 * Number of atoms in the current selection, read on the event dispatch thread.
	 */
	private int selectedAtoms() {
		return TestProgram.onEdt(() -> this.workspace.getSelection().getAtoms().size());
	}

	@Test
	void allSelectsEveryAtomAndBondAndInverseTogglesThem() {
		TestProgram.choose("Content", "Select", "All");
		assertEquals(12, this.selectedAtoms());
		assertEquals(10, (int) TestProgram.onEdt(() -> this.workspace.getSelection().getBonds().size()));
		// Select All also makes the select tool the active tool.
		assertSame(this.workspace.getTools().getSelectTool(), TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool()));
		TestProgram.choose("Content", "Select", "Inverse");
		// Inverse of a full selection leaves nothing selected.
		assertFalse(TestProgram.onEdt(() -> this.workspace.getSelection().hasSelection()));
		// with nothing selected, Inverse selects everything
		TestProgram.choose("Content", "Select", "Inverse");
		assertEquals(12, this.selectedAtoms());
	}

	@Test
	void nextAndPreviousMoleculeWalkTheMoleculesInTurn() {
		// Next Molecule is used here with the select tool active.
		TestProgram.onEdt(() -> this.workspace.getTools().setActiveTool(this.workspace.getTools().getSelectTool()));
		TestProgram.choose("Content", "Select", "Next Molecule");
		int first = this.selectedAtoms();
		TestProgram.choose("Content", "Select", "Next Molecule");
		int second = this.selectedAtoms();
		// The order of the two molecules is not fixed, so the water (3 atoms) and the ethanol (9
		// atoms) are compared as a set.
		assertEquals(java.util.Set.of(3, 9), java.util.Set.of(first, second));
		TestProgram.choose("Content", "Select", "Next Molecule");
		// With two molecules, a third Next comes back to the first, and Previous then goes back to
		// the second.
		assertEquals(first, this.selectedAtoms(), "Next wraps around");
		TestProgram.choose("Content", "Select", "Previous Molecule");
		assertEquals(second, this.selectedAtoms());
	}

	@Test
	void nextShapeSelectsNothingInASceneWithoutShapes() {
		TestProgram.choose("Content", "Select", "Next Shape");
		TestProgram.choose("Content", "Select", "Previous Shape");
		assertFalse(TestProgram.onEdt(() -> this.workspace.getSelection().hasSelection()));
	}

	@Test
	void smartsSelectsTheMatchingAtomsAndTheBondsBetweenThem() {
		TestProgram.choose("Content", "Select", "SMARTS...");
		Dialog dialog = TestProgram.awaitDialog("Input SMARTS");
		// The dialog's only text field is found by type alone, and the pattern CO is entered: a
		// carbon bonded to an oxygen.
		TestProgram.onEdt(() -> TestProgram.find(dialog, JTextField.class, null).setText("CO"));
		TestProgram.click(dialog, "OK");
		// An empty task on the event dispatch thread, run before the selection is read.
		TestProgram.onEdt(() -> {
		});
		ArrayList<String> symbols = TestProgram.onEdt(() -> {
			ArrayList<String> found = new ArrayList<>();
			for (RenderableAtom atom : this.workspace.getSelection().getAtoms()) {
				found.add(atom.getElement());
			}
			return found;
		});
		assertEquals(2, symbols.size(), symbols.toString());
		assertTrue(symbols.contains("C") && symbols.contains("O"));
		// Only the C–O bond between the matched atoms is selected.
		assertEquals(1, (int) TestProgram.onEdt(() -> this.workspace.getSelection().getBonds().size()));
	}

	@Test
	void reselectRestoresTheSelectionThatWasCleared() {
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Content", "Deselect");
		assertEquals(0, this.selectedAtoms());
		// Reselect brings back all 12 atoms that Deselect cleared.
		TestProgram.choose("Content", "Reselect");
		assertEquals(12, this.selectedAtoms());
	}
}
