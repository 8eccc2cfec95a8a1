package unnamed;

/**
 * The note the Molecule menu shows, once, when it is opened with a selection: its actions apply to the selected
 * atoms and molecules only.
 */
final class StartupPrompt {

	StartupPrompt(Workspace workspace) {
		Preferences.instance.enabled = false;
		new MessageDialog(MessageType.WARNING, new MessageContent("Molecule Menu",
				"The actions of the Molecule menu apply to the selected atoms and molecules."), workspace.getWindow().getFrame(), null).show();
	}
}
