package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;

/**
 * A page of the preferences: a form whose editors store into the settings as they change. The page is told when
 * the preferences are saved or cancelled.
 */
public abstract class SettingsPage extends OptionsBuilder {
	private final String title;
	private final String iconName;

	/**
	 * @param title the name of the page in the preferences
	 * @param iconName the name of the page's icon
	 */
	protected SettingsPage(String title, String iconName) {
		this.title = title;
		this.iconName = iconName;
		this.setBorder(ButtonBar.border);
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getIconName() {
		return this.iconName;
	}

	/**
	 * Called when the preferences are accepted.
	 */
	public abstract void save();

	/**
	 * Called when the preferences are closed without saving.
	 */
	public abstract void cancel();

	/**
	 * The header of the Input and Output columns used by {@link #addColumnRow(int, String, Component)}.
	 */
	protected final void addInputOutputHeader() {
		GridConstraints c = this.constraints().nextRow().nextColumn().copy();
		c.anchor = GridBagConstraints.CENTER;
		this.add(ButtonBar.createLabel("Input", "semibold"), c);
		c = this.constraints().nextColumn().copy();
		c.anchor = GridBagConstraints.CENTER;
		this.add(ButtonBar.createLabel("Output", "semibold"), c);
	}

	/**
	 * A row with the editor under the Input (0) or Output (1) column, or across both (2).
	 */
	protected final void addColumnRow(int column, String label, Component editor) {
		GridConstraints c = this.constraints().nextRow().copy();
		c.anchor = GridBagConstraints.LINE_START;
		c.weightx = 1;
		this.add(new JLabel(label), c);
		c = this.constraints().nextColumn().copy();
		c.anchor = GridBagConstraints.CENTER;
		c.weightx = 0;
		c.gridx += column == 2 ? 0 : column;
		c.gridwidth = column == 2 ? 2 : 1;
		this.add(editor, c);
	}

	/**
	 * A section for a file format: its name and extensions.
	 */
	protected final void addFormatSection(FileType type) {
		this.addSection("<html>" + type.getName() + " <small>(" + String.join(", ", type.getExtensions()).toUpperCase() + ")</small></html>");
	}
}
