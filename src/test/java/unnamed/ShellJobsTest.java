/*
 * Drives the running application through its menus, toolbars, dialogs and synthetic mouse, window
 * and drop events, then checks the resulting scene model, camera, canvas and files. Each test
 * instance takes its workspace from TestProgram.fresh(). Each test that opens a copy of the
 * ethanol3d.mol fixture closes that scene again and reselects the scene the program started with.
 * Small helpers read menu texts, read dialog text, copy fixtures and simulate drags. Menus left
 * open are cleared after every test, and state a test changes (camera, sizes, toolbars, widgets,
 * active tool) is restored in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import gui.threed.MainWindow;

/**
 * The application shell: the menus, the undo history, the view and window commands, the help windows, quitting, the
 * trial's limit on saving, recent files, dropped files, the toolbars and the remembered layout.
 */
class ShellJobsTest {

	/**
	 * JUnit builds a new instance for each test method by default, so this field and the frame
	 * below are read again for every test.
	 */
	private final Workspace workspace = TestProgram.fresh();
	private final MainWindow frame = this.workspace.getWindow().getFrame();

	/**
	 * A new empty folder for each test, into which fixtures are copied under new names so every
	 * opened scene has its own file and tab title.
	 */
	@TempDir
	Path folder;

	/**
	 * TestProgram.showMenu leaves a menu selected, and clearing the selection path keeps that menu
	 * from staying open into the next test.
	 */
	@AfterEach
	void closeMenus() {
		TestProgram.onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	/**
	 * Returns the entries of a top-level menu in order, with "-" for each component that is not a
	 * JMenuItem, such as a separator. An item bound to an Action is named by the Action's NAME
	 * value rather than its own text, so the result matches the command names used by
	 * TestProgram.choose.
	 */
	private List<String> items(String menu) {
		JMenu shown = (JMenu) TestProgram.showMenu(menu);
		return TestProgram.onEdt(() -> {
			ArrayList<String> texts = new ArrayList<>();
			for (Component item : shown.getMenuComponents()) {
				JMenuItem menuItem = item instanceof JMenuItem ? (JMenuItem) item : null;
				// The null check on getAction picks the source of the name: an item with no Action
				// falls back to getText.
				texts.add(menuItem == null ? "-" : menuItem.getAction() == null ? menuItem.getText() : (String) menuItem.getAction().getValue(javax.swing.Action.NAME));
			}
			return texts;
		});
	}

	/** @return the text of the first text component of the window, its runs of white space made one space */
	static String text(Window window) {
		// Collapsing white space lets callers match phrases without depending on how the pane
		// wraps or indents its text, for example "Licence:\n  Trial" becomes "Licence: Trial".
		return TestProgram.onEdt(() -> TestProgram.find(window, JEditorPane.class, null).getText()).replaceAll("\\s+", " ");
	}

	/**
	 * Copies the ethanol3d.mol fixture, which has 9 atoms (the count the undo test checks), into
	 * the temporary folder under the given name. Files.copy fails if that name already exists
	 * there.
	 */
	private Path copy(String name) throws Exception {
		return Files.copy(TestProgram.resource("ethanol3d.mol"), this.folder.resolve(name));
	}

	/**
	 * Opens the file through the Open action's openPath on the event thread, with the same two
	 * false flags in every call here; the new scene becomes the selected tab.
	 */
	private void open(Path path) {
		TestProgram.onEdt(() -> this.workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(path, false, false));
	}

	/** Closes the selected scene without saving it and goes back to the scene of the command line. */
	private void closeScene() {
		TestProgram.closeScene();
		// Selecting by title only works because the starting scene is still open; the
		// window-closing test reopens it before ending so this stays true.
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().selectTabNamed("ethanol3d.mol"));
	}

	@Test
	void theMenusOfTheMenuBarHoldTheirCommands() {
		List<String> file = this.items("File");
		// subList(0, 5) pins the order of the first five entries, while containsAll below only
		// checks presence, so the rest of the menu may be reordered freely.
		assertEquals(List.of("New Scene", "New Formatted Scene...", "Open...", "Open Recent", "-"), file.subList(0, 5));
		assertTrue(file.containsAll(List.of("Close", "Save", "Save As...", "Print...", "Quit")), file.toString());
		// the trial offers activation and the store
		assertTrue(file.containsAll(List.of("Activate ChemDoodle 3D...", "Buy a License Code")), file.toString());
		List<String> edit = this.items("Edit");
		assertEquals(List.of("Undo", "Redo", "-", "Cut", "Copy"), edit.subList(0, 5));
		assertTrue(edit.containsAll(List.of("Resize Scene...", "Styles...", "Preferences...", "Purge History", "Full Screen")), edit.toString());
		List<String> view = this.items("View");
		assertEquals(List.of("Zoom Out", "Zoom In"), view.subList(view.size() - 2, view.size()));
		assertEquals(List.of("Import PDB by ID..."), this.items("Macromolecule"));
		assertEquals(List.of("About ChemDoodle 3D", "View Current Update Info", "-", "Versions", "System Properties", "Windows Registry"), this.items("Help"));
		// The item exists in the menu (it is listed above) but must not be visible.
		assertFalse(TestProgram.showMenu("Help", "Windows Registry").isVisible(), "a debugging command");
	}

	@Test
	void theCanvasContextMenuOffersTheViewAndContentCommands() {
		JPopupMenu menu = TestProgram.onEdt(() -> {
			Component canvas = this.workspace.getWindow().getCanvas();
			// A right-button press with popupTrigger set to true at (2, 2) is what opens the
			// context menu; the search below then looks for it in every window, since a popup may
			// live in its own window.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true,
					MouseEvent.BUTTON3));
			for (Window window : Window.getWindows()) {
				JPopupMenu found = TestProgram.find(window, JPopupMenu.class, null);
				// isShowing filters out popup menus that exist but are hidden, for example ones
				// left over from earlier tests.
				if (found != null && found.isShowing()) {
					return found;
				}
			}
			return null;
		});
		assertNotNull(menu, "no context menu showed");
		List<String> texts = TestProgram.onEdt(() -> {
			ArrayList<String> list = new ArrayList<>();
			for (Component item : menu.getComponents()) {
				if (item instanceof JMenuItem) {
					list.add(((JMenuItem) item).getText());
				}
			}
			// Hiding the menu here keeps it from covering the canvas in later tests.
			menu.setVisible(false);
			return list;
		});
		assertTrue(texts.containsAll(List.of("Center Camera", "Projection", "Translate", "Rotate", "Edit Atom Charges", "Cut", "Copy", "Copy As")), texts.toString());
	}

	@Test
	void undoAndRedoFromTheToolbarAndTheEditMenu() throws Exception {
		// Opening a fresh copy gives the undo history exactly one entry, "Loaded undone.mol", so
		// undoing it empties the model and redo brings back the fixture's 9 atoms.
		this.open(this.copy("undone.mol"));
		try {
			// The toolbar's undo and redo buttons, typed UndoAction and RedoAction; they must
			// follow the same history as the Edit menu, which the checks below test in both
			// directions.
			UndoAction undo = TestProgram.onEdt(() -> this.workspace.getToolBars().getContentBar().getZoomSlider());
			RedoAction redo = TestProgram.onEdt(() -> this.workspace.getToolBars().getContentBar().getResetSlider());
			assertEquals("<html>Undo Loaded undone.mol</html>", TestProgram.showMenu("Edit", "Undo").getText());
			assertFalse(TestProgram.showMenu("Edit", "Redo").isEnabled());
			TestProgram.choose("Edit", "Undo");
			TestProgram.onEdt(() -> {
				assertTrue(this.workspace.getModel().getAtoms().isEmpty());
				assertFalse(undo.isEnabled());
				assertTrue(redo.isEnabled());
				redo.doClick(0);
				assertEquals(9, this.workspace.getModel().getAtoms().size());
				undo.doClick(0);
				assertTrue(this.workspace.getModel().getAtoms().isEmpty());
			});
			TestProgram.choose("Edit", "Redo");
			TestProgram.onEdt(() -> assertEquals(9, this.workspace.getModel().getAtoms().size()));
			assertFalse(TestProgram.showMenu("Edit", "Purge History").isEnabled(), "the menu bar never offers it");
		} finally {
			// Menus are cleared before closing the scene because showMenu left the Edit menu open;
			// the AfterEach hook would only run after closeScene.
			this.closeMenus();
			this.closeScene();
		}
	}

	@Test
	void zoomInAndOutChangeTheFieldOfViewWithinItsBounds() {
		gui.threed.Camera camera = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas().getCamera());
		float before = TestProgram.onEdt(camera::getFieldOfView);
		try {
			TestProgram.choose("View", "Zoom In");
			// Each Zoom In subtracts 10 from the field of view and Zoom Out adds 10, clamped to a
			// range. From 175, Zoom Out would give 185 but stops at 179.9; from 5, Zoom In would
			// give -5 but stops at 0.1.
			assertEquals(before - 10, TestProgram.onEdt(camera::getFieldOfView), 1e-4);
			TestProgram.onEdt(() -> camera.setFieldOfView(175));
			TestProgram.choose("View", "Zoom Out");
			assertEquals(179.9f, TestProgram.onEdt(camera::getFieldOfView), 1e-4);
			TestProgram.onEdt(() -> camera.setFieldOfView(5));
			TestProgram.choose("View", "Zoom In");
			assertEquals(0.1f, TestProgram.onEdt(camera::getFieldOfView), 1e-4);
		} finally {
			// Restored even if an assertion fails, so later tests draw with the original field of
			// view.
			TestProgram.onEdt(() -> camera.setFieldOfView(before));
		}
	}

	@Test
	void resizeSceneGivesTheCanvasTheEnteredSize() {
		Dimension before = TestProgram.onEdt(() -> this.workspace.getWindow().getCanvas().getSize());
		TestProgram.choose("Edit", "Resize Scene...");
		Dialog dialog = TestProgram.awaitDialog("Resize Scene");
		TestProgram.onEdt(() -> {
			DecimalField width = TestProgram.find(dialog, DecimalField.class, null);
			// The dialog opens with the canvas's current width, so the entry starts from the real
			// size.
			assertEquals(Integer.toString(before.width), width.getText());
			width.setText("640");
			Container row = width.getParent();
			((JTextField) row.getComponent(row.getComponentCount() - 2)).setText("420");
		});
		TestProgram.click(dialog, "Resize");
		TestProgram.onEdt(() -> {
			// Both the preferred size and the laid-out height change. The reset below clears the
			// canvas's preferred size, gives the tab panel MinimizerSymmetrySettings.defaultSize
			// and packs the frame again, so later tests start with the usual layout.
			assertEquals(new Dimension(640, 420), this.workspace.getWindow().getCanvas().getPreferredSize());
			assertEquals(420, this.workspace.getWindow().getCanvas().getHeight());
			this.workspace.getWindow().getCanvas().setPreferredSize(null);
			this.workspace.getWindow().getTabPanel().setPreferredSize(MinimizerSymmetrySettings.defaultSize);
			this.frame.pack();
		});
	}

	@Test
	void helpShowsTheAboutVersionsAndSystemProperties() {
		TestProgram.choose("Help", "About ChemDoodle 3D");
		Dialog about = TestProgram.awaitDialog("About ChemDoodle 3D");
		assertTrue(text(about).contains("3.0.0") && text(about).contains("Licence: Trial"), text(about));
		TestProgram.click(about, "OK");
		// the About command of the desktop's application menu
		TestProgram.later(() -> new AboutListener(new DesktopHandlers(this.workspace)).handleAbout(null));
		TestProgram.click(TestProgram.awaitDialog("About ChemDoodle 3D"), "OK");

		TestProgram.choose("Help", "Versions");
		Dialog versions = TestProgram.awaitDialog("Versions");
		String text = text(versions);
		// The renderer string of the canvas's OpenGL context is expected to name llvmpipe, the
		// software renderer the tests run on.
		assertTrue(text.contains("JOGL") && text.contains("GL_RENDERER") && text.contains("llvmpipe"), "the OpenGL of the canvas");
		assertTrue(text.contains("ciftools-java") && text.contains("OPSIN"), text);
		TestProgram.click(versions, "Close");

		TestProgram.choose("Help", "System Properties");
		Dialog properties = TestProgram.awaitDialog("System Properties");
		String listed = text(properties);
		assertTrue(listed.contains("java.version") && listed.contains(System.getProperty("java.version")), listed);
		TestProgram.click(properties, "Close");
	}

	@Test
	void theWindowMenuShowsAndHidesWidgetsAndSelectsScenes() throws Exception {
		this.open(this.copy("second.mol"));
		try {
			List<String> items = this.items("Window");
			// The first 11 entries are fixed: window commands, a separator, the seven widget
			// toggles, then another separator; the open scenes are listed after them.
			assertEquals(List.of("Minimize", "Zoom", "-", "Statistics", "Properties", "Selector", "Layers", "Minimizer", "Orbitals", "Symmetry", "-"),
					items.subList(0, 11));
			assertTrue(items.containsAll(List.of("second.mol", "ethanol3d.mol")), items.toString());
			TestProgram.choose("Window", "ethanol3d.mol");
			TestProgram.onEdt(() -> assertEquals("ethanol3d.mol", this.workspace.getWindow().getTabPanel().getSelectedTab().getTitle()));

			// The Symmetry toggle's check state before the clicks; two clicks must flip the widget
			// and flip it back, whatever state the test starts in.
			boolean shown = TestProgram.showMenu("Window", "Symmetry").isSelected();
			TestProgram.choose("Window", "Symmetry");
			TestProgram.onEdt(() -> {
			});
			assertEquals(!shown, TestProgram.onEdt(() -> this.workspace.getWidgetManager().getHistoryPanel().isVisible()));
			TestProgram.choose("Window", "Symmetry");
			TestProgram.onEdt(() -> {
			});
			assertEquals(shown, TestProgram.onEdt(() -> this.workspace.getWidgetManager().getHistoryPanel().isVisible()));

		} finally {
			// second.mol is selected first so that closeScene closes it and not the starting
			// scene.
			TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().selectTabNamed("second.mol"));
			this.closeScene();
		}
	}

	@Test
	void closingTheWindowAsksForUnsavedScenesThenEndsTheProgram() throws Exception {
		this.open(this.copy("unsaved.mol"));
		// Marking the scene unsaved is what makes both closing paths below ask with the Unsaved
		// Changes dialog. Cancel must leave both tabs open: unsaved.mol and the starting scene.
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getSelectedTab().setSaved(false));
		// Cancel keeps the program and its scenes
		TestProgram.later(() -> this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING)));
		TestProgram.click(TestProgram.awaitDialog("Unsaved Changes"), "Cancel");
		TestProgram.onEdt(() -> assertEquals(2, this.workspace.getWindow().getTabPanel().getTabs().size()));
		// the Quit command of the desktop's application menu asks the same
		TestProgram.later(() -> new QuitListener(new DesktopHandlers(this.workspace)).handleQuitRequestWith(null, null));
		TestProgram.click(TestProgram.awaitDialog("Unsaved Changes"), "Cancel");
		TestProgram.onEdt(() -> assertEquals(2, this.workspace.getWindow().getTabPanel().getTabs().size()));

		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true));
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().selectTabNamed("ethanol3d.mol"));
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true));
		// With every scene marked saved, closing the window ends the program without asking;
		// TestProgram.exitStatus captures the status, which must be 0, and all tabs are gone.
		assertEquals(0, TestProgram.exitStatus(() -> TestProgram.onEdt(() -> this.frame.dispatchEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING)))));
		assertTrue(TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().getTabs().isEmpty()));
		// the program goes on for the other tests with the scene it started with
		TestProgram.onEdt(() -> this.workspace.getWindow().getTabPanel().setTitleState(null, false));
		TestProgram.open("ethanol3d.mol");
		TestProgram.onEdt(() -> assertEquals(1, this.workspace.getWindow().getTabPanel().getTabs().size()));
	}

	@Test
	void theTrialDoesNotSaveToTheFileOfAScene() throws Exception {
		// The fixture's contents are read before Save so the comparison below proves the trial
		// wrote nothing to the scene's file.
		String before = Files.readString(TestProgram.resource("ethanol3d.mol"));
		TestProgram.choose("File", "Save");
		Dialog dialog = TestProgram.awaitDialog("License Required");
		assertTrue(text(dialog).contains("Saving to a file is not available during the trial."), text(dialog));
		TestProgram.click(dialog, "OK");
		// Waiting for the message to close before rereading keeps the check from running while the
		// dialog is still open.
		TestProgram.await("the message closed", () -> !dialog.isShowing());
		assertEquals(before, Files.readString(TestProgram.resource("ethanol3d.mol")));
	}

	@Test
	void openRecentListsTheOpenedFilesAndOpensThem() throws Exception {
		Path recent = this.copy("recent.mol");
		this.open(recent);
		this.closeScene();
		// Opening and closing the copy first puts it in the recent list; choosing it there must
		// reopen the same path, and the list is also written to recent_files.txt under the data
		// path.
		TestProgram.choose("File", "Open Recent", "recent.mol");
		TestProgram.onEdt(() -> {
		});
		TestProgram.onEdt(() -> assertEquals(recent.toString(), this.workspace.getWindow().getTabPanel().getSelectedTab().getFilePath()));
		this.closeScene();
		assertTrue(Files.readString(ActionKeys.dataPath.resolve("recent_files.txt")).contains(recent.toString()));
	}

	@Test
	void filesDroppedOnTheSceneAreOpened() throws Exception {
		Path dropped = this.copy("dropped.mol");
		// Offers one file in the java file list flavor, the form a desktop file drop takes.
		Transferable files = new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) {
				return List.of(dropped.toFile());
			}
		};
		TestProgram.onEdt(() -> {
			DropTarget target = this.workspace.getWindow().getTabPanel().getDropTarget();
			// The event is subclassed because the base event reads the flavors and the
			// Transferable from the drop target's context, which holds no transfer when no real
			// drag is in progress. acceptDrop does nothing for the same reason, and dropComplete
			// checks that the panel reports success.
			target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(10, 10), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				@Override
				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return files.isDataFlavorSupported(flavor);
				}

				@Override
				public Transferable getTransferable() {
					return files;
				}

				@Override
				public void acceptDrop(int action) {
				}

				@Override
				public void dropComplete(boolean success) {
					assertTrue(success);
				}
			});
			// Checked inside the same event-thread task, so the dropped file must already be open
			// when drop returns.
			assertEquals("dropped.mol", this.workspace.getWindow().getTabPanel().getSelectedTab().getTitle());
		});
		this.closeScene();
	}

	@Test
	void theSplashDrawsAMoleculeAndTheStartUpStep() {
		BufferedImage image = TestProgram.onEdt(() -> {
			SplashPanel splash = new SplashPanel();
			splash.setSize(400, 280);
			splash.setStatus("Building Menus", false);
			BufferedImage picture = new BufferedImage(400, 280, BufferedImage.TYPE_INT_RGB);
			// Paints into a 400 by 280 image without showing a window, so the check works without
			// a visible splash.
			splash.paint(picture.getGraphics());
			return picture;
		});
		int drawn = 0;
		// Counts non-white pixels in rows 20 to 249, the area above the status line. More than 200
		// of them means a molecule was drawn, not just a border or a few marks.
		for (int x = 0; x < 400; x++) {
			for (int y = 20; y < 250; y++) {
				drawn += image.getRGB(x, y) == 0xffffffff ? 0 : 1;
			}
		}
		assertTrue(drawn > 200, "the molecule is drawn");
		int status = 0;
		// The status text "Building Menus" is expected low and to the left: columns 10 to 99, rows
		// 255 to 271.
		for (int x = 10; x < 100; x++) {
			for (int y = 255; y < 272; y++) {
				status += image.getRGB(x, y) == 0xffffffff ? 0 : 1;
			}
		}
		assertTrue(status > 20, "the step is written");
	}

	/** Presses, drags and releases the left button over the component, at points of the screen. */
	private static void drag(Component component, Point from, Point to) {
		// Event coordinates are given both relative to the component and on the screen; the four
		// drag steps split the move evenly. From (100, 100) to (200, 180) they pass (125, 120),
		// (150, 140), (175, 160) and (200, 180). Multiplying before dividing keeps the last step
		// exactly on the target.
		TestProgram.onEdt(() -> {
			Point origin = component.getLocationOnScreen();
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
					from.x - origin.x, from.y - origin.y, from.x, from.y, 1, false, MouseEvent.BUTTON1));
			for (int step = 1; step <= 4; step++) {
				int x = from.x + (to.x - from.x) * step / 4, y = from.y + (to.y - from.y) * step / 4;
				component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
						x - origin.x, y - origin.y, x, y, 0, false, MouseEvent.NOBUTTON));
			}
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, to.x - origin.x,
					to.y - origin.y, to.x, to.y, 1, false, MouseEvent.BUTTON1));
		});
	}

	@Test
	void theLeftToolbarFloatsWhenDraggedMovesByItsTitleBarAndReturnsToTheFrame() {
		FloatingToolBar bar = TestProgram.onEdt(() -> this.workspace.getToolBars().getLeftToolBar());
		// Grabs the bar 40 pixels below its top, in the middle of its width, and drops it 150
		// pixels right of the frame, so the release point lies outside the frame.
		Point start = TestProgram.onEdt(() -> {
			Point p = bar.getLocationOnScreen();
			return new Point(p.x + bar.getWidth() / 2, p.y + 40);
		});
		Point away = TestProgram.onEdt(() -> new Point(this.frame.getX() + this.frame.getWidth() + 150, this.frame.getY() + 200));
		drag(bar, start, away);
		Window floating = TestProgram.onEdt(() -> SwingUtilities.getWindowAncestor(bar));
		try {
			assertTrue(TestProgram.onEdt(bar::isFloating));
			assertTrue(floating != this.frame && TestProgram.onEdt(floating::isShowing));
			Component title = TestProgram.onEdt(() -> TestProgram.find(floating, TitleBar.class, null));
			assertEquals("Drag to move; double-click to return toolbar to frame", TestProgram.onEdt(() -> ((JComponent) title).getToolTipText()));
			Point before = TestProgram.onEdt(() -> floating.getLocation());
			Point grip = TestProgram.onEdt(() -> {
				Point p = title.getLocationOnScreen();
				return new Point(p.x + 5, p.y + 2);
			});
			drag(title, grip, new Point(grip.x + 60, grip.y + 80));
			// Moving the title bar by (60, 80) must move the floating window by exactly the same
			// amount.
			assertEquals(new Point(before.x + 60, before.y + 80), TestProgram.onEdt(() -> floating.getLocation()));
		} finally {
			TestProgram.onEdt(() -> {
				// Docks the bar with its return button, found by component name in the floating
				// dialog, so later tests see the toolbar back in the frame even if a check above
				// failed.
				for (Component button : ((JDialog) floating).getContentPane().getComponents()) {
					if (button instanceof JButton && "CompactToolBar.return".equals(button.getName())) {
						((JButton) button).doClick(0);
					}
				}
			});
		}
		assertFalse(TestProgram.onEdt(bar::isFloating));
		assertEquals(this.frame, TestProgram.onEdt(() -> SwingUtilities.getWindowAncestor(bar)));
	}

	@Test
	void theWindowLayoutIsRememberedBetweenSessions() {
		Rectangle bounds = TestProgram.onEdt(() -> this.frame.getBounds());
		FloatingToolBar bar = TestProgram.onEdt(() -> this.workspace.getToolBars().getLeftToolBar());
		TestProgram.onEdt(() -> {
			// The changed bounds and floating position are saved; docking and restoring the bounds
			// afterwards means loadSettings must reapply them for the checks below to pass.
			this.frame.setBounds(40, 30, bounds.width + 20, bounds.height);
			bar.floatAt(new Point(900, 300));
			this.workspace.getWorkspaceSettings().saveSettings(AppInfo.current.getName());
			bar.dock();
			this.frame.setBounds(bounds);
		});
		TestProgram.onEdt(() -> this.workspace.getWorkspaceSettings().loadSettings(AppInfo.current.getName()));
		try {
			TestProgram.onEdt(() -> {
				assertEquals(new Rectangle(40, 30, bounds.width + 20, bounds.height), this.frame.getBounds());
				assertTrue(bar.isFloating());
			});
			// the window system may move the new floating window first
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
					&& !new Point(900, 300).equals(TestProgram.onEdt(() -> SwingUtilities.getWindowAncestor(bar).getLocation()));) {
				Thread.onSpinWait();
			}
			assertEquals(new Point(900, 300), TestProgram.onEdt(() -> SwingUtilities.getWindowAncestor(bar).getLocation()));
		} finally {
			// Puts the toolbar and frame back as they were before the test.
			TestProgram.onEdt(() -> {
				bar.dock();
				this.frame.setBounds(bounds);
			});
		}
	}

	@Test
	void hoveringAMoleculeInTheSelectorWidgetHighlightsItInTheScene() {
		SelectorPanel selector = TestProgram.onEdt(() -> this.workspace.getWidgetManager().getAnalysisPanel());
		boolean shown = TestProgram.onEdt(selector::isVisible);
		TestProgram.onEdt(() -> {
			// The widget is shown and refreshed so its tree holds the scene's molecules and row 1
			// has bounds to hover over.
			selector.showWidget();
			selector.refresh();
		});
		TestProgram.onEdt(() -> {
			RenderableAtom atom = this.workspace.getModel().getAtoms().get(0);
			Rectangle row = selector.tree.getRowBounds(1);
			// Moving the mouse onto row 1 must mark the first atom as hovered, and leaving the
			// tree must clear it.
			selector.tree.dispatchEvent(new MouseEvent(selector.tree, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, row.x + 5, row.y + row.height / 2, 0,
					false));
			assertTrue(atom.isHovered());
			selector.tree.dispatchEvent(new MouseEvent(selector.tree, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, -1, -1, 0, false));
			assertFalse(atom.isHovered());
			// The widget is hidden again only if it was hidden when the test began.
			if (!shown) {
				selector.hideWidget();
			}
		});
	}

	@Test
	void theBondToolTrayChoosesTheBondTheToolDraws() {
		BondToolPanel tray = TestProgram.onEdt(() -> this.workspace.getToolBars().getContainerBar());
		Object tool = TestProgram.onEdt(() -> this.workspace.getTools().getActiveTool());
		try {
			// Clicking the tray button makes the bond tool active and opens its popup; the Double
			// Bond button is searched in the first component of the popup's content pane.
			TestProgram.onEdt(() -> tray.doClick(0));
			BondButton doubleBond = TestProgram.onEdt(() -> {
				assertTrue(this.workspace.getTools().getActiveTool() == this.workspace.getTools().getBondTool());
				assertTrue(tray.getTray().popup.isShowing(), "the tray opens");
				for (Component button : ((Container) tray.getTray().popup.getContentPane().getComponent(0)).getComponents()) {
					if (button instanceof BondButton && "Double Bond".equals(((BondButton) button).getLabel())) {
						return (BondButton) button;
					}
				}
				return null;
			});
			TestProgram.onEdt(() -> doubleBond.doClick(0));
			// The tray's tooltip names the bond style now chosen.
			TestProgram.onEdt(() -> assertTrue(tray.getToolTipText().contains("<strong>Bond Tool</strong>: Double Bond"), tray.getToolTipText()));
		} finally {
			TestProgram.onEdt(() -> {
				// Resetting the toolbar and the saved active tool undoes the tray's changes for
				// later tests.
				this.workspace.getToolBars().resetToolBar();
				this.workspace.getTools().setActiveTool((CanvasInputHandler) tool);
			});
		}
	}

	@Test
	void theWidgetTrayShowsAndHidesTheWidgets() {
		PopupButton tray = TestProgram.onEdt(() -> this.workspace.getToolBars().getWidgetBar().getWidgetControl());
		DoodleWidgetDialog symmetry = TestProgram.onEdt(() -> this.workspace.getWidgetManager().getHistoryPanel());
		boolean shown = TestProgram.onEdt(symmetry::isVisible);
		TestProgram.onEdt(() -> tray.getButton().doClick(0));
		TestProgram.onEdt(() -> {
			assertTrue(tray.popup.isShowing());
			for (Component toggle : ((Container) tray.popup.getContentPane().getComponent(0)).getComponents()) {
				// Each component of the tray's panel is cast to WidgetToggle, so the panel must
				// hold only toggles. Two clicks on Symmetry flip the widget's visibility and then
				// flip it back.
				if ("Symmetry".equals(((WidgetToggle) toggle).getLabel())) {
					((WidgetToggle) toggle).doClick(0);
					assertEquals(!shown, symmetry.isVisible());
					((WidgetToggle) toggle).doClick(0);
					assertEquals(shown, symmetry.isVisible());
				}
			}
			// A second click on the tray button must close its popup.
			tray.getButton().doClick(0);
			assertFalse(tray.popup.isShowing());
		});
	}

	@Test
	void openFromTheToolbarOpensTheChosenFile() throws Exception {
		Path chosen = this.copy("chosen.mol");
		JToolBar bar = TestProgram.onEdt(() -> this.workspace.getToolBars().getToolBar());
		// Queued with later because the Open dialog is modal and would block the click until it
		// closed.
		TestProgram.later(() -> TestProgram.find(bar, OpenAction.class, null).doClick(0));
		Dialog dialog = TestProgram.awaitDialog("Open");
		TestProgram.onEdt(() -> {
			JFileChooser chooser = TestProgram.find(dialog, JFileChooser.class, null);
			chooser.setSelectedFile(chosen.toFile());
			// approveSelection confirms the chooser as if Open were pressed, with the copied file
			// selected.
			chooser.approveSelection();
		});
		TestProgram.onEdt(() -> {
		});
		// The opened scene must carry the chosen file's path.
		TestProgram.onEdt(() -> assertEquals(chosen.toString(), this.workspace.getWindow().getTabPanel().getSelectedTab().getFilePath()));
		this.closeScene();
	}
}
