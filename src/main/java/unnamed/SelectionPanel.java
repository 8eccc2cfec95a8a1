/*
 * Hosts the page canvas and any extra cell panels in a grid. It paints a background, optional
 * shadows around each page, and edge handles, and a click on a handle selects content lying past
 * the pages. updateEdgeFlags scans atoms and shapes to record which outer edges have content
 * beyond them. paintComponent draws a handle only for those edges, and mouseReleased checks
 * handles only while at least one flag is set. Mouse movement keeps per-handle hover flags current
 * by recomputing the handle rectangles each time. Cell panels are created only in rebuildLayout,
 * so it has to run again whenever the grid's rows or columns change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Point2f;

public final class SelectionPanel extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener {
    private final Document2 viewer;
    /**
     * All four handles stay null until computeHandles first runs.
     */
    private Rectangle leftHandle;
    private Rectangle rightHandle;
    private Rectangle topHandle;
    private Rectangle bottomHandle;
    private boolean leftHover;
    private boolean rightHover;
    private boolean topHover;
    private boolean bottomHover;
    /**
     * Indexed as top 0, left 1, bottom 2, right 3. A true entry means some atom or shape lies past
     * that outer edge of the page grid; updateEdgeFlags replaces the whole array.
     */
    private boolean[] edgeFlags = new boolean[4];
    /**
     * Four-pixel-deep strips cut from one blurred page-sized block. They are cached across paints
     * and rebuilt in paintComponent when the canvas width no longer matches.
     */
    private BufferedImage topShadow;
    private BufferedImage leftShadow;
    private BufferedImage rightShadow;
    private BufferedImage bottomShadow;

    /**
     * One filter is shared by every instance, and each constructor sets its radius to 4 again.
     */
    private static final ShadowFilter shadowFilter = new ShadowFilter();
    private static final Color lightBackground = new Color(237, 245, 255);
    private static final Color darkBackground = new Color(80, 80, 80);

    // Constructors
    public SelectionPanel(Document2 viewer) {
        super(new GridBagLayout());
        this.viewer = viewer;
        addMouseListener(this);
        addMouseMotionListener(this);
        addMouseWheelListener(this);
        shadowFilter.setRadius(4);
        // rebuildLayout needs the viewer's canvas to exist already, because the canvas becomes the
        // first grid cell.
        rebuildLayout();
    }

    /**
     * Recomputes the handles before testing the point, so the hover state follows the canvas's
     * current location and grid size. The touched handle areas are then repainted in their new
     * colors.
     */
    private void updateHover(Point point) {
        leftHover = false;
        rightHover = false;
        topHover = false;
        bottomHover = false;
        computeHandles();
        leftHover = leftHandle.contains(point);
        rightHover = rightHandle.contains(point);
        topHover = topHandle.contains(point);
        bottomHover = bottomHandle.contains(point);
        repaintHandles();
    }

    private void repaintHandles() {
        // Checking only leftHandle is enough, because computeHandles always assigns all four
        // together.
        if (leftHandle != null) {
            repaint(leftHandle);
            repaint(rightHandle);
            repaint(topHandle);
            repaint(bottomHandle);
        }
    }

    // Places a handle at the middle of each outer edge of the whole page grid
    private void computeHandles() {
        Point point1 = viewer.getViewArea().getCanvas().getLocation();
        // Requires a page view whose layout spec is a GridSpec; otherwise this cast fails.
        GridSpec gridSpec = (GridSpec)viewer.getViewArea().getPageView().getLayoutSpec();
        // The grid size assumes every cell is the canvas's size with a fixed 10-pixel gap between
        // cells. For example, a 200x300 canvas at (20, 30) in a 2-row, 3-column grid gives 620x610
        // and a far corner at (640, 640).
        int width = viewer.getViewArea().getCanvas().getWidth() * gridSpec.getColumns() + 10 * (gridSpec.getColumns() - 1);
        int height = viewer.getViewArea().getCanvas().getHeight() * gridSpec.getRows() + 10 * (gridSpec.getRows() - 1);
        Point point2 = new Point(point1.x + width, point1.y + height);

        // In that example, the 5x30 left and right bars sit at (15, 320) and (640, 320), and the
        // 30x5 top and bottom bars start at x 315, at y 25 and y 640.
        leftHandle = new Rectangle(point1.x - 5, (point1.y + point2.y) / 2 - 15, 5, 30);
        rightHandle = new Rectangle(point2.x, (point1.y + point2.y) / 2 - 15, 5, 30);
        topHandle = new Rectangle(point1.x + width / 2 - 15, point1.y - 5,30, 5);
        bottomHandle = new Rectangle(point1.x + width / 2 - 15, point2.y, 30, 5);
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseDragged(MouseEvent event) {
        updateHover(event.getPoint());
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
        updateHover(event.getPoint());
    }

    @Override
    public final void mouseExited(MouseEvent event) {
        leftHover = false;
        rightHover = false;
        topHover = false;
        bottomHover = false;
    }

    @Override
    public final void mouseMoved(MouseEvent event) {
        updateHover(event.getPoint());
    }

    @Override
    public final void mousePressed(MouseEvent event) {
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
        Point mouseCoords = event.getPoint();

        // Releases are ignored while no edge has content past it, that is, while no handle is
        // drawn.
        if (ArrayUtil.any(edgeFlags)) {
            updateHover(mouseCoords);
            // These codes use a different order from edgeFlags: 0 left, 1 right, 2 top, 3 bottom.
            // If the point is on several handles, the first match in the order right, left,
            // bottom, top wins.
            int edgeOverlapType = -1;

            if (rightHover) {
                edgeOverlapType = 1;
            } else if (leftHover) {
                edgeOverlapType = 0;
            } else if (bottomHover) {
                edgeOverlapType = 3;
            } else if (topHover) {
                edgeOverlapType = 2;
            }

            if (edgeOverlapType >= 0) {
                // Presized to the model's totals, which is the most that can be gathered.
                ArrayList<Molecule> molecules = new ArrayList(viewer.getModel().getMolecules().size());
                ArrayList<Bond4> bonds = new ArrayList(viewer.getModel().getShapes().size());
                boolean hit;

                // A molecule is taken whole when any of its atoms lies strictly past the chosen
                // edge, and the loop checks every atom without stopping early. Shapes are tested
                // by their bounding corner on that side.
                switch (edgeOverlapType) {
                    case 0:
                        for (Molecule molecule : viewer.getModel().getMolecules()) {
                            hit = false;

                            for (Atom3 atom : (ArrayList<Atom3>) molecule.getAtoms()) {
                                if (atom.getPosition().x < 0f) {
                                    hit = true;
                                }
                            }

                            if (hit) {
                                molecules.add(molecule);
                            }
                        }

                        for (Bond4 bond : viewer.getModel().getShapes()) {
                            if (bond.getMinCorner().x < 0f) {
                                bonds.add(bond);
                            }
                        }

                        break;
                    case 1:
                        GridSpec gridSpec1 = (GridSpec)viewer.getViewArea().getPageView().getLayoutSpec();

                        for (Molecule molecule : viewer.getModel().getMolecules()) {
                            hit = false;

                            for (Atom3 atom : (ArrayList<Atom3>) molecule.getAtoms()) {
                                // The right limit is pageWidth times the column count, in model
                                // coordinates rather than the handle's pixels. For example, with
                                // pageWidth 500 and 2 columns, an atom at x 1012 marks its
                                // molecule, but a molecule whose farthest atom is at exactly 1000
                                // is not taken.
                                if (atom.getPosition().x > AppSettings.ViewSettings.pageWidth.value * gridSpec1.getColumns()) {
                                    hit = true;
                                }
                            }

                            if (hit) {
                                molecules.add(molecule);
                            }
                        }

                        for (Bond4 bond : viewer.getModel().getShapes()) {
                            if (bond.getMaxCorner().x > AppSettings.ViewSettings.pageWidth.value * gridSpec1.getColumns()) {
                                bonds.add(bond);
                            }
                        }

                        break;
                    case 2:
                        for (Molecule molecule : viewer.getModel().getMolecules()) {
                            hit = false;

                            for (Atom3 atom : (ArrayList<Atom3>) molecule.getAtoms()) {
                                if (atom.getPosition().y < 0f) {
                                    hit = true;
                                }
                            }

                            if (hit) {
                                molecules.add(molecule);
                            }
                        }

                        for (Bond4 bond : viewer.getModel().getShapes()) {
                            if (bond.getMinCorner().y < 0f) {
                                bonds.add(bond);
                            }
                        }

                        break;
                    case 3:
                        GridSpec gridSpec = (GridSpec)viewer.getViewArea().getPageView().getLayoutSpec();

                        for (Molecule molecule : viewer.getModel().getMolecules()) {
                            hit = false;

                            for (Atom3 atom : (ArrayList<Atom3>) molecule.getAtoms()) {
                                // Same rule vertically: the limit is pageHeight times the row
                                // count.
                                if (atom.getPosition().y > AppSettings.ViewSettings.pageHeight.value * gridSpec.getRows()) {
                                    hit = true;
                                }
                            }

                            if (hit) {
                                molecules.add(molecule);
                            }
                        }

                        for (Bond4 bond : viewer.getModel().getShapes()) {
                            if (bond.getMaxCorner().y > AppSettings.ViewSettings.pageHeight.value * gridSpec.getRows()) {
                                bonds.add(bond);
                            }
                        }

                        break;
                    default:
                        break;
                }

                ArrayList<Atom3> atoms = new ArrayList();
                ArrayList contacts = new ArrayList();

                for (Molecule molecule : molecules) {
                    atoms.addAll(molecule.getAtoms());
                    contacts.addAll(molecule.getBonds());
                }

                // Passes the gathered molecules and shapes to the selection, then refreshes the
                // viewer so the result is shown.
                viewer.getSelection().select(true, molecules, bonds);
                viewer.refresh();
            }
        }
    }

    @Override
    public final void mouseWheelMoved(MouseWheelEvent event) {
        // Forwards wheel events to the first wheel listener on the page view's scroll component,
        // so scrolling still works over this panel; that component needs at least one such
        // listener.
        viewer.getViewArea().getPageView().getScrollComponent().getMouseWheelListeners()[0].mouseWheelMoved(event);
    }

    @Override
    protected final void paintComponent(Graphics g1) {
        super.paintComponent(g1);
        Graphics2D g = (Graphics2D)g1;
        // appearanceMode 1 selects the dark palette, and any other value selects the light one.
        g.setColor((Settings.appearanceMode.value == 1) ? darkBackground : lightBackground);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor((Settings.appearanceMode.value == 1) ? Color.DARK_GRAY : Color.LIGHT_GRAY);
        // The rectangle extends 5 pixels past the right and bottom bounds, so only its top and
        // left lines fall inside the component.
        g.drawRect(0, 0, getWidth() + 5, getHeight() + 5);

        if (Settings.showPageShadows.value) {
            Rectangle2D rectangle2D = this.viewer.getViewArea().getCanvas().getBounds();

            // Strips are rebuilt when none exist, or when the cached top strip is not exactly 8
            // pixels wider than the canvas. For example, a 600-wide canvas keeps a 608-wide strip,
            // but resizing it to 620 forces a rebuild. Nothing is built for a zero-width canvas or
            // when shadowLevel is 3 or more.
            if ((topShadow == null || topShadow.getWidth() - rectangle2D.getWidth() != 8.0) && Settings.shadowLevel.value < 3.0 && rectangle2D.getWidth() > 0.0) {
                // A solid black page-sized block is blurred, and the four strips are the outer
                // 4-pixel bands of the result.
                BufferedImage image = ImageFactory.createImage((int)rectangle2D.getWidth(), (int)rectangle2D.getHeight());
                Graphics bufferedImageGFX = image.getGraphics();
                bufferedImageGFX.setColor(Color.BLACK);
                bufferedImageGFX.fillRect(0, 0, (int)rectangle2D.getWidth(), (int)rectangle2D.getHeight());
                bufferedImageGFX.dispose();
                BufferedImage blurredImage = shadowFilter.filter(image);
                topShadow = ImageFactory.createTranslucentImage(blurredImage.getWidth(), 4);
                Graphics topShadowGFX = topShadow.getGraphics();
                topShadowGFX.drawImage(blurredImage, 0, 0, null);
                topShadowGFX.dispose();
                leftShadow = ImageFactory.createTranslucentImage(4, blurredImage.getHeight());
                Graphics leftShadowGFX = leftShadow.getGraphics();
                leftShadowGFX.drawImage(blurredImage, 0, 0, null);
                leftShadowGFX.dispose();
                bottomShadow = ImageFactory.createTranslucentImage(blurredImage.getWidth(), 4);
                Graphics bottomShadowGFX = bottomShadow.getGraphics();
                // Drawing at an offset of 4 minus the image height places the blurred image's last
                // 4 rows into the strip; the right strip uses the same offset horizontally.
                bottomShadowGFX.drawImage(blurredImage, 0, -blurredImage.getHeight() + 4, null);
                bottomShadowGFX.dispose();
                rightShadow = ImageFactory.createTranslucentImage(4, blurredImage.getHeight());
                Graphics rightShadowGFX = rightShadow.getGraphics();
                rightShadowGFX.drawImage(blurredImage, -blurredImage.getWidth() + 4, 0, null);
                rightShadowGFX.dispose();
            }

            if (topShadow != null) {
                if (Settings.shadowLevel.value < 3.0) {
                    // Top and left strips start 4 pixels up and to the left of the page, while
                    // right and bottom strips start 1 pixel inside its far edges.
                    g.drawImage(topShadow, (int)rectangle2D.getMinX() - 4, (int)rectangle2D.getMinY() - 4, this);
                    g.drawImage(leftShadow, (int)rectangle2D.getMinX() - 4, (int)rectangle2D.getMinY() - 4, this);
                    g.drawImage(rightShadow, (int)rectangle2D.getMaxX() - 1, (int)rectangle2D.getMinY() - 4, this);
                    g.drawImage(bottomShadow, (int)rectangle2D.getMinX() - 4, (int)rectangle2D.getMaxY() - 1, this);

                    Rectangle2D rectangle2D1;
                    // The strips cut for the canvas are reused for every cell panel, so they fit
                    // only while each cell has the canvas's size.
                    for (CellPanel drawPanel : this.viewer.getViewArea().getCanvas().getCellPanels()) {
                        rectangle2D1 = drawPanel.getBounds();
                        g.drawImage(topShadow, (int)rectangle2D1.getMinX() - 4, (int)rectangle2D1.getMinY() - 4, this);
                        g.drawImage(leftShadow, (int)rectangle2D1.getMinX() - 4, (int)rectangle2D1.getMinY() - 4, this);
                        g.drawImage(rightShadow, (int)rectangle2D1.getMaxX() - 1, (int)rectangle2D1.getMinY() - 4, this);
                        g.drawImage(bottomShadow, (int)rectangle2D1.getMinX() - 4, (int)rectangle2D1.getMaxY() - 1, this);
                    }
                }
            }
        }

        // Handles are recomputed before painting so they are non-null and match the current
        // layout; when no flag is set, no handle is filled, so null handles are never touched.
        if (ArrayUtil.any(edgeFlags)) {
            computeHandles();
        }

        // edgeFlags index 1 is the left edge, 3 the right, 0 the top and 2 the bottom.
        if (this.edgeFlags[1]) {
            g.setColor(leftHover ? Settings.handleHoverColor.value : Settings.handleColor.value);
            g.fill(leftHandle);
        }

        if (this.edgeFlags[3]) {
            g.setColor(rightHover ? Settings.handleHoverColor.value : Settings.handleColor.value);
            g.fill(rightHandle);
        }

        if (this.edgeFlags[0]) {
            g.setColor(topHover ? Settings.handleHoverColor.value : Settings.handleColor.value);
            g.fill(topHandle);
        }

        if (this.edgeFlags[2]) {
            g.setColor(bottomHover ? Settings.handleHoverColor.value : Settings.handleColor.value);
            g.fill(bottomHandle);
        }
    }

    public final boolean hasEdgeFlags() {
        return ArrayUtil.any(edgeFlags);
    }

    public final void rebuildLayout() {
        // Removing every child and clearing the canvas's cell list first means repeated calls do
        // not pile up stale cells.
        removeAll();
        this.viewer.getViewArea().getCanvas().getCellPanels().clear();
        GridConstraints gridConstraints = new GridConstraints(5);
        CanvasPanel canvasPanel = this.viewer.getViewArea().getCanvas();
        gridConstraints.weightx = 0.0F;
        gridConstraints.weighty = 0.0F;
        // The canvas itself takes row 0, column 0, which is why that cell is skipped below.
        this.add(canvasPanel, gridConstraints);

        GridSpec gridSpec;
        if (this.viewer.getViewArea().getPageView() != null) {
            gridSpec = (GridSpec)this.viewer.getViewArea().getPageView().getLayoutSpec();

            // A single-page grid adds no cell panels at all.
            if (gridSpec.getRows() > 1 || gridSpec.getColumns() > 1) {
                for (int i = 0; i < gridSpec.getRows(); ++i) {
                    for (int j = 0; j < gridSpec.getColumns(); ++j) {
                        // Cells are added row by row. A 2x2 grid places the canvas first, then
                        // cell (0,1) via nextColumn, cell (1,0) via nextRow and cell (1,1) via
                        // nextColumn.
                        if (i != 0 || j != 0) {
                            CellPanel cellPanel = new CellPanel(this.viewer, i, j);
                            this.viewer.getViewArea().getCanvas().getCellPanels().add(cellPanel);

                            if (j == 0) {
                                gridConstraints.nextRow();
                            } else {
                                gridConstraints.nextColumn();
                            }

                            gridConstraints.weightx = 0.0F;
                            gridConstraints.weighty = 0.0F;
                            this.add(cellPanel, gridConstraints);
                        }
                    }
                }
            }
        }

        // When pageAlignment is -1, an empty label with weightx 1 is added in the next column
        // while every page cell keeps weight 0, so spare horizontal width goes to the label.
        if (Settings.pageAlignment.value == -1) {
            JLabel rightAlignPanel = new JLabel();
            GridConstraints fillerConstraints = gridConstraints.nextColumn();
            fillerConstraints.weightx = 1.0F;
            this.add(rightAlignPanel, fillerConstraints);
        }

        if (this.viewer.getViewArea().getPageView() != null) {
            // Sends a synthetic resize event to the page view after the cells are in place. The
            // viewer then updates its layout, the inspector updates if one exists, and the view
            // refreshes.
            this.viewer.getViewArea().getPageView().componentResized(new ComponentEvent(this.viewer.getViewArea().getPageView(), 0));
        }

        this.viewer.updateLayout();
        if (this.viewer.getTools().getInspector() != null) {
            this.viewer.getTools().getInspector().update();
        }

        this.viewer.refresh();
    }

    public final void updateEdgeFlags() {
        // Flags are rebuilt from scratch on each call, so an edge clears as soon as nothing lies
        // past it anymore.
        boolean[] edgeFlags1 = new boolean[]{false, false, false, false};
        // Needs a non-null page view with a GridSpec layout, unlike rebuildLayout, which checks
        // for null.
        GridSpec gridSpec = (GridSpec)this.viewer.getViewArea().getPageView().getLayoutSpec();

        for (Atom3 atom : this.viewer.getModel().getAtoms()) {
            // Atoms are tested by position. Shapes use their min corner for the left and top edges
            // and their max corner for the right and bottom edges, with the same limits as
            // mouseReleased.
            if (atom.getPosition().x < 0f) {
                edgeFlags1[1] = true;
            } else if (atom.getPosition().x > AppSettings.ViewSettings.pageWidth.value * gridSpec.getColumns()) {
                edgeFlags1[3] = true;
            }

            if (atom.getPosition().y < 0f) {
                edgeFlags1[0] = true;
            } else if (atom.getPosition().y > AppSettings.ViewSettings.pageHeight.value * gridSpec.getRows()) {
                edgeFlags1[2] = true;
            }
        }

        for (Bond4 bond : this.viewer.getModel().getShapes()) {
            Point2f p1 = bond.getMinCorner();
            Point2f p2 = bond.getMaxCorner();

            if (p1.x < 0f) {
                edgeFlags1[1] = true;
            } else if (p2.x > AppSettings.ViewSettings.pageWidth.value * gridSpec.getColumns()) {
                edgeFlags1[3] = true;
            }

            if (p1.y < 0f) {
                edgeFlags1[0] = true;
            } else if (p2.y > AppSettings.ViewSettings.pageHeight.value * gridSpec.getRows()) {
                edgeFlags1[2] = true;
            }
        }

        // Handle areas are repainted only when some flag changed, so a handle that disappears gets
        // erased. For example, if the last off-page atom moves from x -3 to x 10, index 1 clears
        // and a repaint is triggered.
        boolean repaint = false;
        if (this.edgeFlags != null) {
            for (int i = 0; i < edgeFlags1.length; ++i) {
                if (edgeFlags1[i] != this.edgeFlags[i]) {
                    repaint = true;
                    break;
                }
            }
        }

        this.edgeFlags = edgeFlags1;
        if (repaint) {
            this.repaintHandles();
        }
    }
}
