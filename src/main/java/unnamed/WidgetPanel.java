package unnamed;

import com.formdev.flatlaf.FlatClientProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * A context-sensitive panel with toolbars and toggle buttons for selectively
 * installing the toolbars.
 */
public abstract class WidgetPanel extends JPanel {

    private GridConstraints constraints;

    /**
     * Reference to the mediator
     */
    private final AppContext mediator;

    /**
     * Toggle buttons for switching the viewable toolbar panels
     */
    protected final ArrayList toggles = new ArrayList();

    /**
     * Whether the panel is currently displayed in a collapsed state
     */
    private boolean collapsed;

    // The main toolbar
    JPanel toolbar;

    private PopupButton trayButton;

    /**
     * Create a new WidgetPanel
     *
     * @param mediator The mediator
     */
    public WidgetPanel(AppContext mediator) {
        this.mediator = mediator;
        setLayout(new GridBagLayout());
        constraints = new GridConstraints(0);
    }

    /**
     * Adds a new toggle button
     *
     * @param text Text on the button
     * @param tb   The toolbar controlled by this button
     * @return A new toggle button
     */
    protected final JToggleButton addToggle(String text, NonFloatingToolBar tb) {
        JToggleButton b = new JToggleButton(text);
        // Toggles start selected, which matches buildToolbar adding every toolbar.
        b.setSelected(true);
        b.putClientProperty(FlatClientProperties.STYLE_CLASS, "mini");
        b.addActionListener(new ToggleListener(this));
        // Each pair holds the button first and its toolbar second; ToggleListener relies on this
        // order.
        toggles.add(new AtomPair(b, tb));
        return b;
    }

    /**
     * Builds the main toolbar from the registered toolbars and adds it to the panel
     */
    protected final void buildToolbar() {

        /*
         * The layout for the panel
         */
        ScalableFlowLayout layout = new ScalableFlowLayout(1, 20, 2);
        // SidebarTabs caps the flow width at 700.
        if (this instanceof SidebarTabs) {
            layout.setMaxWidth(700);
        }

        // Create the main toolbar
        toolbar = new JPanel(layout);

        // Add toolbars to the main toolbar
        AtomPair s;
        // Adds every registered toolbar whatever its toggle state. Toggles must be added before
        // this runs, and toolbar stays null until it does.
        for (Iterator i = toggles.iterator(); i.hasNext(); toolbar.add((Component) s.getSecond())) {
            s = (AtomPair) i.next();
        }

        // Create a temporary panel
        JPanel temp = new JPanel(new GridBagLayout());

        GridConstraints rowConstraints = new GridConstraints(0);

        if (DebugFlags.debugLayout) {
            boolean enabled = AppFlags.ready;
        }

        // Add the main toolbar to the temporary toolbar
        GridConstraints constraints = rowConstraints.copy();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        temp.add(toolbar, constraints);

        // Add the temporary panel to the widget
        rowConstraints.fill = GridBagConstraints.HORIZONTAL;
        // REMAINDER ends the row, so the toolbar row spans the panel.
        rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
        add(temp, rowConstraints);
    }

    /**
     * Install zoom, undo redo and widget tray controls
     */
    public final void installControls(boolean includeNormalControls, boolean includeEditControls, boolean includeWidgetControls) {
        // Controls go into the tabbed pane's parent, beside the tabs, and that parent must be a
        // JPanel.
        JPanel panel = (JPanel) mediator.getWindow().getTabbedPane().getParent();
        // Each add gets its own copy of the centered constraints.
        GridConstraints con = new GridConstraints(0).centered().copy();
        if (mediator instanceof ScribbleApp) {
            panel.add(new TrainingToolbar((ScribbleApp) mediator), con.copy().padded());
        }
        if (includeNormalControls) {
            panel.add(new ZoomControls(mediator), con.copy().padded());
        }
        if (includeEditControls) {
            panel.add(new UndoControls(mediator), con.copy().padded());
        }

        if (includeWidgetControls && mediator.getWidgetManager() != null) {
            NonFloatingToolBar tb = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
            // The grid has one column and one row per widget; every widget must be a
            // DoodleWidgetDialog.
            tb.setLayout(new GridLayout(mediator.getWidgetManager().getWidgets().size(), 1));
            for (int i = 0; i < mediator.getWidgetManager().getWidgets().size(); i++) {
                tb.add(new WidgetToggle(mediator, (DoodleWidgetDialog) mediator.getWidgetManager().getWidgets().get(i)));
            }
            NamedGroupedToolbarAction b = new NamedGroupedToolbarAction(mediator, "widgets/widgets_closed", null);
            b.setToolTipText("Widgets");
            b.setSelectedIcon(new SvgIcon("/materials/images/widgets/widgets_open.svg", 20, 20, IconSize.SMALL));
            panel.add(trayButton = new PopupButton(b, tb, PopupMode.TOP), con.copy().padded());

            trayButton.setToolTipText("Show widget tray");
            trayButton.setArrowVisible(false);
        }
        // A 10 px strut ends the row of controls.
        panel.add(Box.createHorizontalStrut(10), con.copy().padded());
    }

    public final PopupButton getWidgetControl() {
        // Null unless widget controls were installed while a widget manager was present.
        return trayButton;
    }

    /**
     * Returns the preferred size, accounting for collapsed state if necessary
     *
     * @return the preferred size
     */
    @Override
    public Dimension getPreferredSize() {
        // When collapsed, the panel asks for zero width but keeps its current height.
        return (collapsed ? new Dimension(0, getHeight()) : super.getPreferredSize());
    }

    /**
     * Sets whether or not the panel is diplayed in a collapsed state
     *
     * @param b Whether or not the panel is collapsed
     */
    public final void setResizing(boolean b) {
        collapsed = b;
    }

    public final JPanel getToolbarPanel() {
        return toolbar;
    }

}
