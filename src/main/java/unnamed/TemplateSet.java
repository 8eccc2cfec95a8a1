package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * A named set of templates. The user's sets are kept as a folder of MOL files
 * in the data folder; the system sets come with the program and cannot be
 * changed.
 */
public final class TemplateSet {

	private final TemplateManager manager;
	private final String name;
	private final boolean system;
	private final ArrayList<Template> templates = new ArrayList<>();
	private final JList templateList = new JList();
	private Path path;

	public TemplateSet(TemplateManager manager, String name, boolean system) {
		this.manager = manager;
		this.name = sanitizeName(name);
		this.system = system;
		this.templateList.addListSelectionListener(event -> {
			if (!event.getValueIsAdjusting() && this.templateList.getSelectedValue() != null) {
				this.manager.selectTemplate((Template) this.templateList.getSelectedValue(), false, true);
			}
		});
	}

	/** The name without the characters a file name cannot hold. */
	public static String sanitizeName(String name) {
		return name.replaceAll("[\\\\/:*?\"<>|]", "").trim();
	}

	/** What tells sets apart: the name without spaces, in lower case. */
	public static String toKey(String name) {
		return sanitizeName(name).replace(" ", "").toLowerCase();
	}

	public final String getKey() {
		return toKey(this.name);
	}

	public final String getName() {
		return this.name;
	}

	/** The name shown in the set chooser. */
	public final String getDisplayName() {
		return this.system ? this.name + " (System)" : this.name;
	}

	public final ArrayList<Template> getTemplates() {
		return this.templates;
	}

	/** The templates as a list, for the list view. */
	public final JList getTemplateList() {
		DefaultListModel model = new DefaultListModel();
		for (Template template : this.templates) {
			model.addElement(template);
		}
		this.templateList.setModel(model);
		return this.templateList;
	}

	public final JScrollPane getListPanel() {
		return new JScrollPane(getTemplateList());
	}

	/** The templates as a grid of pictures, for the grid view. */
	public final JPanel getGridPanel() {
		JPanel grid = new JPanel(new GridLayout(0, 4, 2, 2));
		ButtonGroup group = new ButtonGroup();
		for (Template template : this.templates) {
			JToggleButton button = new JToggleButton() {
				@Override
				protected void paintComponent(Graphics g) {
					super.paintComponent(g);
					template.paintPreview((Graphics2D) g, getWidth(), getHeight());
				}
			};
			button.setToolTipText(template.getName());
			button.setPreferredSize(new Dimension(60, 60));
			button.addActionListener(event -> this.manager.selectTemplate(template, true, true));
			group.add(button);
			grid.add(button);
		}
		return grid;
	}

	/** Where the set is kept; null for its folder in the data folder. */
	public final void setPath(Path path) {
		this.path = path;
	}

	private Path folder() {
		return this.path != null ? this.path : ActionKeys.dataPath.resolve("templates").resolve(this.name);
	}

	/** Writes the templates of a user set, one MOL file each. */
	public final void save() {
		if (this.system) {
			return;
		}
		try {
			Files.createDirectories(folder());
			for (Template template : this.templates) {
				ArrayList molecules = new ArrayList(1);
				molecules.add(template.getMolecule());
				try (BufferedWriter writer = Files.newBufferedWriter(folder().resolve(template.getName() + ".mol"), StandardCharsets.UTF_8)) {
					FileFormat2.MOL.getExporter().write(writer, template.getName(), molecules, EmptyLists.EMPTY, new ExportOptions(), null);
				}
			}
		} catch (IOException | FormatException e) {
			e.printStackTrace();
		}
	}

	/** Reads the templates of a user set from its folder. */
	final void load() {
		this.templates.clear();
		if (!Files.isDirectory(folder())) {
			return;
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(folder(), "*.mol")) {
			for (Path file : files) {
				try (InputSource input = new InputSource(file)) {
					String fileName = file.getFileName().toString();
					this.templates.add(new Template(fileName.substring(0, fileName.length() - 4), Exporter.load(input, FileFormat2.MOL)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Deletes the files of a user set. */
	public final void dispose() {
		if (this.system || !Files.isDirectory(folder())) {
			return;
		}
		try (DirectoryStream<Path> files = Files.newDirectoryStream(folder())) {
			for (Path file : files) {
				Files.delete(file);
			}
			Files.delete(folder());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return getDisplayName();
	}
}
