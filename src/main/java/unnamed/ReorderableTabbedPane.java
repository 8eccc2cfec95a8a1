package unnamed;

import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.util.UIScale;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.TabbedPaneUI;

/**
 * A {@link JTabbedPane} whose tabs can be reordered by dragging them.
 *
 * <p>Dragging requires the FlatLaf UI. The drop position is shown either by
 * animating the tabs or by an insertion marker.
 *
 * @see TabReorderListener
 * @see TabLifecycleListener
 */
public class ReorderableTabbedPane extends JTabbedPane {

	/**
	 * One TabState per tab, kept at the same indices as the tabs; it carries colors and the
	 * disabled icon across a move.
	 */
	private final java.util.List tabData = new ArrayList();
	private boolean reorderEnabled = true;
	/**
	 * True while commitMove rebuilds the moved tab; it suppresses state-change events and the
	 * selection-change abort.
	 */
	private boolean reordering;
	/**
	 * Bumped by every insert, remove and component replacement; comparing values before and after
	 * a super call shows whether that call changed the tabs.
	 */
	private long changeCount;

	// Drag state (cleared by clearDragState()).
	private int pressedIndex = -1;
	private Point pressPoint;
	private boolean dragging;
	/**
	 * Non-null exactly while a listener interval is open; firedCount says how many of these
	 * listeners got onFireStart.
	 */
	private transient TabFiringListener[] firingListeners;
	private int firedCount;
	private boolean firing;
	private boolean committing;
	/**
	 * Set when endFiring is requested while firing or committing is true; the request runs once
	 * both are false.
	 */
	private boolean cleanupPending;
	private java.awt.Rectangle dirtyRect;
	private java.awt.Cursor savedCursor;
	private transient java.awt.KeyEventDispatcher keyDispatcher;
	private transient java.awt.Window focusWindow;
	private transient WindowFocusLossListener windowListener;
	private TabDragMode animationMode = TabDragMode.ANIMATED;
	int animationDuration = 150;
	transient TabAnimator animator;

	// Constructors
	public ReorderableTabbedPane() {
		// Scroll layout is required: a press arms a drag only under SCROLL_TAB_LAYOUT.
		super(TOP, SCROLL_TAB_LAYOUT);

		// Ensures the process methods below run even when no mouse listeners are registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		addPropertyChangeListener(e -> {
			// Every change here affects the tab geometry, invalidating a drag in progress.
			String n = e.getPropertyName();
			if ("tabPlacement".equals(n) || "tabLayoutPolicy".equals(n) || "componentOrientation".equals(n)
					|| "enabled".equals(n) || "font".equals(n) || "graphicsConfiguration".equals(n)
					|| "indexForTitle".equals(n) || "indexForIcon".equals(n) || "indexForTabComponent".equals(n)
					) {
				abortDrag();
			}
		});

		addHierarchyListener(e -> {
			if (!isShowing()) {
				abortDrag();
			}
		});
		addComponentListener(new ComponentMoveListener(this));

		addChangeListener(e -> {
			if (!reordering && animator != null && !animator.settled) {
				// The selection changed by other means while the tabs are being dragged.
				abortDrag();
			}
		});
	}

	@Override
	public void updateUI() {
		// Only the FlatLaf-based UI supports dragging; with any other look and feel, presses never
		// arm a drag.
		if (UIManager.getLookAndFeel() instanceof FlatLaf) {
			setUI(new DraggableTabbedPaneUI());
		} else {
			super.updateUI();
		}
	}

	@Override
	public void setUI(TabbedPaneUI ui) {
		// The old UI's geometry and the animator's ui reference would otherwise be stale.
		abortDrag();
		super.setUI(ui);
	}

	// Listener management
	public final void addTabReorderListener(TabReorderListener l) {
		listenerList.add(TabReorderListener.class, l);
	}

	public final void addLifecycleListener(TabLifecycleListener l) {
		// Stored under the TabFiringListener key, which is where beginFiring looks them up.
		listenerList.add(TabFiringListener.class, l);
	}

	// Firing lifecycle
	/**
	 * Fires {@code onFireStart} to all currently registered listeners, unless
	 * an interval is already open.
	 */
	private void beginFiring() {
		// An open interval is never reopened, so each listener gets at most one onFireStart per
		// interval.
		if (firingListeners != null) {
			return;
		}

		firingListeners = listenerList.getListeners(TabFiringListener.class);
		firedCount = 0;
		firing = true;
		try {
			try {
				for (var l : firingListeners) {
					// Counted before the call, so a listener that throws still receives onFireEnd.
					firedCount++;
					l.onFireStart();
				}
			} catch (RuntimeException | Error ex) {
				// The endFiring inside abortDrag is deferred here because firing is still true;
				// the finally block then runs it.
				abortDrag();
				throw ex;
			}
		} finally {
			firing = false;
			// Runs an endFiring that was requested during onFireStart.
			if (cleanupPending) {
				endFiring();
			}
		}
	}

	/**
	 * Fires {@code onFireEnd} to exactly the listeners given {@code onFireStart}.
	 * A failing listener does not prevent the rest from being notified. The first
	 * failure is rethrown afterwards, later ones are added to it as suppressed.
	 */
	private void endFiring() {
		if (firingListeners == null) {
			return;
		}

		if (firing || committing) {
			// Deferred while listeners are being notified or a move is being committed.
			cleanupPending = true;
			return;
		}

		// Cleared before notifying, so an abortDrag triggered by a listener finds no open interval
		// and cannot recurse.
		var ls = firingListeners;
		int n = firedCount;
		firingListeners = null;
		firedCount = 0;
		cleanupPending = false;

		Throwable failure = null;
		for (int i = 0; i < n; i++) {
			try {
				ls[i].onFireEnd();
			} catch (RuntimeException | Error ex) {
				if (failure == null) {
					failure = ex;
				} else if (failure != ex) {
					failure.addSuppressed(ex);
				}
			}
		}
		// Only RuntimeException and Error are caught, so failure is one of those or null.
		if (failure instanceof Error err) {
			throw err;
		}
		if (failure instanceof RuntimeException ex) {
			throw ex;
		}
	}

	// Overridden JTabbedPane methods
	/**
	 * Suppressed while a move is reassembling tabs. {@code insertTab} and
	 * {@code setSelectedIndex} each fire one, and listeners would read mid-move.
	 */
	@Override
	protected void fireStateChanged() {
		if (!reordering) {
			super.fireStateChanged();
		}
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		// An index equal to the tab count appends.
		if (index < 0 || index > getTabCount()) {
			throw new IndexOutOfBoundsException("index: " + index);
		}
		// Any change of the tabs invalidates a drag in progress.
		abortDrag();
		// A component that is already in the pane is moved: its old tab is removed
		// first, which shifts the target index if that tab lay in front of it.
		int from = component == null ? -1 : indexOfComponent(component);
		if (from >= 0) {
			removeTabAt(from);
			// E.g. moving tab 1 to index 3 inserts at 2 once tab 1 is gone.
			if (index > from) {
				index--;
			}
		}
		// Inserted at the tab's own index, keeping tabData parallel to the tabs.
		tabData.add(index, new TabState());
		changeCount++;
		super.insertTab(title, icon, component, tip, index);
	}

	@Override
	public void removeTabAt(int index) {
		checkIndex(index);
		abortDrag();
		tabData.remove(index);
		changeCount++;
		super.removeTabAt(index);
	}

	/**
	 * Cancels a drag in progress as well, since the animation may hold a
	 * snapshot of the tab being replaced.
	 */
	@Override
	public void setComponentAt(int index, Component component) {
		abortDrag();
		// The tab count stays the same, but the bump still makes a pending press or commit back
		// off.
		changeCount++;
		super.setComponentAt(index, component);
	}

	@Override
	public void setForegroundAt(int index, Color foreground) {
		// Mirrored in TabState so commitMove can restore it on the moved tab; the background and
		// disabled-icon setters below do the same.
		checkIndex(index);
		var state = (TabState) tabData.get(index);
		state.foreground = foreground;
		super.setForegroundAt(index, foreground);
	}

	@Override
	public void setBackgroundAt(int index, Color background) {
		checkIndex(index);
		var state = (TabState) tabData.get(index);
		state.background = background;
		super.setBackgroundAt(index, background);
	}

	@Override
	public void setDisabledIconAt(int index, Icon icon) {
		checkIndex(index);
		var state = (TabState) tabData.get(index);
		state.disabledIcon = icon;
		super.setDisabledIconAt(index, icon);
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= getTabCount()) {
			throw new IndexOutOfBoundsException("index: " + index);
		}
	}

	// Mouse event processing
	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// Always drop existing drag state first, even if the new press
			// can't start a drag.
			abortDrag();

			// Only a plain left press on an enabled tab, outside its close
			// button, can start a drag.
			int candidate = -1;
			if (reorderEnabled && isEnabled() && getTabCount() >= 2
					&& getTabLayoutPolicy() == SCROLL_TAB_LAYOUT && getUI() instanceof DraggableTabbedPaneUI dui
					&& SwingUtilities.isLeftMouseButton(e) && !e.isPopupTrigger() && !e.isControlDown()) {
				int i = indexAtLocation(e.getX(), e.getY());

				if (i >= 0 && isEnabledAt(i) && !dui.isOverCloseButton(i, e.getPoint())) {
					candidate = i;
				}
			}

			// The press is only armed if super's handling left the tabs unchanged.
			long countBefore = changeCount;
			super.processMouseEvent(e);
			// The tab is checked again, since super's handling may have disabled it.
			if (candidate >= 0 && countBefore == changeCount && isEnabledAt(candidate)) {
				pressedIndex = candidate;
				pressPoint = e.getPoint();
			}

		} else if (e.getID() == MouseEvent.MOUSE_RELEASED && SwingUtilities.isLeftMouseButton(e)) {
			// No armed press, so this is an ordinary release.
			if (pressedIndex < 0) {
				super.processMouseEvent(e);
				return;
			}

			// Only a movement beyond the drag threshold opens the listener interval.
			boolean dragged = pressedIndex >= 0 && pressPoint != null
					&& pressPoint.distanceSq(e.getPoint()) >= dragThresholdPx();
			// The interval may already be open if the threshold was passed during motion.
			if (dragged && firingListeners == null) {
				beginFiring();
			}

			// A listener may have cancelled the drag.
			if (pressedIndex < 0) {
				super.processMouseEvent(e);
				return;
			}

			// Animation taken over from the drag; cancelled unless it is handed back.
			TabAnimator owned = null;
			try {
				var sourceIndex = pressedIndex;
				// A slot is needed only once the pointer has moved beyond the threshold, during
				// the drag or on release.
				DropSlot slot = dragging || dragged ? computeDropSlot(e.getPoint()) : null;
				// A drag that passed the threshold only on release saw no motion events, so the
				// animator is created here.
				if (dragged && animator == null && animationMode == TabDragMode.ANIMATED) {
					animator = createAnimator();
					if (animator != null) {
						animator.moveTo(e.getPoint());
					}
				}
				// Detached so clearDragState below does not cancel it.
				owned = animator;
				animator = null;

				long countBefore = changeCount;
				clearDragState();
				super.processMouseEvent(e);

				// Commit only if super's handling left the tabs unchanged.
				if (slot != null && firingListeners != null && countBefore == changeCount
						&& isEnabled() && reorderEnabled && isEnabledAt(sourceIndex)) {
					// Defers the endFiring from commitMove's own abortDrag calls until the finally
					// block below, keeping firingListeners set for the hand-back check.
					committing = true;
					try {
						commitMove(sourceIndex, slot.index);
					} finally {
						committing = false;
					}
				}

				if (owned != null) {
					// The move itself removes and inserts one tab.
					boolean committed = slot != null && changeCount == countBefore + 2;
					// Any other count means the tabs changed some other way, so the animation is
					// cancelled.
					boolean stable = changeCount == countBefore;
					// Handed back only if the interval is still open and the UI the animator was
					// made with is still installed.
					if (firingListeners != null && (committed || stable) && getUI() == owned.ui
							&& reorderEnabled && isEnabled() && animationMode == TabDragMode.ANIMATED) {
						animator = owned;
						// Slides to the new index after a move, or back to the source otherwise.
						animator.animateTo(committed ? slot.index : sourceIndex);
					} else {
						owned.cancel();
					}
					// Cleared so the finally block does not cancel the handed-back animator.
					owned = null;
				}
			} catch (RuntimeException | Error ex) {
				abortDrag();
				throw ex;
			} finally {
				if (owned != null) {
					owned.cancel();
				}
				// Always closes the interval, including any endFiring deferred during the commit.
				endFiring();
			}
		} else {
			super.processMouseEvent(e);
		}
	}

	/**
	 * Moves the tab at {@code from} to {@code to}, keeping its properties, the
	 * selection and the focus, and notifies the reorder listeners.
	 */
	private void commitMove(int from, int to) {
		// Both indices refer to the tabs before the move; to becomes the moved tab's final index.
		checkIndex(from);
		checkIndex(to);
		if (reordering) {
			throw new IllegalStateException("Reentrant tab move");
		}
		abortDrag();
		if (from == to) {
			return;
		}

		Component component = getComponentAt(from);
		Component tabComponent = getTabComponentAt(from);
		String title = getTitleAt(from);
		String tip = getToolTipTextAt(from);
		Icon icon = getIconAt(from);
		boolean enabled = isEnabledAt(from);
		int mnemonic = getMnemonicAt(from);
		int mnemonicIndex = getDisplayedMnemonicIndexAt(from);
		var state = (TabState) tabData.get(from);

		int selected = getSelectedIndex();
		// The selection follows its tab; e.g. moving 1 to 3 with tab 2 selected gives 1, and
		// moving 3 to 1 gives 3.
		int newSelected = selected == from ? to : selected;
		if (from < selected && selected <= to) {
			newSelected--;
		} else if (to <= selected && selected < from) {
			newSelected++;
		}

		// Recorded before the removal, which may take the focus away from the component.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		boolean hadFocus = component != null && focusOwner != null
				&& (focusOwner == component || SwingUtilities.isDescendingFrom(focusOwner, component));

		// Suppresses per-step state-change events and turns a nested move into an error.
		reordering = true;
		try {
			removeTabAt(from);
			insertTab(title, icon, component, tip, to);
			// insertTab created a fresh TabState, so the saved values are restored from the old
			// one.
			setDisabledIconAt(to, state.disabledIcon);
			setEnabledAt(to, enabled);
			setForegroundAt(to, state.foreground);
			setBackgroundAt(to, state.background);
			setMnemonicAt(to, mnemonic);
			setDisplayedMnemonicIndexAt(to, mnemonicIndex);
			setTabComponentAt(to, tabComponent);
			setSelectedIndex(newSelected);
		} finally {
			reordering = false;
			// One state-change event for the whole move, fired even if the rebuild failed.
			super.fireStateChanged();
		}

		if (hadFocus) {
			// Give the focus back once the moved component is shown again.
			SwingUtilities.invokeLater(() -> {
				if (getSelectedComponent() == component && focusOwner.isShowing()) {
					focusOwner.requestFocusInWindow();
				}
			});
		}

		// Notified only after the state-change event has been fired.
		for (TabReorderListener l : listenerList.getListeners(TabReorderListener.class)) {
			l.tabReordered(this, from, to);
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && pressedIndex >= 0) {
			if ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == 0 || !isEnabledAt(pressedIndex)) {
				abortDrag();
			} else {
				// dragThresholdPx is already squared, matching distanceSq.
				if (!dragging && pressPoint.distanceSq(e.getPoint()) >= dragThresholdPx()) {
					dragging = true;

					// null means no cursor of its own, so restoring null later falls back to the
					// parent's cursor.
					savedCursor = isCursorSet() ? getCursor() : null;
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));

					// Esc abandons the drag.
					keyDispatcher = evt -> {
						if (evt.getID() == KeyEvent.KEY_PRESSED && evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
							// Detach the animation so clearDragState does not cancel it;
							// it moves the tab back to its origin instead.
							var a = animator;
							animator = null;
							try {
								clearDragState();
								if (a != null) {
									animator = a;
									a.animateTo(a.dragged.index);
								}
							} finally {
								endFiring();
							}
							// Returning true consumes the Esc press so no component receives it.
							return true;
						}
						return false;
					};
					KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);

					// Losing the window focus abandons the drag as well.
					focusWindow = SwingUtilities.getWindowAncestor(this);
					if (focusWindow != null) {
						windowListener = new WindowFocusLossListener(this);
						focusWindow.addWindowFocusListener(windowListener);
					}

					if (animationMode == TabDragMode.ANIMATED) {
						animator = createAnimator();
					}
					// Opened after the animator exists, so a listener that aborts the drag cancels
					// it too.
					beginFiring();
				}
				if (dragging) {
					if (animator != null) {
						animator.moveTo(e.getPoint());
					} else {
						// Insertion-marker mode, or no animator could be created.
						DropSlot slot = computeDropSlot(e.getPoint());
						setDirtyRect(slot == null ? null : slot.bounds);
					}
				}
			}
		}
		super.processMouseMotionEvent(e);
	}

	@Override
	protected void processMouseWheelEvent(MouseWheelEvent e) {
		// Wheel scrolling moves the tabs under the pointer.
		abortDrag();
		super.processMouseWheelEvent(e);
	}

	// Drag helpers
	private TabAnimator createAnimator() {
		if (pressedIndex >= 0 && getUI() instanceof DraggableTabbedPaneUI ui) {
			return new TabAnimator(this, ui, pressedIndex, pressPoint);
		}
		return null;
	}

	/**
	 * Squared scaled threshold; e.g. 5 pixels at 200% scale is 10, giving 100.
	 */
	private static int dragThresholdPx() {
		int px = UIScale.scale(5);
		return px * px;
	}

	private DropSlot computeDropSlot(Point point) {
		if (getUI() instanceof DraggableTabbedPaneUI ui && pressedIndex >= 0) {
			var visible = ui.getVisibleTabBounds();
			// Points outside the visible viewport or between tabs give no slot.
			if (!visible.contains(point)) {
				return null;
			}
			int i = indexAtLocation(point.x, point.y);
			if (i < 0) {
				return null;
			}

			var full = getBoundsAt(i);
			// Clipped to the visible part, since a scrolled tab may be partly hidden.
			var b = full.intersection(visible);
			if (b.isEmpty()) {
				return null;
			}

			boolean horizontal = getTabPlacement() == TOP || getTabPlacement() == BOTTOM;
			boolean insertBefore = horizontal
					? point.x < full.getCenterX()
					: point.y < full.getCenterY();

			// Left side + leftToRight, or right side + rightToLeft.
			var ltr = !horizontal || getComponentOrientation().isLeftToRight();

			// i becomes a gap index in the full tab list; e.g. the right half of tab 4 in
			// left-to-right gives 5.
			if (insertBefore != ltr) {
				i++;
			}

			// The index after the dragged tab has been taken out.
			if (i > pressedIndex) {
				// E.g. dragging tab 1 to gap 5 gives final index 4.
				i--;
			}

			// Both gaps next to the dragged tab map to its own index, so they mean no move.
			if (i == pressedIndex) {
				return null;
			}

			int size = UIScale.scale(3);
			int pad = UIScale.scale(3);
			java.awt.Rectangle lineBounds;
			if (horizontal) {
				int lineX = insertBefore ? full.x : full.x + full.width;
				// Centered on the tab edge and clamped inside the visible area; e.g. size 3 at
				// edge x = 100 starts at 99.
				lineX = Math.max(visible.x, Math.min(lineX - size / 2, visible.x + visible.width - size));
				// Inset by pad at both ends, with a minimum length of 1 pixel.
				lineBounds = new java.awt.Rectangle(lineX, b.y + pad,
						size, Math.max(1, b.height - 2 * pad));
			} else {
				int lineY = insertBefore ? full.y : full.y + full.height;
				lineY = Math.max(visible.y, Math.min(lineY - size / 2, visible.y + visible.height - size));
				lineBounds = new java.awt.Rectangle(b.x + pad, lineY,
						Math.max(1, b.width - 2 * pad), size);
			}

			return new DropSlot(i, lineBounds);
		}
		return null;
	}

	/**
	 * Moves the insertion marker, repainting the union of its old and new bounds.
	 */
	private void setDirtyRect(java.awt.Rectangle newRect) {
		// Either rectangle may be null; the union repaints both the erased marker and the new one.
		var clip = dirtyRect == null ? newRect
				: newRect == null ? dirtyRect
				: dirtyRect.union(newRect);
		dirtyRect = newRect;
		if (clip != null) {
			repaint(clip.x, clip.y, clip.width, clip.height);
		}
	}

	/**
	 * Cancels a drag in progress and ends the listener interval.
	 */
	public final void abortDrag() {
		clearDragState();
		endFiring();
	}

	private void clearDragState() {
		// Cancelled unless a caller detached it first, as the release and Esc paths do.
		if (animator != null) {
			animator.cancel();
			animator = null;
		}

		pressedIndex = -1;
		pressPoint = null;
		setDirtyRect(null);

		// The cursor was only replaced once dragging started.
		if (dragging) {
			setCursor(savedCursor);
		}
		savedCursor = null;

		dragging = false;

		// Removed on every clear, so the Esc dispatcher and the focus listener end with the drag.
		if (keyDispatcher != null) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyDispatcher);
			keyDispatcher = null;
		}
		if (focusWindow != null) {
			focusWindow.removeWindowFocusListener(windowListener);
			focusWindow = null;
			windowListener = null;
		}
	}

	@Override
	public void removeNotify() {
		// Drops the global key dispatcher and the window listener when the pane leaves its
		// hierarchy.
		abortDrag();
		super.removeNotify();
	}

	/**
	 * Child repaints are routed through this pane, so the overlay drawn in paint() stays on top of
	 * them.
	 */
	@Override
	protected boolean isPaintingOrigin() {
		return true;
	}

	/**
	 * Paints the drag animation and the insertion marker on top of the tabs.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (animator != null) {
			var a = animator;
			var g2 = (Graphics2D) g;

			if (!a.disposed) {
				// Clip to the animation's bounds.
				var g3 = (Graphics2D) g2.create();
				try {
					g3.clip(a.bounds);

					// Cover the tabs below so they don't show through the translucent fills.
					g3.setColor(a.pane.getBackground());
					g3.fill(a.bounds);

					g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					var underline = UIManager.getColor("TabbedPane.underlineColor");
					if (underline == null) {
						underline = a.pane.getForeground();
					}

					// progress is the animated coordinate along the tab row; the other axis keeps
					// the slot's bounds.
					int phantomX = a.horizontal ? (int) Math.round(a.progress) : a.dragged.bounds.x;
					int phantomY = a.horizontal ? a.dragged.bounds.y : (int) Math.round(a.progress);

					// Outline of the slot the dragged tab occupies.
					int gap = UIScale.scale(3);
					int radius = UIScale.scale(8);
					// Alphas 25 and 100 out of 255 give a faint fill with a stronger outline.
					g3.setColor(new Color(underline.getRed(), underline.getGreen(), underline.getBlue(), 25));
					g3.fillRoundRect(phantomX + gap, phantomY + gap, a.dragged.bounds.width - 2 * gap,
							a.dragged.bounds.height - 2 * gap, radius, radius);
					g3.setColor(new Color(underline.getRed(), underline.getGreen(), underline.getBlue(), 100));
					// Minus 1 because drawRoundRect strokes one pixel beyond the given size.
					g3.drawRoundRect(phantomX + gap, phantomY + gap, a.dragged.bounds.width - 2 * gap - 1,
							a.dragged.bounds.height - 2 * gap - 1, radius, radius);

					// The other tabs at their animated positions.
					for (var s : a.snapshots) {
						if (s != a.dragged) {
							int x = a.horizontal ? (int) Math.round(s.position) : s.bounds.x;
							int y = a.horizontal ? s.bounds.y : (int) Math.round(s.position);
							g3.drawImage(s.image, x, y, s.bounds.width, s.bounds.height, null);
						}
					}
				} finally {
					g3.dispose();
				}

				// The lifted tab is painted here unless it has its own overlay component.
				if (a.overlay == null) {
					a.paintOverlay(g2, a.offsetX, a.offsetY);
				}
			}
		}

		// The marker is painted last, above the tabs and the animation.
		if (dirtyRect != null) {
			var g4 = g.create();
			try {
				var ulc = UIManager.getColor("TabbedPane.underlineColor");
				g4.setColor(ulc != null ? ulc : getForeground());
				g4.fillRect(dirtyRect.x, dirtyRect.y, dirtyRect.width, dirtyRect.height);
			} finally {
				g4.dispose();
			}
		}
	}
}
