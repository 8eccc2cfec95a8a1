/*
 * Drives Content and Periodic menu commands on molecule files opened through TestProgram and
 * checks the resulting atom positions, bond atoms or style options. For several commands it also
 * checks that one undo restores the earlier state. Each test gets its workspace from
 * TestProgram.fresh and closes its scene afterwards. Dialog commands follow one pattern: choose
 * the menu item, wait for the dialog by title, fill its fields, click a button by its text, then
 * wait for the effect before asserting. The static helpers option and type are shared with other
 * test classes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Content > Align Bond, Flip Bond Orientation, Grid All in Scene, Edit Atom Coordinates and Conform to
 * Current Styles; Periodic > Generate Carbon Nanotube.
 */
class ActionsContentTest {

	private final Workspace workspace = TestProgram.fresh();

	@AfterEach
	void closeScene() {
		// Runs after every test, so the next test does not start with this test's scene.
		TestProgram.closeScene();
	}

	/** @return the object's copy of the scene option */
	static BooleanOption option(Renderable object, Option sceneOption) {
		// Matches by name, not identity, because the object carries its own option instances that
		// mirror the scene's. The first child with that name wins.
		for (Object option : object.getChildren()) {
			if (((Option) option).getName().equals(sceneOption.getName())) {
				return (BooleanOption) option;
			}
		}
		// Reached only when no child has that name; the calling test then fails with the option's
		// name.
		throw new AssertionError("no option " + sceneOption.getName());
	}

	private BondRenderable carbonOxygenBond() {
		return TestProgram.onEdt(() -> {
			// Returns the first bond, in model order, whose first atom is carbon and second is
			// oxygen. In ethanol that is the one C-O bond; a bond stored as O-C would not match.
			for (BondRenderable bond : this.workspace.getModel().getBonds()) {
				if (bond.getFirstAtom().getElement().equals("C") && bond.getSecondAtom().getElement().equals("O")) {
					return bond;
				}
			}
			throw new AssertionError("no C-O bond");
		});
	}

	/** Types the text into the field, as the user does: the field's key listeners see the key released. */
	static void type(DecimalField field, String text) {
		TestProgram.onEdt(() -> {
			// setText alone fires no key events.
			field.setText(text);
			// The KEY_RELEASED for the 0 key lets the field's key listeners read the new text,
			// which is how the coordinate and charge dialogs change the model while typing.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
		});
	}

	/** @return the mean position of the molecule's atoms */
	private Point3f centroid(MoleculeRenderable molecule) {
		// Sums the positions into a fresh point and divides by the atom count; for example, atoms
		// at x = 0 and x = 2 give a centroid x of 1.
		Point3f sum = new Point3f();
		for (RenderableAtom atom : molecule.getAtoms()) {
			sum.add(atom.getPosition());
		}
		sum.scale(1f / molecule.getAtoms().size());
		return sum;
	}

	@Test
	void alignBondTurnsTheMoleculeSoTheBondPointsAlongTheVector() {
		TestProgram.open("ethanol3d.mol");
		BondRenderable bond = this.carbonOxygenBond();
		// The C-O length and the oxygen's old position are kept. The length must survive the
		// rotation, and the old position shows when the move has happened and whether undo
		// restored it.
		float length = TestProgram.onEdt(() -> bond.getFirstAtom().getPosition().distance(bond.getSecondAtom().getPosition()));
		Point3f oxygen = TestProgram.onEdt(() -> new Point3f(bond.getSecondAtom().getPosition()));
		ActionsEditTest.select(List.of(bond));
		TestProgram.choose("Content", "Align Bond...");
		Dialog dialog = TestProgram.awaitDialog("Align Bond");
		List<DecimalField> vector = TestProgram.onEdt(() -> TestProgram.findAll(dialog, DecimalField.class));
		// Typing 2 and 0 into the first two vector fields asks for the bond to point along +x.
		// After normalizing, the check below expects (1, 0, 0) within 1e-4, with the length
		// unchanged.
		type(vector.get(0), "2");
		type(vector.get(1), "0");
		TestProgram.click(dialog, "Accept");
		// Waits until the oxygen has left its old place, so the assertions do not run before the
		// move shows in the model.
		TestProgram.await("the bond turned", () -> !bond.getSecondAtom().getPosition().epsilonEquals(oxygen, 1e-4f));
		TestProgram.onEdt(() -> {
			Vector3f direction = new Vector3f(bond.getSecondAtom().getPosition());
			direction.sub(bond.getFirstAtom().getPosition());
			assertEquals(length, direction.length(), 1e-4f);
			direction.normalize();
			assertTrue(direction.epsilonEquals(new Vector3f(1, 0, 0), 1e-4f), direction.toString());
		});
		ActionsEditTest.undo();
		assertTrue(TestProgram.onEdt(() -> bond.getSecondAtom().getPosition().epsilonEquals(oxygen, 1e-4f)));
	}

	@Test
	void flipBondOrientationSwapsTheBondsAtomsAndUndoes() {
		TestProgram.open("ethanol3d.mol");
		BondRenderable bond = this.carbonOxygenBond();
		ActionsEditTest.select(List.of(bond));
		TestProgram.choose("Content", "Flip Bond Orientation");
		// Flipping only reorders the atoms: afterwards the first atom is O and the second C, and
		// undo puts C first again.
		assertEquals("O", TestProgram.onEdt(() -> bond.getFirstAtom().getElement()));
		assertEquals("C", TestProgram.onEdt(() -> bond.getSecondAtom().getElement()));
		ActionsEditTest.undo();
		assertEquals("C", TestProgram.onEdt(() -> bond.getFirstAtom().getElement()));
	}

	@Test
	void gridAllWithOneColumnStacksTheMoleculesInRows() {
		TestProgram.open("ethanol-pair3d.mol");
		// The molecules are copied into a list so that both can be found again afterwards by their
		// index.
		List<MoleculeRenderable> molecules = TestProgram.onEdt(() -> List.copyOf(this.workspace.getModel().getMolecules()));
		assertEquals(2, molecules.size());
		TestProgram.choose("Content", "Grid All in Scene...");
		Dialog dialog = TestProgram.awaitDialog("Grid");
		// The dialog's first DecimalField is the column count.
		TestProgram.onEdt(() -> TestProgram.find(dialog, DecimalField.class, null).setText("1"));
		TestProgram.click(dialog, "Grid");
		TestProgram.await("the grid dialog closed", () -> !dialog.isShowing());
		Point3f first = TestProgram.onEdt(() -> this.centroid(molecules.get(0)));
		Point3f second = TestProgram.onEdt(() -> this.centroid(molecules.get(1)));
		// One column puts one molecule above the other. The centroids must differ by more than 3
		// in y, and the x difference must be under half the y difference; for example, a y gap of
		// 6 allows less than 3 in x.
		assertTrue(Math.abs(first.y - second.y) > 3, first + " " + second);
		assertTrue(Math.abs(first.x - second.x) < Math.abs(first.y - second.y) / 2, first + " " + second);
	}

	@Test
	void gridAllWithNoColumnsWarnsAndLeavesTheMolecules() {
		TestProgram.open("ethanol-pair3d.mol");
		RenderableAtom atom = TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(0));
		Point3f before = TestProgram.onEdt(() -> new Point3f(atom.getPosition()));
		TestProgram.choose("Content", "Grid All in Scene...");
		Dialog dialog = TestProgram.awaitDialog("Grid");
		// A column count of 0 is refused: a Warning dialog appears, its OK is clicked, and the
		// first atom keeps its position.
		TestProgram.onEdt(() -> TestProgram.find(dialog, DecimalField.class, null).setText("0"));
		TestProgram.click(dialog, "Grid");
		TestProgram.click(TestProgram.awaitDialog("Warning"), "OK");
		assertEquals(before, TestProgram.onEdt(() -> atom.getPosition()));
		// The Grid dialog stays open after the warning, so Cancel closes it.
		TestProgram.click(dialog, "Cancel");
	}

	@Test
	void editAtomCoordinatesMovesTheAtomAsTypedAndAcceptRecordsTheMove() {
		TestProgram.open("ethanol3d.mol");
		RenderableAtom first = TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(0));
		Point3f before = TestProgram.onEdt(() -> new Point3f(first.getPosition()));
		TestProgram.choose("Content", "Edit Atom Coordinates", "All...");
		Dialog dialog = TestProgram.awaitDialog("Edit Atom Properties");
		List<DecimalField> fields = TestProgram.onEdt(() -> TestProgram.findAll(dialog, DecimalField.class));
		// Each atom has one field each for x, y and z, so 3 × 9 = 27; the first field is the first
		// atom's x.
		assertEquals(27, fields.size(), "x, y and z of 9 atoms");
		type(fields.get(0), "5");
		// The move shows before Accept. Accept then records all atoms' coordinates as one undoable
		// edit naming 9 atoms, and one undo puts the first atom back.
		assertEquals(5f, TestProgram.onEdt(() -> first.getPosition().x), "the atom moves while typing");
		TestProgram.click(dialog, "Accept");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		assertTrue(ActionsEditTest.undoText().contains("Changed the coordinates of 9 atoms"), ActionsEditTest.undoText());
		ActionsEditTest.undo();
		assertEquals(before, TestProgram.onEdt(() -> first.getPosition()));
	}

	@Test
	void editAtomCoordinatesOfAnEmptySceneSaysThereAreNoAtoms() {
		// New Scene gives an empty scene, so the command shows a message instead of the
		// coordinates dialog.
		TestProgram.choose("File", "New Scene");
		TestProgram.choose("Content", "Edit Atom Coordinates", "All...");
		Dialog message = TestProgram.awaitDialog("No Atoms to Edit");
		assertTrue(ShellJobsTest.text(message).contains("There are no atoms to edit."), ShellJobsTest.text(message));
		TestProgram.click(message, "OK");
	}

	@Test
	void conformToCurrentStylesGivesTheSelectedAtomsTheSceneStyle() {
		TestProgram.open("ethanol3d.mol");
		BooleanOption labels = Settings2.instance.showAtomLabels;
		RenderableAtom carbon = ActionsEditTest.atom("C");
		// The carbon's own labels option is set opposite to the scene's, so the command has
		// something to change.
		TestProgram.onEdt(() -> option(carbon, labels).value = !labels.value);
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Content", "Conform to Current Styles");
		// Conforming copies the scene value onto the selected carbon and empties the selection;
		// undo brings the opposite value back.
		assertEquals(labels.value, TestProgram.onEdt(() -> option(carbon, labels).value));
		assertFalse(TestProgram.onEdt(() -> this.workspace.getSelection().hasSelection()));
		ActionsEditTest.undo();
		assertNotEquals(labels.value, TestProgram.onEdt(() -> option(carbon, labels).value));
	}

	/** @return the text of the label after the label with this text */
	private static String label(Dialog dialog, String name) {
		List<JLabel> labels = TestProgram.findAll(dialog, JLabel.class);
		// Labels are taken in the order findAll returns them, and each name is assumed to be
		// followed by its value label. The loop stops one short of the end so i + 1 stays in
		// range, so a name found only as the last label fails.
		for (int i = 0; i < labels.size() - 1; i++) {
			if (name.equals(labels.get(i).getText())) {
				return labels.get(i + 1).getText();
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	void generateCarbonNanotubeAddsTheUnitCellOfTheTubeWithItsBondLength() {
		TestProgram.choose("File", "New Scene");
		TestProgram.choose("Periodic", "Generate Carbon Nanotube...");
		Dialog dialog = TestProgram.awaitDialog("Carbon Nanotube Parameters");
		// The expected atom count and radius are read from the dialog itself, not fixed in the
		// test.
		String atoms = TestProgram.onEdt(() -> label(dialog, "#Atoms in Unit Cell:"));
		// The angstrom sign becomes a space, which Float.parseFloat ignores because it trims
		// leading and trailing whitespace.
		float radius = Float.parseFloat(TestProgram.onEdt(() -> label(dialog, "Radius:")).replace(Symbols.ANGSTROM_SIGN.getSymbol(), ' '));
		TestProgram.click(dialog, "Generate");
		// The scene starts empty, so any atom shows that the tube was added.
		TestProgram.await("the nanotube is added", () -> !this.workspace.getModel().getAtoms().isEmpty());
		TestProgram.onEdt(() -> {
			assertEquals(atoms, Integer.toString(this.workspace.getModel().getAtoms().size()));
			assertEquals(1, this.workspace.getModel().getSurfaces().size());
			assertSame(UnitCell.class, this.workspace.getModel().getSurfaces().get(0).getClass());
			// The axis is the first molecule's centroid, and distances are measured in the
			// xy-plane only, so the tube is expected to run along z. Every atom must sit at the
			// dialog's radius within 0.01.
			Point3f axis = this.centroid(this.workspace.getModel().getMolecules().get(0));
			for (RenderableAtom atom : this.workspace.getModel().getAtoms()) {
				float x = atom.getPosition().x - axis.x;
				float y = atom.getPosition().y - axis.y;
				assertEquals(radius, (float) Math.sqrt(x * x + y * y), 0.01f, "the atoms lie on the tube");
			}
			for (BondRenderable bond : this.workspace.getModel().getBonds()) {
				float length = bond.getFirstAtom().getPosition().distance(bond.getSecondAtom().getPosition());
				// Every bond must have a C-C length between 1.35 and 1.422.
				assertTrue(length > 1.35f && length < 1.422f, "C-C " + length);
			}
		});
		// A single undo removes the whole tube, leaving 0 atoms.
		ActionsEditTest.undo();
		assertEquals(0, ActionsEditTest.atomCount());
	}
}
