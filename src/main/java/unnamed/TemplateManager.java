package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * The templates panel of the 2D program: chooses a template set, shows its
 * templates as a grid or a list, and adds, removes and renames the user's
 * sets.
 */
public final class TemplateManager extends JPanel {

	final Document2 context;
	/** The sets of the user; the chooser also holds the system sets. */
	final ArrayList templateSets = new ArrayList();
	final JComboBox selector = new JComboBox();
	final ViewModes viewModes = new ViewModes();
	final TemplateSelector templateSelector = new TemplateSelector();
	final JScrollPane viewport = new JScrollPane();
	/** Set while the chooser is changed by the program, so that it does not show sets on the way. */
	boolean updating;
	private final ArrayList<TemplateSet> systemSets = new ArrayList<>();

	public TemplateManager(Document2 context) {
		super(new BorderLayout());
		this.context = context;
		TemplateSet rings = new TemplateSet(this, "Rings", true);
		for (int size = 3; size <= 8; size++) {
			rings.getTemplates().add(new Template("C" + size + " ring", ring(size, false)));
		}
		rings.getTemplates().add(new Template("Benzene", ring(6, true)));
		this.systemSets.add(rings);
		Path folder = ActionKeys.dataPath.resolve("templates");
		if (Files.isDirectory(folder)) {
			try (DirectoryStream<Path> sets = Files.newDirectoryStream(folder, Files::isDirectory)) {
				for (Path set : sets) {
					createTemplateSet(set.getFileName().toString()).load();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.selector.addActionListener(event -> {
			if (!this.updating) {
				new TemplateSetSelectListener(this).actionPerformed(event);
			}
		});
		JButton add = new JButton("Add");
		add.addActionListener(new TemplateSetAddListener(this, context));
		JButton remove = new JButton("Remove");
		remove.addActionListener(new TemplateSetRemoveListener(this));
		JButton rename = new JButton("Rename");
		rename.addActionListener(new RenameTemplateSetListener(this, context));
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(this.selector);
		top.add(add);
		top.add(remove);
		top.add(rename);
		top.add(this.viewModes);
		add(top, BorderLayout.NORTH);
		add(this.viewport, BorderLayout.CENTER);
		rebuild(false);
	}

	/** A ring of carbons, with alternating double bonds when aromatic. */
	private static BasicMoleculeGraph ring(int size, boolean aromatic) {
		BasicMoleculeGraph molecule = new BasicMoleculeGraph();
		float radius = AppSettings.ViewSettings.bondLength.value / (2 * (float) Math.sin(Math.PI / size));
		for (int i = 0; i < size; i++) {
			double angle = 2 * Math.PI * i / size;
			molecule.getAtoms().add(new Atom3((float) (radius * Math.cos(angle)), (float) (radius * Math.sin(angle))));
		}
		for (int i = 0; i < size; i++) {
			Bond3 bond = new Bond3((Atom3) molecule.getAtoms().get(i), (Atom3) molecule.getAtoms().get((i + 1) % size),
					aromatic && i % 2 == 0 ? BondType.DOUBLE : BondType.SINGLE);
			bond.refresh();
			molecule.getBonds().add(bond);
		}
		return molecule;
	}

	/** A new, empty user set. */
	final TemplateSet createTemplateSet(String name) {
		TemplateSet set = new TemplateSet(this, name, false);
		this.templateSets.add(set);
		this.selector.addItem(set);
		return set;
	}

	/** Adds a new user set, keeps it and shows it. */
	final void addTemplateSet(String name) {
		TemplateSet set = createTemplateSet(name);
		set.save();
		rebuild(false);
		this.selector.setSelectedItem(set);
	}

	/** Removes a user set and deletes its files. */
	final void removeTemplateSet(TemplateSet set) {
		this.templateSets.remove(set);
		set.dispose();
		rebuild(false);
	}

	/**
	 * Makes a template the one the document draws next.
	 *
	 * @param highlight whether it is chosen in its set's list too
	 * @param show whether the document shows the change
	 */
	final void selectTemplate(Template template, boolean highlight, boolean show) {
		this.templateSelector.selected = template;
		if (highlight && this.selector.getSelectedItem() instanceof TemplateSet) {
			((TemplateSet) this.selector.getSelectedItem()).getTemplateList().setSelectedValue(template, true);
		}
		if (show) {
			this.context.refresh();
		}
	}

	/**
	 * Fills the set chooser again with the system and user sets and shows the chosen set.
	 *
	 * @param keep whether the set chosen before stays chosen
	 */
	final void rebuild(boolean keep) {
		Object chosen = this.selector.getSelectedItem();
		this.updating = true;
		this.selector.removeAllItems();
		for (TemplateSet set : this.systemSets) {
			this.selector.addItem(set);
		}
		for (Object set : this.templateSets) {
			this.selector.addItem(set);
		}
		if (keep && chosen != null) {
			this.selector.setSelectedItem(chosen);
		}
		this.updating = false;
		TemplateSet shown = (TemplateSet) this.selector.getSelectedItem();
		if (shown != null) {
			this.viewport.setViewportView(this.viewModes.mode == 0 ? shown.getGridPanel() : shown.getListPanel());
		}
	}

	/**
	 * The template chosen last.
	 */
	static final class TemplateSelector {
		private Template selected;

		Template getSelectedTemplate() {
			return this.selected;
		}
	}

	/**
	 * The two views of a set: 0 the grid of pictures, 1 the list of names.
	 */
	final class ViewModes extends JPanel {
		int mode;

		ViewModes() {
			ButtonGroup group = new ButtonGroup();
			String[] names = { "Grid", "List" };
			for (int i = 0; i < names.length; i++) {
				int index = i;
				JToggleButton button = new JToggleButton(names[i], i == 0);
				button.addActionListener(event -> {
					this.mode = index;
					rebuild(true);
				});
				group.add(button);
				add(button);
			}
		}
	}
}
