package unnamed;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;

import javax.swing.JLabel;

/**
 * Edits a direction ({@link VectorOption} of three values): one number field each for x, y and z.
 */
public final class AxisSelector extends AbstractUnitPanel {
	private final VectorOption option;
	private final DecimalField[] fields = new DecimalField[3];
	private final NumberFormat format = NumberFormat.getNumberInstance();

	/**
	 * @param option the direction edited
	 * @param decimals the decimals shown and accepted in the fields
	 */
	public AxisSelector(VectorOption option, int decimals) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 0));
		this.option = option;
		this.format.setGroupingUsed(false);
		this.format.setMaximumFractionDigits(decimals);
		String[] names = { "x", "y", "z" };
		for (int i = 0; i < 3; i++) {
			int index = i;
			DecimalField field = this.fields[i] = new DecimalField(3);
			field.setAllowDecimals(decimals > 0);
			field.setHorizontalAlignment(DecimalField.TRAILING);
			field.addActionListener(e -> this.store(index));
			field.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent event) {
					AxisSelector.this.store(index);
				}
			});
			this.add(new JLabel(names[i]));
			this.add(field);
		}
		this.refresh();
	}

	private void store(int index) {
		this.option.values[index] = this.fields[index].getNumber().floatValue();
	}

	@Override
	public final void refresh() {
		for (int i = 0; i < 3; i++) {
			this.fields[i].setText(this.format.format(this.option.values[i]));
		}
	}
}
