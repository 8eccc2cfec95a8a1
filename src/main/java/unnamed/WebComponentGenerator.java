/*
 * A modal dialog wraps a ToolConfigPanel given every molecule of the workspace's model. The
 * Generate button asks for a save location, has the panel build the page from that same molecule
 * list and writes it. The dialog closes only after a successful write; a failed write shows an
 * error and leaves the dialog open for another try.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * "Generate Web Component": lets the user set up a ChemDoodle Web Components canvas for the molecules of the scene
 * and writes the HTML page showing them.
 */
public final class WebComponentGenerator {
	private final Workspace workspace;

	public WebComponentGenerator(Workspace workspace) {
		this.workspace = workspace;
	}

	/** Shows the settings and writes the page the user asks for. */
	public final void execute() {
		ArrayList molecules = this.workspace.getModel().getAllMolecules();
		ModalDialog dialog = new ModalDialog(this.workspace.getWindow().getFrame(), "Generate Web Component");
		ToolConfigPanel panel = new ToolConfigPanel(dialog, molecules);
		dialog.add(panel, BorderLayout.CENTER);
		JButton generate = new JButton("Generate...");
		generate.addActionListener(e -> {
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new FileNameExtensionFilter("HTML Page", "html", "htm"));
			// Cancelling the chooser writes nothing and keeps the settings dialog open.
			if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) return;
			// The chosen file gets an html extension, and buildPage receives the file name without
			// its extension.
			Path path = ResourceLoader.withExtension(chooser.getSelectedFile().toPath(), "html");
			try (BufferedWriter writer = Files.newBufferedWriter(path)) {
				writer.write(panel.buildPage(ResourceLoader.stripExtension(path.getFileName().toString()), molecules));
				dialog.dispose();
			} catch (IOException ex) {
				new MessageDialog(MessageType.ERROR, new MessageContent("File Write Error",
					"The page could not be written to " + path.getFileName() + "."), dialog, null).show();
			}
		});
		// Pressing Enter in the dialog runs Generate.
		dialog.getRootPane().setDefaultButton(generate);
		dialog.add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(dialog, null, false), generate }, null),
			BorderLayout.SOUTH);
		dialog.pack();
		dialog.setVisible(true);
	}
}
