package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Checkbox listener that stores the option flag in the plot settings and
 * repaints the plot.
 *
 * @see PlotSettings PlotView JCheckBox
 */
final class OptionCheckListener implements ActionListener {
  private PlotSettings settings;
  private JCheckBox checkBox;
  private PlotView view;

  /**
   * @param paramOptionsView plot view
   * @param paramPlotSettings plot setting for store
   * @param paramJCheckBox checkbox UI trigger
   */
  OptionCheckListener(PlotView paramOptionsView,
          PlotSettings paramPlotSettings, JCheckBox paramJCheckBox) {
    view = paramOptionsView;
    settings = paramPlotSettings;
    checkBox = paramJCheckBox;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // The option state is stored before the repaint, so the plot draws with the new value.
    settings.showOption.value = checkBox.isSelected();
    view.plotPanel.repaint();
  }
}
