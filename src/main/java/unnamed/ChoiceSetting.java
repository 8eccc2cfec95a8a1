package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Two radio buttons that edit a boolean option: the first label stands for true, the second for false. A choice
 * is stored in the option before the scene is redrawn and the action listeners run.
 */
public final class ChoiceSetting extends AbstractUnitPanel {
	private final BooleanOption option;
	/** Redrawn after a change; none for options outside a scene. */
	private final Workspace workspace;
	private final JRadioButton trueButton;
	private final JRadioButton falseButton;
	private final ArrayList listeners = new ArrayList();

	public ChoiceSetting(BooleanOption option, String trueLabel, String falseLabel) {
		this(null, option, trueLabel, falseLabel);
	}

	public ChoiceSetting(Workspace workspace, BooleanOption option, String trueLabel, String falseLabel) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 5, 0));
		this.workspace = workspace;
		this.option = option;
		this.trueButton = new JRadioButton(trueLabel);
		this.falseButton = new JRadioButton(falseLabel);
		ButtonGroup group = new ButtonGroup();
		group.add(this.trueButton);
		group.add(this.falseButton);
		this.trueButton.addActionListener(e -> this.choose(true));
		this.falseButton.addActionListener(e -> this.choose(false));
		this.add(this.trueButton);
		this.add(this.falseButton);
		this.refresh();
	}

	public final BooleanOption getOption() {
		return this.option;
	}

	public final void addActionListener(ActionListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public final void refresh() {
		(this.option.value ? this.trueButton : this.falseButton).setSelected(true);
	}

	private void choose(boolean value) {
		if (this.option.value == value) {
			return;
		}
		this.option.value = value;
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
