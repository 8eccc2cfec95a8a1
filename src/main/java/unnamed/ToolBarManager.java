/*
 * Creates the tool bars and tool bar containers and exposes them to the navigator base through its
 * panel and tool bar getters. Until buildToolBars runs, every field is null: the getters return
 * null, and setActiveElement, resetToolBar and the three slider getters would fail on a null
 * field. resetToolBar returns the editor to drawing single bonds: it activates the bond tool, sets
 * its bond type, then selects in the bond tool panel the item that the panel's updateTooltip
 * returns.
 */
package unnamed;

public final class ToolBarManager extends NavigatorBase {
    private final Workspace context;
    private ContentPanel toolBarContainers;
    private ToolbarMenu secondaryContainers;
    private EditMenu documentBar;
    private RepresentationMenu chemistryBar;
    private DisplayMenu contentBar;
    private ElementsPanel drawingBar;
    private BondToolPanel containerBar;
    private AttributesPanel documentPanel;
    private MeasurementsPanel optionsBar;

    public ToolBarManager(Workspace context) {
        super(context);
        this.context = context;
    }

    public final void buildToolBars() {
        AppFlags.splash.setStatus("Building Document Tool Bar", false);
        this.documentBar = new EditMenu(this.context);
        AppFlags.splash.setStatus("Building Chemistry Tool Bar", false);
        // ToolBarBuildFlags.building is a shared static flag, true only while the chemistry,
        // content, element, bond, attribute and measurement bars are constructed; the document bar
        // and the two containers are built outside it.
        ToolBarBuildFlags.building = true;
        this.chemistryBar = new RepresentationMenu(this.context);
        AppFlags.splash.setStatus("Building Content Tool Bar", false);
        this.contentBar = new DisplayMenu(this.context, this.buttonGroup);
        AppFlags.splash.setStatus("Building Drawing Tool Bar", false);
        this.drawingBar = new ElementsPanel(this.context);
        this.containerBar = new BondToolPanel(this.context);
        this.documentPanel = new AttributesPanel(this.context);
        this.optionsBar = new MeasurementsPanel(this.context);
        ToolBarBuildFlags.building = false;
        AppFlags.splash.setStatus("Building Tool Bar Containers", false);
        this.toolBarContainers = new ContentPanel(this.context);
        this.secondaryContainers = new ToolbarMenu(this.context);
    }

    public final void resetToolBar() {
        // Goes through the workspace's tools and its tool bar manager rather than this object, so
        // it acts on whatever instances the workspace returns. StructureFileHandler calls it after
        // each load and when a load question is cancelled.
        this.context.getTools().setActiveTool(this.context.getTools().getBondTool());
        this.context.getTools().getBondTool().setBondType(BondType.SINGLE);
        this.context.getToolBars().containerBar.setSelectedItem(this.context.getToolBars().containerBar.updateTooltip());
    }

    /**
     * Shows the element or group that the atom tool draws as the chosen button of the element tray, without changing
     * the active tool.
     */
    public final void setActiveElement(String element) {
        this.drawingBar.setSelectedElement(element);
    }

    /**
     * Shows that no element is drawn: closes the element tray if it is open, without changing the active tool.
     */
    public final void reset() {
        // WidgetTrayButton.current is shared static state; a tray opened by any other button is
        // left open.
        if (WidgetTrayButton.current != null && WidgetTrayButton.current == this.drawingBar) {
            this.drawingBar.closeTray();
        }
    }

    public final ContentPanel getToolBarContainers() {
        return this.toolBarContainers;
    }

    public final RepresentationMenu getChemistryBar() {
        return this.chemistryBar;
    }

    public final DisplayMenu getContentBar() {
        return this.contentBar;
    }

    @Override
    public final ToolbarAction getPrimaryPanel() {
        // The three slider getters reach into the content bar, so buildToolBars must have run
        // first.
        return this.contentBar.getZoomSlider();
    }

    @Override
    public final ToolbarAction getSecondaryPanel() {
        return this.contentBar.getResetSlider();
    }

    @Override
    public final ToolbarAction getTertiaryPanel() {
        return this.contentBar.getScaleSlider();
    }

    public final ToolbarMenu getSecondaryContainers() {
        return this.secondaryContainers;
    }

    public final MeasurementsPanel getOptionsBar() {
        return this.optionsBar;
    }

    public final BondToolPanel getContainerBar() {
        return this.containerBar;
    }

    public final AttributesPanel getDocumentPanel() {
        return this.documentPanel;
    }

    public final ElementsPanel getDrawingBar() {
        return this.drawingBar;
    }

    @Override
    public final WidgetPanel getWidgetBar() {
        return this.toolBarContainers;
    }

    @Override
    public final NonFloatingToolBar getToolBar() {
        return this.documentBar;
    }

    @Override
    public final FloatingToolBar getLeftToolBar() {
        return this.secondaryContainers;
    }
}
