package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * The "Export Style Sheet" dialog: saves the current styles (the scene styles of a workspace, the document styles
 * of a 2D document) under a name as a chemical style sheet, which the style sheet choosers then offer.
 */
public final class StyleSheetExporter extends ModalDialog {
	private final AppContext context;
	private final JTextField nameField = new JTextField(20);

	public StyleSheetExporter(AppContext context) {
		super(context.getWindow().getFrame(), "Export Style Sheet");
		this.context = context;
		OptionsBuilder form = new OptionsBuilder();
		form.setBorder(ButtonBar.border);
		form.addOption("Name", this.nameField);
		form.addDescription("The style sheet is saved in the " + Workspace.getStyleSheets().getFolder() + " folder.");
		this.add(form, BorderLayout.CENTER);
		JButton export = new JButton("Export");
		export.addActionListener(e -> this.export());
		this.getRootPane().setDefaultButton(export);
		this.add(ButtonBar.createBar(new Component[] {ButtonBar.createButton(this, null, false), export}, null), BorderLayout.SOUTH);
	}

	private void export() {
		String name = this.nameField.getText().trim();
		if (name.isEmpty()) {
			return;
		}
		OptionList styles = this.context instanceof Workspace ? Settings2.instance : AppSettings.ViewSettings;
		Path folder = Workspace.getStyleSheets().getFolder();
		try {
			ResourceLoader.prepare(folder);
			Files.writeString(folder.resolve(name + ".xml"), StyleUtils.capture(styles, null, null));
			this.dispose();
		} catch (IOException e) {
			new MessageDialog(MessageType.ERROR, new MessageContent("Export Style Sheet", "The style sheet could not be saved: " + e.getMessage()), this, null).show();
		}
	}
}
