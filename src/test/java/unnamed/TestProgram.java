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
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;

import gui.threed.ChemDoodle3DLauncher;

/**
 * Starts the program once for all tests, as {@code main} does, with the molecule file test resource
 * {@code ethanol3d.mol} on the command line, in a home folder and on a local port of its own; and drives it from
 * the tests: on the event thread, through its menus' actions, dialogs and buttons.
 */
public final class TestProgram {

	private static Workspace workspace;

	private TestProgram() {
	}

	/** @return the running program's workspace, starting the program on the first call */
	public static synchronized Workspace start() {
		if (workspace == null) {
			try {
				System.setProperty("user.home", Files.createTempDirectory("home").toString());
				try (ServerSocket socket = new ServerSocket(0)) {
					LocalServer.defaultPort = socket.getLocalPort();
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			ChemDoodle3DLauncher.main(new String[] { resource("ethanol3d.mol").toString() });
			workspace = Workspace.getInstance();
			onEdt(() -> {
			});
		}
		return workspace;
	}

	/** @return the path of a file under src/test/resources */
	public static Path resource(String name) {
		try {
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
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	/** Opens a test resource file in a new scene, as File > Open does, and waits for it. */
	public static void open(String name) {
		Workspace workspace = start();
		onEdt(() -> workspace.getWindow().getMenuBar().getFileActions().getOpenAction().openPath(resource(name), false, true));
	}

	/** Starts the code on the event thread without waiting, for code that shows a modal dialog. */
	public static void later(Runnable code) {
		EventQueue.invokeLater(code);
	}

	/** Waits up to ten seconds for a dialog with this title to show, and returns it. */
	public static Dialog awaitDialog(String title) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Dialog found = onEdt(() -> {
				for (Window window : Window.getWindows()) {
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
		later(button::doClick);
	}

	/** @return the first component of this type (with this text, when it is a button and text is given) */
	public static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component child : container.getComponents()) {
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
}
