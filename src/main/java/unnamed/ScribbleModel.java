/*
 * Shared workspace data for the active drawing: five raw lists of strokes, text items, lines,
 * shapes and images, plus a canvas origin. The getters hand out the live lists and the setters
 * replace them wholesale, which is how each ScribbleDocument swaps its own lists in and out. The
 * origin has no setter and is only changed in place.
 */
package unnamed;

import java.util.ArrayList;

import javax.vecmath.Point2f;

public final class ScribbleModel extends ModelBase {
    private ArrayList strokes;
    private ArrayList textItems;
    private ArrayList lines;
    private ArrayList shapes;
    private ArrayList images;
    /**
     * One Point2f for the model's whole lifetime; writers change it through set, and readers such
     * as the selection repaint math use it as the screen offset.
     */
    private Point2f origin;

    /**
     * Every list starts empty and non-null, so callers can iterate before any document writes its
     * own lists in.
     */
    public ScribbleModel() {
        this.strokes = new ArrayList();
        this.textItems = new ArrayList();
        this.lines = new ArrayList();
        this.shapes = new ArrayList();
        this.images = new ArrayList();
        this.origin = new Point2f();
    }

    /**
     * Returns the live list, not a copy; callers that need a snapshot, such as the saver and
     * autosave, copy it themselves.
     */
    public final ArrayList getStrokes() {
        return this.strokes;
    }

    public final void setStrokes(final ArrayList strokes) {
        this.strokes = strokes;
    }

    public final ArrayList getTextItems() {
        return this.textItems;
    }

    public final void setShapes(final ArrayList shapes) {
        this.shapes = shapes;
    }

    public final ArrayList getLines() {
        return this.lines;
    }

    public final void setTextItems(final ArrayList textItems) {
        this.textItems = textItems;
    }

    public final ArrayList getImages() {
        return this.images;
    }

    public final void setLines(final ArrayList lines) {
        this.lines = lines;
    }

    public final ArrayList getShapes() {
        return this.shapes;
    }

    public final void setImages(final ArrayList images) {
        this.images = images;
    }

    public final Point2f getOrigin() {
        return this.origin;
    }
}
