/*
 * Draws the view's plot and lets the mouse change its visible range. A press stores the start
 * pixel in selection.x, a drag stores the current pixel in selection.y and paints a dashed line
 * between them, and a release turns both pixels into values with toValue and applies them as
 * bounds. Shift-drag pans instead, a double click resets the view, and the wheel zooms while
 * keeping zoomSlider in step. view.updating is set true while controls are changed from here and
 * cleared afterwards.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JPanel;
import javax.vecmath.Point2f;

/**
 * Plot panel with mouse range selection, shift-drag panning and wheel zoom.
 */
final class RangePanel extends JPanel
        implements MouseListener, MouseMotionListener, MouseWheelListener {

  /**
   * start (x) and end (y) pixel of the current selection, -1 when unset
   */
  private final Point2f selection = new Point2f(-1.0F, -1.0F);

  private PlotView view;

  public RangePanel(PlotView paramOptionsView) {
    super();
    view = paramOptionsView;
    setBackground(Color.WHITE);
    addMouseListener(this);
    addMouseMotionListener(this);
    addMouseWheelListener(this);
    setPreferredSize(new Dimension(500, 250));
    // Gives the plot a 15-pixel margin on both axes.
    view.plot.setMargin(new Point2f(15.0F, 15.0F));
  }

  @Override
  public final void paintComponent(Graphics paramGraphics) {
    super.paintComponent(paramGraphics);
    Graphics2D graphics2D = (Graphics2D) paramGraphics.create();
    GraphicsSetup.applyRenderingHints(graphics2D);
    if (this.view.plot != null) {
      // The plot is resized on every paint, so it follows the panel size; the width is kept 5
      // pixels short of the panel.
      this.view.plot.setSize(new Point2f(getWidth() - 5, getHeight()));
      this.view.plot.draw(graphics2D);
    }

    // selection.y stays -1 until a drag, so a plain press draws no line.
    if (selection.y != -1.0F) {
      paramGraphics.setColor(Color.GRAY);
      float[] arrayOfFloat = {5.0F};
      // Cap 0 and join 2 are butt and bevel; the dash array gives 5 pixels drawn and 5 skipped.
      graphics2D.setStroke(new BasicStroke(1.0F, 0, 2, 10.0F, arrayOfFloat, 0.0F));
      graphics2D.drawLine((int) selection.x, getHeight() / 3, (int) selection.y, getHeight() / 3);
    }
    paramGraphics.setColor(Color.BLACK);
    paramGraphics.setFont(Settings.getFont(9.0F));
  }

  /**
   * double click resets the view and updates the controls
   */
  @Override
  public final void mouseClicked(MouseEvent paramMouseEvent) {
    if (paramMouseEvent.getClickCount() == 2) {
      view.updating = true;
      this.view.plot.resetView();
      view.refresh();
      view.refreshControls();

      // The combos hold exponents, so a step of 0.01 selects -2.
      view.stepCombo.setSelectedItem((int) Math.round(Math.log10(this.view.plot.step.value)));
      view.minorStepCombo.setSelectedItem((int) Math.round(Math.log10(this.view.plot.minorStep.value)));
      view.modeCombo.setSelectedItem(this.view.plot.mode.value);

      repaint();
      view.updating = false;
    }
  }

  @Override
  public final void mouseEntered(MouseEvent paramMouseEvent) {
  }

  @Override
  public final void mouseExited(MouseEvent paramMouseEvent) {
  }

  @Override
  public final void mousePressed(MouseEvent paramMouseEvent) {
    selection.x = paramMouseEvent.getX();
  }

  /**
   * applies the selected pixel range as the new bounds
   */
  @Override
  public final void mouseReleased(MouseEvent paramMouseEvent) {
    if ((this.view.plot != null) && (selection.y != -1.0F)) {
      // Sorting makes a right-to-left drag work too: a drag from 300 to 100 gives f1 100 and f2
      // 300; on a reversed axis the left pixel becomes the upper bound.
      float f1 = Math.min(selection.x, selection.y);
      float f2 = Math.max(selection.x, selection.y);
      this.view.plot.setUpperBound(this.view.plot.toValue(this.view.plot.isReversed() ? f1 : f2));
      this.view.plot.setLowerBound(this.view.plot.toValue(this.view.plot.isReversed() ? f2 : f1));
      this.view.plot.applyRange();
      view.refresh();
      view.refreshControls();
      repaint();
    }
    // Cleared after every release, so the next press starts with no stale end pixel.
    selection.set(-1.0F, -1.0F);
  }

  /**
   * extends the selection, or shifts the bounds while shift is held
   */
  @Override
  public final void mouseDragged(MouseEvent evt) {
    if (this.view.plot != null) {
      selection.y = evt.getX();
      if (evt.isShiftDown()) {
        // While shift is held, both bounds shift by minus the value moved since the last event,
        // which pans the plot with the mouse; moving x to the current pixel and clearing y makes
        // the next event measure only the new step and draws no line.
        float f = this.view.plot.toValue(this.selection.y)
                - this.view.plot.toValue(this.selection.x);

        this.view.plot.setUpperBound(this.view.plot.getUpperBound() - f);
        this.view.plot.setLowerBound(this.view.plot.getLowerBound() - f);
        selection.x = this.selection.y;
        selection.y = -1.0F;
      }
      repaint();
    }
  }

  @Override
  public final void mouseMoved(MouseEvent paramMouseEvent) {
  }

  /**
   * zooms by a tenth per wheel step, kept within 1e-6 and 1e6
   */
  @Override
  public final void mouseWheelMoved(MouseWheelEvent evt) {
    this.view.updating = true;
    // Rotation -1 multiplies the zoom by 1.1 and +1 by 0.9; a rotation of 10 or more would give
    // zero or less, which the clamp raises to 1e-6.
    float f = (float) Math.min(1000000.0D, Math.max(1.0E-6D,
            this.view.plot.getZoom() * (10 - evt.getWheelRotation()) / 10.0F));
    this.view.plot.setZoom(f);
    // The slider shows 1000 divided by the zoom, so a zoom of 2 sets it to 500.
    this.view.zoomSlider.setValue(Math.round(1000.0F / f));
    repaint();
    this.view.updating = false;
  }
}
