/*
 * Starts the 3D application. main installs a ChemDoodle3DHost as the current AppInfo and passes a
 * new launcher to the inherited launch routine, which calls back into these overrides.
 * buildInterface creates the main window and sets fixed view defaults. It then initializes the
 * shared Workspace singleton and builds toolbars, widgets, the 3D canvas, scene tabs and menus in
 * a fixed order, reporting each stage on the splash panel. openFiles opens command-line paths,
 * registerArguments records them, and afterLaunch applies the startup tool preset.
 */
package gui.threed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import unnamed.AbstractMenu;
import unnamed.AppFlags;
import unnamed.AppInfo;
import unnamed.AppOptions;
import unnamed.AppSettings;
import unnamed.ChemDoodle3DHost;
import unnamed.EditorMenu;
import unnamed.GridConstraints;
import unnamed.LaunchArgument;
import unnamed.MinimizerSymmetrySettings;
import unnamed.PreferencesPanel;
import unnamed.RecentFiles;
import unnamed.SettingsPreloader;
import unnamed.SplashPanel;
import unnamed.StartupInfo;
import unnamed.Settings2;
import unnamed.StylesPanel;
import unnamed.TabLifecycleListener;
import unnamed.Workspace;

/**
 * Main entrance point for ChemDoodle3D.
 */
public class ChemDoodle3DLauncher extends AppFlags {

	/**
	 * Returns the same Workspace singleton that buildInterface and afterLaunch fetch, so all
	 * startup steps act on one instance.
	 */
	@Override
	protected final StartupInfo getStartupInfo() {
		return Workspace.getInstance();
	}


	/**
	 * Launches ChemDoodle with the given command line arguments.
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		// The host is assigned before launch runs, so every callback reached from launch already
		// sees the 3D host.
		AppInfo.current = new ChemDoodle3DHost();
		launch(args, new ChemDoodle3DLauncher());
	}

	/**
	 * Creates the launcher with its splash screen.
	 */
	public ChemDoodle3DLauncher() {
		// The splash exists from construction, so buildInterface can report status from its first
		// line.
		splash = new SplashPanel();
	}

	@Override
	public final void buildInterface() {
		splash.setStatus("Building Interface", false);
		MainWindow frame;
		setFrame(frame = new MainWindow());
		// These fixed view defaults are written before the options and settings loaded further
		// down.
		AppSettings.ViewSettings.fieldOfView.value = 30.0F;
		AppSettings.ViewSettings.atomScale.value = 1.0F;
		AppSettings.ViewSettings.labelSize.value = 4.0F;
		AppSettings.ViewSettings.fontSize.value = 6.0F;
		AppSettings.ViewSettings.outlineWidth.value = 2.0F;
		AppSettings.ViewSettings.lineWidth.value = 1.0F;
		AppSettings.ViewSettings.renderMode.value = 1;
		AppSettings.ViewSettings.bondRadius.value = 0.3F;
		AppSettings.ViewSettings.atomRenderMode.value = 1;
		AppSettings.ViewSettings.antialiasing.value = true;
		AppSettings.ViewSettings.zoomSpeed.value = 3.5F;
		Workspace workspace = Workspace.getInstance();
		// The workspace is initialized here, before its window, toolbars and widget manager are
		// used below.
		workspace.initialize();
		workspace.getWindow().setFrame(frame);
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		workspace.getToolBars().buildToolBars();
		contentPane.add(workspace.getToolBars().getWidgetBar(), "North");
		contentPane.add(workspace.getToolBars().getLeftToolBar(), "West");
		splash.setStatus("Building Widgets", false);
		workspace.getWidgetManager().createPanels();
		splash.setStatus("Loading Recent Files", false);
		new RecentFiles();
		RecentFiles.load();
		AppOptions.instance.load();
		Settings2.instance.load();
		splash.setStatus("Initializing 3D Engine", false);
		// The canvas is created after the options and settings loads, then registered on the
		// workspace window before the tab listener and scene panel that wrap it.
		MoleculeCanvas canvas = new MoleculeCanvas(workspace);
		workspace.getWindow().setCanvas(canvas);
		splash.setStatus("Setting up Scene Interface", false);
		TabLifecycleListener tabListener = new TabLifecycleListener(workspace);
		workspace.getWindow().setTabbedPane(tabListener);
		contentPane.add(tabListener.getComponent(), "South");
		workspace.getToolBars().getWidgetBar().installControls(true, true, true);

		SceneTabPanel scenePanel = new SceneTabPanel(workspace, tabListener);
		workspace.getWindow().setTabPanel(scenePanel);
		// The canvas is the scene panel's only child and gets full weight in both directions, so
		// it takes the panel's spare space.
		GridConstraints constraints = new GridConstraints();
		constraints.fill = 1;
		constraints.gridheight = 0;
		constraints.gridwidth = 0;
		constraints.weightx = 1.0F;
		constraints.weighty = 1.0F;
		scenePanel.add(canvas, constraints);
		contentPane.add(scenePanel, "Center");

		splash.setStatus("Building Menus", false);
		frame.setJMenuBar(new EditorMenu(workspace));
		// Runs only after the menu bar is installed on the frame.
		workspace.postInitialize();

		splash.setStatus("Optimizing Settings Window", false);
		SettingsPreloader.preload();
		// Both panels are constructed and not kept, so only their constructors' side effects
		// matter here.
		new PreferencesPanel(workspace);
		new StylesPanel(workspace);
		splash.setStatus("Setting up Workspace", false);
		workspace.setWorkspaceSettings(new MinimizerSymmetrySettings(workspace));
		workspace.getSelection().clear();
		// Runs last, after workspace settings are installed and the selection is emptied.
		finishLaunch();
	}

	@Override
	public final void afterLaunch() {
		Workspace workspace = Workspace.getInstance();
		// Relies on the tab panel that buildInterface placed on the workspace window.
		workspace.getWindow().getTabPanel().applyToolPreset();
	}

	@Override
	protected final void openFiles(String[] args) {
		String[] files = args;
		// Each path is checked with Files.exists, so directories pass too. A missing "a.ic3"
		// prints "'a.ic3' is not a file." and the loop moves on. An empty array opens nothing.
		int count = args.length;

		for (int i = 0; i < count; ++i) {
			Path path;
			if (Files.exists(path = Paths.get(files[i]))) {
				Workspace.getInstance().getWindow().getMenuBar().getFileActions().getOpenAction().openPath(path, false, true);
			} else {
				String message = "'" + path + "' is not a file.";
				System.out.println(message);
			}
		}
	}

	@Override
	protected final void registerArguments(String[] args) {
		String[] values = args;
		int count = args.length;

		// Every argument, duplicates included, is appended in order to the static
		// AbstractMenu.arguments list.
		for (int i = 0; i < count; ++i) {
			String value = values[i];
			AbstractMenu.arguments.add(new LaunchArgument(value));
		}
	}

	@Override
	protected final void onShutdown() {
	}
}
