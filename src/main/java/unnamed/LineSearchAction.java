/*
 * Opens a non-modal dialog for exploring a force-field energy along the gradient of the first
 * selected molecule. perform builds the force field and records the start coordinates, the start
 * energy and the force vector. It then shows a logarithmic step-size slider and a label holding
 * the start energy. All of that captured state goes to an ErrorDisplayListener attached to the
 * slider, so each slider change is handled against the same starting point.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import org.ojalgo.matrix.store.R064Store;

public final class LineSearchAction extends MenuAction {
	public LineSearchAction(Workspace m) {
		super(m, "Line Search");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void perform() {
		// Without a selected molecule there is nothing to build the force field from, so a warning
		// is shown and nothing else happens.
		if (workspace.getSelection().getMolecules().isEmpty()) {
			MessageDialog msg = new MessageDialog(MessageType.WARNING, new MessageContent(
				"No Molecule Selected", "Please select a molecule to perform the line search on."), null, null);
			msg.show();
			return;
		}
		// Only the first selected molecule is used, even when several are selected.
		MoleculeRenderable m = workspace.getSelection().getMolecules().get(0);
		UffForceField forceField = new UffForceField(m);
		// Allocated before the coordinates are read and the energy is evaluated.
		forceField.allocate();
		// Copied through the ojalgo factory, so later changes to the force field's coordinates do
		// not alter this start point.
		R064Store startCoordinates = R064Store.FACTORY.copy(forceField.getCoordinates());
		// Element 0 of the evaluation result is used as the starting energy shown in the label.
		double startEnergy = forceField.evaluate(true, true, true)[0];
		R064Store negativeForceGradient = forceField.getForces();
		ModalDialog d = new ModalDialog(workspace.getWindow().getFrame(), "Line Search");
		// Non-modal, so perform returns at once and the user can move the slider while the rest of
		// the window stays usable.
		d.setModal(false);
		JPanel contentPane = d.getContentPanel();
		JPanel panel = new JPanel(new GridBagLayout());
		GridConstraints c = new GridConstraints();
		contentPane.add(panel);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		FloatSetting step = new FloatSetting(0.1F, "", "");
		SliderSetting sl = new SliderSetting(workspace, step, 0, 100000000, "Small", "Large",
			1000000000/10, null, false, false);
		// On a logarithmic scale, step sizes across several orders of magnitude are reachable
		// along the track.
		sl.setLogarithmic(true);
		sl.setUnit("\u0394");
		JLabel o = new JLabel("Step size:");
		c.anchor = GridConstraints.LINE_END;
		panel.add(o, c);
		GridConstraints cell = c.nextColumn();
		cell.anchor = GridConstraints.LINE_START;
		panel.add(sl, cell);
		// Starts out showing the start energy; the listener receives this label so it can update
		// it.
		JLabel l = new JLabel(Double.toString(startEnergy));
		GridConstraints row = c.nextRow();
		row.gridwidth = GridBagConstraints.REMAINDER;
		row.anchor = GridConstraints.LINE_END;
		panel.add(l, row);
		// The listener receives the start coordinates, the gradient and the step setting, so every
		// slider event works from the same captured start state.
		sl.addChangeListener(new ErrorDisplayListener(this, negativeForceGradient, step, startCoordinates, forceField, l));
		d.setVisible(true);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final KeyStroke getAccelerator() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getTooltip() {
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void configureMenuItem(JMenuItem item) { }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void updateMenuItem(JMenuItem item, int index) { }
}
