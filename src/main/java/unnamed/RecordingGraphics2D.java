/*
 * Graphics2D that turns clipping and filling calls into records on an EmfCanvas while keeping the
 * ChemGraphics clip in step. appendPath flattens a shape into device-space figures, moves and path
 * points, raising quadratic segments to cubics; fill, clipRect and setClip then append fixed-size
 * records through the canvas writers. A pen and a brush are added to the canvas object table and
 * selected at construction; setColor adds a new brush only when the colour changes, and dispose
 * deselects the constructor's two entries. DebugFlags.exactClip moves clip tracking from the
 * ChemGraphics clip to an accumulated Area held on the canvas.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class RecordingGraphics2D extends AbstractGraphics2D {
    private final EmfCanvas context;
    /**
     * Object-table index of the pen added in the constructor; dispose deselects it.
     */
    private final int clipId;
    /**
     * Object-table index of the initial brush; both setColor and dispose deselect this index.
     */
    private final int paintId;
    /**
     * Null until the first setColor, so the first call always adds a brush.
     */
    private Color color;

    public RecordingGraphics2D(EmfCanvas ctx) {
        super(ctx);
        this.context = ctx;
        PenDescriptor pen = new PenDescriptor(0, new PointDescriptor(1, 1), new ColorDescriptor(0, 0, 0));
        this.clipId = this.context.objectTable().add(pen);
        BrushDescriptor brush = new BrushDescriptor(0, new ColorDescriptor(0, 0, 0), 0);
        this.paintId = this.context.objectTable().add(brush);
        this.context.selection().select(this.clipId);
        this.context.selection().select(this.paintId);
    }

    @Override
    public final void clearRect(int x, int y, int width, int height) {

    }

    @Override
    public final void clip(Shape s) {
        // With exactClip the clip is kept as an Area on the canvas, intersected with each new
        // shape in the shape's own coordinates; the method then returns after recording the path,
        // leaving the ChemGraphics clip untouched.
        if (DebugFlags.exactClip) {
            Shape current;
            if ((current = this.context.clipArea()) == null) {
                this.context.setClipArea(new Area(s));
            } else {
                Area area = new Area(current);
                area.intersect(new Area(s));
                this.context.setClipArea(area);
            }
        }

        appendPath(s);
        context.pathCommands().add(1);

        if (DebugFlags.exactClip)
            return;

        Shape clip;
        // Without exactClip the shape is moved into device space by the current transform and
        // intersected with the existing clip; with no clip yet, the transformed shape becomes the
        // clip on its own.
        if ((clip = getClip()) == null) {
            chem.clipTo(new Area(s).createTransformedArea(getTransform()));
        } else {
            Area area = new Area(clip);
            area.intersect(new Area(s).createTransformedArea(getTransform()));
            chem.clipTo(area);
        }
    }

    @Override
    public final void clipRect(int x, int y, int width, int height) {
        // Unlike clip, the rectangle is not passed through appendPath: it is written once as the
        // bounds inside the record, then applied to the ChemGraphics clip the same way clip does.
        Rectangle2D.Float rect = new Rectangle2D.Float(x, y, width, height);

        PathCommandBuffer commands = context.pathCommands();
        ChunkNode bounds = new ShapeCommand(rect);
        // record header (type 30, 24 bytes) followed by the rectangle
        commands.writer.startRecord();
        commands.writer.writeInt(30, 4, true);
        commands.writer.writeInt(24, 4, true);
        bounds.accept(commands.writer.output, true);

        Shape clip;
        if ((clip = getClip()) == null) {
            chem.clipTo(new Area(rect).createTransformedArea(getTransform()));
        } else {
            Area area = new Area(clip);
            area.intersect(new Area(rect).createTransformedArea(getTransform()));
            chem.clipTo(area);
        }
    }

    @Override
    public final boolean drawImage2(Image img, int x, int y, int width, int height, int sourceX, int sourceY) {
        return false;
    }

    private void appendPath(Shape s) {
        // Under exactClip the path itself is cut to the current clip. The clip is mapped back into
        // user space through the inverse transform and intersected only when the bounding boxes
        // overlap; a non-invertible transform prints the trace and leaves the path unclipped.
        if (DebugFlags.exactClip) {
            Area path = new Area(s);
            Shape clip;
            if ((clip = getClip()) != null) {
                try {
                    if (((clip = new Area(clip).createTransformedArea(getTransform().createInverse())).
                            getBounds().intersects(path.getBounds()))) {
                        path.intersect((Area) clip);
                    }
                } catch (NoninvertibleTransformException ex) {
                    ex.printStackTrace();
                }
            }
            s = path;
        }

        // The iterator gets no transform; each point goes through chem.toDevice instead, so every
        // stored coordinate is in device space.
        PathIterator pathIterator = s.getPathIterator(null);

        context.figures().begin();

        // Set to 1 once the current figure has a drawn segment, so a MOVETO ends the previous
        // figure only if that figure drew something.
        int figureCount = 0;
        Point2D startPoint;
        startPoint = new Point2D.Double(0.0D, 0.0D);
        Point2D endPoint = new Point2D.Double(0.0D, 0.0D);
        double[] coords = new double[6];

        while (!pathIterator.isDone()) {
            switch (pathIterator.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO -> {
                    if (figureCount != 0)
                        context.figures().end();
                    figureCount = 0;
                    startPoint = endPoint = chem.toDevice(coords[0], coords[1]);
                    context.moves().add(new PointDescriptor(startPoint));
                }
                case PathIterator.SEG_LINETO -> {
                    endPoint = chem.toDevice(coords[0], coords[1]);
                    context.pathBuffer().add(new PointDescriptor(endPoint));
                    figureCount = 1;
                }
                case PathIterator.SEG_QUADTO -> {
                    Point2D quadAnchor = chem.toDevice(coords[0], coords[1]);
                    Point2D quadEnd = chem.toDevice(coords[2], coords[3]);
                    // Degree elevation: each cubic control point lies two-thirds of the way from
                    // an end point toward the quadratic anchor. For start (0,0), anchor (3,3) and
                    // end (6,0), the controls are (2,2) and (4,2).
                    Point2D.Double cubicOne = new Point2D.Double(endPoint.getX() + 2.0D * (quadAnchor.getX() - endPoint.getX()) / 3.0D, endPoint.getY() + 2.0D * (quadAnchor.getY() - endPoint.getY()) / 3.0D);
                    Point2D.Double cubicTwo = new Point2D.Double(quadEnd.getX() + 2.0D * (quadAnchor.getX() - quadEnd.getX()) / 3.0D, quadEnd.getY() + 2.0D * (quadAnchor.getY() - quadEnd.getY()) / 3.0D);
                    PointDescriptor[] curve = {new PointDescriptor(cubicOne), new PointDescriptor(cubicTwo), new PointDescriptor(quadEnd)};

                    endPoint = quadEnd;
                    // The bounds are taken over the two controls and the end point; the segment's
                    // start point is not included.
                    Rectangle2D quadBounds = ChemGraphics.boundsOf(new Point2D[]{cubicOne, cubicTwo, quadEnd});
                    context.pathBuffer().add(new ShapeCommand(quadBounds), curve);
                    figureCount = 1;
                }
                case PathIterator.SEG_CUBICTO -> {
                    Point2D c1 = chem.toDevice(coords[0], coords[1]);
                    Point2D c2 = chem.toDevice(coords[2], coords[3]);
                    Point2D end = chem.toDevice(coords[4], coords[5]);

                    PointDescriptor[] curve = {new PointDescriptor(c1), new PointDescriptor(c2), new PointDescriptor(end)};
                    Rectangle2D cubicBounds = ChemGraphics.boundsOf(new Point2D[]{c1, c2, end});
                    context.pathBuffer().add(new ShapeCommand(cubicBounds), curve);
                    endPoint = end;
                    figureCount = 1;
                }
                case PathIterator.SEG_CLOSE -> {
                    context.figures().end();
                    figureCount = 0;
                    // Resetting to the figure's start makes a following QUADTO, which reads
                    // endPoint, begin from the point the figure closed on.
                    endPoint = startPoint;
                }
                // Any segment type other than the five PathIterator constants throws.
                default -> throw new RuntimeException("unexpected constant in path iterator");
            }
            pathIterator.next();
        }
        context.figures().close();
    }

    @Override
    public final void fill(Shape s) {
        // The path is recorded first; the fill record after it carries all-zero bounds from an
        // empty Rectangle2D.Double.
        appendPath(s);

        PathBuffer path = context.pathBuffer();
        ChunkNode bounds = new ShapeCommand(new Rectangle2D.Double());
        // record header (type 62, 24 bytes) followed by empty bounds
        path.writer.startRecord();
        path.writer.writeInt(62, 4, true);
        path.writer.writeInt(24, 4, true);
        bounds.accept(path.writer.output, true);
    }

    @Override
    public final void setClip(Shape s) {
        PathCommandBuffer commands = context.pathCommands();
        // record header (type 75, 16 bytes), no region data, mode 5
        commands.writer.startRecord();
        commands.writer.writeInt(75, 4, true);
        commands.writer.writeInt(16, 4, true);
        commands.writer.writeInt(0, 4, true);
        commands.writer.writeInt(5, 4, true);

        // In exactClip mode the ChemGraphics clip is cleared and s is handed to clip, which also
        // records its path. Otherwise s replaces the ChemGraphics clip as given, without the
        // current transform applied.
        if (DebugFlags.exactClip) {
            chem.clipTo((Shape) null);
            clip(s);
            return;
        }

        chem.clipTo(s);
    }

    @Override
    public final void setColor(Color c) {
        // A null colour is treated as white.
        if (c == null) {
            c = Color.WHITE;
        }
        if (this.color == null || !c.equals(this.color)) {
            this.color = c;
            // Only the constructor's brush index is deselected here, and the newly added brush is
            // selected in its place.
            context.selection().deselect(paintId);

            BrushDescriptor brush = new BrushDescriptor(0, new ColorDescriptor(c), 0);
            int index = context.objectTable().add(brush);
            context.selection().select(index);
        }
    }

    @Override
    public final void dispose() {
        context.selection().deselect(clipId);
        context.selection().deselect(paintId);
        super.dispose();
    }
}
