/*
 * Copies the tab's document information into text fields when the dialog is built, and writes it
 * back only from accept(). Closing the dialog any other way leaves the options untouched. accept()
 * fetches the options from the tab again and sets every field, then marks the tab unsaved.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog "Annotations": the document information saved with the document of a tab (title, authors, description,
 * keywords and copyright). Accept stores the entries in the tab, which then needs saving.
 */
public final class AnnotationsDialog extends ModalDialog {
	private final Tab tab;
	private final JTextField title = new JTextField(30);
	private final JTextField authors = new JTextField(30);
	private final JTextArea description = new JTextArea(4, 30);
	private final JTextField keywords = new JTextField(30);
	private final JTextField copyrightStatus = new JTextField(30);
	private final JTextField copyrightNotice = new JTextField(30);
	private final JTextField copyrightUrl = new JTextField(30);

	public AnnotationsDialog(Window owner, Tab tab) {
		super(owner, "Annotations");
		this.tab = tab;
		ExportOptions options = tab.getSaveOptions();
		this.title.setText(options.getTitle());
		this.authors.setText(options.getAuthors());
		this.description.setText(options.getDescription());
		// Wraps at word boundaries so long descriptions stay inside the four-row scroll pane
		// instead of scrolling sideways.
		this.description.setLineWrap(true);
		this.description.setWrapStyleWord(true);
		this.keywords.setText(options.getKeywords());
		this.copyrightStatus.setText(options.getCopyrightStatus());
		this.copyrightNotice.setText(options.getCopyrightNotice());
		this.copyrightUrl.setText(options.getCopyrightUrl());

		OptionsBuilder fields = new OptionsBuilder();
		fields.setBorder(ButtonBar.border);
		fields.addSection("Document");
		fields.addOption("Title", this.title);
		fields.addOption("Authors", this.authors);
		fields.addOption("Description", new JScrollPane(this.description));
		fields.addOption("Keywords", this.keywords);
		fields.addSection("Copyright");
		fields.addOption("Status", this.copyrightStatus);
		fields.addOption("Notice", this.copyrightNotice);
		fields.addOption("Information URL", this.copyrightUrl);
		this.add(fields, BorderLayout.CENTER);

		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> this.accept());
		this.getRootPane().setDefaultButton(accept);
		this.add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), accept }, null), BorderLayout.SOUTH);
	}

	/**
	 * Turns trimmed text into a value, or into null when blank. For example, "  Title " becomes
	 * "Title" and "   " becomes null, so a cleared field removes the entry rather than storing an
	 * empty string.
	 */
	private static String valueOf(String text) {
		return text.trim().isEmpty() ? null : text.trim();
	}

	private void accept() {
		ExportOptions options = this.tab.getSaveOptions();
		// Every field is written back, so values the user left unchanged are set again in trimmed
		// form.
		options.setTitle(valueOf(this.title.getText()));
		options.setAuthor(valueOf(this.authors.getText()));
		options.setDescription(valueOf(this.description.getText()));
		options.setKeywords(valueOf(this.keywords.getText()));
		options.setCopyrightStatus(valueOf(this.copyrightStatus.getText()));
		options.setCopyrightNotice(valueOf(this.copyrightNotice.getText()));
		options.setCopyrightInfoUrl(valueOf(this.copyrightUrl.getText()));
		// Marked unsaved on every Accept, even when no field changed.
		this.tab.setSaved(false);
		this.dispose();
	}
}
