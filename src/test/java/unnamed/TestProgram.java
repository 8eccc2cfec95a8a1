package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import gui.threed.ChemDoodle3DLauncher;

/**
 * Starts the program once for all tests, as {@code main} does, with the molecule file test resource
 * {@code ethanol3d.mol} on the command line, in a home folder and on a local port of its own; and drives it from
 * the tests: on the event thread, through its menus' actions, dialogs and buttons.
 */
public final class TestProgram {

	/**
	 * One program per test run; set only in the synchronized start.
	 */
	private static Workspace workspace;

	private TestProgram() {
	}

	/** @return the running program's workspace, starting the program on the first call */
	public static synchronized Workspace start() {
		if (workspace == null) {
			try {
				// Set before the program starts, so whatever it writes under user.home goes to a
				// fresh folder.
				System.setProperty("user.home", Files.createTempDirectory("home").toString());
				// Port 0 gets a free port from the system. The socket is closed before the program
				// binds it, so the port is only likely to be free still.
				try (ServerSocket socket = new ServerSocket(0)) {
					LocalServer.defaultPort = socket.getLocalPort();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			ChemDoodle3DLauncher.main(new String[] { resource("ethanol3d.mol").toString() });
			workspace = Workspace.getInstance();
			// An empty task waits until the events that main queued have run.
			onEdt(() -> {
			});
		}
		return workspace;
	}

	/** Starts the program if needed and leaves open only the scene of the command line, selected. */
	public static Workspace fresh() {
		Workspace started = start();
		open("ethanol3d.mol");
		onEdt(() -> {
			for (Object tab : started.getWindow().getTabPanel().getTabs()) {
				// Only the other scenes are marked saved, so closing them asks no question.
				if (tab != started.getWindow().getTabPanel().getSelectedTab()) {
					((Tab) tab).setSaved(true);
				}
			}
			started.getWindow().getTabPanel().closeTabsBySide(0);
		});
		return started;
	}

	/** Closes the selected scene without the question a changed scene asks, after clearing the selection in it. */
	public static void closeScene() {
		onEdt(() -> {
			Workspace workspace = start();
			workspace.getModel().getSelection().setCurrent(null);
			workspace.getSelection().clear();
			// Marked saved so that closing asks nothing, even when the scene was changed.
			workspace.getWindow().getTabPanel().getSelectedTab().setSaved(true);
			workspace.getWindow().getTabPanel().closeCurrentTab();
		});
	}

	/** @return the path of a file under src/test/resources */
	public static Path resource(String name) {
		try {
			// Class.getResource gives null for a missing name, and Paths.get only takes file:
			// URIs, so the resource must exist as a plain file.
			return Paths.get(TestProgram.class.getResource("/" + name).toURI());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Runs the code on the event thread and waits for it; its exceptions reach the caller. */
	public static void onEdt(Runnable code) {
		onEdt(() -> {
			code.run();
			return null;
		});
	}

	/** Runs the code on the event thread, waits for it and returns its result. */
	public static <T> T onEdt(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			EventQueue.invokeAndWait(() -> {
				try {
					result.set(code.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (InvocationTargetException e) {
			// A RuntimeException arrives as it was thrown. An AssertionError or a checked
			// exception arrives wrapped in IllegalStateException.
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		// Null for the Runnable form.
		return result.get();
	}

	/** Opens a test resource file in a new scene, as File > Open does, and waits for it. */
	public static void open(String name) {
		Workspace workspace = start();
		onEdt(() -> workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(resource(name), false, true));
	}

	/** Starts the code on the event thread without waiting, for code that shows a modal dialog. */
	public static void later(Runnable code) {
		// A modal dialog shown from a waiting call would block the test thread until the dialog
		// closed, leaving nothing to click it.
		EventQueue.invokeLater(code);
	}

	/** Waits up to thirty seconds for a dialog with this title to show, and returns it. */
	public static Dialog awaitDialog(String title) {
		// 30000 ms, polled every 100 ms: about 300 looks.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			Dialog found = onEdt(() -> {
				for (Window window : Window.getWindows()) {
					// Only a showing dialog counts, so a hidden dialog with the same title is
					// passed over.
					if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle())) {
						return (Dialog) window;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("no dialog \"" + title + "\" showed");
	}

	/** Clicks the button with this text inside the container, on the event thread, without waiting. */
	public static void click(Container container, String text) {
		AbstractButton button = onEdt(() -> find(container, AbstractButton.class, text));
		if (button == null) {
			throw new AssertionError("no button \"" + text + "\"");
		}
		// Not waited for: the click may show or close a modal dialog.
		later(button::doClick);
	}

	/** @return the first component of this type (with this text, when it is a button and text is given) */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
			// The text is compared only for buttons; other components match by type alone. The
			// search is depth first and the first match is returned.
			if (type.isInstance(child) && (text == null || !(child instanceof AbstractButton) || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** @return every component of this type in the container, in the order of the components */
	public static <T extends Component> java.util.List<T> findAll(Container container, Class<T> type) {
		java.util.List<T> found = new ArrayList<>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	/**
	 * Opens the menus of the main window's menu bar along the path of item texts (or action names), as the user does,
	 * so that the items bring their state up to date, and returns the last item; the menus stay open.
	 */
	public static JMenuItem showMenu(String... path) {
		return onEdt(() -> {
			ArrayList<MenuElement> selection = new ArrayList<>();
			MenuElement element = start().getWindow().getFrame().getJMenuBar();
			selection.add(element);
			for (String text : path) {
				// A JMenu's items are the elements of its popup; the menu bar's items are its own.
				MenuElement[] children = element instanceof JMenu ? ((JMenu) element).getPopupMenu().getSubElements() : element.getSubElements();
				element = null;
				for (MenuElement child : children) {
					// There is no break, so when several items match, the last one is taken.
					if (child instanceof JMenuItem && (text.equals(((JMenuItem) child).getText()) || ((JMenuItem) child).getAction() != null
							&& text.equals(((JMenuItem) child).getAction().getValue(Action.NAME)))) {
						element = child;
					}
				}
				if (element == null) {
					// The open menus are closed before failing, so the next test does not find
					// them open.
					MenuSelectionManager.defaultManager().clearSelectedPath();
					throw new AssertionError("no menu item \"" + text + "\" in " + String.join(" > ", path));
				}
				selection.add(element);
				// The selection starts with the bar and gains an item and its popup for each step.
				// With path ("Molecule", "Stereochemistry", "Assign"), step 3 has size 6 = 3 * 2,
				// so only the last item gets no popup opened.
				if (element instanceof JMenu && selection.size() < path.length * 2) {
					selection.add(((JMenu) element).getPopupMenu());
				}
				MenuSelectionManager.defaultManager().setSelectedPath(selection.toArray(new MenuElement[0]));
			}
			return (JMenuItem) element;
		});
	}

	/** Chooses the menu item at the path of {@link #showMenu}, without waiting: it may show a modal dialog. */
	public static void choose(String... path) {
		JMenuItem item = showMenu(path);
		if (!onEdt(item::isEnabled)) {
			onEdt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
			throw new AssertionError("menu item " + String.join(" > ", path) + " is disabled");
		}
		later(() -> {
			// The menus are closed before the click, as a user's click on an item closes them.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick(0);
		});
	}

	/**
	 * Runs the code with {@code System.exit} stopped, so that what ends the program can be tested.
	 *
	 * @return the status the code ended the program with, or null when it did not end it
	 */
	@SuppressWarnings("removal")
	public static synchronized Integer exitStatus(Runnable code) {
		// checkExit throws this, so System.exit ends in an exception instead of ending the JVM.
		final class Exit extends SecurityException {
			final int status;

			Exit(int status) {
				this.status = status;
			}
		}
		// Every other permission check passes, so only exiting is stopped.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkPermission(Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			code.run();
			return null;
		} catch (RuntimeException e) {
			// The cause chain is searched because the exit may arrive wrapped, e.g. in
			// IllegalStateException by onEdt.
			for (Throwable cause = e; cause != null; cause = cause.getCause()) {
				if (cause instanceof Exit) {
					return ((Exit) cause).status;
				}
			}
			throw e;
		} finally {
			// Removed even when the code throws, so later tests can exit normally.
			System.setSecurityManager(null);
		}
	}

	/**
	 * Waits for the file chooser dialog with this title, chooses the file in it (first the file filter with this
	 * description, when given) and approves, as the user does.
	 */
	public static void chooseFile(String title, Path file, String filter) {
		Dialog dialog = awaitDialog(title);
		onEdt(() -> {
			javax.swing.JFileChooser chooser = find(dialog, javax.swing.JFileChooser.class, null);
			for (javax.swing.filechooser.FileFilter choice : chooser.getChoosableFileFilters()) {
				// With filter null no description equals it, and the current filter stays.
				if (choice.getDescription().equals(filter)) {
					chooser.setFileFilter(choice);
				}
			}
			chooser.setSelectedFile(file.toFile());
			chooser.approveSelection();
		});
	}

	/** Waits up to a minute for the condition, checked on the event thread, to hold. */
	public static void await(String what, Callable<Boolean> condition) {
		// 60000 ms is one minute. A condition that already holds returns at once; a late one may
		// be seen up to 100 ms past the deadline.
		long end = System.currentTimeMillis() + 60000;
		while (!onEdt(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting: " + what);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
