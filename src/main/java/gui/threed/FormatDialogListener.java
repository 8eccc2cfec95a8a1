/*
 * Handles Accept in the new formatted scene dialog. It marks the shared flag accepted, then
 * applies the chosen style sheet to the global Settings2. For "Default" it uses the default style
 * file if one exists, otherwise it resets all settings. Finally it copies the settings into the
 * newly selected scene and closes the dialog.
 */
package gui.threed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;

import unnamed.ActionKeys;
import unnamed.BooleanOption;
import unnamed.ModalDialog;
import unnamed.SeparatorComboBox;
import unnamed.StyleLoader;
import unnamed.Settings2;
import unnamed.Workspace;

final class FormatDialogListener implements ActionListener {
	private BooleanOption accepted;
	private SeparatorComboBox styleChooser;
	private ModalDialog dialog;
	private SceneTabPanel sceneTab;

	FormatDialogListener(SceneTabPanel sceneTab, BooleanOption accepted, SeparatorComboBox styleChooser, ModalDialog dialog) {
		this.sceneTab = sceneTab;
		this.accepted = accepted;
		this.styleChooser = styleChooser;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Set first, so setTitleState, once the modal dialog returns, keeps the new tab instead of
		// restoring the previous one.
		this.accepted.value = true;
		if ("Default".equals(this.styleChooser.getSelectedItem())) {
			if (Files.exists(ActionKeys.defaultStyleFile)) {
				(new StyleLoader(this.sceneTab.window)).load();
			} else {
				Settings2.instance.resetAll();
			}
		} else {
			Workspace.getStyleSheets().apply(this.styleChooser.getSelectedItem(), this.sceneTab.window, false);
		}

		((SceneDocument) this.sceneTab.selectedTab).getStyleSettings().copyValuesFrom(Settings2.instance);
		this.dialog.dispose();
	}
}
