/*
 * Tests the scene tabs through the toolbar, the File menu, a right-click tab menu built from
 * synthetic mouse events, and direct calls on the tab panel. Results are read as the list of tab
 * titles and the selected title, together with atom counts and the undo history. As the asserted
 * lists show, a new or opened scene goes first in the list and a duplicate goes just after its
 * source. Files come from a per-test temporary folder. After each test, closeTheOtherScenes marks
 * every other tab saved before closing it, so no question blocks the cleanup, and then opens
 * ethanol3d.mol again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gui.threed.SceneTabPanel;

/** The scene tabs: new, formatted, duplicated, closed and restored scenes, the tab menu, autosave, undo and redo. */
class SceneTabsTest {

	private final Workspace workspace = TestProgram.fresh();
	private final SceneTabPanel tabs = this.workspace.getWindow().getTabPanel();

	@TempDir
	Path folder;

	/** Leaves the program with the scene of the command line only, as it started. */
	@AfterEach
	void closeTheOtherScenes() {
		TestProgram.onEdt(() -> {
			// Iterates over a copy because closeCurrentTab takes the tab out of the panel's list.
			for (Object tab : new ArrayList<>(this.tabs.getTabs())) {
				if (!"ethanol3d.mol".equals(((Tab) tab).getTitle())) {
					((Tab) tab).setSaved(true);
					// A tab is closed by selecting it and closing the current tab; setSaved(true)
					// just before keeps the Unsaved Changes dialog from appearing.
					this.tabs.selectTab((Tab) tab);
					this.tabs.closeCurrentTab();
				}
			}
		});
		TestProgram.open("ethanol3d.mol");
	}

	private List<String> titles() {
		return TestProgram.onEdt(() -> {
			ArrayList<String> titles = new ArrayList<>();
			for (Object tab : this.tabs.getTabs()) {
				titles.add(((Tab) tab).getTitle());
			}
			return titles;
		});
	}

	private String selected() {
		return TestProgram.onEdt(() -> this.tabs.getSelectedTab().getTitle());
	}

	/** Opens a copy of ethanol3d.mol under this name in a new scene, and returns its path. */
	private Path openCopy(String name) throws Exception {
		// The copy carries the given name, which becomes the title of the new tab.
		Path path = Files.copy(TestProgram.resource("ethanol3d.mol"), this.folder.resolve(name));
		TestProgram.onEdt(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(path, false, true));
		return path;
	}

	/** Right-clicks the tab at the index (or beside the tabs for -1) and chooses the item of the tab menu. */
	private void tabMenu(int index, String item) {
		JMenuItem chosen = TestProgram.onEdt(() -> {
			TabLifecycleListener bar = this.workspace.getWindow().getTabbedPane();
			// For -1, a 1 by 1 rectangle 3 pixels inside the bar's right edge, at the tabs'
			// height, aims beside the tabs; with a width of 800 it is at x = 797. Any other index
			// aims at the centre of that tab.
			Rectangle bounds = index < 0 ? new Rectangle(bar.getWidth() - 3, bar.getBoundsAt(0).y, 1, 1) : bar.getBoundsAt(index);
			// The release carries the right button and a true popup-trigger flag, which is what
			// shows the tab menu.
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
					bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 1, true, MouseEvent.BUTTON3));
			// The menu may open in a window of its own, so all windows are searched for a showing
			// item with the label.
			for (Window window : Window.getWindows()) {
				JMenuItem found = TestProgram.find(window, JMenuItem.class, item);
				if (found != null && found.isShowing()) {
					return found;
				}
			}
			throw new AssertionError("no item \"" + item + "\" in the tab menu");
		});
		assertTrue(TestProgram.onEdt(chosen::isEnabled), item + " is disabled");
		// The menu is hidden and the item clicked through TestProgram.later, so a caller can go on
		// to answer a dialog the item opens, as the Unsaved Changes step does.
		TestProgram.later(() -> {
			chosen.getParent().setVisible(false);
			chosen.doClick(0);
		});
	}

	@Test
	void newScenesFromTheToolbarAndTheFileMenuTakeTheDefaultStyleAndCloseWithoutQuestionWhenEmpty() throws Exception {
		// The default style is written with a red background, and the live value is set back at
		// once. Red can then only come from the file.
		Files.createDirectories(ActionKeys.defaultStyleFile.getParent());
		Color before = Settings2.instance.backgroundColor.value;
		Settings2.instance.backgroundColor.value = Color.RED;
		Files.writeString(ActionKeys.defaultStyleFile, StyleUtils.capture(Settings2.instance, null, null));
		Settings2.instance.backgroundColor.value = before;
		try {
			TestProgram.onEdt(() -> TestProgram.find(this.workspace.getWindow().getFrame(), NewSceneAction.class, null).doClick(0));
			// The first new scene is named Scene.ic3 and the next Scene-2.ic3.
			assertEquals("Scene.ic3", this.selected());
			assertEquals(Color.RED, Settings2.instance.backgroundColor.value);
			TestProgram.choose("File", "New Scene");
			assertEquals("Scene-2.ic3", this.selected());
			assertEquals(List.of("Scene-2.ic3", "Scene.ic3", "ethanol3d.mol"), this.titles());
			assertTrue(TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().isEmpty()));
			// Both empty new scenes close with no question, leaving ethanol3d.mol alone.
			TestProgram.choose("File", "Close");
			TestProgram.choose("File", "Close");
			assertEquals(List.of("ethanol3d.mol"), this.titles());
			// showMenu leaves the File menu open, which is why the finally block clears the menu
			// selection.
			assertFalse(TestProgram.showMenu("File", "Close").isEnabled(), "the last scene cannot be closed");
			// With ethanol3d.mol selected again, the background returns to its earlier colour.
			assertEquals(before, Settings2.instance.backgroundColor.value);
		} finally {
			TestProgram.onEdt(() -> javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath());
			Files.delete(ActionKeys.defaultStyleFile);
		}
	}

	@Test
	void newFormattedSceneAppliesTheChosenStyleSheetOnAcceptAndNothingOnCancel() throws Exception {
		Path sheets = Files.createDirectories(Workspace.getStyleSheets().getFolder());
		Path sheet = sheets.resolve("Blue Test.xml");
		Color before = Settings2.instance.backgroundColor.value;
		Settings2.instance.backgroundColor.value = Color.BLUE;
		Files.writeString(sheet, StyleUtils.capture(Settings2.instance, null, null));
		Settings2.instance.backgroundColor.value = before;
		try {
			TestProgram.later(() -> TestProgram.find(this.workspace.getWindow().getFrame(), NewFormattedSceneAction.class, null).doClick(0));
			// Cancel must not add a tab.
			TestProgram.click(TestProgram.awaitDialog("New Formatted Scene"), "Cancel");
			assertEquals(List.of("ethanol3d.mol"), this.titles());

			TestProgram.choose("File", "New Formatted Scene...");
			Dialog dialog = TestProgram.awaitDialog("New Formatted Scene");
			TestProgram.onEdt(() -> TestProgram.find(dialog, JComboBox.class, null).setSelectedItem("Blue Test"));
			TestProgram.click(dialog, "Accept");
			TestProgram.onEdt(() -> {
			});
			assertEquals("Scene.ic3", this.selected());
			assertEquals(Color.BLUE, Settings2.instance.backgroundColor.value);
			// The chosen sheet's blue must reach both the live settings and the new tab's own
			// style settings.
			assertEquals(Color.BLUE, TestProgram.onEdt(() -> ((Settings2) this.tabs.getSelectedTab().getStyleSettings()).backgroundColor.value));
		} finally {
			Files.delete(sheet);
		}
	}

	@Test
	void tabMenuDuplicatesClosesToTheSidesAndRestoresScenes() throws Exception {
		this.openCopy("a.mol");
		this.openCopy("b.mol");
		assertEquals(List.of("b.mol", "a.mol", "ethanol3d.mol"), this.titles());

		// Index 1 is a.mol; the copy goes right after it and becomes the selected tab.
		this.tabMenu(1, "Duplicate");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("b.mol", "a.mol", "a-copy.mol", "ethanol3d.mol"), this.titles());
		assertEquals("a-copy.mol", this.selected());
		// The duplicate holds the 9 atoms of the copied ethanol3d.mol file.
		assertEquals(9, TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().size()));
		// the duplicate's history starts with its creation, which cannot be undone
		assertEquals("Duplicated a.mol", TestProgram.onEdt(() -> this.workspace.getHistory().getUndoStack().peek().toString()));
		assertFalse(TestProgram.onEdt(() -> this.workspace.getHistory().canUndo()));

		// the scenes to the right of a-copy.mol: ethanol3d.mol, changed, is kept by Cancel
		TestProgram.onEdt(() -> ((Tab) this.tabs.getTabs().get(3)).setSaved(false));
		this.tabMenu(2, "Close Scenes to the Right");
		TestProgram.click(TestProgram.awaitDialog("Unsaved Changes"), "Cancel");
		TestProgram.onEdt(() -> {
		});
		// Cancel keeps all four tabs.
		assertEquals(4, this.titles().size());

		TestProgram.onEdt(() -> {
			for (Object tab : this.tabs.getTabs()) {
				((Tab) tab).setSaved(true);
			}
		});
		// Once every tab is marked saved, closing to the left of a.mol at index 1 removes b.mol
		// with no question.
		this.tabMenu(1, "Close Scenes to the Left");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("a.mol", "a-copy.mol", "ethanol3d.mol"), this.titles());
		this.tabMenu(0, "Close Other Scenes");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("a.mol"), this.titles());

		// Restore opens the scene's file again, dropping the changes
		TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().clear());
		this.tabMenu(0, "Restore");
		TestProgram.onEdt(() -> {
		});
		assertEquals(9, TestProgram.onEdt(() -> this.workspace.getModel().getAtoms().size()));

		// A right-click beside the tabs offers New Scene, and the new scene goes first.
		this.tabMenu(-1, "New Scene");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("Scene.ic3", "a.mol"), this.titles());
		// Index 1 is now a.mol, which is saved, so it closes with no question.
		this.tabMenu(1, "Close");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("Scene.ic3"), this.titles());
	}

	@Test
	void aJustOpenedFileHasNoChangesToRevertOrSave() throws Exception {
		this.openCopy("opened.mol");
		assertFalse(TestProgram.showMenu("File", "Revert").isEnabled(), "nothing to revert");
		TestProgram.choose("File", "Close");
		TestProgram.onEdt(() -> {
		});
		assertEquals(List.of("ethanol3d.mol"), this.titles(), "closed without asking to save");
	}

	@Test
	void undoingTheLoadOfAFileTakesItsMoleculesOutOfTheScene() throws Exception {
		String methanol = Files.readString(TestProgram.resource("methanol.sdf"));
		// An SDF file holds one record per molecule, so two copies of methanol give two molecules
		// from one load.
		Path two = Files.writeString(this.folder.resolve("two.sdf"), methanol + methanol);
		TestProgram.onEdt(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(two, false, true));
		assertEquals(2, TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().size()));
		assertEquals("<html>Undo Loaded two.sdf</html>", ActionsEditTest.undoText());
		// Undoing the single Loaded edit empties both the molecule and the atom lists.
		ActionsEditTest.undo();
		assertTrue(TestProgram.onEdt(() -> this.workspace.getModel().getMolecules().isEmpty() && this.workspace.getModel().getAtoms().isEmpty()));
	}

	@Test
	void autosavedScenesAreRestoredAndUnreadableOnesSetAside() throws Exception {
		Path copy = this.openCopy("autosaved.mol");
		Path saved = Path.of(TestProgram.onEdt(() -> {
			this.tabs.getSelectedTab().autosave();
			return this.tabs.getSelectedTab().getAutosaveFile();
		}));
		// as if the program had ended without closing the scene, whose file is gone since
		Path crashed = Files.move(saved, saved.resolveSibling("crashed-autosave.ic3"));
		Files.delete(copy);
		// The unfinished text cannot be read as a scene. Recovery must show the failure dialog and
		// set the file aside with a .corrupted suffix.
		Path broken = Files.writeString(saved.resolveSibling("broken-autosave.ic3"), "<scene");
		try {
			// refresh runs through later because it shows a dialog that the next line answers.
			TestProgram.later(this.tabs::refresh);
			TestProgram.click(TestProgram.awaitDialog("Autosave Recovery Failed"), "OK");
			TestProgram.onEdt(() -> {
			});
			assertTrue(Files.exists(broken.resolveSibling("broken-autosave.ic3.corrupted")));
			assertTrue(this.titles().contains("crashed.ic3"), this.titles().toString());
			TestProgram.onEdt(() -> {
				this.tabs.selectTabNamed("crashed.ic3");
				assertEquals(9, this.workspace.getModel().getAtoms().size());
				// The third argument is the failure message; it prints the undo stack and the
				// tab's edit history.
				assertEquals("<html>Undo Restored from autosave</html>", this.workspace.getHistory().getUndoText(), this.workspace.getHistory().getUndoStack() + " " + this.tabs.getSelectedTab().getEditHistory());
			});
		} finally {
			Files.deleteIfExists(broken.resolveSibling("broken-autosave.ic3.corrupted"));
		}
		TestProgram.onEdt(() -> this.tabs.closeCurrentTab());
		// The recovered scene's autosave file must be gone once its tab is closed.
		assertFalse(Files.exists(crashed), "closing a scene deletes its autosave file");
	}

	@Test
	void theTrialDoesNotAutosave() throws Exception {
		this.openCopy("unsaved.mol");
		Path file = Path.of(TestProgram.onEdt(() -> this.tabs.getSelectedTab().getAutosaveFile()));
		int minutes = Settings.autosaveMinutes.value;
		// Sets the option to 0, then lets the thread run for about 300 milliseconds before
		// interrupting it and waiting up to a second for it to end. No autosave file may appear
		// for the open tab.
		Settings.autosaveMinutes.value = 0;
		AutosaveThread thread = new AutosaveThread(this.workspace);
		thread.start();
		Thread.sleep(300);
		thread.interrupt();
		thread.join(1000);
		Settings.autosaveMinutes.value = minutes;
		assertFalse(Files.exists(file));
	}
}
