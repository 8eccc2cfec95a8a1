/*
 * Drives the 3D scene through its dialogs, toolbar dropdowns and synthetic mouse events, then
 * checks the camera, the model and rendered pictures. draw and differences are the shared measure.
 * draw stops the canvas's current animation tool, clears earlier GL errors, renders a 160 by 120
 * picture and fails on any GL error raised while rendering; differences counts unequal pixels.
 * represent and press repeat a user's dropdown choice and click; RenderingJobsTest uses them too.
 * Tests change static option fields, the active tool and the undo history, and undo or restore
 * these in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.plaf.basic.BasicArrowButton;

import javax.vecmath.Point2f;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import org.ojalgo.matrix.store.R064Store;

import gui.threed.MoleculeCanvas;

/** The objects of the 3D scene, their dialogs and toolbar controls: animation, representations, cells, measurements, orbitals. */
class SceneObjectsTest {

	private final Workspace workspace = TestProgram.fresh();
	/**
	 * The canvas is taken when the test instance is built. Tests read the animation tool and
	 * camera through it.
	 */
	private final MoleculeCanvas canvas = this.workspace.getWindow().getCanvas();

	/** Draws the scene without the running spin, checks that no GL error was raised and returns the picture. */
	static BufferedImage draw() {
		// The workspace comes from TestProgram.start() instead of a field, so these static helpers
		// also work when called from other test classes.
		MoleculeCanvas canvas = TestProgram.start().getWindow().getCanvas();
		// Without stopping a running spin first, the camera could move between two renders, and
		// pictures of the same scene would differ.
		TestProgram.onEdt(() -> canvas.getTool().stop());
		return TestProgram.onEdt(() -> { // after the steps of the animation that were queued
			// A one-element array, because the lambda cannot assign a local variable. It keeps the
			// last nonzero error code.
			int[] error = new int[1];
			canvas.invoke(true, drawable -> {
				// glGetError returns and clears one error flag per call, so it is called until it
				// reports 0. Errors left by earlier drawing are discarded here and are not blamed
				// on this render.
				while (drawable.getGL().glGetError() != 0) {
				}
				return true;
			});
			BufferedImage image = canvas.renderImage(160, 120, false);
			canvas.invoke(true, drawable -> {
				// Drains every flag that renderImage raised. Only whether the last one is nonzero
				// matters for the assertion.
				for (int e; (e = drawable.getGL().glGetError()) != 0;) {
					error[0] = e;
				}
				return true;
			});
			assertEquals(0, error[0], "GL error");
			return image;
		});
	}

	/** @return the number of pixels that differ between the pictures */
	static int differences(BufferedImage a, BufferedImage b) {
		// Loops over a's size, so b must be at least as large as a, or getRGB throws. Two 160 by
		// 120 pictures take 19,200 comparisons.
		int count = 0;
		for (int y = 0; y < a.getHeight(); y++) {
			for (int x = 0; x < a.getWidth(); x++) {
				// Whole ARGB ints are compared, so a change in alpha alone also counts as a
				// difference.
				count += a.getRGB(x, y) != b.getRGB(x, y) ? 1 : 0;
			}
		}
		return count;
	}

	/**
	 * Reads the value once, then waits until a later call returns something not equal to it, and
	 * returns the first reading. The check relies on T's equals, so callers pass a boxed float or
	 * a string.
	 */
	private <T> T changes(Callable<T> value) throws Exception {
		T before = TestProgram.onEdt(value);
		TestProgram.await("the animation changes the view", () -> !before.equals(value.call()));
		return before;
	}

	@ParameterizedTest
	@CsvSource({ "Rotation, unnamed.SpinAnimation", "Rock, unnamed.RotateAnimation", "Yoyo, unnamed.ZoomAnimation" })
	void animationDialogUpdateSetsTheChosenAnimationAndToggleRunsAndPausesIt(String mode, Class<?> type) throws Exception {
		AnimationTask original = TestProgram.onEdt(this.canvas::getTool);
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), AnimationAction.class, null).doClick(0));
		Dialog dialog = TestProgram.awaitDialog("Animation");
		try {
			TestProgram.onEdt(() -> {
				// The original tool is stopped so the assertion below can check that Update keeps
				// a stopped animation stopped.
				original.stop();
				JRadioButton radio = TestProgram.find(dialog, JRadioButton.class, mode);
				radio.doClick(0);
				// the options of the chosen mode only are enabled: 1 of Rotation, 2 of Rock or Yoyo, besides the framerate
				assertEquals(mode.equals("Rotation") ? 2 : 3, TestProgram.findAll(dialog, SliderSetting.class).stream().filter(SliderSetting::isEnabled).count());
				TestProgram.find(dialog, AbstractButton.class, "Update").doClick(0);
			});
			AnimationTask animation = TestProgram.onEdt(this.canvas::getTool);
			// Update must have replaced the tool with the class named in the CSV row, for example
			// Rock gives RotateAnimation.
			assertInstanceOf(type, animation);
			assertFalse(TestProgram.onEdt(animation::isRunning), "a stopped animation stays stopped on Update");
			TestProgram.onEdt(() -> TestProgram.find(dialog, AbstractButton.class, "Toggle Animation").doClick(0));
			assertTrue(TestProgram.onEdt(animation::isRunning));
			// Yoyo changes the field of view, while the other modes change the camera transform.
			// The transform is compared through its text.
			if (mode.equals("Yoyo")) {
				this.changes(() -> this.canvas.getCamera().getFieldOfView());
			} else {
				this.changes(() -> this.canvas.getCamera().getTransform().toString());
			}
			TestProgram.onEdt(() -> TestProgram.find(dialog, AbstractButton.class, "Toggle Animation").doClick(0));
			assertFalse(TestProgram.onEdt(animation::isRunning));
		} finally {
			// Stops whatever tool is running, puts the original tool back, hides the dialog and
			// resets and reloads the view, so later pictures start from the same camera.
			TestProgram.onEdt(() -> {
				this.canvas.getTool().stop();
				this.canvas.setTool(original);
				dialog.setVisible(false);
				this.canvas.resetView();
				this.canvas.reload();
			});
		}
	}

	@Test
	void animationRestoreDefaultsResetsTheOptionsAndChoosesRotation() {
		// The current value stands as the default that Restore Defaults must bring back.
		float duration = AppOptions.animationRockDuration.value;
		TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), AnimationAction.class, null).doClick(0));
		Dialog dialog = TestProgram.awaitDialog("Animation");
		try {
			TestProgram.onEdt(() -> {
				// Adding 7 makes sure the value differs from the default before the restore.
				AppOptions.animationRockDuration.value = duration + 7;
				TestProgram.find(dialog, JRadioButton.class, "Rock").doClick(0);
				TestProgram.find(dialog, AbstractButton.class, "Restore Defaults").doClick(0);
				assertEquals(duration, AppOptions.animationRockDuration.value);
				assertTrue(TestProgram.find(dialog, JRadioButton.class, "Rotation").isSelected());
			});
		} finally {
			TestProgram.onEdt(() -> {
				AppOptions.animationRockDuration.value = duration;
				dialog.setVisible(false);
			});
		}
	}

	/** Chooses the item of the representation dropdown of the toolbar, as the user does through its arrow. */
	static void represent(String dropdown, String item) {
		Workspace workspace = TestProgram.start();
		TestProgram.onEdt(() -> {
			// Picks the toolbar dropdown by the bold name in its tooltip and opens it through its
			// arrow button. If several tooltips match, the arrow of each is clicked.
			for (PopupButton shelf : TestProgram.findAll(workspace.getToolBars().getChemistryBar(), PopupButton.class)) {
				if (shelf.getButton().getToolTipText().contains("<strong>" + dropdown + "</strong>")) {
					TestProgram.find(shelf, BasicArrowButton.class, null).doClick(0);
				}
			}
			// The opened popup may sit in any window. Only showing windows and showing buttons are
			// searched, so a button in a hidden popup is never clicked.
			for (Window window : Window.getWindows()) {
				for (MediatedToggleButton button : window.isShowing() ? TestProgram.findAll(window, MediatedToggleButton.class) : java.util.List.<MediatedToggleButton>of()) {
					if (item.equals(button.getLabel()) && button.isShowing()) {
						button.doClick(0);
						// Returns from the lambda after the first matching button, so the
						// AssertionError below is thrown only when no showing button has the
						// label.
						return;
					}
				}
			}
			throw new AssertionError("no " + item + " in " + dropdown);
		});
	}

	@ParameterizedTest
	@CsvSource({ "ethanol3d.mol, Molecule Representation, Molecules: van der Waals Spheres, Changed representation to Molecules: van der Waals Spheres",
			"peptide-ala-gly-ala.pdb, Protein Representation, Proteins: Tube, Changed scene styles",
			"peptide-ala-gly-ala.pdb, Protein Representation, Proteins: Ribbons, Changed scene styles",
			"peptide-ala-gly-ala.pdb, Protein Representation, Proteins: Hidden, Changed scene styles" })
	void representationDropdownsRedrawTheSceneUndoably(String file, String dropdown, String item, String undo) {
		TestProgram.open(file);
		BufferedImage before = draw();
		represent(dropdown, item);
		try {
			// The undo label shows that the choice was recorded as one undoable edit.
			assertEquals("<html>Undo " + undo + "</html>", ActionsEditTest.undoText());
			assertNotEquals(0, differences(before, draw()), item + " draws another picture");
		} finally {
			ActionsEditTest.undo();
		}
		// After undo, the picture must match the first one pixel for pixel.
		assertEquals(0, differences(before, draw()), "undo draws the first picture");
	}

	/** Moves the pointer onto the atom and presses there, as the user does with the active tool. */
	static void press(RenderableAtom atom) {
		MoleculeCanvas canvas = TestProgram.start().getWindow().getCanvas();
		TestProgram.onEdt(() -> {
			// Projects the atom's position to canvas coordinates. These are then rounded to whole
			// pixels, so 80.6 becomes 81.
			Point2f at = (Point2f) canvas.project(new ArrayList(List.of(atom.getPosition()))).get(0);
			int x = Math.round(at.x), y = Math.round(at.y);
			// Sends a move, then a press and a release at the same point, which makes a click with
			// no drag. The press carries BUTTON1_DOWN_MASK; the release carries no mask because
			// the button is up by then.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	@ParameterizedTest
	@CsvSource({ "Measure Distance, 0 2, unnamed.DistanceMeasurement", "Measure Angle, 0 1 2, unnamed.AngleMeasurement",
			"Measure Torsion, 3 0 1 2, unnamed.TorsionMeasurement" })
	void measureToolsAddTheMeasurementOfThePickedAtomsWhichIsDrawnAndUndone(String tool, String atoms, Class<?> type) {
		BufferedImage before = draw();
		MeasurementsPanel tray = TestProgram.onEdt(() -> this.workspace.getToolBars().getOptionsBar());
		Object selectTool = TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool());
		TestProgram.onEdt(() -> {
			tray.doClick(0);
			// Clicking the options bar opens its tray. The measure button with the matching label
			// is then chosen; findFirst().get() throws if there is none.
			TestProgram.findAll(tray.getTray().popup, MeasureAction.class).stream().filter(button -> button.getLabel().equals(tool)).findFirst().get().doClick(0);
		});
		try {
			ArrayList picked = new ArrayList(); // what the pointer was on: the atom, or what hides it
			// The indices split on spaces, so the torsion row presses four atoms in the order 3,
			// 0, 1, 2.
			for (String index : atoms.split(" ")) {
				press(TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().get(Integer.parseInt(index))));
				// What is current after each press goes into the list passed to countSelected
				// below.
				picked.add(TestProgram.onEdt(() -> this.workspace.getModel().getSelection().getCurrent()));
			}
			AbstractSelectionSurface measurement = TestProgram.onEdt(() -> (AbstractSelectionSurface) this.workspace.getModel().getSurfaces().get(0));
			assertInstanceOf(type, measurement);
			assertEquals(2, TestProgram.onEdt(() -> measurement.countSelected(picked, picked)), "it measures all the picked atoms");
			assertNotEquals(0, differences(before, draw()), "the measurement is drawn");
		} finally {
			// Undoes until the model holds no surfaces, so the measurement added above is removed.
			while (TestProgram.onEdt(() -> !this.workspace.getModel().getSurfaces().isEmpty())) {
				ActionsEditTest.undo();
			}
			TestProgram.onEdt(() -> {
				// Resets the toolbar and restores the tool that was active before the measure tool
				// was picked.
				this.workspace.getToolBars().resetToolBar();
				this.workspace.getTools().setActiveTool((CanvasInputHandler) selectTool);
			});
		}
	}

	@Test
	void superCellDimensionsRepeatTheCellContentsAndUndoTakesThemBack() {
		TestProgram.choose("File", "New Scene");
		TestProgram.choose("Periodic", "Generate Carbon Nanotube...");
		// Generates a nanotube in an empty new scene, so the atom count below covers the nanotube
		// alone.
		TestProgram.click(TestProgram.awaitDialog("Carbon Nanotube Parameters"), "Generate");
		TestProgram.await("the nanotube is added", () -> !this.workspace.getModel().getAtoms().isEmpty());
		int atoms = ActionsEditTest.atomCount();
		// Selects the model's first surface, which the Super Cell Dimensions dialog then acts on.
		ActionsEditTest.select(TestProgram.onEdt(() -> List.of(this.workspace.getModel().getSurfaces().get(0))));
		TestProgram.choose("Periodic", "Super Cell Dimensions...");
		Dialog dialog = TestProgram.awaitDialog("Super Cell Dimensions");
		// Sets the sixth spinner to 1. The undo label below records this as the third dimension
		// going from 0 to 1.
		TestProgram.onEdt(() -> TestProgram.findAll(dialog, JSpinner.class).get(5).setValue(1));
		TestProgram.click(dialog, "Accept");
		// Waits for any change in the count; the exact value is checked after. A nanotube of N
		// atoms must become 2N, and undo must bring it back to N.
		TestProgram.await("the cells are built", () -> this.workspace.getModel().getAtoms().size() != atoms);
		assertEquals("<html>Undo Changed supercell dimensions (0->0,0->0,0->1)</html>", ActionsEditTest.undoText());
		assertEquals(2 * atoms, ActionsEditTest.atomCount());
		ActionsEditTest.undo();
		assertEquals(atoms, ActionsEditTest.atomCount());
	}

	@Test
	void symmetryElementsOrientTheViewAlongTheirAxisAndAnimateTheOperation() {
		TestProgram.open("methane3d.mol");
		SymmetryPanel panel = TestProgram.onEdt(() -> {
			// Clears the selection, shows the symmetry panel, updates the structure and stops the
			// spin, so the panel lists the elements of the whole molecule and the camera holds
			// still.
			this.workspace.getSelection().clear();
			SymmetryPanel widget = this.workspace.getWidgetManager().getHistoryPanel();
			widget.showWidget();
			this.workspace.updateStructure();
			this.canvas.getTool().stop();
			return widget;
		});
		// Only componentDuration is saved, and both durations are set back to it in the finally
		// block.
		float duration = MinimizerSymmetrySettings.componentDuration.value;
		try {
			// Short 0.3 second durations keep the orient and play animations brief.
			MinimizerSymmetrySettings.alignmentDuration.value = MinimizerSymmetrySettings.componentDuration.value = 0.3f;
			// the element of the first row that orients: shown by the check box of its row
			SymmetryElement element = TestProgram.onEdt(() -> {
				List<OrientButton> orients = TestProgram.findAll(panel, OrientButton.class);
				// Takes the row of the first enabled orient button. The check box at the same
				// index is taken to belong to that row.
				int row = orients.indexOf(orients.stream().filter(OrientButton::isEnabled).findFirst().get());
				// The check box is clicked on to read the shown element, then clicked off again
				// before orienting, so the test ends with the same rows checked as before.
				TestProgram.findAll(panel, JCheckBox.class).get(row).doClick(0);
				SymmetryElement shown = (SymmetryElement) panel.getSymmetryResult().getComponents().get(0);
				TestProgram.findAll(panel, JCheckBox.class).get(row).doClick(0);
				orients.get(row).doClick(0);
				return shown;
			});
			TestProgram.await("the view is oriented", () -> !panel.animation.isRunning());
			TestProgram.onEdt(() -> {
				R064Store view = this.canvas.getCamera().getTransform();
				Vector3f axis = element.getAxis();
				// Takes the dot product of the transform's third row with the element's axis. A
				// value of 1 within 0.01 means the two are parallel or opposite; for example, the
				// axis (0, 0, 1) and the row (0, 0, -1) give |-1| = 1.
				assertEquals(1, Math.abs(view.doubleValue(2, 0) * axis.x + view.doubleValue(2, 1) * axis.y + view.doubleValue(2, 2) * axis.z), 0.01, "the axis points at the viewer");
			});

			// The first enabled play button runs the operation; its animation is read from
			// panel.animation after the click.
			PlayButton play = TestProgram.onEdt(() -> TestProgram.findAll(panel, PlayButton.class).stream().filter(PlayButton::isEnabled).findFirst().get());
			TestProgram.onEdt(() -> play.doClick(0));
			ManipulateAnimation operation = (ManipulateAnimation) panel.animation;
			TestProgram.await("the operation is shown", () -> !operation.isRunning());
			TestProgram.onEdt(() -> {
				List<RenderableAtom> atoms = this.workspace.getModel().getAtoms();
				// A symmetry operation maps the molecule onto itself, so each moved atom must land
				// within 0.02 of an atom of the same element.
				for (RenderableAtom copy : operation.getEndAtoms()) {
					assertTrue(atoms.stream().anyMatch(a -> a.getElement().equals(copy.getElement()) && a.getPosition().distance(copy.getPosition()) < 0.02f),
							"the operation takes every atom onto an atom of its element");
				}
				// Pairs atoms by index, which assumes getEndAtoms keeps the model's order. At
				// least one atom must move more than 0.5, so an identity operation fails.
				assertTrue(IntStream.range(0, atoms.size()).anyMatch(i -> atoms.get(i).getPosition().distance(operation.getEndAtoms().get(i).getPosition()) > 0.5f),
						"the operation moves atoms");
			});
		} finally {
			MinimizerSymmetrySettings.alignmentDuration.value = MinimizerSymmetrySettings.componentDuration.value = duration;
			// Hides the symmetry panel whether or not the checks passed.
			TestProgram.onEdt(() -> panel.hideWidget());
		}
	}

	@Test
	void orbitalsPanelShowsTheChosenOrbitalAndSavesItsPicture(@TempDir Path folder) throws Exception {
		TestProgram.choose("Window", "Orbitals");
		OrbitalPanel panel = (OrbitalPanel) TestProgram.awaitDialog("Orbitals");
		try {
			List<JComboBox> combos = TestProgram.onEdt(() -> TestProgram.findAll(panel, JComboBox.class));
			// Capturing the canvas before it has a width would give nothing to compare.
			TestProgram.await("the orbital view is laid out", () -> panel.canvas.getWidth() > 0);
			BufferedImage s = TestProgram.onEdt(() -> ImageUtil.captureComponent(panel.canvas));
			TestProgram.onEdt(() -> {
				// The first combo takes the shell number. For shell 3 the second offers three
				// choices; picking the third of them leaves five in the third combo.
				combos.get(0).setSelectedItem(3);
				assertEquals(3, combos.get(1).getItemCount(), "s, p and d of the third shell");
				combos.get(1).setSelectedItem(2);
				assertEquals(5, combos.get(2).getItemCount(), "m from -2 to 2");
				assertEquals("<html><strong>3d<sub>z</sub><font size=1>2</font></strong></html>", panel.infoLabel.getText(), "m = 0 first");
				// Index 4 is the last of the five choices, and the label must then read 3d xy.
				combos.get(2).setSelectedIndex(4);
				assertEquals("<html><strong>3d<sub>xy</sub></strong></html>", panel.infoLabel.getText());
			});
			BufferedImage d = TestProgram.onEdt(() -> ImageUtil.captureComponent(panel.canvas));
			assertNotEquals(0, differences(s, d), "the 3d orbital is drawn instead of 1s");

			Path file = folder.resolve("orbital.png");
			NamedToolbarAction save = TestProgram.onEdt(() -> TestProgram.findAll(panel, NamedToolbarAction.class).stream().filter(b -> "Save As Image".equals(b.getToolTipText())).findFirst().get());
			// The click is started through TestProgram.later, so the test can answer the save
			// dialog with chooseFile while the click is still going on.
			TestProgram.later(() -> save.doClick(0));
			TestProgram.chooseFile("Save", file, ImageFormat.PNG.getInfo().getName());
			// The test polls until the file exists and is not empty before reading it.
			TestProgram.await("the picture is written", () -> Files.exists(file) && Files.size(file) > 0);
			BufferedImage saved = ImageIO.read(file.toFile());
			// PNG keeps pixels exactly, so the saved picture must have zero differences from the
			// captured one.
			assertEquals(0, differences(d, saved), "the picture of the orbital view");
		} finally {
			TestProgram.onEdt(() -> panel.hideWidget());
		}
	}
}
