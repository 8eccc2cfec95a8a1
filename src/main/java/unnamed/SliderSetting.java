package unnamed;

import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider that edits a number option (a {@link FloatSetting} or a {@link DimensionValue}). The slider runs over
 * whole positions; a position divided by the scale is the value, and for a percentage the value is the position
 * divided by 100 times the scale, shown in %. The value is shown beside the slider with its unit; in advanced mode
 * the value can also be typed there. The option follows the slider while it moves; the change listeners are told
 * once the slider comes to rest.
 */
public final class SliderSetting extends AbstractUnitPanel {
	private final Option option;
	/** Redrawn after a change; none for options outside a scene. */
	private final Workspace workspace;
	private final int scale;
	private final boolean percent;
	private boolean logarithmic;
	private final JSlider slider;
	private final DecimalField field = new DecimalField(5);
	private final JLabel unitLabel = new JLabel();
	private final NumberFormat format = NumberFormat.getNumberInstance();
	private final ArrayList listeners = new ArrayList();
	/** Set while the slider is moved to the option's value, so that the move is not stored back. */
	private boolean showing;

	public SliderSetting(Option option, int min, int max, String minLabel, String maxLabel, int scale, String unit, boolean logarithmic, boolean percent) {
		this(null, option, min, max, minLabel, maxLabel, scale, unit, logarithmic, percent);
	}

	/**
	 * @param option a FloatSetting or a DimensionValue
	 * @param minLabel,maxLabel shown at the two ends of the slider
	 * @param unit shown after the value; none for % on percentages and \u212b otherwise
	 * @param logarithmic whether the positions are spread logarithmically over the values
	 */
	public SliderSetting(Workspace workspace, Option option, int min, int max, String minLabel, String maxLabel, int scale, String unit, boolean logarithmic, boolean percent) {
		this.setLayout(new FlowLayout(FlowLayout.LEADING, 3, 0));
		this.workspace = workspace;
		this.option = option;
		this.scale = scale;
		this.percent = percent;
		this.logarithmic = logarithmic;
		this.slider = new JSlider(min, max, min);
		int decimals = option instanceof DimensionValue ? 0 : (int)Math.ceil(Math.log10(scale));
		this.format.setGroupingUsed(false);
		this.format.setMinimumFractionDigits(decimals);
		this.format.setMaximumFractionDigits(decimals);
		this.field.setAllowDecimals(decimals > 0);
		this.field.setHorizontalAlignment(DecimalField.TRAILING);
		this.setUnit(unit != null ? unit : percent ? "%" : "\u212b");
		this.setAdvanced(false);
		this.slider.addChangeListener(e -> this.slide());
		this.field.addActionListener(e -> this.type());
		this.field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				SliderSetting.this.type();
			}
		});
		this.add(ButtonBar.createLabel(minLabel, "small"));
		this.add(this.slider);
		this.add(ButtonBar.createLabel(maxLabel, "small"));
		this.add(this.field);
		this.add(this.unitLabel);
		this.refresh();
	}

	public final void addChangeListener(ChangeListener listener) {
		this.listeners.add(listener);
	}

	public final void setUnit(String unit) {
		this.unitLabel.setText(unit);
	}

	/**
	 * @param advanced whether the value can be typed in the field beside the slider
	 */
	public final void setAdvanced(boolean advanced) {
		this.field.setEditable(advanced);
		this.field.setFocusable(advanced);
	}

	/**
	 * @param bipolar whether the middle of the slider (0 on a range around 0) is marked
	 */
	public final void setBipolar(boolean bipolar) {
		this.slider.setMajorTickSpacing((this.slider.getMaximum() - this.slider.getMinimum()) / 2);
		this.slider.setPaintTicks(bipolar);
	}

	/**
	 * @param inverted whether the maximum is at the left end
	 */
	public final void setInverted(boolean inverted) {
		this.slider.setInverted(inverted);
	}

	public final void setLogarithmic(boolean logarithmic) {
		this.logarithmic = logarithmic;
		this.refresh();
	}

	public final DecimalField getNumberField() {
		return this.field;
	}

	@Override
	public final void refresh() {
		double value = this.value();
		this.showing = true;
		this.slider.setValue(this.toPosition(value));
		this.showing = false;
		this.field.setText(this.format.format(this.percent ? value * 100 : value));
	}

	private double divisor() {
		return this.percent ? this.scale * 100.0 : this.scale;
	}

	private double toValue(int position) {
		int min = this.slider.getMinimum();
		int range = this.slider.getMaximum() - min;
		if (this.logarithmic) {
			return (min - 1 + Math.pow(range + 1, (position - min) / (double)range)) / this.divisor();
		}
		return position / this.divisor();
	}

	private int toPosition(double value) {
		int min = this.slider.getMinimum();
		int range = this.slider.getMaximum() - min;
		if (this.logarithmic) {
			return (int)Math.round(min + range * Math.log(value * this.divisor() - min + 1) / Math.log(range + 1));
		}
		return (int)Math.round(value * this.divisor());
	}

	private void slide() {
		if (this.showing) {
			return;
		}
		double value = this.toValue(this.slider.getValue());
		this.store(value);
		this.field.setText(this.format.format(this.percent ? value * 100 : value));
		if (!this.slider.getValueIsAdjusting()) {
			this.fireChanged();
		}
	}

	/**
	 * Takes the value typed in the field.
	 */
	private void type() {
		double value = this.field.getNumber().doubleValue() / (this.percent ? 100 : 1);
		if (value != this.value()) {
			this.store(value);
			this.fireChanged();
		}
		this.refresh();
	}

	private double value() {
		return this.option instanceof FloatSetting ? ((FloatSetting)this.option).value : ((DimensionValue)this.option).value;
	}

	private void store(double value) {
		if (this.option instanceof FloatSetting) {
			((FloatSetting)this.option).value = (float)value;
		} else {
			((DimensionValue)this.option).value = (int)Math.round(value);
		}
		if (this.workspace != null) {
			this.workspace.refresh();
		}
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			((ChangeListener)iterator.next()).stateChanged(event);
		}
	}
}
