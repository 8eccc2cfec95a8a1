package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A plot with its controls: the plot panel (drag to choose an x range, shift-drag to pan, wheel to zoom), the lower
 * and upper bounds, the steps of the major and minor ticks as powers of ten, the drawing mode, the zoom of the y
 * range, and whether flags and the y scale are shown.
 */
public final class PlotView extends JPanel {
	final PlotSettings plot;
	final RangePanel plotPanel;
	final DecimalField lowerField = new DecimalField(6), upperField = new DecimalField(6);
	final JComboBox<Integer> stepCombo = new JComboBox<>(), minorStepCombo = new JComboBox<>();
	final JComboBox<String> modeCombo = new JComboBox<>(new String[] { PlotSettings.LINE, PlotSettings.STICKS });
	/** 1000 / zoom */
	final JSlider zoomSlider = new JSlider(1, 1000, 1000);
	/** set while the controls are being brought up to date, so that their listeners leave the plot alone */
	boolean updating;

	public PlotView(PlotSettings plot) {
		super(new BorderLayout());
		this.plot = plot;
		this.plotPanel = new RangePanel(this);
		for (int exponent = -4; exponent <= 4; exponent++) {
			this.stepCombo.addItem(exponent);
			this.minorStepCombo.addItem(exponent);
		}
		this.lowerField.addKeyListener(new ValueKeyListener(this, plot));
		this.upperField.addKeyListener(new ScaleKeyListener(this, plot));
		this.stepCombo.addActionListener(e -> {
			if (!this.updating) {
				plot.step.value = (float) Math.pow(10, (Integer) this.stepCombo.getSelectedItem());
				this.plotPanel.repaint();
			}
		});
		this.minorStepCombo.addActionListener(e -> {
			if (!this.updating) {
				plot.minorStep.value = (float) Math.pow(10, (Integer) this.minorStepCombo.getSelectedItem());
				this.plotPanel.repaint();
			}
		});
		this.modeCombo.addActionListener(e -> {
			if (!this.updating) {
				plot.mode.value = (String) this.modeCombo.getSelectedItem();
				this.plotPanel.repaint();
			}
		});
		this.zoomSlider.addChangeListener(e -> {
			if (!this.updating) {
				plot.setZoom(1000f / this.zoomSlider.getValue());
				this.plotPanel.repaint();
			}
		});
		final JCheckBox flags = new JCheckBox("Flags", plot.showFlag.value), scale = new JCheckBox("Y Scale", plot.showOption.value);
		flags.addActionListener(new FlagCheckListener(this, plot, flags));
		scale.addActionListener(new OptionCheckListener(this, plot, scale));
		final JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
		controls.add(new JLabel("From"));
		controls.add(this.lowerField);
		controls.add(new JLabel("To"));
		controls.add(this.upperField);
		controls.add(new JLabel("Step 10^"));
		controls.add(this.stepCombo);
		controls.add(new JLabel("Minor 10^"));
		controls.add(this.minorStepCombo);
		controls.add(this.modeCombo);
		controls.add(new JLabel("Zoom"));
		controls.add(this.zoomSlider);
		controls.add(flags);
		controls.add(scale);
		add(this.plotPanel, BorderLayout.CENTER);
		add(controls, BorderLayout.SOUTH);
		refreshControls();
	}

	/** Chooses the ticks for the range of the plot. */
	public final void refresh() {
		this.plot.recalculateLabels();
	}

	/** Shows the bounds, steps, mode and zoom of the plot in the controls. */
	public final void refreshControls() {
		this.updating = true;
		this.lowerField.setText(Formats.decimal.format(this.plot.getLowerBound()));
		this.upperField.setText(Formats.decimal.format(this.plot.getUpperBound()));
		this.stepCombo.setSelectedItem((int) Math.round(Math.log10(this.plot.step.value)));
		this.minorStepCombo.setSelectedItem((int) Math.round(Math.log10(this.plot.minorStep.value)));
		this.modeCombo.setSelectedItem(this.plot.mode.value);
		this.zoomSlider.setValue(Math.round(1000f / this.plot.getZoom()));
		this.updating = false;
	}
}
