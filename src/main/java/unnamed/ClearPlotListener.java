/*
 * Handles the plot's Clear menu item: each event calls clearPlot, which resets the panel's points
 * and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearPlotListener implements ActionListener {
    private EnergyPlotPanel plot;

    ClearPlotListener(EnergyPlotPanel panel) {
        plot = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        plot.clearPlot();
    }
}
