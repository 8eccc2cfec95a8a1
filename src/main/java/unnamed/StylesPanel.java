package unnamed;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JButton;

/**
 * The styles window: the pages of the scene style (scene, atoms, bonds, rings, electrons, shapes, surfaces and
 * rendering). "Save as Default" makes the style the one new scenes start with.
 */
public final class StylesPanel extends PreferencesPanel {
	/** the styles window of the application */
	public static StylesPanel instance;

	public StylesPanel(Workspace workspace) {
		super(workspace, "Styles", Settings2.instance, new SettingsPage[] { new ScenePage(workspace), new AtomsPage(workspace),
				new BondsPage(workspace), new RingsPage(workspace), new ElectronsPage(workspace), new ShapesPage(workspace),
				new SurfacesPage(workspace), new ForwardRenderingSettings(workspace), new DeferredRenderingSettings(workspace) },
				new Component[] { createDefaultButton() });
		instance = this;
	}

	/**
	 * @return a button that writes the style to the default style file that {@link StyleLoader} reads
	 */
	private static JButton createDefaultButton() {
		JButton button = new JButton("Save as Default");
		button.addActionListener(e -> {
			try {
				ResourceLoader.prepare(ActionKeys.defaultStyleFile.getParent());
				Files.writeString(ActionKeys.defaultStyleFile, StyleUtils.capture(Settings2.instance, null, null));
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		});
		return button;
	}
}
