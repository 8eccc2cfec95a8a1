/*
 * Draws an energy curve held in a PlotSettings on a white panel. The drawing adds a left axis, min
 * and max marks, a rotated y-axis label and energy labels over long flat stretches of the curve.
 * setPlot styles the plot, then refreshPlot fits its corners to the panel's current size, then
 * clearPlot seeds it with a two-point baseline. A popup menu offers Clear, and a double-click
 * resets the view. The ignoreNextClick flag is shared by the mouse handlers, so the click that
 * closes the popup is not taken as a double-click.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.vecmath.Point2f;

public final class EnergyPlotPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {
    private final String label;
    private final JPopupMenu contextMenu = new JPopupMenu();
    private final boolean showAxis;
    private PlotSettings plot;
    /**
     * Set when a press opens the popup menu. Only mouseClicked clears it, so the release, drag and
     * wheel handlers return early until the next click arrives.
     */
    private boolean ignoreNextClick;

    public EnergyPlotPanel(String label, boolean showAxis) {
        this.label = label;
        this.showAxis = true;
        // The panel listens to its own click, motion and wheel events. The popup holds a single
        // Clear item.
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        JMenuItem item = new JMenuItem("Clear");
        item.addActionListener(new ClearPlotListener(this));
        JPopupMenu menu = contextMenu;
        menu.add(item);
    }

    @Override
    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Drawing happens on a copy of the context, so the rotation applied near the end does not
        // stay on the Graphics passed in.
        Graphics2D sg = (Graphics2D) graphics.create();
        sg.setColor(Color.WHITE);
        sg.fillRect(0, 0, getWidth(), getHeight());
        GraphicsSetup.applyRenderingHints(sg);
        if (plot != null) {
            plot.draw(sg);
        }
        if (showAxis) {
            graphics.setColor(Color.LIGHT_GRAY);
            graphics.drawLine(0, 0, getWidth(), 0);
        }
        sg.setColor(Color.BLACK);
        // The axis at x = 21 lines up with the min corner x that refreshPlot sets. It ends 12 px
        // above the bottom, the same as the max corner.
        sg.drawLine(21, 3, 21, getHeight() - 12);
        sg.setFont(Settings.getFont(9.0f));
        // A run starts at startIdx. It grows while each point's y stays within 1.0 of the run's
        // first point. Example: ten points with y = 10 at indices 0 to 8 and y = 20 at index 9
        // form one run from 0 to 8. That run spans more than five steps, so it gets a label.
        if (plot.getPoints().size() > 2) {
            int startIdx = 0;
            int endIdx = 1;
            for (int idx = 1; idx < plot.getPoints().size(); idx++) {
                Point2f start = (Point2f) plot.getPoints().get(startIdx);
                Point2f end = (Point2f) plot.getPoints().get(idx);
                // The last index always closes the current run, so a flat stretch that reaches the
                // end of the data is still checked for a label.
                if (Math.abs(end.y - start.y) < 1.0f && idx != plot.getPoints().size() - 1) {
                    endIdx = idx;
                } else {
                    // label long flat stretches with their energy
                    if (endIdx - startIdx > 5) {
                        float x1 = plot.screenX(((Point2f) plot.getPoints().get(startIdx)).x);
                        float x2 = plot.screenX(((Point2f) plot.getPoints().get(endIdx)).x);
                        // The label shows the lowest y in the run, not the first y.
                        float min = Float.POSITIVE_INFINITY;
                        for (int i = startIdx; i <= endIdx; i++) {
                            min = Math.min(min, ((Point2f) plot.getPoints().get(i)).y);
                        }
                        String energy = MinimizerWidget.formatEnergy(min);
                        Dimension size = Formats.measure(sg, energy, sg.getFont());
                        // The label is drawn only when its text is no wider than the run's span on
                        // screen.
                        if (size.getWidth() <= (double)(x2 - x1)) {
                            float y = plot.screenY(min);
                            float textY = y - 2.0f;
                            // If the text would reach within 5 px of the top, it moves below the
                            // curve instead. Example: y = 8 gives textY = 6. With a height of 11,
                            // 6 - 11 = -5, which is less than 5, so textY becomes 6 + 15 = 21.
                            if (textY - size.getHeight() < 5.0) {
                                textY = (float) (textY + (4.0 + size.getHeight()));
                            }
                            sg.drawString(energy, x1 + (x2 - x1) / 2.0f - (float) size.getWidth() / 2.0f, textY);
                        }
                    }
                    // The next run starts just after the closed one.
                    startIdx = endIdx + 1;
                    endIdx++;
                }
            }
        }
        sg.drawString("min", 2, getHeight() - 12);
        sg.drawString("max", 2, 10);
        sg.drawString(label, 2, getHeight() - 2);
        AffineTransform oldTransform = sg.getTransform();
        Dimension d2 = Formats.measure(sg, "kJ/mol", sg.getFont());
        // tx places the rotated label one text height in from the left edge. ty centres it
        // vertically using half the width of the sample string kJ/mol.
        float tx = 4.0f + (float) d2.getHeight();
        float ty = (getHeight() - 2) / 2 + (float) d2.getWidth() / 2.0f;
        // The context turns a quarter turn counterclockwise about (tx, ty), so the label reads
        // bottom to top. The saved transform is restored right after.
        sg.rotate(-1.5707963267948966d, tx, ty);
        sg.drawString(plot.getYLabel(), tx, ty);
        sg.setTransform(oldTransform);
    }

    /**
     * The order matters: styling first, then corner fitting, then clearPlot, which replaces any
     * existing points and resets the view. A null plot is only stored.
     */
    public final void setPlot(PlotSettings plot) {
        this.plot = plot;
        if (plot != null) {
            plot.reset();
            plot.setStrokeWidth(1.0f);
            plot.setSpectrumColor(Color.BLUE);
            plot.setFont(Settings.getFont(12.0f));
            plot.setShowXGrid(false);
            plot.setShowYGrid(false);
            refreshPlot();
            clearPlot();
        }
    }

    /**
     * The plot area runs from (21, 10) to (width - 5, height - 12). Example: a 300x120 panel gives
     * a max corner of (295, 108). It is recomputed only when this method is called.
     */
    public final void refreshPlot() {
        if (plot != null) {
            plot.setMinCorner(new Point2f(21.0f, 10.0f));
            plot.setMaxCorner(new Point2f((float)(getWidth() - 5), (float)(getHeight() - 12)));
            repaint();
        }
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        // A click that follows a popup press is swallowed once. Otherwise a double-click resets
        // the view.
        if (ignoreNextClick) {
            ignoreNextClick = false;
        } else if (event.getClickCount() == 2) {
            plot.resetView();
            repaint();
        }
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        // A popup-trigger press shows the Clear menu at the pointer and marks the following click
        // to be skipped.
        if (ButtonBar.isPopupTrigger(event)) {
            ignoreNextClick = true;
            contextMenu.show(this, event.getX(), event.getY());
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        if (ignoreNextClick) {
            return;
        }
        PlotSettings current = plot;
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        if (ignoreNextClick) {
            return;
        }
        PlotSettings current = plot;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent event) {
        if (ignoreNextClick) {
            return;
        }
        PlotSettings current = plot;
    }

    /**
     * All points are replaced by (0, 0) and (1, 0). The list stays non-empty as a flat baseline,
     * and then the view is reset.
     */
    final void clearPlot() {
        plot.getPoints().clear();
        plot.getPoints().add(new Point2f(0.0f, 0.0f));
        plot.getPoints().add(new Point2f(1.0f, 0.0f));
        plot.resetView();
        repaint();
    }
}
