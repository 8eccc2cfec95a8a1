/*
 * Drives menu items and widget buttons of the running program through the TestProgram helpers and
 * checks the resulting scene, undo stack or settings. Each test works on the workspace from
 * TestProgram.fresh(), usually opens a molecule file first, then waits for the effect with await
 * before it asserts. Reads of the model go through onEdt, and positions() snapshots atom
 * coordinates so that before and after states can be compared atom by atom. Settings a test
 * changes are put back in a finally block, and closeScene runs after every test so the next one
 * starts from its own file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Menu items that the other classes leave out: File > Export Style Sheet, View > Mesh Quality, the Content menu's
 * Translate, Rotate, Reflect, Scale and Invert dialogs, Linearly Compact All in Scene, Stereochemistry > Assign All
 * and the solvent surfaces.
 */
class MoreJobsTest {

	/**
	 * Because JUnit creates a new instance for each test method, this initializer runs once per
	 * test.
	 */
	private final Workspace workspace = TestProgram.fresh();

	@AfterEach
	void closeScene() {
		TestProgram.closeScene();
	}

	/**
	 * Copies each position into a new Point3f so that later moves do not change the snapshot. The
	 * list keeps the order of getAtoms(), and the tests rely on that order to pair atoms by index.
	 */
	private List<Point3f> positions() {
		return TestProgram.onEdt(() -> {
			List<Point3f> points = new ArrayList<>();
			for (Object atom : this.workspace.getModel().getAtoms()) {
				points.add(new Point3f(((RenderableAtom) atom).getPosition()));
			}
			return points;
		});
	}

	@Test
	void exportStyleSheetSavesTheStylesUnderTheNameForTheStyleSheetChoosers() throws Exception {
		TestProgram.open("ethanol3d.mol");
		TestProgram.choose("File", "Export Style Sheet...");
		Dialog dialog = TestProgram.awaitDialog("Export Style Sheet");
		// The typed name becomes the file name: with "More Jobs Sheet" the sheet is expected at
		// "More Jobs Sheet.xml" in the style sheet folder.
		TestProgram.onEdt(() -> TestProgram.find(dialog, JTextField.class, null).setText("More Jobs Sheet"));
		TestProgram.click(dialog, "Export");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		Path sheet = Workspace.getStyleSheets().getFolder().resolve("More Jobs Sheet.xml");
		try {
			// Containing a "<" is only a loose check that the file holds markup.
			assertTrue(Files.readString(sheet).contains("<"), "an XML style sheet");
			JComboBox<Object> box = TestProgram.onEdt(() -> {
				JComboBox<Object> choices = new JComboBox<>();
				Workspace.getStyleSheets().fill(choices, false);
				return choices;
			});
			boolean offered = false;
			for (int i = 0; i < box.getItemCount(); i++) {
				// String.valueOf also accepts a null item, and |= keeps the flag true once any
				// item has matched.
				offered |= String.valueOf(box.getItemAt(i)).contains("More Jobs Sheet");
			}
			assertTrue(offered, "the choosers offer the exported sheet");
		} finally {
			// The sheet is deleted even when an assertion fails, so no exported file is left in
			// the shared folder.
			Files.deleteIfExists(sheet);
		}
	}

	@Test
	void meshQualitySetsTheResolutionOfTheMeshesAndItsItemShowsIt() {
		TestProgram.open("ethanol3d.mol");
		try {
			TestProgram.choose("View", "Mesh Quality", "Worst");
			// The worst quality is expected to set the quality value to -3, and with it a sphere
			// detail of 8.
			TestProgram.await("the worst quality", () -> Settings2.instance.meshQuality.value == -3);
			assertEquals(8, Settings2.instance.sphereDetail.value);
			javax.swing.JMenuItem worst = TestProgram.showMenu("View", "Mesh Quality", "Worst");
			assertTrue(TestProgram.onEdt(worst::isSelected));
			// Closes the menu that showMenu left open, so that the menu choice in the finally
			// block is not blocked by it.
			TestProgram.onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
		} finally {
			TestProgram.choose("View", "Mesh Quality", "Good");
			TestProgram.await("the default quality", () -> Settings2.instance.meshQuality.value == 0);
		}
		assertEquals(30, Settings2.instance.sphereDetail.value);
	}

	/**
	 * Content > (type) > All... with one field of its dialog set (the fields in their order: the vector or the
	 * angle, then origin, axis, normal or factors) moves each atom as the expression says, about the content centre.
	 */
	@ParameterizedTest
	@CsvSource({ "Translate, 0, 2, x+2 y z", "Rotate, 0, 180, -x y -z", "Reflect, -1, 0, -x y z", "Scale, 3, 2, 2x y z",
			"Invert, -1, 0, -x -y -z" })
	void transformDialogsMoveTheAtomsAndUndo(String type, int field, String value, String expected) {
		TestProgram.open("ethanol3d.mol");
		List<Point3f> before = this.positions();
		// Starting min at +MAX and max at -MAX lets the first atom set both corners of the
		// bounding box.
		Point3f min = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE), max = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (Point3f p : before) {
			min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
			max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
		}
		Point3f center = new Point3f(min);
		// Interpolating halfway gives the box centre; for example, x from -1 to 3 gives a centre x
		// of 1.
		center.interpolate(max, 0.5f);
		TestProgram.choose("Content", type, "All...");
		Dialog dialog = TestProgram.awaitDialog(type);
		// The Reflect and Invert rows pass -1, which keeps every field of the dialog at its
		// default value.
		if (field >= 0) {
			// Types the value into the field-th DecimalField in dialog order; the Scale row uses
			// the fourth field.
			ActionsContentTest.type(TestProgram.onEdt(() -> TestProgram.findAll(dialog, DecimalField.class).get(field)), value);
		}
		TestProgram.click(dialog, "Accept");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		List<Point3f> after = this.positions();
		String[] axes = expected.split(" ");
		for (int i = 0; i < before.size(); i++) {
			float[] b = { before.get(i).x - center.x, before.get(i).y - center.y, before.get(i).z - center.z };
			float[] a = { after.get(i).x - center.x, after.get(i).y - center.y, after.get(i).z - center.z };
			for (int k = 0; k < 3; k++) {
				String rule = axes[k];
				// Reads each axis rule against coordinates relative to the centre: a leading "-"
				// negates, a leading "2" doubles, a trailing "+2" adds 2, and anything else leaves
				// the coordinate unchanged. For example, with the Scale rule "2x y z" and b =
				// (0.5, 1, -1), the expected result is (1, 1, -1).
				float want = rule.startsWith("-") ? -b[k] : rule.startsWith("2") ? 2 * b[k] : rule.endsWith("+2") ? b[k] + 2 : b[k];
				assertEquals(want, a[k], 0.01f, type + " atom " + i + " axis " + k);
			}
		}
		ActionsEditTest.undo();
		// Only atom 0 is checked after undo, within 1e-4.
		assertTrue(this.positions().get(0).epsilonEquals(before.get(0), 1e-4f), "undone");
	}

	@Test
	void theMinimizersLockButtonLocksTheSelectedAtomsAndUndoUnlocksThem() {
		TestProgram.open("ethanol3d.mol");
		// Selects every atom before showing the widget, so the lock button acts on the whole
		// molecule.
		MinimizerWidget widget = TestProgram.onEdt(() -> {
			new SelectAllAction(this.workspace).perform();
			MinimizerWidget minimizer = this.workspace.getWidgetManager().getSequencePanel();
			minimizer.showWidget();
			return minimizer;
		});
		try {
			NamedToolbarAction lock = button(widget, "Lock/Unlock atoms and electrons");
			// doClick(0) presses the button with no hold time.
			TestProgram.onEdt(() -> lock.doClick(0));
			// The file holds 9 atoms, so the undo text names all 9.
			assertEquals("<html>Undo Locked 9 atoms</html>", ActionsEditTest.undoText());
			assertTrue(TestProgram.onEdt(() -> ((RenderableAtom) this.workspace.getModel().getAtoms().get(0)).isSelectedFlag()), "locked");
			ActionsEditTest.undo();
			assertTrue(!TestProgram.onEdt(() -> ((RenderableAtom) this.workspace.getModel().getAtoms().get(0)).isSelectedFlag()), "unlocked");
		} finally {
			// Hides the widget even on failure, so it is not left open for later tests.
			TestProgram.onEdt(widget::hideWidget);
		}
	}

	@Test
	void aTransformOfAnEmptySceneSaysThereIsNoContent() {
		// Counts the tabs first, so the wait can recognise the new scene by one extra tab.
		int tabs = TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getTabs().size());
		TestProgram.choose("File", "New Scene");
		TestProgram.await("the new scene", () -> this.workspace.getWindow().getTabPanel().getTabs().size() == tabs + 1);
		TestProgram.choose("Content", "Scale", "All...");
		Dialog message = TestProgram.awaitDialog("No Content to Scale");
		assertTrue(ShellJobsTest.text(message).contains("There is no content to scale."), ShellJobsTest.text(message));
		TestProgram.click(message, "OK");
		TestProgram.await("closed", () -> !message.isShowing());
	}

	/**
	 * Opens the file, clears the selection, shows the symmetry panel and updates the structure,
	 * all on the event thread, so the panel reports on the whole structure.
	 */
	private SymmetryPanel symmetry(String file) {
		TestProgram.open(file);
		return TestProgram.onEdt(() -> {
			this.workspace.getSelection().clear();
			SymmetryPanel widget = this.workspace.getWidgetManager().getHistoryPanel();
			widget.showWidget();
			this.workspace.updateStructure();
			return widget;
		});
	}

	/**
	 * Finds a toolbar button by its exact tooltip. If no button matches, the AssertionError fails
	 * the test and names the missing tooltip.
	 */
	private static NamedToolbarAction button(java.awt.Container container, String tooltip) {
		return TestProgram.onEdt(() -> {
			for (NamedToolbarAction button : TestProgram.findAll(container, NamedToolbarAction.class)) {
				if (tooltip.equals(button.getToolTipText())) {
					return button;
				}
			}
			throw new AssertionError("no button " + tooltip);
		});
	}

	@Test
	void theSymmetryWidgetInsertsTheShownComponentsAsAShapeAndUndoRemovesIt() {
		SymmetryPanel panel = this.symmetry("methane3d.mol");
		try {
			TestProgram.onEdt(() -> {
				for (javax.swing.JCheckBox box : TestProgram.findAll(panel, javax.swing.JCheckBox.class)) {
					// Clicks enabled boxes only while the result has no components, so the loop
					// stops changing boxes as soon as one click makes a component appear.
					if (box.isEnabled() && panel.getSymmetryResult().getComponents().isEmpty()) {
						box.doClick();
					}
				}
			});
			// Records the surface count before the insert so the test can check it rises by one
			// and returns to the same count after undo.
			int shapes = TestProgram.onEdt(() -> this.workspace.getModel().getSurfaces().size());
			NamedToolbarAction insert = button(panel, "Add current symmetry components as shape into scene");
			TestProgram.onEdt(() -> insert.doClick(0));
			assertEquals(shapes + 1, TestProgram.onEdt(() -> this.workspace.getModel().getSurfaces().size()));
			assertTrue(ActionsEditTest.undoText().startsWith("<html>Undo Added a"), ActionsEditTest.undoText());
			ActionsEditTest.undo();
			assertEquals(shapes, TestProgram.onEdt(() -> this.workspace.getModel().getSurfaces().size()));
		} finally {
			TestProgram.onEdt(panel::hideWidget);
		}
	}

	@Test
	void theSymmetryWidgetsSettingsSetTheCentreAndRestoreTheDefaults() {
		SymmetryPanel panel = this.symmetry("methane3d.mol");
		try {
			NamedToolbarAction settings = button(panel, "Settings");
			// The click is queued rather than run through onEdt, so the test is not held up by the
			// click that opens the dialog and can go on to await that dialog.
			TestProgram.later(() -> settings.doClick(0));
			Dialog dialog = TestProgram.awaitDialog("Symmetry Widget Settings");
			TestProgram.onEdt(() -> TestProgram.find(dialog, javax.swing.JRadioButton.class, "Center of mass").doClick(0));
			// The radio button changes the shared setting at once, before Accept is pressed.
			assertTrue(MinimizerSymmetrySettings.useCenterOfMass.value, "centre of mass");
			assertEquals("<html>T<sub>d</sub></html>", TestProgram.onEdt(() -> panel.pointGroupLabel.getText()));
			TestProgram.click(dialog, "Restore Defaults");
			// Restore Defaults is expected to turn the centre-of-mass setting off again.
			TestProgram.await("the default centre", () -> !MinimizerSymmetrySettings.useCenterOfMass.value);
			TestProgram.click(dialog, "Accept");
			TestProgram.await("closed", () -> !dialog.isShowing());
		} finally {
			// Resets the shared setting even if an assertion failed part way through.
			MinimizerSymmetrySettings.useCenterOfMass.reset();
			TestProgram.onEdt(panel::hideWidget);
		}
	}

	@Test
	void linearlyCompactPutsTheMoleculesInOneRowOneBoundingBoxDiagonalApart() {
		TestProgram.open("ethanol-pair3d.mol");
		// Copying the list keeps references to the same two molecules even if the model's list is
		// reordered later.
		List<MoleculeRenderable> molecules = TestProgram.onEdt(() -> List.copyOf(this.workspace.getModel().getMolecules()));
		float diagonal = TestProgram.onEdt(() -> Math.max(diagonal(molecules.get(0)), diagonal(molecules.get(1))));
		Point3f firstBefore = TestProgram.onEdt(() -> new Point3f(molecules.get(0).getPosition()));
		TestProgram.choose("Content", "Linearly Compact All in Scene");
		// Waits until the first molecule has moved, as a sign that compaction has finished.
		TestProgram.await("compacted", () -> !molecules.get(0).getPosition().equals(firstBefore));
		Point3f first = TestProgram.onEdt(() -> new Point3f(molecules.get(0).getPosition()));
		Point3f second = TestProgram.onEdt(() -> new Point3f(molecules.get(1).getPosition()));
		// Expects the molecules one larger bounding-box diagonal plus 1.5 apart along x; with a
		// diagonal of 4.0, the x gap should be 5.5.
		assertEquals(diagonal + 1.5f, second.x - first.x, 0.01f, first + " " + second);
		assertEquals(first.y, second.y, 0.01f);
		assertEquals(first.z, second.z, 0.01f);
	}

	/**
	 * Returns the length of the diagonal of the axis-aligned box around the molecule's atoms; for
	 * a single atom this is 0.
	 */
	private static float diagonal(MoleculeRenderable molecule) {
		Point3f min = new Point3f(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE), max = new Point3f(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		for (Object atom : molecule.getAtoms()) {
			Point3f p = ((RenderableAtom) atom).getPosition();
			min.set(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
			max.set(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
		}
		return max.distance(min);
	}

	/** The surface's context menu "Update Surface" rebuilds its mesh around the moved atoms. */
	@Test
	void updateSurfaceRebuildsTheSurfaceAroundTheMovedAtom() throws Exception {
		TestProgram.open("ethanol3d.mol");
		TestProgram.choose("Content", "Select", "All");
		TestProgram.choose("Molecule", "Build Surface", "van der Waals");
		TestProgram.await("the surface", () -> !this.workspace.getModel().getSurfaces().isEmpty());
		AtomicSurface surface = TestProgram.onEdt(() -> (AtomicSurface) this.workspace.getModel().getSurfaces().get(0));
		// The mesh is kept in a private field named "renderer", so it is read through reflection.
		java.lang.reflect.Field mesh = AtomicSurface.class.getDeclaredField("renderer");
		mesh.setAccessible(true);
		java.nio.FloatBuffer before = ((BufferedMesh) mesh.get(surface)).getVertices();
		// Records the undo stack size so the test can show that the rebuild adds no undo step.
		int undos = TestProgram.onEdt(() -> this.workspace.getHistory().getUndoStack().size());
		TestProgram.onEdt(() -> {
			Point3f p = this.workspace.getModel().getAtoms().get(0).getPosition();
			// Moves atom 0 by 1.5 along x directly, so the surface's mesh no longer matches its
			// atoms.
			this.workspace.getModel().getAtoms().get(0).setPosition(p.x + 1.5f, p.y, p.z);
		});
		javax.swing.JMenuItem update = ActionsMoleculeTest.contextItem(surface, "Update Surface");
		TestProgram.onEdt(() -> update.doClick(0));
		java.nio.FloatBuffer after = TestProgram.onEdt(() -> ((BufferedMesh) mesh.get(surface)).getVertices());
		// FloatBuffer.equals compares the remaining floats, so any change in the vertices counts
		// as a rebuild.
		assertTrue(!after.equals(before), "the mesh was rebuilt around the moved atom");
		// the program records no undo step for a rebuild (UpdateSurface.perform never calls the history)
		assertEquals(undos, TestProgram.onEdt(() -> this.workspace.getHistory().getUndoStack().size()));
	}

	/** The atom's context menu "Translate..." moves only the atom under the pointer by the typed vector. */
	@Test
	void translateFromTheAtomsContextMenuMovesOnlyThatAtom() {
		TestProgram.open("ethanol3d.mol");
		List<Point3f> before = this.positions();
		RenderableAtom atom = TestProgram.onEdt(() -> (RenderableAtom) this.workspace.getModel().getAtoms().get(2));
		javax.swing.JMenuItem translate = ActionsMoleculeTest.contextItem(atom, "Translate...");
		TestProgram.later(() -> translate.doClick(0));
		Dialog dialog = TestProgram.awaitDialog("Translate");
		for (int k = 0; k < 3; k++) {
			// Types 1, 2 and 3 into the first three decimal fields, which gives the vector (1, 2,
			// 3).
			ActionsContentTest.type(TestProgram.onEdt(() -> TestProgram.findAll(dialog, DecimalField.class)).get(k), String.valueOf(k + 1));
		}
		TestProgram.click(dialog, "Accept");
		TestProgram.await("the dialog closed", () -> !dialog.isShowing());
		List<Point3f> after = this.positions();
		for (int i = 0; i < before.size(); i++) {
			Point3f want = new Point3f(before.get(i));
			// Only atom 2 is expected to move, by (1, 2, 3); every other atom should stay where it
			// was, within 1e-3.
			want.add(i == 2 ? new Point3f(1, 2, 3) : new Point3f());
			assertTrue(after.get(i).epsilonEquals(want, 1e-3f), "atom " + i + ": " + after.get(i) + " not " + want);
		}
		ActionsEditTest.undo();
		assertTrue(this.positions().get(2).epsilonEquals(before.get(2), 1e-4f), "undone");
	}
	/** Molecule > Stereochemistry > Assign All (CIP) labels the stereocentre and the stereo double bond (two files: none has both). */
	@Test
	void assignAllLabelsTheStereocentreAndTheDoubleBond() {
		ActionsMoleculeTest.openAndSelectAll("bromochlorofluoromethane-R3d.mol");
		// The first carbon in atom order is taken as the stereocentre of the R file.
		RenderableAtom carbon = TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().stream().filter(a -> "C".equals(a.getElement())).findFirst().get());
		TestProgram.choose("Molecule", "Stereochemistry", "Assign All (CIP)");
		TestProgram.await("the R label", carbon::isCipShown);
		assertEquals("R", carbon.getProperties().get("cip_resolver_configuration"));
		// Opens the second file through the open action, queued, because opening it raises the
		// Coordinates question that the next line answers.
		TestProgram.later(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(TestProgram.resource("dichloroethene-E2d.mol"), false, true));
		TestProgram.click(TestProgram.awaitDialog("Coordinates"), "Yes");
		// Waits for both the new tab title and a non-empty model, so the selection and bond lookup
		// below act on the new file.
		TestProgram.await("the 3D structure", () -> "dichloroethene-E2d.mol".equals(this.workspace.getWindow().getTabPanel().getSelectedTab().getTitle())
				&& !this.workspace.getModel().getMolecules().isEmpty());
		TestProgram.choose("Content", "Select", "All");
		// The first double bond of the first molecule is the stereo bond whose label is checked.
		BondRenderable bond = TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().get(0).getBonds().stream().filter(b -> b.getType() == BondType.DOUBLE).findFirst().get());
		TestProgram.choose("Molecule", "Stereochemistry", "Assign All (CIP)");
		TestProgram.await("the E label", bond::isShowStereo);
		assertEquals("E", bond.getProperties().get("cip_resolver_configuration"));
	}

	/** The mean distance of a surface's mesh points from their nearest atom centre. */
	private float meanDistance(AtomicSurface surface) throws Exception {
		java.lang.reflect.Field mesh = AtomicSurface.class.getDeclaredField("renderer");
		mesh.setAccessible(true);
		java.nio.FloatBuffer v = TestProgram.onEdt(() -> ((BufferedMesh) mesh.get(surface)).getVertices());
		List<Point3f> atoms = this.positions();
		double sum = 0;
		// Vertices are packed as x, y, z triples, and each point adds its distance to the nearest
		// atom centre. For example, points 1.2 and 1.4 from their nearest atoms give a mean of
		// 1.3.
		for (int i = 0; i + 2 < v.capacity(); i += 3) {
			Point3f p = new Point3f(v.get(i), v.get(i + 1), v.get(i + 2));
			sum += atoms.stream().mapToDouble(a -> a.distance(p)).min().getAsDouble();
		}
		return (float) (sum / (v.capacity() / 3));
	}

	/** Molecule > Build Surface > Solvent Accessible and Solvent Excluded add their surfaces; the accessible one lies farthest out. */
	@Test
	void solventSurfacesAreAddedAndTheAccessibleOneLiesFarthestFromTheAtoms() throws Exception {
		TestProgram.open("ethanol3d.mol");
		float[] mean = new float[3];
		String[] kinds = { "van der Waals", "Solvent Accessible", "Solvent Excluded" };
		for (int k = 0; k < 3; k++) {
			TestProgram.choose("Content", "Select", "All");
			TestProgram.choose("Molecule", "Build Surface", kinds[k]);
			// Copies k into a local that the lambdas below can capture; surfaces are built in
			// order, so the new surface is at index n.
			int n = k;
			TestProgram.await("the surface", () -> this.workspace.getModel().getSurfaces().size() == n + 1);
			AtomicSurface surface = TestProgram.onEdt(() -> (AtomicSurface) this.workspace.getModel().getSurfaces().get(n));
			assertEquals(kinds[k], TestProgram.onEdt(() -> surface.getSurfaceData().getName()));
			mean[k] = this.meanDistance(surface);
		}
		// The accessible surface must lie more than 1 unit farther from the atoms on average than
		// the van der Waals surface.
		assertTrue(mean[1] > mean[0] + 1f, "accessible " + mean[1] + " vdW " + mean[0]);
		// The excluded surface must lie inside the accessible one, and no more than 0.05 inside
		// the van der Waals surface.
		assertTrue(mean[2] < mean[1] && mean[2] >= mean[0] - 0.05f, "excluded " + mean[2]);
	}
}
