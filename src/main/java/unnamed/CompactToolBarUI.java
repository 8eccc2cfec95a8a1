/*
 * Replaces the stock floating behaviour of a FlatLaf toolbar with its own drag loop. A left press
 * on the docked toolbar or on the floating window's title bar installs a toolkit-wide mouse
 * listener. Dragging past the system threshold undocks the toolbar into an undecorated utility
 * dialog that follows the cursor, and releasing over a free edge of the original parent docks it
 * there, while a translucent strip in the parent's layered pane marks that edge. Docked padding
 * lives in two client properties and is applied by swapping the toolbar's border for a padded
 * wrapper whenever those properties or the border change. The dialog docks again through its
 * return button, Escape or a close request, and is kept on screen by clamping it to the nearest
 * screen's work area.
 */
package unnamed;

import com.formdev.flatlaf.ui.FlatToolBarUI;
import com.formdev.flatlaf.util.SystemInfo;
import com.formdev.flatlaf.util.UIScale;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DragSource;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * FlatLaf {@link javax.swing.JToolBar} UI with a slim floating-window title
 * bar, manual dock hints, and optional padding for docked toolbar edges.
 */
public final class CompactToolBarUI extends FlatToolBarUI {
  /**
   * Client-property keys holding the docked padding in unscaled pixels; a missing or non-Integer
   * value reads as 0.
   */
  private static final String DOCKED_TOP_PADDING_KEY = "CompactToolBar.dockedTopPadding";
  private static final String DOCKED_SIDE_PADDING_KEY = "CompactToolBar.dockedSidePadding";

  /**
   * Padding given to the constructor, or null to leave the toolbar's existing client properties
   * alone; copied into those properties by installUI.
   */
  private final Integer topPadding;
  private final Integer sidePadding;

  /**
   * Dialog from the last createFloatingWindow call; cleared and disposed on uninstall.
   */
  private JDialog floatingWindow;
  /**
   * Container the toolbar sat in when it last started floating; every dock hit-test and hint
   * position is relative to it.
   */
  private Container dockParent;

  /**
   * Non-null only while a press is being tracked, which is also when globalMouseListener is
   * registered with the toolkit.
   */
  private DragState dragState;
  /**
   * The hint and the layered pane holding it are set and cleared together.
   */
  private DockHint dockHint;
  private JLayeredPane layeredPane;
  /**
   * Kept as one instance so removeAWTEventListener receives the same object that was added.
   */
  private final AWTEventListener globalMouseListener = this::onAwtEvent;
  /**
   * Re-entry guard: the setBorder call inside updateBorder fires a "border" change that would
   * otherwise call updateBorder again.
   */
  private boolean updatingBorder;

  /**
   * A change to either padding key, or a border set from outside, re-runs the wrap or unwrap
   * decision.
   */
  private final PropertyChangeListener propertyListener = event -> {
    if (DOCKED_TOP_PADDING_KEY.equals(event.getPropertyName())
        || DOCKED_SIDE_PADDING_KEY.equals(event.getPropertyName())
        || "border".equals(event.getPropertyName())) {
      updateBorder();
    }
  };

  public CompactToolBarUI() {
    topPadding = null;
    sidePadding = null;
  }

  /**
   * Padding in unscaled pixels; a negative value is rejected when the UI is installed, not here.
   */
  public CompactToolBarUI(int topPadding, int sidePadding) {
    this.topPadding = topPadding;
    this.sidePadding = sidePadding;
  }

  /**
   * Six pixels times the UI scale; shared by the title bar's size and the cursor offset used when
   * undocking.
   */
  static int titleBarHeight() {
    return UIScale.scale(6);
  }

  /**
   * A negative stored value is clamped, so -3 reads as 0.
   */
  public static int getDockedTopPadding(JToolBar c) {
    Object value = c.getClientProperty(DOCKED_TOP_PADDING_KEY);
    return (value instanceof Integer) ? Math.max(0, (Integer) value) : 0;
  }

  public static int getDockedSidePadding(JToolBar c) {
    Object value = c.getClientProperty(DOCKED_SIDE_PADDING_KEY);
    return (value instanceof Integer) ? Math.max(0, (Integer) value) : 0;
  }

  @Override
  public final void installUI(JComponent c) {
    // Constructor paddings are stored before the base install; a padding of 0 removes the property
    // instead of storing 0.
    if (this.topPadding != null) {
      JToolBar toolBar = (JToolBar) c;
      int p = topPadding;
      if (p < 0) {
        throw new IllegalArgumentException("padding must be >= 0");
      }
      toolBar.putClientProperty(DOCKED_TOP_PADDING_KEY, p == 0 ? null : p);
    }
    if (this.sidePadding != null) {
      JToolBar toolBar = (JToolBar) c;
      int p = sidePadding;
      if (p < 0) {
        throw new IllegalArgumentException("padding must be >= 0");
      }
      toolBar.putClientProperty(DOCKED_SIDE_PADDING_KEY, p == 0 ? null : p);
    }
    super.installUI(c);
    // The toolBar field is only set by super.installUI, so the listener and the first border
    // update must follow it.
    toolBar.addPropertyChangeListener(propertyListener);
    updateBorder();
  }

  /**
   * Wraps the current border in a PaddedBorder when either padding is positive and unwraps it when
   * both are 0; an already wrapped border is not wrapped again, so repeated calls are harmless.
   */
  private void updateBorder() {
    // Does nothing before install or while its own setBorder call is firing.
    if (toolBar == null || updatingBorder) return;

    updatingBorder = true;
    try {
      Border border = toolBar.getBorder();
      boolean wrap = getDockedTopPadding(toolBar) > 0
          || getDockedSidePadding(toolBar) > 0;
      if (wrap) {
        if (!(border instanceof PaddedBorder)) {
          toolBar.setBorder(new PaddedBorder(toolBar, border));
        }
      } else if (border instanceof PaddedBorder) {
        toolBar.setBorder(((PaddedBorder) border).originalBorder);
      }
      // Revalidation is needed because the wrapper changes the toolbar's insets.
      toolBar.revalidate();
      toolBar.repaint();
    } finally {
      updatingBorder = false;
    }
  }

  @Override
  protected final RootPaneContainer createFloatingWindow(JToolBar toolbar) {
    // Relies on the base class building a JDialog.
    JDialog window = (JDialog) super.createFloatingWindow(toolbar);
    floatingWindow = window;

    // Done before the dialog is first shown, as setUndecorated requires; the title bar and return
    // button below stand in for the native frame.
    window.setUndecorated(true);
    window.setType(Window.Type.UTILITY);
    // A close request reaches FrameCloseListener, which docks the toolbar.
    window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

    JRootPane rootPane = window.getRootPane();
    rootPane.setWindowDecorationStyle(JRootPane.NONE);
    // macOS root-pane property asking for a shadow around the undecorated window.
    if (SystemInfo.isMacOS) rootPane.putClientProperty("Window.shadow", Boolean.TRUE);

    // Dialog, root pane and content pane all take the toolbar background, falling back to
    // Panel.background, so no gap shows another colour.
    Color background = toolbar.getBackground();
    if (background == null) background = UIManager.getColor("Panel.background");
    window.setBackground(background);
    rootPane.setBackground(background);
    window.getContentPane().setBackground(background);

    Color borderColor = UIManager.getColor("Component.borderColor");
    if (borderColor == null) borderColor = UIManager.getColor("Separator.foreground");
    if (borderColor == null) borderColor = Color.GRAY;

    // macOS gets an outline exactly one device pixel wide; other systems get a line border whose
    // thickness grows with the UI scale.
    rootPane.setBorder(SystemInfo.isMacOS
        ? new OutlineBorder(borderColor)
        : BorderFactory.createLineBorder(borderColor, UIScale.scale(1)));

    // The title bar gets the same press-only listener as the docked toolbar, so pressing it starts
    // a drag of the dialog.
    TitleBar titleBar = new TitleBar(toolbar);
    MouseInputListener titleBarListener = createDockingListener();
    titleBar.addMouseListener(titleBarListener);
    titleBar.addMouseMotionListener(titleBarListener);
    window.getContentPane().add(titleBar, BorderLayout.NORTH);

    JButton returnButton = new JButton(new ReturnIcon());
    returnButton.setName("CompactToolBar.return");
    returnButton.putClientProperty("JButton.buttonType", "toolBarButton");
    returnButton.putClientProperty("JButton.minimumWidth", 0);
    returnButton.setMargin(new Insets(0, 0, 0, 0));
    returnButton.setPreferredSize(UIScale.scale(new Dimension(20, 20)));
    returnButton.setToolTipText("Return toolbar to frame");
    returnButton.getAccessibleContext().setAccessibleName("Return toolbar to frame");
    returnButton.addActionListener(e -> dock());
    window.getContentPane().add(returnButton, BorderLayout.SOUTH);

    // Escape anywhere in the dialog docks the toolbar, like the return button.
    rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
        .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "compactToolbar.dock");
    rootPane.getActionMap().put("compactToolbar.dock", new DockAction(this));

    return window;
  }

  @Override
  protected final WindowListener createFrameListener() {
    return new FrameCloseListener(this);
  }

  /**
   * @return the colour of the grip of the title bar, or null for the look and feel's colour
   */
  public final Color getGripColor() {
    return gripColor;
  }

  /**
   * Ends any drag first so the toolkit listener and hint are gone before the toolbar moves; a
   * docked toolbar is left as is.
   */
  public final void dock() {
    stopDrag();
    if (isFloating()) setFloating(false, null);
  }

  @Override
  public final void setFloating(boolean b, Point p) {
    // Floating is refused for a non-floatable toolbar, but docking is always allowed.
    if (toolBar == null) return;
    if (b && !toolBar.isFloatable()) return;

    // On undocking, the current edge is recorded for the return trip; only a BorderLayout parent
    // is accepted.
    if (b && !isFloating()) {
      Container parent = toolBar.getParent();
      if (parent == null || !(parent.getLayout() instanceof BorderLayout)) {
        throw new IllegalStateException("Place the toolbar in a BorderLayout edge.");
      }
      // Relative constraints become compass ones: PAGE_START is NORTH, PAGE_END is SOUTH, and
      // LINE_START is WEST in a left-to-right parent but EAST in a right-to-left one; CENTER or no
      // constraint throws.
      Object c = ((BorderLayout) parent.getLayout()).getConstraints(toolBar);
      String constraint;
      if (BorderLayout.NORTH.equals(c) || BorderLayout.SOUTH.equals(c)
          || BorderLayout.WEST.equals(c) || BorderLayout.EAST.equals(c)) {
        constraint = (String) c;
      } else if (BorderLayout.PAGE_START.equals(c)) {
        constraint = BorderLayout.NORTH;
      } else if (BorderLayout.PAGE_END.equals(c)) {
        constraint = BorderLayout.SOUTH;
      } else {
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        if (BorderLayout.LINE_START.equals(c)) {
          constraint = ltr ? BorderLayout.WEST : BorderLayout.EAST;
        } else if (BorderLayout.LINE_END.equals(c)) {
          constraint = ltr ? BorderLayout.EAST : BorderLayout.WEST;
        } else {
          throw new IllegalStateException("Place the toolbar at NORTH, SOUTH, EAST or WEST.");
        }
      }
      // Stored in the base-class field that names the edge to dock back to.
      constraintBeforeFloating = constraint;
      dockParent = parent;
    }

    if (!b) stopDrag();

    // A toolbar made non-floatable while floating is marked floatable only for the base call;
    // finally restores the flag even if that call throws.
    boolean enabledFloatable = !b && !toolBar.isFloatable();
    if (enabledFloatable) toolBar.setFloatable(true);
    try {
      super.setFloating(b, p);
      // A newly floated dialog is pulled inside the nearest screen's work area.
      if (b && floatingWindow != null) moveWindowToNearestScreen(floatingWindow);
    } finally {
      if (enabledFloatable) toolBar.setFloatable(false);
      toolBar.revalidate();
      toolBar.repaint();
    }
  }

  @Override
  protected final MouseInputListener createDockingListener() {
    // Only the press is handled here; drags and the release come through the toolkit-wide
    // listener, so they keep arriving when the cursor leaves the pressed component.
    return new MouseInputAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
        startDrag(e);
      }
    };
  }

  private void startDrag(MouseEvent e) {
    // Only a left press on an enabled, floatable toolbar starts tracking.
    if (!SwingUtilities.isLeftMouseButton(e) || !toolBar.isEnabled() || !toolBar.isFloatable()) {
      return;
    }

    // Clears earlier tracking so the listener is never registered twice.
    stopDrag();

    Point where = e.getLocationOnScreen();
    // Offset runs from the dialog's top-left when floating, else from the docked toolbar's.
    Point windowPosition = isFloating() ? floatingWindow.getLocation()
        : toolBar.getLocationOnScreen();
    Point offset = new Point(where.x - windowPosition.x, where.y - windowPosition.y);
    // When docked, the padding is removed and the dialog's 1-pixel border and title bar added, so
    // the same toolbar point stays under the cursor. Example at scale 1: a press 30,10 from the
    // toolbar corner with side padding 4 and top padding 2 gives 26,8, then 27,15.
    if (!isFloating()) {
      offset.x = Math.max(0, offset.x - UIScale.scale(getDockedSidePadding(toolBar)));
      offset.y = Math.max(0, offset.y - UIScale.scale(getDockedTopPadding(toolBar)));
      offset.translate(UIScale.scale(1), titleBarHeight() + UIScale.scale(1));
    }

    DragState state = new DragState(where, offset);

    // Receives mouse and motion events for every component; onAwtEvent drops them once dragState
    // is null.
    Toolkit.getDefaultToolkit().addAWTEventListener(globalMouseListener,
        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    dragState = state;
  }

  private void onAwtEvent(AWTEvent ev) {
    if (!(ev instanceof MouseEvent) || dragState == null) return;
    MouseEvent e = (MouseEvent) ev;
    if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
      continueDrag(e);
    } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
      endDrag(e);
    } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      stopDrag();
    }
  }

  private void continueDrag(MouseEvent e) {
    DragState state = dragState;
    // The same event object delivered again is ignored.
    if (state == null || state.lastEvent == e) return;
    state.lastEvent = e;

    // Tracking stops if the toolbar was disabled or made non-floatable, or the left button is no
    // longer held.
    if (!toolBar.isEnabled() || !toolBar.isFloatable() || (e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0) {
      stopDrag();
      return;
    }

    Point where = e.getLocationOnScreen();
    // Movement is the larger of the x and y distances; with a threshold of 5, moving 3 right and 4
    // down gives 4 and is not yet a drag.
    if (!state.dragging
        && Math.max(Math.abs(where.x - state.startPoint.x), Math.abs(where.y - state.startPoint.y))
        < DragSource.getDragThreshold()) {
      return;
    }
    state.dragging = true;

    boolean completed = false;
    try {
      // On the first real drag while docked, the position is set before floating so the base class
      // opens the dialog at the cursor.
      if (!isFloating()) {
        setFloatingLocation(where.x - state.offset.x, where.y - state.offset.y);
        setFloating(true, null);
      }
      floatingWindow.setLocation(where.x - state.offset.x, where.y - state.offset.y);
      updateDockHint(where);
      completed = true;
    } finally {
      // If anything above throws, the toolkit listener is removed before the exception propagates.
      if (!completed) stopDrag();
    }
  }

  private void endDrag(MouseEvent e) {
    // Releases of other buttons leave tracking in place.
    if (dragState == null || !SwingUtilities.isLeftMouseButton(e)) return;

    DragState state = dragState;
    Point where = e.getLocationOnScreen();
    // Drop point in parent coordinates; side is null unless it lies over a free edge.
    Point dockPoint = toDockRelative(where);
    String side = getDockSide(dockPoint);
    stopDrag();

    // A press released before the threshold was crossed is a click and changes nothing.
    if (!state.dragging || !isFloating()) return;
    floatingWindow.setLocation(where.x - state.offset.x, where.y - state.offset.y);

    // Over a free edge, the parent-relative point is passed to the base class for docking;
    // otherwise the dialog stays floating, clamped on screen.
    if (side != null && toolBar.isFloatable()) {
      setFloating(false, dockPoint);
    } else {
      moveWindowToNearestScreen(floatingWindow);
    }
  }

  /**
   * Returns null when there is no parent or it is not showing, which makes getDockSide return
   * null.
   */
  private Point toDockRelative(Point screenPoint) {
    if (dockParent == null || !dockParent.isShowing()) return null;

    Point origin = dockParent.getLocationOnScreen();
    return new Point(screenPoint.x - origin.x, screenPoint.y - origin.y);
  }

  /**
   * An edge zone is as deep as the toolbar's cross size: its height when horizontal, its width
   * when vertical.
   */
  private String getDockSide(Point point) {
    if (point == null || !dockParent.contains(point) || !(dockParent.getLayout() instanceof BorderLayout)) {
      return null;
    }

    int edgeSize = toolBar.getOrientation() == JToolBar.HORIZONTAL
        ? toolBar.getHeight()
        : toolBar.getWidth();

    // Checked in the order NORTH, EAST, WEST, SOUTH, so corners go to the first free side.
    // Example: parent 400x300, horizontal toolbar 30 high, point 390,10 gives NORTH, or EAST if
    // NORTH is taken.
    if (point.y < edgeSize && isSideFree(BorderLayout.NORTH)) return BorderLayout.NORTH;
    if (point.x >= dockParent.getWidth() - edgeSize && isSideFree(BorderLayout.EAST)) {
      return BorderLayout.EAST;
    }
    if (point.x < edgeSize && isSideFree(BorderLayout.WEST)) return BorderLayout.WEST;
    if (point.y >= dockParent.getHeight() - edgeSize && isSideFree(BorderLayout.SOUTH)) {
      return BorderLayout.SOUTH;
    }

    return null;
  }

  private boolean isSideFree(String side) {
    // A side counts as free when empty or held by this toolbar itself.
    Component component = ((BorderLayout) dockParent.getLayout()).getLayoutComponent(dockParent, side);
    return component == null || component == toolBar;
  }

  private void updateDockHint(Point screenPoint) {
    String side = getDockSide(toDockRelative(screenPoint));
    if (side == null) {
      hideDockHint();
      return;
    }

    // A parent not inside a root pane gets no hint.
    JRootPane rootPane = SwingUtilities.getRootPane(dockParent);
    if (rootPane == null) return;

    // Created lazily in the root pane's drag layer, above the normal content.
    if (dockHint == null) {
      layeredPane = rootPane.getLayeredPane();
      dockHint = new DockHint();
      layeredPane.add(dockHint, JLayeredPane.DRAG_LAYER);
    }

    // An 8-pixel strip, scaled, along the chosen side in parent coordinates, then converted to
    // layered-pane coordinates. Example at scale 1: SOUTH on a 400x300 parent gives 0,292,400,8.
    Rectangle parentBounds = new Rectangle(0, 0, dockParent.getWidth(), dockParent.getHeight());
    int hintThickness = UIScale.scale(8);
    if (BorderLayout.NORTH.equals(side)) {
      parentBounds.height = hintThickness;
    } else if (BorderLayout.SOUTH.equals(side)) {
      parentBounds.y = parentBounds.height - hintThickness;
      parentBounds.height = hintThickness;
    } else if (BorderLayout.WEST.equals(side)) {
      parentBounds.width = hintThickness;
    } else {
      parentBounds.x = parentBounds.width - hintThickness;
      parentBounds.width = hintThickness;
    }

    Rectangle oldBounds = dockHint.getBounds();
    dockHint.setBounds(SwingUtilities.convertRectangle(dockParent, parentBounds, layeredPane));
    // Repainting the old bounds clears the strip when it moves to another side.
    layeredPane.repaint(oldBounds);
    dockHint.repaint();
  }

  private void hideDockHint() {
    if (dockHint == null) return;

    Rectangle dirtyBounds = dockHint.getBounds();
    layeredPane.remove(dockHint);
    layeredPane.repaint(dirtyBounds);
    dockHint = null;
    // Both references are cleared, so the next hint attaches to the current root pane.
    layeredPane = null;
  }

  /**
   * Safe to call repeatedly; the hint is hidden even when no press is tracked.
   */
  private void stopDrag() {
    if (dragState != null) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(globalMouseListener);
      dragState = null;
    }
    hideDockHint();
  }

  @Override
  public final void uninstallUI(JComponent c) {
    // Kept so both windows are disposed in finally, after the base uninstall, even if it throws.
    JDialog oldFloatingWindow = floatingWindow;
    Window oldDragWindow = dragWindow;

    stopDrag();
    toolBar.removePropertyChangeListener(propertyListener);
    // The padded wrapper is removed before the base uninstall.
    Border border = toolBar.getBorder();
    if (border instanceof PaddedBorder) {
      toolBar.setBorder(((PaddedBorder) border).originalBorder);
    }
    try {
      super.uninstallUI(c);
    } finally {
      floatingWindow = null;
      dockParent = null;
      if (oldDragWindow != null) oldDragWindow.dispose();
      if (oldFloatingWindow != null) oldFloatingWindow.dispose();
    }
  }

  /**
   * Picks the screen nearest to the window's top-left corner and clamps the window into that
   * screen's bounds minus its insets.
   */
  private static void moveWindowToNearestScreen(Window window) {
    Rectangle windowBounds = window.getBounds();
    GraphicsConfiguration nearConfiguration = window.getGraphicsConfiguration();
    double bestDistance = Double.POSITIVE_INFINITY;

    for (GraphicsDevice screen : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      GraphicsConfiguration configuration = screen.getDefaultConfiguration();
      Rectangle bounds = configuration.getBounds();
      // Zero while the corner lies inside the screen horizontally, else how far it lies left of it
      // or past its right edge; dy does the same vertically.
      double dx = Math.max((double) bounds.x - windowBounds.x,
          Math.max(0.0, (double) windowBounds.x - bounds.x - bounds.width + 1.0));
      double dy = Math.max((double) bounds.y - windowBounds.y,
          Math.max(0.0, (double) windowBounds.y - bounds.y - bounds.height + 1.0));
      double distance = dx * dx + dy * dy;
      // Strict comparison keeps the first screen on a tie.
      if (distance < bestDistance) {
        bestDistance = distance;
        nearConfiguration = configuration;
      }
    }

    Rectangle workArea = new Rectangle(nearConfiguration.getBounds());
    Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(nearConfiguration);
    workArea.x += insets.left;
    workArea.y += insets.top;
    workArea.width -= insets.left + insets.right;
    workArea.height -= insets.top + insets.bottom;

    // Example: work area 0 to 1920 wide and a 300-wide window at x 1800 gives min(1800, 1620) =
    // 1620; a window wider than the work area is pinned to its left edge.
    int x = Math.max(workArea.x, Math.min(windowBounds.x, workArea.x + Math.max(0, workArea.width - windowBounds.width)));
    int y = Math.max(workArea.y, Math.min(windowBounds.y, workArea.y + Math.max(0, workArea.height - windowBounds.height)));
    window.setLocation(x, y);
  }
}
