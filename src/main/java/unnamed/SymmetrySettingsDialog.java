/*
 * Builds and shows the symmetry settings dialog from within its constructor. The centre choice and
 * the tolerance slider share one RecalcListener, so changing either of them reruns the panel's
 * analysis at once. The duration sliders and the rotoreflection choice only update their settings.
 * Restore Defaults resets the settings and refreshes the controls.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.html.HTMLEditorKit;

public final class SymmetrySettingsDialog
{
	public SymmetrySettingsDialog(Workspace scene, SymmetryPanel symmetryPanel)
	{
		ModalDialog dialog = new ModalDialog(scene.getWindow().getFrame(),
			"Symmetry Widget Settings");

		OptionsBuilder settingsPanel = new OptionsBuilder();

		// One listener is shared by the centre option and, through SliderChangeListener, by the
		// tolerance slider.
		RecalcListener listener = new RecalcListener(symmetryPanel);
		settingsPanel.addSection("Calculations");
		ChoiceSetting option = new ChoiceSetting(MinimizerSymmetrySettings.useCenterOfMass, "Center of mass", "Geometric");
		option.addActionListener(listener);
		settingsPanel.addOption("Center", option);

		SliderSetting slider = new SliderSetting(MinimizerSymmetrySettings.tolerance, 0, 10, "Tight", "Loose", 100, null, false, false);
		settingsPanel.addOption("Tolerance", slider);
		// Slider changes reach the listener through SliderChangeListener, which passes it a null
		// event.
		slider.addChangeListener(new SliderChangeListener(listener));
		slider.setUnit("\u212b");

		settingsPanel.addSection("Animations");

		slider = new SliderSetting(MinimizerSymmetrySettings.alignmentDuration, 0, 100, "Fast", "Slow", 10, null, false, false);
		settingsPanel.addOption("Alignment Duration", slider);
		slider.setUnit("sec");
		slider = new SliderSetting(MinimizerSymmetrySettings.componentDuration, 0, 100, "Fast", "Slow", 10, null, false, false);
		settingsPanel.addOption("Component Duration", slider);
		slider.setUnit("sec");

		// The codes are paired with the names by position; for example, 1 stands for "Rotation
		// First".
		ChoiceOption choice = new ChoiceOption(scene, MinimizerSymmetrySettings.rotoAnimationType, new int[]{0, 1, 2},
			new String[]{"Merged", "Rotation First", "Reflection First"});
		settingsPanel.addOption("Rotoreflection Mode", choice);

		String credits = "Symmetry features produced in collaboration with Professor Alex Morgan and <a href=\"https://pointgroups.example/\" target=\"_blank\">pointgroups.example</a>.";
		// A read-only HTML pane with no background or focus shows the credits text, and
		// HyperlinkHandler handles clicks on its link.
		JEditorPane creditsPane = new JEditorPane();
		creditsPane.setBackground(null);
		creditsPane.setOpaque(false);
		creditsPane.setEditorKit(new HTMLEditorKit());
		creditsPane.addHyperlinkListener(new HyperlinkHandler());
		creditsPane.setText(HtmlUtil.htmlWithFontSize(credits, 6));
		creditsPane.setBorder(new EmptyBorder(20, 0, 0, 0));
		creditsPane.setEditable(false);
		creditsPane.setFocusable(false);
		// An empty label fills the second slot of the row that holds the credits pane.
		settingsPanel.addRow(creditsPane, new JLabel(""));

		dialog.add(settingsPanel, "North");
		JButton restoreDefaults = new JButton("Restore Defaults");
		// The listener receives settingsPanel so that, after resetting the settings, it can make
		// the controls re-read their values.
		restoreDefaults.addActionListener(new RestoreDefaultsListener(settingsPanel));

		Component[] centerComponents = {ButtonBar.createButton(dialog, "Accept", true)},
			leadingComponents = {restoreDefaults};
		Component bar = ButtonBar.createBar(centerComponents, leadingComponents);
		dialog.add(bar, "South");

		// The dialog is shown only after every control and both button bars have been added.
		dialog.setVisible(true);
	}
}
