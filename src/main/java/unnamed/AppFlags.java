package unnamed;

import java.awt.EventQueue;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JWindow;

/**
 * Starts the program. A command line that begins with a command ({@code -version}, {@code -license},
 * {@code -file2image}, {@code -quicklook}, {@code -activate}) is run by {@link CommandLine} and the program ends. When
 * an instance is already running, the arguments are forwarded to it and the program ends. Otherwise the splash is
 * shown, the licence is loaded (without a valid licence file the program is the trial), the product's launcher builds
 * the interface on the event thread and calls {@link #finishLaunch()}, and the files named on the command line are
 * opened. The running instance listens on the loopback port for the arguments of later starts.
 */
public abstract class AppFlags {

	/** The splash shown while the interface is built; its status names the step being done. */
	protected static SplashPanel splash;

	/** The launcher of the running instance; it takes the arguments that later starts forward. */
	public static AppFlags commandLine;

	/** True once the frame is shown and the instance listens for forwarded arguments. */
	public static boolean ready;

	/** Set when the saved workspace layout placed the frame; the frame is then not placed anew. */
	public static boolean frameRestored;

	private JWindow splashWindow;

	private AppFrameBase frame;

	private LocalServer server;

	/**
	 * Starts the program with the command line arguments.
	 */
	public static void launch(String[] args, AppFlags launcher) {
		// the saved options apply to the commands too, e.g. the website server that -activate sends to
		AppOptions.instance.load();
		if (args.length > 0 && args[0].startsWith("-")) {
			new CommandLine(args);
			System.exit(0);
		}
		if (LocalServer.isPortInUse(LocalServer.getPort())) {
			// another instance runs: it opens the files, relative to this start's folder
			String[] paths = new String[args.length];
			for (int i = 0; i < args.length; i++) {
				paths[i] = Paths.get(args[i]).toAbsolutePath().toString();
			}
			LocalServer.sendMessage(new ForwardArgumentsMessage(paths), LocalServer.getPort());
			System.exit(0);
		}
		commandLine = launcher;
		loadLicense();
		// the saved appearance preferences choose the FlatLaf theme and its accent colour before any window shows
		LookAndFeelManager.applyAccentColor(false);
		LookAndFeelManager.applyTheme(false);
		launcher.registerArguments(args);
		Runtime.getRuntime().addShutdownHook(new Thread(launcher::shutDown));
		try {
			EventQueue.invokeAndWait(launcher::showSplash);
			EventQueue.invokeAndWait(launcher::buildInterface);
			EventQueue.invokeAndWait(() -> {
				launcher.openFiles(args);
				launcher.afterLaunch();
			});
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			try {
				EventQueue.invokeAndWait(() -> {
					splash.setStatus("Start-up failed", true);
					new MessageDialog(MessageType.ERROR, new MessageContent("Start-up Failed", AppInfo.current.getName()
							+ " could not be started: " + e.getCause()), launcher.splashWindow, null).show();
				});
			} catch (InvocationTargetException | InterruptedException reportFailure) {
				reportFailure.printStackTrace();
			}
			System.exit(1);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Loads the licence file. Without a valid one the program runs as the trial.
	 */
	private static void loadLicense() {
		try {
			LicenseLoader.load();
		} catch (Exception e) {
			// a licence read only in part must not stay in force
			LicenseLoader.electronConfiguration = 0;
			System.out.println(e.getMessage() + ": " + AppInfo.current.getName() + " runs as a trial.");
		}
		try {
			// tells the companion programs that this product is installed for the account
			if (!Files.exists(ActionKeys.licenseMarkerFile)) {
				Files.createFile(ActionKeys.licenseMarkerFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showSplash() {
		this.splashWindow = new JWindow();
		this.splashWindow.getContentPane().add(splash);
		this.splashWindow.pack();
		this.splashWindow.setLocationRelativeTo(null);
		ButtonBar.registerWindow(this.splashWindow);
		this.splashWindow.setVisible(true);
	}

	/**
	 * @return what the launcher needs from the application it starts
	 */
	protected abstract StartupInfo getStartupInfo();

	/**
	 * Builds the frame and the application on the event thread, reporting each step on the splash; ends with
	 * {@link #finishLaunch()}.
	 */
	public abstract void buildInterface();

	/**
	 * Called on the event thread once the frame is shown and the files of the command line are open.
	 */
	public abstract void afterLaunch();

	/**
	 * Opens the files named on a command line, of this start or forwarded by a later one.
	 */
	protected abstract void openFiles(String[] args);

	/**
	 * Keeps the arguments of the command line before the interface is built.
	 */
	protected abstract void registerArguments(String[] args);

	/**
	 * Called when the program ends, after the workspace layout is saved.
	 */
	protected abstract void onShutdown();

	/**
	 * Sets the frame that {@link #finishLaunch()} shows.
	 */
	protected final void setFrame(AppFrameBase frame) {
		this.frame = frame;
	}

	/**
	 * Restores the saved workspace layout, shows the frame in place of the splash and starts listening for the
	 * arguments of later starts; the autosave of unsaved documents runs from then on.
	 */
	protected final void finishLaunch() {
		splash.setStatus("Restoring Workspace", false);
		this.getStartupInfo().getWorkspaceSettings().loadSettings(AppInfo.current.getName());
		if (!frameRestored) {
			this.frame.pack();
			ButtonBar.placeWindow(this.frame, -100, 0);
		}
		this.frame.setVisible(true);
		this.splashWindow.dispose();
		if (this.frame.context.getWidgetManager() != null) {
			this.frame.context.getWidgetManager().showOpenWidgets();
		}
		new DesktopHandlers(this.frame.context).install();
		WindowVisibilityManager.registerAppListeners(this.frame.context);
		AutosaveThread autosave = new AutosaveThread(this.frame.context);
		autosave.setDaemon(true);
		autosave.start();
		this.server = new LocalServer();
		this.server.start2();
		ready = true;
	}

	/**
	 * Opens the files that a later start forwarded and brings the frame to the front.
	 */
	public final void apply(String[] args) {
		EventQueue.invokeLater(() -> {
			this.openFiles(args);
			this.frame.toFront();
		});
	}

	private void shutDown() {
		if (ready) {
			this.getStartupInfo().getWorkspaceSettings().saveSettings(AppInfo.current.getName());
			this.server.stop();
		}
		this.onShutdown();
	}
}
