/*
 * Each test runs against the one program that TestProgram starts and begins from fresh(), which
 * leaves only the ethanol3d.mol scene open and selected. The tests drive widgets through the
 * Window menu, through mouse and key events built here and dispatched on the event thread, and
 * through direct clicks. They then check labels, the selection, drawn images or settings. Since
 * the running program is shared by every test, each test undoes what it changed in a finally
 * block: it closes widgets by choosing their Window item again, cancels the Styles dialog, closes
 * extra scenes and restores settings. Code that may show a modal dialog goes through later, click
 * or choose, which do not wait for it; everything else goes through onEdt, which does.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.measure.unit.NonSI;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gui.threed.MoleculeCanvas;

/**
 * The widgets that the program's windows are built of: the widget windows, the Dimensions option with its units, the
 * font family box, the reorderable scene tabs and the toolbar group toggles.
 */
class WidgetJobsTest {

	/**
	 * JUnit makes a new instance for each test method by default, so this initializer calls
	 * fresh() before every test.
	 */
	private final Workspace workspace = TestProgram.fresh();

	@TempDir
	Path folder;

	@Test
	void closingAWidgetWindowHidesItAndReleasesItsTrayButton() {
		DoodleWidgetDialog symmetry = TestProgram.onEdt(() -> this.workspace.getWidgetManager().getHistoryPanel());
		TestProgram.onEdt(symmetry::showWidget);
		TestProgram.onEdt(() -> {
			assertTrue(symmetry.isVisible());
			assertTrue(symmetry.getTrayButton().isSelected());
			// dispatchEvent runs the window's closing listeners at once on the event thread, so
			// the effects can be asserted in the same onEdt block.
			symmetry.dispatchEvent(new WindowEvent(symmetry, WindowEvent.WINDOW_CLOSING));
			assertFalse(symmetry.isVisible());
			assertFalse(symmetry.getTrayButton().isSelected());
		});
	}

	@Test
	void aWidgetShowsTheSceneWhenOpenedAndFollowsFileOpenAndSelect() {
		Dialog statistics = open("Statistics");
		try {
			// The six values follow the "Shapes" label; after Select All only the last one
			// changes, from None to Selection.
			assertEquals(List.of("9", "8", "1", "0", "Object", "None"), counts(statistics));
			TestProgram.open("ethanol-water.mol");
			assertEquals(List.of("12", "10", "2", "0", "Object", "None"), counts(statistics));
			TestProgram.choose("Content", "Select", "All");
			assertEquals(List.of("12", "10", "2", "0", "Object", "Selection"), counts(statistics));
		} finally {
			// The widget is open, so choosing its item closes it; closeScene then closes the
			// ethanol-water.mol scene this test opened.
			TestProgram.choose("Window", "Statistics");
			TestProgram.closeScene();
		}
	}

	/** Opens the widget with its item of the Window menu, after closing it when it is open, and returns it. */
	private static Dialog open(String widget) {
		// The item reads as selected while the widget is shown, and choosing it then closes the
		// widget, so the second choose always opens it anew and awaitDialog finds it by its title.
		if (TestProgram.showMenu("Window", widget).isSelected()) {
			TestProgram.choose("Window", widget);
		}
		TestProgram.choose("Window", widget);
		return TestProgram.awaitDialog(widget);
	}

	/** @return the numbers of atoms, bonds, molecules and shapes and the kind of object that the Statistics widget shows */
	private static List<String> counts(Dialog statistics) {
		List<String> labels = TestProgram.onEdt(() -> TestProgram.findAll(statistics, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList()));
		// For labels [..., "Shapes", "9", "8", "1", "0", "Object", "None"], subList(i + 1, i + 7)
		// keeps the six labels after "Shapes".
		return labels.subList(labels.indexOf("Shapes") + 1, labels.indexOf("Shapes") + 7);
	}

	@Test
	void untickingAtomsAndBondsInTheLayersWidgetLeavesNothingDrawn() {
		// Reference drawing, compared at the end once the boxes are ticked again.
		BufferedImage drawn = SceneObjectsTest.draw();
		Dialog layers = open("Layers");
		List<JCheckBox> boxes = TestProgram.onEdt(() -> TestProgram.findAll(layers, JCheckBox.class));
		try {
			TestProgram.onEdt(() -> {
				boxes.get(0).doClick(0);
				boxes.get(1).doClick(0);
			});
			BufferedImage nothing = SceneObjectsTest.draw();
			// getRGB over the whole image followed by distinct() counts the colours; a count of 1
			// means every pixel has the same colour.
			assertEquals(1, Arrays.stream(nothing.getRGB(0, 0, nothing.getWidth(), nothing.getHeight(), null, 0, nothing.getWidth())).distinct().count(),
					"nothing is drawn");
		} finally {
			// Ticking both boxes again inside finally leaves the layers on for later tests even
			// when the assertion fails.
			TestProgram.onEdt(() -> {
				boxes.get(0).doClick(0);
				boxes.get(1).doClick(0);
			});
			TestProgram.choose("Window", "Layers");
		}
		assertEquals(0, SceneObjectsTest.differences(drawn, SceneObjectsTest.draw()), "ticked again, they are drawn again");
	}

	@Test
	void tickingTheBoxOfAMoleculeInTheSelectorWidgetSelectsIt() {
		SelectorPanel selector = (SelectorPanel) open("Selector");
		MoleculeCanvas canvas = this.workspace.getWindow().getCanvas();
		try {
			TestProgram.onEdt(() -> {
				canvas.getTool().stop();
				RepaintManager repaints = RepaintManager.currentManager(canvas);
				// Row 1 is the first row under the tree's root; 5 pixels in from its left edge is
				// where the click lands.
				Rectangle row = selector.tree.getRowBounds(1);
				Point box = new Point(row.x + 5, row.y + row.height / 2);
				for (int id : new int[] { MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
					if (id != MouseEvent.MOUSE_RELEASED && id != MouseEvent.MOUSE_CLICKED) {
						// The canvas is marked clean before the move and the press only, so the
						// check after MOUSE_CLICKED sees repaints requested anywhere from the
						// press through the click.
						repaints.markCompletelyClean(canvas);
					}
					// Only the press carries BUTTON1_DOWN_MASK; the move has click count 0 and
					// NOBUTTON, and the other events have count 1 and BUTTON1.
					selector.tree.dispatchEvent(new MouseEvent(selector.tree, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
							box.x, box.y, id == MouseEvent.MOUSE_MOVED ? 0 : 1, false, id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
					if (id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_CLICKED) {
						assertFalse(repaints.getDirtyRegion(canvas).isEmpty(), "the view is redrawn after " + (id == MouseEvent.MOUSE_MOVED ? "the hover" : "the tick"));
					}
				}
			});
			// 9 atoms, the same atom count the Statistics widget shows for ethanol3d.mol.
			assertEquals(9, (int) TestProgram.onEdt(() -> this.workspace.getSelection().getAtoms().size()));
		} finally {
			TestProgram.choose("Window", "Selector");
			// fresh() does not clear the selection, so it is cleared here.
			TestProgram.onEdt(() -> this.workspace.getSelection().clear());
		}
	}

	@Test
	void theOrbitalsWidgetGivesItsViewTheHeightAboveItsControls() {
		OrbitalPanel orbitals = (OrbitalPanel) open("Orbitals");
		try {
			// The widget lays out after it shows, so its view has width 0 until then.
			TestProgram.await("the orbital view is laid out", () -> orbitals.canvas.getWidth() > 0);
			int height = TestProgram.onEdt(() -> orbitals.canvas.getHeight());
			assertTrue(height > TestProgram.onEdt(() -> orbitals.getContentPane().getHeight()) / 3, "the view's height " + height);
		} finally {
			TestProgram.choose("Window", "Orbitals");
		}
	}

	@Test
	void theDimensionsOptionConvertsUnitsAndKeepsTypedWidthsWithinBounds() {
		ScenePage page = (ScenePage) SettingsJobsTest.openPage("Styles", "Scene");
		DimensionPanel2 dimensions = TestProgram.onEdt(page::getDimensions);
		try {
			int width = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas().getWidth());
			TestProgram.onEdt(() -> {
				assertEquals(Integer.toString(width), dimensions.widthField.getText());
				dimensions.unitCombo.setSelectedItem(NonSI.INCH);
				// The expected value is the pixel width divided by 72: for example, 720 pixels
				// reads as 10.0 inches.
				assertEquals(width / 72.0, Double.parseDouble(dimensions.widthField.getText()), 0.01);
				dimensions.widthField.setText("2");
				// The value is read when the key is released: 2 inches becomes 2 × 72 = 144
				// pixels.
				release(dimensions.widthField);
				assertEquals(144, dimensions.getPixelSize().width);
				dimensions.unitCombo.setSelectedItem(NonSI.PIXEL);
				assertEquals("144", dimensions.widthField.getText());
				dimensions.widthField.setText("0");
				release(dimensions.widthField);
				// A typed width of 0 is raised to 1.
				assertEquals("1", dimensions.widthField.getText());
				dimensions.widthField.setText("300001");
			});
			// This release shows the modal Warning dialog, so it goes through invokeLater; onEdt
			// would block until the dialog closes.
			TestProgram.later(() -> release(dimensions.widthField));
			TestProgram.click(TestProgram.awaitDialog("Warning"), "OK");
			// After OK, the field shows 1 again, the value it held before the over-large entry.
			TestProgram.onEdt(() -> assertEquals("1", dimensions.widthField.getText()));
		} finally {
			SettingsJobsTest.close("Styles", "Cancel");
		}
	}

	/**
	 * Only the release event is sent; the text was set beforehand, and a KEY_RELEASED event does
	 * not change a text field's content.
	 */
	private static void release(JTextField field) {
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1'));
	}

	@Test
	void typingInTheFontFamilyBoxFiltersTheFamiliesAndEnterChoosesOne() {
		// Saved before the test because Enter writes the family to Settings2 right away, as
		// checked below.
		String before = Settings2.instance.fontFamily.value;
		ScenePage page = (ScenePage) SettingsJobsTest.openPage("Styles", "Scene");
		try {
			FontFamilyComboBox box = TestProgram.onEdt(() -> TestProgram.find(page, FontFamilyComboBox.class, null));
			FilterComboPopup popup = TestProgram.onEdt(() -> {
				// Typing M on the closed box opens its filter popup with M in the search field.
				box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'M'));
				return (FilterComboPopup) ((KeyboardComboBoxUI) box.getUI()).getPopup();
			});
			TestProgram.onEdt(() -> {
				assertTrue(popup.isVisible());
				assertEquals("M", popup.searchField.getText());
				popup.searchField.setText("Monospace");
				// Setting the search text filters the list, and the match Monospaced is selected.
				assertEquals("Monospaced", popup.getList().getSelectedValue());
				popup.searchField.dispatchEvent(new KeyEvent(popup.searchField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
						KeyEvent.CHAR_UNDEFINED));
				assertFalse(popup.isVisible());
				assertEquals("Monospaced", box.getSelectedFamily());
				assertEquals("Monospaced", Settings2.instance.fontFamily.value);
			});
		} finally {
			SettingsJobsTest.close("Styles", "Cancel");
			// Put back by hand, whatever Cancel does with the value Enter stored.
			TestProgram.onEdt(() -> Settings2.instance.fontFamily.value = before);
		}
	}

	@Test
	void aSceneTabDraggedPastTheNextOneTakesItsPlace() throws Exception {
		// The copy in the temporary folder gives the new scene a title of its own, second.mol.
		Path second = Files.copy(TestProgram.resource("ethanol3d.mol"), this.folder.resolve("second.mol"));
		TestProgram.onEdt(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(second, false, false));
		TabLifecycleListener tabs = TestProgram.onEdt(() -> this.workspace.getWindow().getTabbedPane());
		try {
			// the opened scene comes first, selected
			assertEquals(List.of("second.mol", "ethanol3d.mol"), titles(tabs));
			TestProgram.onEdt(() -> {
				Rectangle first = tabs.getBoundsAt(0), next = tabs.getBoundsAt(1);
				Point from = new Point(first.x + 10, first.y + first.height / 2);
				// The drag runs from 10 pixels inside the first tab to 5 pixels short of the right
				// edge of the next tab.
				Point to = new Point(next.x + next.width - 5, from.y);
				tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, from.x, from.y, 1,
						false, MouseEvent.BUTTON1));
				for (int step = 1; step <= 5; step++) {
					// Five drag steps at fifths of the way: from x 10 to x 195, the steps fall at
					// 47, 84, 121, 158 and 195.
					tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
							from.x + (to.x - from.x) * step / 5, from.y, 0, false, MouseEvent.NOBUTTON));
				}
				tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, to.x, to.y, 1, false, MouseEvent.BUTTON1));
			});
			assertEquals(List.of("ethanol3d.mol", "second.mol"), titles(tabs));
			// The dragged tab keeps the selection after it moves.
			TestProgram.onEdt(() -> assertEquals("second.mol", this.workspace.getWindow().getTabPanel().getSelectedTab().getTitle()));
		} finally {
			// Closes the copied scene without the unsaved question and selects the remaining scene
			// again, as fresh() leaves it.
			TestProgram.onEdt(() -> {
				this.workspace.getWindow().getTabPanel().selectTabNamed("second.mol");
				this.workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true);
				this.workspace.getWindow().getTabPanel().closeCurrentTab();
				this.workspace.getWindow().getTabPanel().selectTabNamed("ethanol3d.mol");
			});
		}
	}

	private static List<String> titles(TabLifecycleListener tabs) {
		return TestProgram.onEdt(() -> {
			ArrayList<String> titles = new ArrayList<>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				titles.add(tabs.getTitleAt(i));
			}
			return titles;
		});
	}

	@Test
	void theToolbarGroupTogglesShowOnlyTheChosenToolbars() {
		ContentPanel panel = TestProgram.onEdt(() -> this.workspace.getToolBars().getToolBarContainers());
		TestProgram.onEdt(() -> {
			// The first element of the first toggle pair, the content group's toggle.
			JToggleButton content = (JToggleButton) ((AtomPair) panel.toggles.get(0)).getFirst();
			Component contentBar = this.workspace.getToolBars().getContentBar(), chemistryBar = this.workspace.getToolBars().getChemistryBar();
			content.doClick(0);
			assertEquals(List.of(chemistryBar), List.of(panel.toolbar.getComponents()));
			content.doClick(0);
			// Clicking the toggle a second time puts the content bar back in front of the
			// chemistry bar, which leaves the toolbars as they were.
			assertEquals(List.of(contentBar, chemistryBar), List.of(panel.toolbar.getComponents()));
		});
	}

	/** The shortcut editor (KeyBindingsDialog) is not opened by the 3D program: its key field is tested on its own. */
	@Test
	void theShortcutFieldRecordsTheKeyWithShiftAndAltTogglesAndDeleteClearsIt() {
		TestProgram.onEdt(() -> {
			KeyStrokeField field = new KeyStrokeField();
			// Modifier presses are tracked by the field itself, because press sends every event
			// with modifiers 0.
			press(field, KeyEvent.VK_SHIFT);
			press(field, KeyEvent.VK_K);
			assertEquals("Shift+K", field.getText());
			press(field, KeyEvent.VK_ALT);
			assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK), field.getStroke());
			press(field, KeyEvent.VK_SHIFT);
			press(field, KeyEvent.VK_F5);
			// Pressing Shift a second time removes it, leaving Alt+K; F5 is refused, so the text
			// stays the same.
			assertEquals("Alt+K", field.getText(), "a key that is not allowed is refused");
			press(field, KeyEvent.VK_DELETE);
			assertEquals("", field.getText());
		});
	}

	/**
	 * Calls keyPressed on each listener directly, so neither focus nor the event queue plays a
	 * part.
	 */
	private static void press(KeyStrokeField field, int key) {
		for (java.awt.event.KeyListener listener : field.getKeyListeners()) {
			listener.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
		}
	}
}
