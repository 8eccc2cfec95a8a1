/*
 * Builds a modal dialog that lists the available style sheets in a combo box, or warns and stops
 * when there are none. Confirming passes this action, the combo box and the dialog to
 * ConformConfirmListener, so the chosen sheet is applied and the dialog closed from that listener
 * rather than here. Cancelling leaves the scene as it was.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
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
 * A menu action to open the conform scene dialog.
 * </p>
 * 
 *
 */
public final class ConformSceneAction extends MenuAction {

	/**
	 * <p>
	 * Constructor for ConformSceneAction.
	 * </p>
	 * 
	 * @param workspace
	 *            parent workspace
	 */
	public ConformSceneAction(final Workspace workspace) {
		// The trailing dots in the label follow the menu convention for an item that opens a
		// dialog.
		super(workspace, "Conform Scene...");
	}

	// documented in super
	@Override
	public final void perform() {

		// The dialog is created before the style sheets are checked, so the empty case below must
		// dispose it.
		final ModalDialog modal = new ModalDialog(workspace.getWindow().getFrame(), "Conform to Chemical Style Sheet");

		// prepare
		final JComponent content = modal.getContentPanel();

		{
			// container
			final JPanel panel = new JPanel(new GridBagLayout());
			final GridConstraints constraints = new GridConstraints();

			final SeparatorComboBox styleSheets = new SeparatorComboBox();
			// The combo box is filled from the shared style sheet store, so every workspace sees
			// the same list.
			Workspace.getStyleSheets().fill(styleSheets, false);
			// With no sheets the user is warned and the method returns before the dialog is laid
			// out or made visible, so an empty chooser is never shown.
			if (styleSheets.getItemCount() == 0) {
				new MessageDialog(MessageType.WARNING,
						new MessageContent("No ChemDoodle 3D style sheet files found",
								" There are no ChemDoodle 3D style sheet files found in your <em>"
										+ Workspace.getStyleSheets().getFolder() + "</em> folder."),
						workspace.getWindow().getFrame(), null).show();
				// Needed because the dialog was already built, even though it will never be shown.
				modal.dispose();
				return;
			}
			panel.setBorder(ButtonBar.border);
			{
				constraints.anchor = GridBagConstraints.LINE_END;
				panel.add(ButtonBar.createLabel("Chemical Style Sheet", "h4"), constraints);
			}
			{
				// A copy is used so the shared constraints keep their LINE_END anchor from the
				// label.
				GridConstraints gc = constraints.copy();
				gc.anchor = GridBagConstraints.LINE_START;
				panel.add(styleSheets, gc);
			}

			// add container to the modal
			content.add(panel, BorderLayout.CENTER);

			// add buttons below
			{
				final JButton confirmButton = new JButton("Ok");
				// DefaultButton
				modal.getRootPane().setDefaultButton(confirmButton);
				// The listener needs this action to reach the workspace and the dialog to dispose
				// it after applying.
				confirmButton.addActionListener(new ConformConfirmListener(this, styleSheets, modal));// chain
																	// next
																	// dialog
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
		// The shortcut is the platform shortcut key together with Alt and C.
		return KeyStroke.getKeyStroke(KeyEvent.VK_C, shortcutMask + KeyEvent.ALT_DOWN_MASK);
	}
}
