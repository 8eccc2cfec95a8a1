package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener for the upper bound input of the plot view.
 */
final class ScaleKeyListener implements KeyListener {

  private PlotSettings settings;

  private PlotView view;

  ScaleKeyListener(PlotView paramOptionsView,
          PlotSettings paramPlotSettings) {

    view = paramOptionsView;
    settings = paramPlotSettings;
  }

  /**
   * key pressed - not used
   */
  @Override
  public final void keyPressed(KeyEvent evt) {
  }

  /**
   * key released - apply the entered value and repaint
   */
  @Override
  public final void keyReleased(KeyEvent evt) {
    // Runs on every key release, including non-digit keys, and applies the field's current number.
    settings.setUpperBound(this.view.upperField.getNumber().floatValue());
    // Refreshed before the repaint so the panel draws the new upper bound.
    view.refresh();
    view.plotPanel.repaint();
  }

  /**
   * ignore keyTyped - let release handle it
   */
  @Override
  public final void keyTyped(KeyEvent evt) {
  }
}
