/*
 * Tests for the 3D canvas's mouse tools, driven as a user would drive them on a scene of two
 * ethanol molecules with 18 atoms. A tool is chosen by clicking its toolbar or tray button
 * (choose). Synthetic MouseEvents are then dispatched to the canvas at screen points that come
 * from projecting atom positions (at), or from searching near them for a point where the picker
 * returns the wanted object (on). mouse, drag, click and doubleClick build up the press, drag and
 * release sequences. Setup stops the opening spin so that picking works. Teardown disposes any
 * dialogs still showing, resets the toolbar and restores the tool that was active when the test
 * was built.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import gui.threed.MoleculeCanvas;

/**
 * The mouse tools of the 3D canvas, chosen with their toolbar buttons and trays and driven with the mouse on the
 * canvas as the user does, on a scene of two ethanol molecules.
 */
class CanvasToolsTest {

	private final Workspace workspace = TestProgram.fresh();
	/**
	 * The tool active when the test object is built; each test's teardown makes it active again.
	 */
	private final CanvasInputHandler tool = TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool());
	/**
	 * The canvas that receives every synthetic mouse and key event in these tests.
	 */
	private final MoleculeCanvas canvas = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas());
	/** the atoms of one of the ethanol molecules */
	private List<RenderableAtom> ethanol;

	@BeforeEach
	void openTwoEthanols() {
		TestProgram.open("ethanol-pair3d.mol");
		this.ethanol = TestProgram.onEdt(() -> {
			this.canvas.getTool().stop(); // the spin that opening a file starts: nothing is picked while it runs
			// The list is a copy of the first molecule's atoms, so it keeps the original atoms
			// even when atoms are later added or erased.
			return new ArrayList<>(this.workspace.getModel().getMolecules().get(0).getAtoms());
		});
	}

	@AfterEach
	void closeSceneAndRestoreTool() {
		TestProgram.onEdt(() -> {
			// Disposes any dialog a test left open, so it does not remain on screen for later
			// tests.
			for (Window window : Window.getWindows()) {
				if (window instanceof Dialog && window.isShowing()) {
					window.dispose();
				}
			}
			// Resets the toolbars and restores the starting tool, because the tests change both by
			// clicking buttons.
			this.workspace.getToolBars().resetToolBar();
			this.workspace.getTools().setActiveTool(this.tool);
		});
		TestProgram.closeScene();
	}

	/** Clicks the tool button of this type (with this label, when given) of the toolbars or of a tray. */
	private void choose(Class<? extends AbstractButton> type, String label) {
		// Searches every window, toolbars and trays alike, and clicks the first matching button
		// with no press delay. Because of the short-circuit, the cast to ToolButton is only made
		// when a label is given; a null label takes the first button of the type.
		TestProgram.onEdt(() -> {
			for (Window window : Window.getWindows()) {
				for (AbstractButton button : TestProgram.findAll(window, type)) {
					if (label == null || label.equals(((ToolButton) button).getLabel())) {
						button.doClick(0);
						return;
					}
				}
			}
			throw new AssertionError("no button " + type.getSimpleName() + " " + label);
		});
	}

	private RenderableAtom atom(String symbol, int nth) {
		// The nth atom with this symbol in the copied ethanol list, counting from 0; it throws if
		// there are not that many.
		return this.ethanol.stream().filter(atom -> atom.getSymbol().equals(symbol)).skip(nth).findFirst().orElseThrow();
	}

	private BondRenderable bond(RenderableAtom first, RenderableAtom second) {
		// The first bond in the model that contains both atoms, in either order.
		return TestProgram.onEdt(() -> this.workspace.getModel().getBonds().stream()
				.filter(bond -> bond.containsAtom(first) && bond.containsAtom(second)).findFirst().orElseThrow());
	}

	private int count() {
		return TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().size());
	}

	private Point at(Point3f position) {
		return TestProgram.onEdt(() -> {
			// Projects one 3D position to canvas coordinates and rounds it to the nearest pixel.
			Point2f p = (Point2f) this.canvas.project(new ArrayList<>(List.of(position))).get(0);
			return new Point(Math.round(p.x), Math.round(p.y));
		});
	}

	/** @return a point of the canvas where the atom or bond is the object in front */
	private Point on(Renderable target) {
		// A bond is aimed at through its midpoint, which interpolate with 0.5 gives.
		Point3f position;
		if (target instanceof BondRenderable) {
			position = new Point3f(((BondRenderable) target).firstAtom().getPosition());
			position.interpolate(((BondRenderable) target).secondAtom().getPosition(), 0.5f);
		} else {
			position = new Point3f(((RenderableAtom) target).getPosition());
		}
		Point center = this.at(position);
		// Scans a 9×9 grid with a 2-pixel step around the projected point, offsets -8 to +8,
		// starting at the top-left corner. For example, d=0 gives (center.x-8, center.y-8), d=40
		// gives the centre itself, and d=80 gives (+8, +8). The first point where the picker
		// returns this very object is used.
		for (int d = 0; d < 81; d++) {
			Point p = new Point(center.x + (d % 9 - 4) * 2, center.y + (d / 9 - 4) * 2);
			if (TestProgram.onEdt(() -> this.canvas.getPicker().pick(p, true, true, true, true)) == target) {
				return p;
			}
		}
		throw new AssertionError("not in front: " + target);
	}

	private void mouse(int id, Point p, int clicks) {
		// Press and drag events carry the BUTTON1_DOWN_MASK modifier. Move and drag events report
		// NOBUTTON as their button, while press and release report BUTTON1.
		boolean button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
		Runnable dispatch = () -> this.canvas.dispatchEvent(new MouseEvent(this.canvas, id, System.currentTimeMillis(), button ? InputEvent.BUTTON1_DOWN_MASK : 0,
				p.x, p.y, clicks, false, id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
		// Dispatches directly when already on the event dispatch thread and through
		// TestProgram.onEdt otherwise, so the method works from either thread.
		if (EventQueue.isDispatchThread()) {
			dispatch.run();
		} else {
			TestProgram.onEdt(dispatch);
		}
	}

	/** Moves the pointer to the point, presses there, drags in steps to the other point (when given) and releases. */
	private void drag(Point from, Point to) {
		this.mouse(MouseEvent.MOUSE_MOVED, from, 0);
		this.mouse(MouseEvent.MOUSE_PRESSED, from, 1);
		if (to != null) {
			// Five evenly spaced drag events, computed with integer division. For example, going
			// from x 100 to 180 gives 116, 132, 148, 164 and 180, so the last step lands exactly
			// on the target.
			for (int step = 1; step <= 5; step++) {
				this.mouse(MouseEvent.MOUSE_DRAGGED, new Point(from.x + (to.x - from.x) * step / 5, from.y + (to.y - from.y) * step / 5), 0);
			}
		}
		// Releases where the pointer ended: at the target after a drag, or at the start point for
		// a plain click.
		this.mouse(MouseEvent.MOUSE_RELEASED, to == null ? from : to, 1);
	}

	private void click(Point p) {
		this.drag(p, null);
	}

	private void doubleClick(Point p) {
		// A double click is a full single click followed by a press and release with a click count
		// of 2.
		this.click(p);
		this.mouse(MouseEvent.MOUSE_PRESSED, p, 2);
		this.mouse(MouseEvent.MOUSE_RELEASED, p, 2);
	}

	@Test
	void atomToolAddsAtomsChangesElementsAndDrawsBondedAtomsOutOfAtoms() {
		this.choose(ElementsPanel.class, null);
		assertSame(this.workspace.getTools().getAtomTool(), TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool()));
		// A click on empty canvas with the atom tool adds an atom as a new molecule, taking the
		// count from 18 to 19. The undo text shows the element is oxygen.
		this.click(new Point(30, 30));
		assertEquals(19, this.count());
		assertEquals("<html>Undo Added <b>O</b> atom as new molecule</html>", ActionsEditTest.undoText());
		RenderableAtom hydrogen = this.atom("H", 0);
		// A double click on an existing hydrogen turns it into the tool's element, oxygen.
		this.doubleClick(this.on(hydrogen));
		assertEquals("O", hydrogen.getSymbol());
		// a drag out of an atom shows the atom to come, a double click on the atom adds it
		RenderableAtom carbon = this.atom("C", 0);
		Point from = this.on(carbon);
		this.drag(from, new Point(from.x + 50, from.y + 40));
		assertEquals("O", TestProgram.onEdt(() -> this.workspace.getModel().getSelection().getPendingAtom().getSymbol()));
		TestProgram.onEdt(() -> this.canvas.display()); // it is drawn with its symbol
		// A double press at the start of the earlier drag adds the pending atom bonded to the
		// carbon. That makes 20 atoms, puts 5 bonds on the carbon, and gives its molecule 10
		// atoms.
		this.mouse(MouseEvent.MOUSE_PRESSED, from, 2);
		this.mouse(MouseEvent.MOUSE_RELEASED, from, 2);
		assertEquals("<html>Undo Added <b>O</b> atom with a bond</html>", ActionsEditTest.undoText());
		assertEquals(20, this.count());
		assertEquals(5, (int) TestProgram.onEdt(() -> carbon.getBonds().size()));
		assertTrue(TestProgram.onEdt(() -> carbon.getMolecule().getAtoms().size() == 10));
	}

	@Test
	void aClickOnTheCanvasGivesItTheKeysThatChangeTheAtomClicked() {
		this.choose(ElementsPanel.class, null);
		// the user comes from a widget: the tool's button last had the keyboard focus of the main window
		StatisticsPanel widget = TestProgram.onEdt(() -> this.workspace.getWidgetManager().getStructurePanel());
		TestProgram.onEdt(() -> {
			widget.hideWidget();
			widget.showWidget();
		});
		try {
			TestProgram.await("another window is active", () -> !this.workspace.getWindow().getFrame().isFocused());
			// The tool's button holds the frame's keyboard focus before the click on the canvas.
			TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), ElementsPanel.class, null).requestFocusInWindow());
			RenderableAtom oxygen = this.atom("O", 0);
			this.click(this.on(oxygen));
			// the canvas takes the main window's keyboard focus (which a window manager activates with the click)
			TestProgram.await("the canvas has the keyboard focus", () -> this.workspace.getWindow().getFrame().getMostRecentFocusOwner() == this.canvas);
			// The key 'n' pressed on the canvas is expected to turn the clicked oxygen into
			// nitrogen.
			TestProgram.onEdt(() -> this.canvas.dispatchEvent(new KeyEvent(this.canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_N, 'n')));
			TestProgram.await("the oxygen becomes a nitrogen", () -> "N".equals(oxygen.getSymbol()));
		} finally {
			// The widget is hidden even if the test fails, so its window does not outlive the
			// test.
			TestProgram.onEdt(widget::hideWidget);
		}
	}


	@Test
	void elementsTrayChoosesTheElementOfTheAtomTool() {
		this.choose(ElementsPanel.class, null);
		this.choose(ElementButton.class, "Nitrogen");
		// The drawing toolbar's tooltip names the element chosen in the tray.
		assertTrue(TestProgram.onEdt(() -> this.workspace.getToolBars().getDrawingBar().getToolTipText()).contains("<strong>Elements</strong>: Nitrogen"));
		this.click(new Point(30, 30));
		assertEquals("<html>Undo Added <b>N</b> atom as new molecule</html>", ActionsEditTest.undoText());
	}

	@Test
	void bondToolDrawsABondedAtomFromAnAtomAndSetsTheTypeOfTheBondClicked() {
		this.choose(BondToolPanel.class, null);
		RenderableAtom oxygen = this.atom("O", 0);
		Point on = this.on(oxygen);
		// A double click on an oxygen with the bond tool adds a carbon bonded to it, taking the
		// oxygen from 2 bonds to 3.
		this.doubleClick(on);
		assertEquals("<html>Undo Added <b>C</b> atom with a bond</html>", ActionsEditTest.undoText());
		assertEquals(19, this.count());
		assertEquals(3, (int) TestProgram.onEdt(() -> oxygen.getBonds().size()));
		this.choose(BondButton.class, "Double Bond");
		BondRenderable cc = this.bond(this.atom("C", 0), this.atom("C", 1));
		// After choosing Double Bond, a click on the carbon–carbon bond sets that bond's type.
		this.click(this.on(cc));
		assertEquals(BondType.DOUBLE, TestProgram.onEdt(cc::getType));
	}

	@Test
	void eraseRemovesTheAtomClickedAndLowersTheOrderOfOrRemovesTheBondClickedAsSet() {
		this.choose(EraseAction.class, null);
		RenderableAtom hydrogen = this.atom("H", 0);
		// Erasing one hydrogen takes the count from 18 to 17.
		this.click(this.on(hydrogen));
		assertEquals(17, this.count());
		assertFalse(TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().contains(hydrogen)));
		BondRenderable co = this.bond(this.atom("C", 1), this.atom("O", 0));
		// Makes the C–O bond double directly, without the mouse, so there is an order to lower.
		TestProgram.onEdt(() -> new BondTypeAction(this.workspace, co, BondType.DOUBLE).redo());
		Point on = this.on(co);
		// The preference is saved here and restored in each finally block, so other tests see its
		// earlier value.
		boolean decrements = Settings.deleteBondDecrements.value;
		Settings.deleteBondDecrements.value = true; // Preferences, Controls: Delete Bond Behavior
		try {
			// With decrement on, a click on the double bond makes it single.
			this.click(on);
		} finally {
			Settings.deleteBondDecrements.value = decrements;
		}
		assertEquals(BondType.SINGLE, TestProgram.onEdt(co::getType), "a double bond becomes single");
		// With decrement off, the next click removes the bond entirely, and undo brings it back.
		Settings.deleteBondDecrements.value = false;
		try {
			this.click(on);
		} finally {
			Settings.deleteBondDecrements.value = decrements;
		}
		assertFalse(TestProgram.onEdt(() -> this.workspace.getModel().getBonds().contains(co)), "the bond goes");
		ActionsEditTest.undo();
		assertTrue(TestProgram.onEdt(() -> this.workspace.getModel().getBonds().contains(co)));
	}

	@Test
	void measurementsTrayMeasuresDistancesAndTorsionsBetweenTheAtomsClicked() {
		this.choose(MeasurementsPanel.class, null);
		// Two atoms clicked in turn make one distance measurement.
		this.choose(MeasureAction.class, "Measure Distance");
		this.click(this.on(this.atom("O", 0)));
		this.click(this.on(this.atom("H", 0)));
		assertEquals("<html>Undo Added a distance measurement</html>", ActionsEditTest.undoText());
		this.choose(MeasureAction.class, "Measure Torsion");
		RenderableAtom c0 = this.atom("C", 0), c1 = this.atom("C", 1), o = this.atom("O", 0);
		// A hydrogen bonded to c0 starts the torsion chain H–C–C–O.
		RenderableAtom h = this.ethanol.stream().filter(atom -> atom.getSymbol().equals("H") && TestProgram.onEdt(() -> c0.getBonds().stream().anyMatch(b -> b.containsAtom(atom)))).findFirst().orElseThrow();
		for (RenderableAtom atom : List.of(h, c0, c1, o)) {
			this.click(this.on(atom));
		}
		assertEquals("<html>Undo Added a torsion measurement</html>", ActionsEditTest.undoText());
		List<AbstractSurfaceObject> shapes = TestProgram.onEdt(() -> new ArrayList<>(this.workspace.getModel().getSurfaces()));
		// The surfaces list holds the measurements in the order they were made: the distance
		// first, then the torsion.
		assertEquals(List.of(DistanceMeasurement.class, TorsionMeasurement.class), shapes.stream().map(Object::getClass).toList());
		// The torsion's four atoms are the ones clicked, in click order.
		assertEquals(List.of(h, c0, c1, o), List.of(((TorsionMeasurement) shapes.get(1)).getFirstAtom(), ((TorsionMeasurement) shapes.get(1)).getSecondAtom(),
				((TorsionMeasurement) shapes.get(1)).getThirdAtom(), ((TorsionMeasurement) shapes.get(1)).getFourthAtom()));
	}

	private java.util.Map<RenderableAtom, Point3f> positions() {
		return TestProgram.onEdt(() -> {
			// Each position is copied because getPosition returns the live point, which moves with
			// the atom.
			java.util.Map<RenderableAtom, Point3f> positions = new java.util.HashMap<>();
			this.workspace.getModel().getAtoms().forEach(atom -> positions.put(atom, new Point3f(atom.getPosition())));
			return positions;
		});
	}

	private List<RenderableAtom> selected() {
		return TestProgram.onEdt(() -> new ArrayList<>(this.workspace.getSelection().getAtoms()));
	}

	@Test
	void marqueeSelectsTheAtomsInTheRectangleAndADragOnThemMovesThem() {
		this.choose(MarqueeSelectAction.class, null);
		RenderableAtom c0 = this.atom("C", 0);
		// from a corner beside the molecule: a press on an atom drags the atom
		List<Point> points = this.ethanol.stream().map(atom -> this.at(atom.getPosition())).toList();
		// The rectangle runs from 10 pixels before the molecule's smallest projected x and y to 10
		// pixels past its largest.
		this.drag(new Point(points.stream().mapToInt(p -> p.x).min().getAsInt() - 10, points.stream().mapToInt(p -> p.y).min().getAsInt() - 10),
				new Point(points.stream().mapToInt(p -> p.x).max().getAsInt() + 10, points.stream().mapToInt(p -> p.y).max().getAsInt() + 10));
		List<RenderableAtom> selected = this.selected();
		// Exactly the first ethanol's atoms are selected, none from the other molecule.
		assertEquals(new java.util.HashSet<>(this.ethanol), new java.util.HashSet<>(selected));
		java.util.Map<RenderableAtom, Point3f> before = this.positions();
		Point from = this.on(c0);
		// A drag that starts on a selected atom moves the whole selection, and the undo text
		// counts those atoms.
		this.drag(from, new Point(from.x + 40, from.y));
		assertEquals("<html>Undo Translated " + selected.size() + " atoms</html>", ActionsEditTest.undoText());
		java.util.Map<RenderableAtom, Point3f> after = this.positions();
		for (RenderableAtom atom : after.keySet()) {
			// An atom's position changes if and only if it was selected.
			assertEquals(selected.contains(atom), !before.get(atom).equals(after.get(atom)), "only the selected atoms move");
		}
		ActionsEditTest.undo();
		// Undo restores every position exactly, since Point3f equality compares the coordinates.
		assertEquals(before, this.positions());
	}

	@Test
	void selectToolWithNothingSelectedHighlightsTheAtomUnderThePointerDragsItAndADoubleClickSelectsItsMolecule() {
		this.choose(MarqueeSelectAction.class, null);
		RenderableAtom hydrogen = this.atom("H", 0);
		Point from = this.on(hydrogen);
		this.mouse(MouseEvent.MOUSE_MOVED, from, 0);
		// With nothing selected, moving the pointer over an atom highlights it.
		assertTrue(TestProgram.onEdt(hydrogen::isHovered), "the atom under the pointer is highlighted");
		Point3f before = new Point3f(hydrogen.getPosition());
		this.drag(from, new Point(from.x + 40, from.y));
		// Only the dragged atom moves, because nothing was selected.
		assertEquals("<html>Undo Translated 1 atom</html>", ActionsEditTest.undoText());
		assertNotEquals(before, hydrogen.getPosition());
		// A double click on an atom selects its whole molecule.
		this.doubleClick(this.on(this.atom("O", 0)));
		assertEquals(new java.util.HashSet<>(this.ethanol), new java.util.HashSet<>(this.selected()));
	}

	@Test
	void controlDragOfTheSelectedMoleculeDuplicatesItUnderItsOwnName() {
		this.choose(MarqueeSelectAction.class, null);
		RenderableAtom oxygen = this.atom("O", 0);
		this.doubleClick(this.on(oxygen));
		Point from = this.on(oxygen), to = new Point(from.x + 40, from.y);
		this.mouse(MouseEvent.MOUSE_MOVED, from, 0);
		// The press is built here, not through mouse, because it needs CTRL_DOWN_MASK along with
		// the button.
		TestProgram.onEdt(() -> this.canvas.dispatchEvent(new MouseEvent(this.canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, from.x, from.y, 1, false, MouseEvent.BUTTON1)));
		this.mouse(MouseEvent.MOUSE_DRAGGED, to, 0);
		this.mouse(MouseEvent.MOUSE_RELEASED, to, 1);
		assertEquals("<html>Undo Duplicated 1 molecule, 9 atoms, 8 bonds</html>", ActionsEditTest.undoText());
		// Duplicating the 9-atom molecule takes the count from 18 to 27.
		assertEquals(27, this.count());
	}

	@Test
	void lassoSelectsTheAtomsInTheLoopAndADragBesideThemRotatesThem() {
		this.choose(LassoSelectAction.class, null);
		List<Point> points = this.ethanol.stream().map(atom -> this.at(atom.getPosition())).toList();
		// The loop's corners lie 10 pixels outside the molecule's projected bounds.
		int left = points.stream().mapToInt(p -> p.x).min().getAsInt() - 10, right = points.stream().mapToInt(p -> p.x).max().getAsInt() + 10;
		int top = points.stream().mapToInt(p -> p.y).min().getAsInt() - 10, bottom = points.stream().mapToInt(p -> p.y).max().getAsInt() + 10;
		this.mouse(MouseEvent.MOUSE_MOVED, new Point(left, top), 0);
		this.mouse(MouseEvent.MOUSE_PRESSED, new Point(left, top), 1);
		// The drag passes through the top-right, bottom-right and bottom-left corners, and the
		// release closes the loop back toward the start.
		for (Point p : List.of(new Point(right, top), new Point(right, bottom), new Point(left, bottom))) {
			this.mouse(MouseEvent.MOUSE_DRAGGED, p, 0);
		}
		this.mouse(MouseEvent.MOUSE_RELEASED, new Point(left, bottom), 1);
		assertEquals(new java.util.HashSet<>(this.ethanol), new java.util.HashSet<>(this.selected()));
		// beside the atoms, near their centre, the pointer turns to rotation
		Point center = this.at(AngleCalculator.centroid(new ArrayList<>(this.ethanol)));
		Point grip = null;
		// Scans an 11×11 grid with a 4-pixel step around the projected centroid, offsets -20 to
		// +20, and stops at the first point where the cursor becomes ROTATE. For example, d=0 is
		// (center.x-20, center.y-20).
		for (int d = 0; d < 121 && grip == null; d++) {
			Point p = new Point(center.x + (d % 11 - 5) * 4, center.y + (d / 11 - 5) * 4);
			this.mouse(MouseEvent.MOUSE_MOVED, p, 0);
			grip = TestProgram.onEdt(() -> this.canvas.getCursor() == CursorType.ROTATE) ? p : null;
		}
		assertTrue(grip != null, "no point to rotate from");
		float distance = this.atom("C", 0).getPosition().distance(this.atom("O", 0).getPosition());
		Point3f carbon = new Point3f(this.atom("C", 0).getPosition());
		this.drag(grip, new Point(grip.x + 30, grip.y + 20));
		assertEquals("<html>Undo Rotated 9 atoms</html>", ActionsEditTest.undoText());
		assertNotEquals(carbon, this.atom("C", 0).getPosition());
		// The rotation is rigid: the C–O distance stays the same within 1e-4.
		assertEquals(distance, this.atom("C", 0).getPosition().distance(this.atom("O", 0).getPosition()), 1e-4f);
	}

	@Test
	void transformDragTurnsAndTheWheelZoomsTheViewNotTheAtoms() {
		this.choose(TransformAction.class, null);
		java.util.Map<RenderableAtom, Point3f> atoms = this.positions();
		// Element (0,0) of the camera transform stands for the view; it must change while no atom
		// moves.
		double before = TestProgram.onEdt(() -> this.canvas.getCamera().getTransform().doubleValue(0, 0));
		this.drag(new Point(100, 100), new Point(180, 100));
		assertNotEquals(before, TestProgram.onEdt(() -> this.canvas.getCamera().getTransform().doubleValue(0, 0)));
		assertEquals(atoms, this.positions());
		float view = TestProgram.onEdt(() -> this.canvas.getCamera().getFieldOfView());
		// One wheel notch (rotation 1, scroll amount 3) is expected to lower the field of view by
		// exactly 3.
		TestProgram.onEdt(() -> this.canvas.dispatchEvent(new java.awt.event.MouseWheelEvent(this.canvas, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100, 100,
				0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1)));
		assertEquals(view - 3, TestProgram.onEdt(() -> this.canvas.getCamera().getFieldOfView()), 1e-4f);
	}

	@Test
	void controlLightDragTurnsTheLightNotTheView() {
		this.choose(ControlLightAction.class, null);
		// This test reads the light from element (0,0) of the camera's projection, which the drag
		// must change, and the view from element (0,0) of its transform, which must stay.
		double light = TestProgram.onEdt(() -> this.canvas.getCamera().getProjection().doubleValue(0, 0));
		double view = TestProgram.onEdt(() -> this.canvas.getCamera().getTransform().doubleValue(0, 0));
		this.drag(new Point(100, 100), new Point(180, 100));
		assertNotEquals(light, TestProgram.onEdt(() -> this.canvas.getCamera().getProjection().doubleValue(0, 0)));
		assertEquals(view, TestProgram.onEdt(() -> this.canvas.getCamera().getTransform().doubleValue(0, 0)));
	}

	@Test
	void twistBondTurnsTheAtomsOnOneSideOfTheBondClickedAboutIt() {
		this.choose(TwistBondAction.class, null);
		RenderableAtom c0 = this.atom("C", 0), c1 = this.atom("C", 1);
		// Clicking the C–C bond chooses the bond to twist about.
		this.click(this.on(this.bond(c0, c1)));
		RenderableAtom h = this.ethanol.stream().filter(atom -> atom.getSymbol().equals("H") && TestProgram.onEdt(() -> c0.getBonds().stream().anyMatch(b -> b.containsAtom(atom))))
				.findFirst().orElseThrow();
		Point3f before = new Point3f(h.getPosition());
		float toCarbon = h.getPosition().distance(c0.getPosition()), toOther = h.getPosition().distance(c1.getPosition());
		Point from = this.on(h);
		// Dragging from a hydrogen on c0 turns the atoms on that side: 3 atoms, per the undo text.
		this.drag(from, new Point(from.x + 30, from.y + 30));
		assertEquals("<html>Undo Changed the coordinates of 3 atoms</html>", ActionsEditTest.undoText());
		assertNotEquals(before, h.getPosition());
		// The hydrogen keeps its distance to both bond atoms, because it turns about the line
		// through them.
		assertEquals(toCarbon, h.getPosition().distance(c0.getPosition()), 1e-4f);
		assertEquals(toOther, h.getPosition().distance(c1.getPosition()), 1e-4f);
	}

	@Test
	void attributesTrayChangesChargesAndAddsElectrons() {
		this.choose(AttributesPanel.class, null);
		RenderableAtom oxygen = this.atom("O", 0);
		Point on = this.on(oxygen);
		this.click(on);
		// Two clicks with the tray's default tool raise the charge from 0 to +2, and the undo text
		// reports the change as +2.
		this.click(on);
		assertEquals(2f, TestProgram.onEdt(oxygen::getCharge));
		assertEquals("<html>Undo Changed the charge of a <b>O</b> atom by +2</html>", ActionsEditTest.undoText());
		this.choose(AttributeToggle.class, "Decrease Charge");
		// After switching to Decrease Charge, one click brings the charge back to +1.
		this.click(on);
		assertEquals(1f, TestProgram.onEdt(oxygen::getCharge));
		this.choose(ElectronAttributeTool.class, "Add Electron Pair Attribute");
		this.click(on);
		assertEquals("<html>Undo Added a lone pair to <b>O</b></html>", ActionsEditTest.undoText());
		this.choose(ElectronAttributeTool.class, "Add Single Electron Attribute");
		this.click(on);
		assertEquals("<html>Undo Added a radical to <b>O</b></html>", ActionsEditTest.undoText());
		// The electrons are listed in the order added: the pair, with count 2, then the radical,
		// with count 1.
		assertEquals(List.of(2, 1), TestProgram.onEdt(() -> oxygen.getElectrons().stream().map(ElectronRenderable::getElectronCount).toList()));
	}

	@Test
	void isosurfaceToolWarnsWhenADoubleClickPicksNoVolumetricData() {
		TestProgram.choose("Content", "Select", "All");
		// Builds a van der Waals surface over all the atoms, so there is a surface to pick.
		TestProgram.choose("Molecule", "Build Surface", "van der Waals");
		AbstractSurfaceObject surface = TestProgram.onEdt(() -> this.workspace.getModel().getSurfaces().get(0));
		javax.swing.JMenuItem apply = ActionsMoleculeTest.contextItem(surface, "Apply Volumetric Data Coloring");
		TestProgram.onEdt(() -> apply.doClick(0));
		// Applying volumetric data coloring from the surface's context menu makes the rotate tool
		// active.
		assertSame(this.workspace.getTools().getRotateTool(), TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool()));
		// The double click goes through TestProgram.later, and the test waits for the warning
		// separately; a point away from the surface picks no volumetric data.
		TestProgram.later(() -> this.doubleClick(new Point(20, 20)));
		Dialog warning = TestProgram.awaitDialog("No Volumetric Data Chosen");
		TestProgram.onEdt(warning::dispose);
	}
}
