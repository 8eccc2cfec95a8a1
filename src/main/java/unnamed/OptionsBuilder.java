package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A form of option rows laid out on a grid: a label on the left with its editor on the right, full width
 * components, section headers and wrapped descriptions. The rows follow the grid cursor given by
 * {@link #constraints()}, so that callers can place their own cells in between.
 */
public class OptionsBuilder extends JPanel {
	/** Width of wrapped descriptions, in pixels. */
	private static final int TEXT_WIDTH = 360;

	private final GridConstraints constraints = new GridConstraints();
	private boolean separatorsVisible = true;
	private boolean headerVisible = true;

	public OptionsBuilder() {
		super(new GridBagLayout());
	}

	/**
	 * Removes all rows and starts again at the top.
	 */
	public final void initialize() {
		this.removeAll();
		this.constraints.reset();
		this.revalidate();
	}

	/**
	 * @return the grid cursor, at the last cell added
	 */
	public final GridConstraints constraints() {
		return this.constraints;
	}

	/**
	 * @param visible whether section headers draw a line after their title
	 */
	public final void setSeparatorsVisible(boolean visible) {
		this.separatorsVisible = visible;
	}

	/**
	 * @param visible whether section headers show their title
	 */
	public final void setHeaderVisible(boolean visible) {
		this.headerVisible = visible;
	}

	/**
	 * A row with a label and the editor of the option.
	 */
	public final void addOption(String label, Component editor) {
		this.addRow(new JLabel(label), editor);
	}

	/**
	 * A row with one component on the left and one on the right.
	 */
	public final void addRow(Component left, Component right) {
		GridConstraints c = this.constraints.nextRow().copy();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 1;
		this.add(left, c);
		c = this.constraints.nextColumn().copy();
		c.anchor = GridBagConstraints.LINE_END;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(right, c);
	}

	/**
	 * A row taken by one component over the full width.
	 */
	public final void addComponent(Component component) {
		GridConstraints c = this.constraints.nextRow().copy();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		this.add(component, c);
	}

	/**
	 * Leaves a gap after the rows above, if there are any.
	 */
	public final void startSection() {
		if (this.getComponentCount() > 0) {
			this.addComponent(Box.createVerticalStrut(10));
		}
	}

	/**
	 * Starts a section under a header with the title.
	 */
	public final void addSection(String title) {
		this.startSection();
		JPanel header = new JPanel(new GridBagLayout());
		GridConstraints c = new GridConstraints(0);
		if (this.headerVisible) {
			header.add(ButtonBar.createLabel(title, "h4"), c);
		}
		if (this.separatorsVisible) {
			c = c.nextColumn();
			c.setInsets(0, 5);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			header.add(new JSeparator(), c);
		}
		this.addComponent(header);
	}

	/**
	 * A smaller header inside a section.
	 */
	public final void addSubsection(String title) {
		this.addComponent(ButtonBar.createLabel(title, "semibold"));
	}

	/**
	 * A paragraph of text (HTML allowed) wrapped to the width of the form.
	 */
	public final void addDescription(String text) {
		String body = text.replaceFirst("^<html>", "").replaceFirst("</html>$", "");
		this.addComponent(ButtonBar.createLabel("<html><div width=\"" + TEXT_WIDTH + "\">" + body + "</div></html>", "small"));
	}

	/**
	 * A description in the warning colour.
	 */
	public final void addWarning(String text) {
		this.addDescription("<font color=\"#C10000\"><b>" + text + "</b></font>");
	}

	/**
	 * Shows the current option values in all the editors again, without their listeners acting on it.
	 */
	public final void refreshValues() {
		boolean updating = AbstractUnitPanel.updating;
		AbstractUnitPanel.updating = true;
		refresh(this);
		AbstractUnitPanel.updating = updating;
	}

	private static void refresh(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof AbstractUnitPanel) {
				((AbstractUnitPanel)component).refresh();
			} else if (component instanceof Container) {
				refresh((Container)component);
			}
		}
	}
}
