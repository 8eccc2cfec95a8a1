/*
 * Sends the first atom of a chosen molecule, with a view or bind flag, to a separate 3D program
 * over a local port, or warns the user when that program can't be reached. The port is read once
 * at class load through PortReader and falls back to the host's default. The molecule is the first
 * selected one in the editor or, failing that, the first one in the model.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class Molecule3DAction extends MenuAction {

	private static ChemDoodle3DHost bindFlagStore = new ChemDoodle3DHost();
	/**
	 * The port passed to isPortInUse and sendMessage; it is public and shared by every instance.
	 */
	public static int viewFlagCode = new ChemDoodle3DHost().getDefaultPort();

	static {
		PortReader parser = new PortReader(bindFlagStore);
		parser.read();
		// A result of -1 leaves the default port in place.
		if (parser.getPort() != -1) {
			viewFlagCode = parser.getPort();
		}
	}

	private final boolean bind;

	public Molecule3DAction(AppContext c, boolean bind) {
		super(c, (bind ? "Bind" : "View") + " Molecule in 3D");

		this.bind = bind;
	}

	@Override
	public final void perform() {
		Molecule molecule = null;
		// A selection wins over the model. With no editor, or with an empty model, molecule stays
		// null and nothing happens.
		if (editor != null && editor.getSelection().hasSelection() && !editor.getSelection().getMolecules().isEmpty()) {
			molecule = (Molecule) editor.getSelection().getMolecules().get(0);
		} else if (editor != null && !editor.getModel().getMolecules().isEmpty()) {
			molecule = (Molecule) editor.getModel().getMolecules().get(0);
		}
		if (molecule != null) {
			LocalServer chemDoodleServer = new LocalServer();
			if (chemDoodleServer.isPortInUse(viewFlagCode)) {
				// The message carries only the molecule's first atom and the bind flag fixed at
				// construction.
				Atom3 firstAtom = (Atom3) molecule.getAtoms().get(0);
				BindScene3DMessage message = new BindScene3DMessage(firstAtom, bind);
				LocalServer.sendMessage(message, viewFlagCode);
			} else {
				Path fileToTest = ActionKeys.dataPath;
				ChemDoodle3DHost flag = bindFlagStore;
				String product = "c3uf2";
				// A missing dot-prefixed marker file beside ActionKeys.dataPath selects the
				// not-installed warning; otherwise the not-running warning is shown.
				if (!Files.exists(fileToTest.resolveSibling("." + product))) {
					new MessageDialog(MessageType.WARNING, new MessageContent("ChemDoodle 3D not Installed",
							"It does not appear that ChemDoodle 3D is installed on this account. Please "
									+ HtmlUtil.anchorTag(WebUrls.getDownloadUrl(), "download and install ChemDoodle 3D")
									+ "."),
							getContext().getWindow().getFrame(), null).show();
				} else {
					new MessageDialog(MessageType.WARNING,
							new MessageContent("ChemDoodle 3D not Running",
									"ChemDoodle 3D is not running. Please start ChemDoodle 3D and attempt this function "
											+ "again after it has loaded."),
							getContext().getWindow().getFrame(), null).show();
				}
			}
		}
	}

	@Override
	public final void configureMenuItem(JMenuItem menuItem) {
	}

	@Override
	public final void updateMenuItem(JMenuItem menuItem, int type) {
		// For update type 0 in a Document2 context the item is disabled; other contexts are left
		// alone.
		if (type == 0 && getContext() instanceof Document2) {
			menuItem.setEnabled(false);
		}
	}

	@Override
	public final String getTooltip() {
		return null;
	}

	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}

}
