/*
 * Sends copies of the editor's molecules, or the molecules of the 3D selection, to a separate 2D
 * program over a local port, or warns the user when that program can't be reached. The port starts
 * as defaultAccount's default and is overridden once, at class load, by whatever PortReader finds.
 * perform first builds the lists and restyles the editor copies with fixed drawing values, then
 * checks the port. If the port is not in use, a marker file beside ActionKeys.dataPath decides
 * between a not-installed warning and a not-running warning.
 */
package unnamed;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class InsertIntoDocumentAction extends MenuAction {

	private static ChemDoodle2DHost defaultAccount = new ChemDoodle2DHost();
	/**
	 * Holds the port number passed to isPortInUse and sendMessage, shared by every instance; it
	 * starts at the host's default port.
	 */
	private static int installFlag = defaultAccount.getDefaultPort();

	static {
		PortReader parser = new PortReader(defaultAccount);
		parser.read();
		// A result of -1 is ignored, so the default port stays in effect.
		if (parser.getPort() != -1) {
			installFlag = parser.getPort();
		}
	}

	public InsertIntoDocumentAction(AppContext c) {
		super(c, "Insert into Document");
	}

	@Override
	public final void perform() {
		ArrayList<Molecule> moleculeCopies = null;
		ArrayList<Bond4> graphicCopies = null;
		// The settings below are merged into the copier's results (getCopies and getMatches), not
		// into the model's own lists.
		if (editor != null && !editor.getModel().getMolecules().isEmpty()) {
			AbstractCopier copier = new DefaultCopier();
			copier.copyMolecules(editor.getModel().getMolecules(), editor.getModel().getShapes());
			moleculeCopies = copier.getCopies();
			graphicCopies = copier.getMatches();

			AppSettings settings = new AppSettings();
			// Fixed drawing values from a fresh AppSettings, applied to every copied atom and
			// bond, to their attached elements and to each copied graphic.
			settings.bondLength.value = 30.0F;
			settings.bondWidth.value = 1.0F;
			settings.doubleBondSpacing.value = 4.0F;
			settings.wedgeWidth.value = 6.0F;
			settings.hashSpacing.value = 2.0F;
			settings.hashWidth.value = 1.0F;
			settings.saturationRatio.value = 0.3F;
			settings.labelMode.value = 1;
			settings.showTerminalCarbons.value = true;
			settings.labelMargin.value = 3.5F;
			settings.hydrogenMode.value = 0;
			for (Molecule molecule : moleculeCopies) {
				for (Atom3 atom : (ArrayList<Atom3>) molecule.getAtoms()) {
					settings.mergeFrom(atom, null);
					for (PositionedElement elem : (ArrayList<PositionedElement>) atom.getElements()) {
						settings.mergeFrom(elem, null);
					}
					if (atom.getTextBearer() != null) {
						// Text bearers are set to black after the settings have been merged into
						// the atom.
						atom.getTextBearer().setColor(Color.BLACK);
					}
				}
				for (Bond3 bond : (ArrayList<Bond3>) molecule.getBonds()) {
					settings.mergeFrom(bond, null);
					for (PositionedElement elem : (ArrayList<PositionedElement>) bond.getElements()) {
						settings.mergeFrom(elem, null);
					}
				}
			}
			for (Bond4 graphic : graphicCopies) {
				settings.mergeFrom(graphic, null);
			}
		}
		// This check runs second, so a non-empty 3D selection replaces any editor copies. Its
		// molecules are sent without restyling, together with an empty graphics list.
		if (workspace != null && !workspace.getSelection().getMolecules().isEmpty()) {
			// the selected structures of the 3D scene, as they are
			moleculeCopies = new ArrayList<>(workspace.getSelection().getMolecules());
			graphicCopies = new ArrayList<>();
		}
		// Both lists are still null when neither source has molecules, and then nothing happens.
		if (moleculeCopies != null && graphicCopies != null) {
			LocalServer chemDoodleServer = new LocalServer();
			// A port in use is taken to mean the other program is listening, and the message is
			// sent straight to that port.
			if (chemDoodleServer.isPortInUse(installFlag)) {
				Insert2DContentMessage message = new Insert2DContentMessage(moleculeCopies, graphicCopies);
				LocalServer.sendMessage(message, installFlag);
			} else {
				Path fileToTest = ActionKeys.dataPath;
				ChemDoodle2DHost account = defaultAccount;
				String product = "cduf2";
				// The marker is a dot-prefixed sibling of ActionKeys.dataPath named after the
				// product string. If it is absent, the not-installed warning with a download link
				// is shown.
				if (!Files.exists(fileToTest.resolveSibling("." + product))) {
					new MessageDialog(MessageType.WARNING, new MessageContent("ChemDoodle 2D not Installed",
							"It does not appear that ChemDoodle 2D is installed on this account. Please "
									+ HtmlUtil.anchorTag(WebUrls.getDownloadUrl(), "download and install ChemDoodle 2D")
									+ "."),
							getContext().getWindow().getFrame(), null).show();
				} else {
					new MessageDialog(MessageType.WARNING,
							new MessageContent("ChemDoodle 2D not Running",
									"ChemDoodle 2D is not running. Please start ChemDoodle 2D and attempt this function "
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
		// For update type 0 in a Document2 context the item is disabled; in other contexts the
		// enabled state is left alone.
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
