package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;

/**
 * A check box that edits a boolean option: a click stores the new state in the option, redraws the scene and
 * then tells the action listeners.
 */
public final class CheckBoxSetting extends AbstractUnitPanel {
	private final BooleanOption option;
	/** Redrawn after a change; none for options outside a scene. */
	private final Workspace workspace;
	private final JCheckBox box;
	private final ArrayList listeners = new ArrayList();

	public CheckBoxSetting(BooleanOption option, String text) {
		this(null, option, text);
	}

	/**
	 * @param text shown beside the box, usually empty as the row carries the label
	 */
	public CheckBoxSetting(Workspace workspace, BooleanOption option, String text) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.workspace = workspace;
		this.option = option;
		this.box = new JCheckBox(text, option.value);
		this.box.addActionListener(e -> this.toggle());
		this.add(this.box);
	}

	public final void addActionListener(ActionListener listener) {
		this.listeners.add(listener);
	}

	public final boolean isChecked() {
		return this.option.value;
	}

	/**
	 * Sets the option and the box without telling the listeners.
	 */
	public final void setChecked(boolean checked) {
		this.option.value = checked;
		this.box.setSelected(checked);
	}

	@Override
	public final void refresh() {
		this.box.setSelected(this.option.value);
	}

	private void toggle() {
		this.option.value = this.box.isSelected();
		if (this.workspace != null) {
			this.workspace.refresh();
		}
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, this.option.getName());
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			((ActionListener)iterator.next()).actionPerformed(event);
		}
	}
}
