/*
 * An abstract Swing dialog that hosts a widget and switches between a collapsed and an expanded
 * height, always at a fixed width. The constructor sizes the content to the collapsed height,
 * packs, and listens to its own window events, so closing the window hides the widget. showWidget
 * and hideWidget keep the optional owner and tray button in step with visibility. expand and
 * collapse both go through applyState, which resizes, repacks and pins the minimum size.
 * Subclasses supply the layout, the drag payload and the shown hook, and expandedHeight is never
 * assigned here.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog that manages a widget.
 */
public abstract class DoodleWidgetDialog extends JDialog implements WindowListener {

    /**
     * "widgets/" plus the constructor's path argument, so a path of "notes" gives "widgets/notes".
     */
    private final String widgetPath;

    /**
     * May be null; each use checks it first and then marks it active or inactive with visibility.
     */
    private WindowOwner owner;

    /**
     * May be null; its selection mirrors whether the widget is shown.
     */
    private WidgetToggle trayButton;

    /**
     * The mediator
     */
    protected AppContext mediator;
    /**
     * Typed views of mediator: at most one of these two is set, chosen by the mediator's runtime
     * type, and both stay null for any other type.
     */
    protected Document2 doodleMediator;
    protected Workspace widgetMediator;

    /**
     * The content panel for the JDialog
     */
    protected JPanel content;

    /**
     * The main panel
     */
    protected DraggablePanel dragPanel;

    /**
     * The layout constraints for @content
     */
    protected GridConstraints layoutConstraints;

    /*
     * The clear button
     */
    private NamedToolbarAction clearButton;

    /**
     * The height when collapsed
     */
    private int collapsedHeight;

    /**
     * The (fixed) width when expanded
     */
    protected int expandedWidth;

    /**
     * The (fixed) height when expanded
     */
    protected int expandedHeight;

    /**
     * False until expand runs; applyState writes it last, after the resize.
     */
    protected boolean expanded;

    /**
     * Constructs a new DoodleWidgetDialog
     *
     * @param mediator        The mediator
     * @param width           The fixed width
     * @param collapsedHeight The height when collapsed
     * @param name            The name shown in the title bar
     * @param path            The widget path below "widgets/"
     */
    public DoodleWidgetDialog(AppContext mediator, int width, int collapsedHeight, String name, String path) {
        // The dialog is owned by the mediator's main frame, so mediator must be non-null here.
        super(mediator.getWindow().getFrame(), name);

        // Initialize object properties
        this.mediator = mediator;
        // Document2 is tested first, so a mediator that is both types fills only doodleMediator.
        if (mediator instanceof Document2) {
            doodleMediator = (Document2) mediator;
        } else if (mediator instanceof Workspace) {
            widgetMediator = (Workspace) mediator;
        } else {
            // An unsupported mediator is only reported; construction carries on with both typed
            // fields null.
            System.err.println("This mediator is not supported for DoodleWidget instances");
        }

        this.collapsedHeight = collapsedHeight;
        expandedWidth = width;
        widgetPath = "widgets/" + path;

        layoutConstraints = new GridConstraints();

        // Initialize the content area
        content = new JPanel(new GridBagLayout());
        // The dialog starts collapsed; expandedHeight is not read until applyState.
        content.setPreferredSize(new Dimension(expandedWidth, this.collapsedHeight));

        // Initialize the dialog
        setContentPane(content);
        addWindowListener(this);

        // Use the small window style
        getRootPane().putClientProperty("Window.style", "small");
        pack();
        // Runs after pack, so the window is registered at its collapsed size.
        ButtonBar.registerWindow((Window) this);
    }

    // -------------------------------------------------------------------
    // Abstract methods
    // -------------------------------------------------------------------

    public abstract void layoutContent();

    public abstract DocumentTransferable createMediatorPanel();

    public abstract void onShown();

    public final void hideWidget() {
        setVisible(false);
        if (owner != null) {
            owner.setActive(false);
        }
        if (trayButton != null) {
            trayButton.setSelected(false);
        }
    }

    /**
     * A dialog whose x is 0 is placed 100 px in from the right edge and 100 px below the top of
     * the main frame's screen. For bounds (0,0,1920,1080) and a width of 300, that is x = 1920 -
     * 100 - 300 = 1520 and y = 100.
     */
    public final void showWidget() {
        Point loc = getLocation();
        if (loc.x == 0) {
            Rectangle bounds = mediator.getWindow().getFrame().getGraphicsConfiguration().getBounds();
            // Falls back to the whole default screen, with its origin at (0,0).
            if (bounds == null) {
                Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                bounds = new Rectangle(0, 0, d.width, d.height);
            }
            setLocation(bounds.x + bounds.width - 100 - getWidth(), bounds.y + 100);
        }
        setVisible(true);
        mediator.refresh();
        if (owner != null) {
            owner.setActive(true);
        }
        if (trayButton != null) {
            trayButton.setSelected(true);
        }
    }

    // -------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------

    protected final NamedToolbarAction createClearButton() {
        // The button is kept so applyState can enable it only while expanded; its listener
        // collapses this dialog.
        return (clearButton = ButtonBar.createButton(mediator, false,
                "Clear", "toolbars/close", new ClearListener2(this), true));
    }

    /**
     * Changes the expanded/collapsed state
     */
    private void applyState(boolean expanded) {
        // Null until createClearButton has run.
        if (clearButton != null) {
            clearButton.setEnabled(expanded);
        }
        // With a width of 250, an expandedHeight of 400 and a collapsedHeight of 30, the content
        // asks for 250x400 when expanded and 250x30 when collapsed.
        content.setPreferredSize(new Dimension(expandedWidth, expanded ? expandedHeight : collapsedHeight));
        pack();

        /* Keep the dialog from shrinking below its packed size */
        setMinimumSize(getSize());

        this.expanded = expanded;
    }

    /**
     * Expands the content
     */
    public void expand() {
        // Refreshes the look-and-feel delegates of every component in the dialog after the resize.
        applyState(true);
        SwingUtilities.updateComponentTreeUI(this);
    }

    /**
     * Collapses the content
     */
    public void collapse() {
        // The minimum is reset first: otherwise the minimum left over from the expanded state
        // would stop pack from shrinking to the collapsed height.
        setMinimumSize(new Dimension(1, 1));
        applyState(false);
    }

    // Implement WindowListener
    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing the window only hides the widget and clears the owner's and tray's state.
        hideWidget();
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        // Losing focus schedules a focus check rather than acting at once.
        WindowVisibilityManager.scheduleFocusCheck();
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    public final DraggablePanel getDragPanel() {
        return dragPanel;
    }

    public final void setOwner(WindowOwner owner) {
        this.owner = owner;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setTrayButton(WidgetToggle trayButton) {
        this.trayButton = trayButton;
    }

    public final WidgetToggle getTrayButton() {
        return trayButton;
    }

    public final String getWidgetPath() {
        return widgetPath;
    }

}
