/*
 * Central application context. One instance is created when the class initializes and is returned
 * by getInstance; its constructor builds the window set, the model and the navigator, action,
 * saver, gradient, selection and controller helpers, each given a reference back to the app. Other
 * parts reach shared state through these getters, and several base-class getters return the same
 * objects: getWindow gives the windows, getToolBars the navigator and getHistory the new-scribble
 * action. onOptionChanged passes a changed view option to each model item and to that item's
 * attached elements or labels.
 */
package unnamed;

import java.util.ArrayList;

public final class ScribbleApp extends AppContext {
    /**
     * Assigned in the static block at the end of the class, so the first use of the class builds
     * the app together with all its helpers.
     */
    private static final ScribbleApp INSTANCE;
    private final WindowSet windows;
    private final ScribbleModel model;
    private final ScribbleNavigator navigator;
    private final NewScribbleAction newAction;
    private final ScribbleSaver saver;
    private final ScribbleGradients gradients;
    private final SelectionManager selection;
    private final ScribbleController controller;
    private ScribbleLayer layer;
    private ScribbleSidebar sidebar;

    /**
     * Each helper receives this before the constructor finishes, so a helper that called a getter
     * during its own construction would get null for any field assigned after it.
     */
    public ScribbleApp() {
        windows = new WindowSet();
        model = new ScribbleModel();
        navigator = new ScribbleNavigator(this);
        newAction = new NewScribbleAction(this);
        saver = new ScribbleSaver(this);
        gradients = new ScribbleGradients(this);
        selection = new SelectionManager(this);
        controller = new ScribbleController(this);
    }

    public static ScribbleApp getInstance() {
        return ScribbleApp.INSTANCE;
    }

    @Override
    public final void refresh() {
        // A null tab panel means the windows are not built yet, so nothing is repainted; once it
        // exists, the scroll pane and canvas panel are repainted without null checks, and the
        // tabbed pane only if it is set.
        if (windows.getTabPanel() != null) {
            windows.getScrollPane().repaint();
            windows.getCanvasPanel().repaint();
            if (windows.getTabbedPane() != null) {
                windows.getTabbedPane().repaint();
            }
        }
    }

    public final void refreshView() {
        this.windows.getCanvasPanel();
        throw null;
    }

    @Override
    public final void onOptionChanged(final Option option) {
        // Options outside the view settings do not concern the model and return here.
        if (!AppSettings.ViewSettings.contains(option)) {
            return;
        }
        // Each text item is visited before its positioned elements, so an item is updated ahead of
        // its children; lines follow below in the same order.
        for (final Atom3 atom3 : (ArrayList<Atom3>) this.model.getTextItems()) {
            option.visit(atom3);
            for (final PositionedElement element : (ArrayList<PositionedElement>) atom3.getElements()) {
                option.visit(element);
            }
        }
        for (final Bond3 bond3 : (ArrayList<Bond3>) this.model.getLines()) {
            option.visit(bond3);
            for (final PositionedElement element : (ArrayList<PositionedElement>) bond3.getElements()) {
                option.visit(element);
            }
        }
        // Every image is visited; only images that are LabeledItem also have their primary and
        // secondary labels visited, and each label is skipped when it is null.
        for (final Bond4 bond4 : (ArrayList<Bond4>) this.model.getImages()) {
            option.visit(bond4);
            if (!(bond4 instanceof LabeledItem)) {
                continue;
            }
            final LabeledItem extendedBond = (LabeledItem) bond4;
            if (extendedBond.getPrimaryLabel() != null) {
                option.visit(extendedBond.getPrimaryLabel());
            }
            if (extendedBond.getSecondaryLabel() == null) {
                continue;
            }
            option.visit(extendedBond.getSecondaryLabel());
        }
    }

    @Override
    public final void initialize() {
    }

    /**
     * The history slot is served by the new-scribble action.
     */
    @Override
    public final ActionBase getHistory() {
        return this.newAction;
    }

    public final ScribbleNavigator getNavigator() {
        return this.navigator;
    }

    public final ScribbleLayer getLayer() {
        return this.layer;
    }

    public final ScribbleModel getModel() {
        return this.model;
    }

    public final ScribbleSaver getSaver() {
        return this.saver;
    }

    /**
     * There is no status bar widget manager, so callers get null.
     */
    @Override
    public final StatusBarBase getWidgetManager() {
        return null;
    }

    public final ScribbleSidebar getSidebar() {
        return this.sidebar;
    }

    public final WindowSet getWindows() {
        return this.windows;
    }

    public final SelectionManager getSelection() {
        return this.selection;
    }

    /**
     * Returns the same WindowSet as getWindows, typed as the base class.
     */
    @Override
    public final WindowSetBase getWindow() {
        return this.windows;
    }

    @Override
    public final SidebarViewBase getTools() {
        return this.sidebar;
    }

    @Override
    public final LayerBase getLayers() {
        return this.layer;
    }

    @Override
    public final NavigatorBase getToolBars() {
        return this.navigator;
    }

    static {
        INSTANCE = new ScribbleApp();
    }
}
