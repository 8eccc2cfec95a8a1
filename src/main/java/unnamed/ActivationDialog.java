/*
 * Collects a licence code, an optional name and e-mail address and the EULA acceptance in a modal
 * form, then activates through LicenseKey on a background SwingWorker. activate() checks the input
 * on the event thread and returns early with a warning if the check fails. While the worker runs,
 * the button is disabled and the wait cursor is shown. done() restores both, then either confirms
 * and closes the dialog or shows the failure and leaves the dialog open so the user can retry.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * Dialog in which the user enters the 16 character licence code (and optionally the name and e-mail address it is
 * registered to), accepts the EULA and activates the program for the current user account through {@link LicenseKey}.
 */
public final class ActivationDialog extends ModalDialog {

	private final JTextField nameField = new JTextField(24);
	private final JTextField emailField = new JTextField(24);
	private final JTextField codeField = new JTextField(24);
	private final JCheckBox eulaBox = new JCheckBox("I accept the EULA for the end user being activated");
	private final JButton activateButton;

	public ActivationDialog(AppContext context, ActivationMode mode) {
		super(context.getWindow().getFrame(), mode.getLabel() + " " + AppInfo.current.getName());
		final JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.LINE_START;
		// The intro label and the check box span both columns; from row 2 on, column 0 holds the
		// label and column 1 holds the field.
		c.gridwidth = 2;
		form.add(new JLabel("<html><div width=380>Enter the 16 character license code. " + AppInfo.current.getName()
				+ " is activated for the user account <b>" + System.getProperty("user.home")
				+ "</b>; activate without admin privileges so the end user account is activated. The EULA is at"
				+ " https://www.moleculeapps.example/legal?tab=eula</div></html>"), c);
		c.gridy = 1;
		form.add(this.eulaBox, c);
		// Reset to one column before addRow, otherwise each label would take both cells and push
		// its field off the grid.
		c.gridwidth = 1;
		addRow(form, c, 2, "License Code", this.codeField);
		addRow(form, c, 3, "Name (optional)", this.nameField);
		addRow(form, c, 4, "E-mail (optional)", this.emailField);
		this.activateButton = new JButton(mode.getLabel());
		this.activateButton.addActionListener(e -> this.activate());
		final JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> this.dispose());
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(this.activateButton);
		buttons.add(cancel);
		this.getRootPane().setDefaultButton(this.activateButton);
		this.getContentPanel().add(form, BorderLayout.CENTER);
		this.getContentPanel().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Mutates the shared constraints object, so rows are placed only by the row number passed in.
	 */
	private static void addRow(JPanel form, GridBagConstraints c, int row, String label, JComponent field) {
		c.gridy = row;
		c.gridx = 0;
		form.add(new JLabel(label), c);
		c.gridx = 1;
		form.add(field, c);
		// Leaves gridx at 0 so the next row starts again in the label column.
		c.gridx = 0;
	}

	/**
	 * Blank or whitespace-only entries become null, so LicenseKey receives null rather than an
	 * empty name or e-mail.
	 */
	private static String optional(JTextField field) {
		final String text = field.getText().trim();
		return text.isEmpty() ? null : text;
	}

	private void activate() {
		// Only spaces and hyphens are stripped: "ABCD-EFGH IJKL-MNOP" becomes 16 characters and
		// passes, while any other separator still counts toward the length.
		final String code = this.codeField.getText().replace(" ", "").replace("-", "");
		if (!this.eulaBox.isSelected() || code.length() != 16) {
			// The message tests the box again: when the EULA is accepted, the failing condition
			// must be the length.
			new MessageDialog(MessageType.WARNING, new MessageContent("Activation", this.eulaBox.isSelected()
					? "The license code must have 16 characters." : "The EULA must be accepted to activate."), this, null).show();
			return;
		}
		final LicenseKey key = new LicenseKey(optional(this.nameField), code, optional(this.emailField));
		// Disabled so that a second activation cannot start while one is still running.
		this.activateButton.setEnabled(false);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				key.activate();
				return null;
			}

			@Override
			protected void done() {
				ActivationDialog.this.setCursor(Cursor.getDefaultCursor());
				ActivationDialog.this.activateButton.setEnabled(true);
				try {
					// get() rethrows whatever activate() threw, wrapped in an ExecutionException.
					this.get();
					new MessageDialog(MessageType.CONFIRM, new MessageContent("Activation Successful", "Thank you for activating "
							+ AppInfo.current.getName() + "."), ActivationDialog.this, null).show();
					ActivationDialog.this.dispose();
				} catch (InterruptedException | ExecutionException e) {
					e.printStackTrace();
					new MessageDialog(MessageType.ERROR, new MessageContent("Activation Failed", "The activation failed: "
							+ (e.getCause() == null ? e : e.getCause()).getMessage()), ActivationDialog.this, null).show();
				}
			}
		}.execute();
	}
}
