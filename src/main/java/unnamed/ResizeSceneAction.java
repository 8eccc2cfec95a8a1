package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>
 * A menu action to start the resize dialog.
 * </p>
 * 
 *
 */
public final class ResizeSceneAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for ResizeSceneAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public ResizeSceneAction(final Workspace workspace) {
		super(workspace, "Resize Scene...");
	}

	// documented in super
	@Override
	public final void perform() {

		final ModalDialog modal = new ModalDialog(workspace.getWindow().getFrame(), "Resize Scene");

		// prepare
		final JComponent content = modal.getContentPanel();
		{
			final JPanel panel = new JPanel(new GridBagLayout());
			// The size panel goes at NORTH and the button bar at SOUTH of the content.
			content.add(panel, BorderLayout.NORTH);
			final GridConstraints constraints = new GridConstraints();

			final DimensionPanel2 p = new DimensionPanel2(workspace);
			constraints.fill = GridBagConstraints.BOTH;
			panel.add(p, constraints);

			// add buttons below
			{
				final JButton confirmButton = new JButton("Resize");
				// DefaultButton
				modal.getRootPane().setDefaultButton(confirmButton);
				// Confirming calls applySize with the panel's pixel size and then disposes this
				// dialog.
				confirmButton.addActionListener(new ResizeConfirmListener(this, p, modal));
				content.add(ButtonBar.createBar(
						new Component[] { ButtonBar.createButton(modal, null, false), confirmButton }, null),
						BorderLayout.SOUTH);
			}
		}

		// show
		modal.setVisible(true);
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
		// The accelerator is shortcut mask plus R.
		return KeyStroke.getKeyStroke(KeyEvent.VK_R, shortcutMask);
	}

	/**
	 * <p>
	 * applySize.
	 * </p>
	 * 
	 * @param dimension
	 *            a {@link java.awt.Dimension} object.
	 */
	public final void applySize(final Dimension dimension) {

		// The canvas gets the requested size, and the outer size limits are cleared so that pack()
		// fits the window around it.
		workspace.getWindow().getCanvas().setPreferredSize(dimension);
		// the scene panel around the canvas takes the canvas's size in place of its default one
		workspace.getWindow().getTabPanel().setPreferredSize(null);

		// The toolbars are flagged as resizing only while pack() runs. The main tool bar takes
		// part only when DebugFlags is off, both here and at 1481.
		workspace.getToolBars().getWidgetBar().setResizing(true);
		workspace.getToolBars().getChemistryBar().setResizing(true);
		workspace.getToolBars().getLeftToolBar().setResizing(true);
		if (!DebugFlags.enabled)
			workspace.getToolBars().getToolBar().setResizing(true);

		// reset the minimum and preferred size of the window
		workspace.getWindow().getFrame().setMinimumSize(null);
		// Without clearing these, pack() would keep the frame's old minimum and preferred size
		// instead of fitting the new canvas.
		workspace.getWindow().getFrame().setPreferredSize(null);

		// perform the resize
		workspace.getWindow().getFrame().pack();

		// end resizing
		workspace.getToolBars().getWidgetBar().setResizing(false);
		workspace.getToolBars().getChemistryBar().setResizing(false);
		workspace.getToolBars().getLeftToolBar().setResizing(false);

		if (!DebugFlags.enabled)
			workspace.getToolBars().getToolBar().setResizing(false);
	}
}
