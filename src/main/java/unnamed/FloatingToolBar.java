package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicToolBarUI;

public abstract class FloatingToolBar extends JToolBar {

    /**
     * Whether the toolbar is currently displayed in a collapsed state
     */
    private boolean collapsed;

    /**
     * Create a new floating toolbar
     */
    public FloatingToolBar() {
        super(SwingConstants.VERTICAL);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The compact UI is installed here and again in updateUI, because every look-and-feel
        // change replaces the UI delegate.
        setUI(new CompactToolBarUI(30, 2));
        // dragged off the frame it floats in a window of its own (the look and feel makes toolbars fixed)
        setFloatable(true);
    }

    /**
     * Returns true if this window is floating
     *
     * @return true if this window is floating
     */
    public final boolean isFloating() {
        FloatingToolBar tb = this;
        // isFloating, dock and floatAt all require the installed UI to be a BasicToolBarUI.
        return ((BasicToolBarUI) getUI()).isFloating();
    }

    /**
     * Docks the toolbar if it is currently floating
     */
    public final void dock() {
        if (isFloating()) {
            FloatingToolBar tb = this;
            ((BasicToolBarUI) getUI()).setFloating(false, null);
            setOrientation(1);
        }
    }

    /**
     * This method is used to float the toolbar with an initial location.
     *
     * @param p the location on the screen
     */
    public final void floatAt(Point p) {
        FloatingToolBar tb = this;
        // the window opens where it is to stay: moved after it shows, the window system may keep the first place
        ((BasicToolBarUI) getUI()).setFloatingLocation(p.x, p.y);
        ((BasicToolBarUI) getUI()).setFloating(true, p);
        Window frame = SwingUtilities.windowForComponent(this);
        frame.setLocation(p);
        setOrientation(SwingConstants.VERTICAL);
    }

    /**
     * Returns the preferred size, accounting for collapsed state if necessary
     *
     * @return the preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        // When collapsed, the toolbar keeps its current width but asks for zero height.
        return (collapsed ? new Dimension(getWidth(), 0) : super.getPreferredSize());
    }

    /**
     * Sets whether or not the toolbar is displayed in a collapsed state
     *
     * @param b Whether or not the toolbar is collapsed
     */
    public final void setResizing(boolean b) {
        collapsed = b;
    }

    /**
     * Change the look and feel
     */
    @Override
    public void updateUI() {
        super.updateUI();
        // Reapplied after the superclass installs the look and feel's delegate; otherwise the
        // compact UI and floatability would be lost.
        setUI(new CompactToolBarUI(30, 2));
        setFloatable(true);
    }

}
