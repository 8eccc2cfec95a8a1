/*
 * Aligns the second selected molecule onto the first. The combo box picks a connected or
 * disconnected MappingFinder search, and the first mapping found feeds a KabschRotation. Each atom
 * of the second molecule is then rotated about a centroid and, if asked, moved to the other
 * centroid. The coordinate change is recorded as one MoveCommand in the workspace history, and the
 * dialog closes only after a successful alignment.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.matrix.store.R064Store;

/**
 * Implements the alignment method.
 */
final class AlignMoleculesListener implements ActionListener {

	private AlignAction parent;
	private ModalDialog dialog;
	private JComboBox methodBox;
	private JCheckBox mirrorBox;
	private JCheckBox translateBox;

	AlignMoleculesListener(AlignAction parent, JComboBox methodBox, JCheckBox mirrorBox, JCheckBox translateBox, ModalDialog dialog) {
		this.parent = parent;
		this.methodBox = methodBox;
		this.mirrorBox = mirrorBox;
		this.translateBox = translateBox;
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// At least two molecules must be selected; only b's atoms are moved.
		final MoleculeRenderable a = parent.workspace.getSelection().getMolecules().get(0);
		final MoleculeRenderable b = parent.workspace.getSelection().getMolecules().get(1);
		final MappingFinder mf = new MappingFinder();
		ArrayList<AtomMapping> amaps = null;
		switch ((String) methodBox.getSelectedItem()) {
		case "MCS - Connected":
			amaps = mf.findMappings(a, b, true);
			break;
		case "MCS - Disconnected":
			amaps = mf.findMappings(a, b, false);
			break;
		// Any other combo-box text leaves amaps null, so nothing happens and the dialog stays
		// open.
		default:
			break;
		}
		if (amaps != null) {
			// An empty result shows an error and returns without moving atoms or closing the
			// dialog.
			if (amaps.isEmpty()) {
				new MessageDialog(MessageType.ERROR, new MessageContent("Unable to Align", "No mapping found between the selected molecules."), parent.workspace.getWindow().getFrame(), null).show();
				return;
			}
			final AtomMapping aMap = amaps.get(0);
			final KabschRotation krot = new KabschRotation();
			// The mirror checkbox lets the Kabsch fit allow a reflection; isReflected() below
			// reports whether one was used.
			krot.setCheckReflection(mirrorBox.isSelected());
			final MatrixStore<Double> rotm = krot.bestRotation(aMap);
			final Point3f p0 = krot.getSourceCentroid();
			final Point3f p1 = krot.getTargetCentroid();
			final MoveCommand mCmd = new MoveCommand(parent.workspace, b.getAtoms(), b.getElectrons());
			for (final RenderableAtom a0 : b.getAtoms()) {
				final Atom2 actual = a0;
				actual.getPosition().sub(p1);
				// Each atom is shifted so p1 is the origin, and its z is negated if a reflection
				// was chosen; then it is multiplied by rotm. For example, (3,0,2) with p1 =
				// (1,0,0) and a reflection becomes the column (2,0,-2).
				final MatrixStore<Double> rotA = rotm.multiply((R064Store) R064Store.FACTORY.column(actual.getPosition().x, actual.getPosition().y, actual.getPosition().z * (krot.isReflected() ? -1 : 1)));
				actual.getPosition().set(rotA.floatValue(0, 0), rotA.floatValue(1, 0), rotA.floatValue(2, 0));
				// With translate checked the atoms end up around p0; unchecked they go back around
				// p1, so b only rotates in place. For example, a centred (2,0,0) with identity
				// rotation and p0 = (5,5,5) becomes (7,5,5).
				actual.getPosition().add(translateBox.isSelected() ? p0 : p1);
			}
			// finish() runs only after every atom has moved; the command then goes to history, and
			// the dialog is disposed last.
			mCmd.finish();
			parent.workspace.getHistory().execute(mCmd, true);
			parent.workspace.refresh();
			dialog.dispose();
		}
	}

}
