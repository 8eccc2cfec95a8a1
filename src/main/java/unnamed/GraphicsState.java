/*
 * Snapshots the drawing attributes of a `ChemGraphics` and later writes them back. The hints and
 * transform are cloned, and the clip is copied into a new `Area`, so later in-place edits to the
 * canvas objects do not reach the snapshot. Font, stroke, colours, paint and composite are kept by
 * reference.
 */
package unnamed;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public final class GraphicsState {
    private final ChemGraphics canvas;
    private final Font font;
    private final Stroke stroke;
    private final RenderingHints renderingHints;
    private final AffineTransform transform;
    private final Shape clip;
    private final Color foreground;
    private final Color background;
    private final Color color;
    private final Composite composite;
    private final Paint paint;

    public GraphicsState(ChemGraphics canvas) {
        this.canvas = canvas;
        font = canvas.font;
        stroke = canvas.stroke;
        renderingHints = (RenderingHints) canvas.renderingHints.clone();
        transform = (AffineTransform) canvas.transform.clone();
        clip = canvas.clip == null ? null : new Area(canvas.clip);
        foreground = canvas.foreground;
        background = canvas.background;
        color = canvas.color;
        paint = canvas.paint;
        composite = canvas.composite;
    }

    /**
     * Hands the snapshot's own hints, transform and clip objects back to the canvas without
     * copying. After a restore, in-place changes on the canvas also change this snapshot, so
     * restoring it a second time may not return the original state.
     */
    public void restore() {
        canvas.font = font;
        canvas.stroke = stroke;
        canvas.renderingHints = renderingHints;
        canvas.transform = transform;
        canvas.clip = clip;
        canvas.foreground = foreground;
        canvas.background = background;
        canvas.color = color;
        canvas.paint = paint;
        canvas.composite = composite;
    }
}
