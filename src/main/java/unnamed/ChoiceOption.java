package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.Arrays;

import javax.swing.JComboBox;

/**
 * A drop-down list that sets an integer or text option to the value of the chosen entry. The option is set before
 * the action listeners run.
 */
public final class ChoiceOption extends AbstractUnitPanel {
	private final Option option;
	private final Object[] values;
	/** Redrawn after a change; none for options outside a scene. */
	private final Workspace workspace;
	private final JComboBox box;

	public ChoiceOption(DimensionValue option, int[] values, String[] labels) {
		this(null, option, values, labels);
	}

	public ChoiceOption(Workspace workspace, DimensionValue option, int[] values, String[] labels) {
		this(workspace, option, Arrays.stream(values).boxed().toArray(), labels);
	}

	/**
	 * @param items the labels or icons shown for the values
	 */
	public ChoiceOption(IntegerPref option, String[] values, Object[] items) {
		this(null, option, values, items);
	}

	private ChoiceOption(Workspace workspace, Option option, Object[] values, Object[] items) {
		super.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		this.workspace = workspace;
		this.option = option;
		this.values = values;
		this.box = new JComboBox(items);
		this.refresh();
		this.box.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				this.choose();
			}
		});
		this.add(this.box);
	}

	public final void addActionListener(ActionListener listener) {
		this.box.addActionListener(listener);
	}

	@Override
	public final void refresh() {
		Object current = this.option instanceof DimensionValue ? (Object)((DimensionValue)this.option).value : ((IntegerPref)this.option).value;
		this.box.setSelectedIndex(Arrays.asList(this.values).indexOf(current));
	}

	private void choose() {
		int i = this.box.getSelectedIndex();
		if (i < 0 || AbstractUnitPanel.updating) {
			return;
		}
		if (this.option instanceof DimensionValue) {
			((DimensionValue)this.option).value = (Integer)this.values[i];
		} else {
			((IntegerPref)this.option).value = (String)this.values[i];
		}
		if (this.workspace != null) {
			this.workspace.refresh();
		}
	}
}
