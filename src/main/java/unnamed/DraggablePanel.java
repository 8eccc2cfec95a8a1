package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A panel that starts a DnD action when the panel is dragged. This panel can
 * also be a drop target, so things can be dropped on it.
 */
public class DraggablePanel extends JPanel implements DragGestureListener, DragSourceListener {

    /**
     * The DoodleWidgetDialog that owns this panel
     */
    private DoodleWidgetDialog dialog;

    /**
     * Whether or not content is currently being dragged from this panel
     */
    protected boolean dragging;

    /**
     * Create a new DraggablePanel
     *
     * @param dialog The DoodleWidgetDialog to which this panel belongs
     * @param drag   Whether or not items can be dragged from this panel
     * @param drop   Whether or not items can be dropped onto this panel
     */
    public DraggablePanel(DoodleWidgetDialog dialog, boolean drag, boolean drop) {
        // Initialize properties
        this.dialog = dialog;

        // Initialize appearance
        setBackground(Color.WHITE);

        // If allowed, create the default DRAG_COPY gesture recognizer
        if (drag) {
            // Only copy drags are recognized, and their gestures arrive at dragGestureRecognized.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
        }

        // If allowed, create a drop target to handle data dropped on this panel
        if (drop) {
            // The DropTarget constructor registers the target on this panel. Drops go to a
            // DropListener that is given both this panel and the owning dialog.
            DropTarget target = new DropTarget(this, DnDConstants.ACTION_COPY, new DropListener(this, dialog), true);
        }
    }

    /**
     * Paint the panel unless we're currently dragging content from it
     *
     * @param g The graphics object
     */
    @Override
    public void paintComponent(Graphics g) {
        if (!dragging) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            super.paintComponent(g);
        }
    }

    /**
     * Implement dragDropEnd
     *
     * @param evt The DragSourceDropEvent
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent evt) {
        evt.getDropSuccess();
    }

    /**
     * Implement dragEnter. This method changes the cursor based on the drop
     * action. If copy is allowed, the 'copy drop' cursor is used, otherwise
     * the 'copy no drop' cursor is used.
     *
     * @param evt The DragSourceDragEvent
     */
    @Override
    public void dragEnter(DragSourceDragEvent evt) {
        DragSourceContext ctx = evt.getDragSourceContext();
        int dragAction = evt.getDropAction();
        // The drop action is a bit mask, so any action that includes copy counts as allowed.
        if ((dragAction & DnDConstants.ACTION_COPY) != 0) {
            ctx.setCursor(DragSource.DefaultCopyDrop);
        } else {
            ctx.setCursor(DragSource.DefaultCopyNoDrop);
        }
    }

    /**
     * Implement dragExit
     *
     * @param evt The DragSourceEvent
     */
    @Override
    public void dragExit(DragSourceEvent evt) {
    }

    /**
     * Implement dragOver
     *
     * @param evt The DragSourceDragEvent
     */
    @Override
    public void dragOver(DragSourceDragEvent evt) {
    }

    /**
     * Implement dropActionChanged
     *
     * @param evt The DragSourceDragEvent
     */
    @Override
    public void dropActionChanged(DragSourceDragEvent evt) {
    }

    /**
     * Implement dragGestureRecognized
     *
     * @param evt The DragGestureEvent
     */
    @Override
    public void dragGestureRecognized(DragGestureEvent evt) {
        try {
            // Set the flag for the dragging state
            dragging = true;

            // Both drag images are sized from the panel's current size in logical pixels.
            int width = getWidth();
            int height = getHeight();
            // Create an image to represent the data being dragged
            Image image = ImageFactory.createImage(width, height);
            Graphics g = image.getGraphics();
            paintComponent(g);
            g.dispose();

            // For a display scale other than 1, a second image at device size is added. For
            // example, 200x100 at scale 1.5 gives 300x150, so the drag image stays sharp on scaled
            // screens.
            if (DebugFlags.displayScale != 1) {
                BufferedImage bi = ImageFactory.createImage((int) Math.round(width * DebugFlags.displayScale), (int) Math.round(height * DebugFlags.displayScale));
                Graphics2D g2d = (Graphics2D) bi.getGraphics();
                g2d.scale(DebugFlags.displayScale, DebugFlags.displayScale);
                paintComponent(g2d);
                g2d.dispose();
                image = new BaseMultiResolutionImage(new Image[]{image, bi});
            }

            // Create a panel containing data from the dragged objects
            DocumentTransferable t = dialog.createMediatorPanel();

            // Start dragging the panel
            if (DragSource.isDragImageSupported()) {
                // The offset is half the panel size, e.g. (100, 50) for a 200x100 panel. Its sign
                // depends on centerDragImage.
                Point offset = new Point();
                if (DebugFlags.centerDragImage) {
                    offset = new Point(width / 2, height / 2);
                } else {
                    offset = new Point(-width / 2, -height / 2);
                }
                evt.startDrag(DragSource.DefaultCopyNoDrop, image, offset, t, this);
            } else {
                // Without drag image support, only the cursor shows during the drag.
                evt.startDrag(DragSource.DefaultCopyNoDrop, t, this);
            }

            dragging = false;
        } catch (InvalidDnDOperationException ex) {
            System.err.println(ex);
        }
    }

}
