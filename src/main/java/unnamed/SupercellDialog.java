/*
 * Shows two spinners per cell axis, seeded from the unit cell's current bounds, and on Accept
 * builds a SupercellAction from the chosen ranges, applies it, records it in the workspace history
 * and refreshes the view.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog "Super Cell Dimensions": the range of cells along a, b and c that a unit cell repeats its contents over.
 * Accept rebuilds the contents of the cell as one undoable {@link SupercellAction}.
 */
public final class SupercellDialog extends ModalDialog {
	private final Workspace workspace;
	private final UnitCell unitCell;
	/**
	 * Indexed [axis][0 for the low end, 1 for the high end], with the axes in the order a, b, c.
	 */
	private final JSpinner[][] spinners = new JSpinner[3][2];

	public SupercellDialog(Workspace workspace, UnitCell unitCell) {
		super(workspace.getWindow().getFrame(), "Super Cell Dimensions");
		this.workspace = workspace;
		this.unitCell = unitCell;
		int[][] bounds = unitCell.getParams().getBounds();
		OptionsBuilder options = new OptionsBuilder();
		options.setBorder(ButtonBar.border);
		options.addSection("Cells");
		String[] axes = { "a", "b", "c" };
		for (int i = 0; i < 3; i++) {
			JPanel range = new JPanel();
			// SpinnerNumberModel throws IllegalArgumentException if a current bound lies outside
			// -20 to 20.
			range.add(this.spinners[i][0] = new JSpinner(new SpinnerNumberModel(bounds[i][0], -20, 20, 1)));
			range.add(new JLabel("to"));
			range.add(this.spinners[i][1] = new JSpinner(new SpinnerNumberModel(bounds[i][1], -20, 20, 1)));
			options.addOption("Along " + axes[i], range);
		}
		options.addDescription("Cell 0 is the unit cell; the contents are repeated in every cell of the ranges.");
		this.add(options, BorderLayout.CENTER);

		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> this.accept());
		this.getRootPane().setDefaultButton(accept);
		this.add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), accept }, null), BorderLayout.SOUTH);
	}

	private void accept() {
		int[][] cells = new int[3][2];
		for (int i = 0; i < 3; i++) {
			int low = (Integer) this.spinners[i][0].getValue();
			int high = (Integer) this.spinners[i][1].getValue();
			// Ends entered in reverse are swapped, so 2 to -1 becomes -1 to 2.
			cells[i][0] = Math.min(low, high);
			cells[i][1] = Math.max(low, high);
		}
		SupercellAction edit = new SupercellAction(this.workspace, this.unitCell, cells);
		// The edit is applied here by redo before it is handed to the history; the structure
		// update and refresh come after.
		edit.redo();
		this.workspace.getHistory().execute(edit, true);
		this.workspace.updateStructure();
		this.workspace.refresh();
		this.dispose();
	}
}
