/*
 * Turns either the current selection or every molecule in the model into text in one fixed format
 * and places that text on the system clipboard, together with flat lists of the atoms and bonds
 * involved. The constructor picks the menu label from the format, and perform runs the license
 * check first, then gathers the molecules, then writes them through one of four export branches.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action to copy as a file of the given format.
 * </p>
 * 
 *
 */
public final class CopyAsAction extends MenuAction {

	/**
	 * Fixed per instance; it selects the label, exporter, write branch, clipboard format argument
	 * and accelerator.
	 */
	private final FileFormat2 format;

	/**
	 * <p>
	 * Constructor for CopyAsAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 * @param format
	 *            the format to copy to
	 */
	public CopyAsAction(final Workspace workspace, final FileFormat2 format) {
		// The label has to be computed inline because the super call must come first; JSON gets
		// its own name, every other format uses its descriptor's name.
		super(workspace, format == FileFormat2.CWC_JS ? "ChemDoodle JSON" : format.getDescriptor().getName());
		this.format = format;
	}

	// documented in super
	@SuppressWarnings("unchecked")
	@Override
	public final void perform() {
		// Without an unrestricted license a warning is shown and nothing reaches the clipboard.
		if (!LicenseType.fromCode().isUnrestricted()) {
			MessageDialog md = new MessageDialog(MessageType.WARNING, new UnlicensedMessage(),
					workspace.getWindow().getFrame(), null);
			md.show();
			return;
		}
		final Exporter exporter = format.getExporter();
		exporter.setBusy(true);
		// The capacity comes from the model's molecule count and only sizes the list; the
		// selection path may add fewer entries.
		final ArrayList<Molecule> components = new ArrayList<>(workspace.getModel().getMolecules().size());
		final ArrayList constituentAtoms = new ArrayList<>();
		final ArrayList constituentBonds = new ArrayList<>();
		final ArrayList<MoleculeRenderable> selectedMolecules;
		if (workspace.getSelection().hasSelection()) {
			// With a selection, the selected atoms and bonds are wrapped, and the molecule
			// returned by copyMolecule is traversed to yield the renderables to export.
			final Molecule copy = new MoleculeRenderable(workspace.getSelection().getAtoms(),
					workspace.getSelection().getBonds()).copyMolecule();
			Traversal traversal = new Traversal(copy.getAtoms(), true);
			selectedMolecules = traversal.traverse();

		} else
			selectedMolecules = workspace.getModel().getMolecules();// all
		// Each renderable contributes its root molecule to the export list, and its atoms and
		// bonds to the flat lists handed to the clipboard.
		for (final MoleculeRenderable mr : selectedMolecules) {
			final Molecule component = mr.getRoot();
			components.add(component);
			constituentAtoms.addAll(component.getAtoms());
			constituentBonds.addAll(component.getBonds());
		}
		// Closing the BufferedWriter at the end of the try flushes its buffer into this writer,
		// which must happen before toString is read below.
		final StringWriter writer = new StringWriter();
		try (BufferedWriter bw = new BufferedWriter(writer)) {

			// JSON and IC3 are matched by identity and receive the renderables plus surfaces, line
			// notations go through writeWithContext, and every other format gets the plain root
			// molecules.
			if (format == FileFormat2.CWC_JS) {
				JsonExporter jsonExporter = (JsonExporter) format.getExporter();
				bw.write(jsonExporter.toJson(selectedMolecules,
						workspace.getModel().getSurfaces()).toString());
			} else if (format.getType() == FileFormat.LINE_NOTATION) {
				((ChemFormat) exporter).writeWithContext(bw, "Copy As...", selectedMolecules, (ArrayList) EmptyLists.EMPTY,
						new ExportOptions(), null);
			} else if (format == FileFormat2.IC3) {
				((Scene3DDocument) format.getExporter()).write(bw, "Copy As...", selectedMolecules,
						workspace.getModel().getSurfaces(), new ExportOptions(), (Settings2) null);
			} else {
				exporter.write(bw, "Copy As...", components, EmptyLists.EMPTY, new ExportOptions(), null);
			}
		} catch (FormatException | ExportException | IOException e) {
			// A failed write is only printed; the method still goes on to push whatever text the
			// writer holds.
			e.printStackTrace();
		}
		// push
		final SystemClipboard clipboard = SystemClipboard.getInstance();
		// The format itself is passed only for line notations; other formats pass null.
		clipboard.copyTranscript(null, writer.toString(),
				format.getType() == FileFormat.LINE_NOTATION ? format : null,
				constituentAtoms, constituentBonds, null);
		workspace.getHistory().update();
	}

	// documented in super
	@Override
	public final void configureMenuItem(final JMenuItem item) {
	}

	// documented in super
	@Override
	public final void updateMenuItem(final JMenuItem item, final int index) {
	}

	// documented in super
	@Override
	public final String getTooltip() {
		return null;
	}

	// documented in super
	@Override
	public final KeyStroke getAccelerator() {
		// Only SMILES gets a shortcut, the shortcut key plus Alt and X; every other format returns
		// null.
		if (format == FileFormat2.SMILES) {
			return KeyStroke.getKeyStroke(KeyEvent.VK_X, shortcutMask + KeyEvent.ALT_DOWN_MASK);
		}
		return null;
	}
}
