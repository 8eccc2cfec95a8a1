/*
 * Builds the side panels when the license code resolves to a known type, and refreshes the visible
 * ones after changes. Without a known license, createPanels adds nothing and every panel field
 * stays null. The getters then return null, and updatePanels skips each panel through its null
 * check. addPanels puts only the statistics, property and layer panels into the inherited panels
 * list.
 */
package unnamed;

public final class PanelManager extends StatusBarBase {
    private final Workspace context;
    private StatisticsPanel structurePanel;
    private PropertyPanel propertyPanel;
    private SelectorPanel analysisPanel;
    private LayerPanel layerPanel;
    private MinimizerWidget sequencePanel;
    private OrbitalPanel summaryPanel;
    private SymmetryPanel historyPanel;

    public PanelManager(Workspace context) {
        super(context);
        this.context = context;
    }

    public final void createPanels() {
        if (LicenseType.fromCode() != LicenseType.UNKNOWN) {
            // Each panel is both stored in its field and handed to addPanel, so the getters return
            // the same instance that was registered.
            this.addPanel(this.structurePanel = new StatisticsPanel(this.context));
            this.addPanel(this.propertyPanel = new PropertyPanel(this.context));
            this.addPanel(this.analysisPanel = new SelectorPanel(this.context));
            this.addPanel(this.layerPanel = new LayerPanel(this.context));
            this.addPanel(this.sequencePanel = new MinimizerWidget(this.context));
            this.addPanel(this.summaryPanel = new OrbitalPanel(this.context));
            this.addPanel(this.historyPanel = new SymmetryPanel(this.context));
        }
    }

    @Override
    public final void addPanels() {
        // Reads the fields as they are at call time, so it adds null entries if createPanels has
        // not created the panels.
        this.panels.add(this.structurePanel);
        this.panels.add(this.propertyPanel);
        this.panels.add(this.layerPanel);
    }

    @Override
    public final void updatePanels() {
        // Only visible panels are refreshed, and the layer and orbital panels are not refreshed by
        // this method.
        if (this.structurePanel != null && this.structurePanel.isVisible()) {
            this.structurePanel.refresh();
        }

        if (this.propertyPanel != null && this.propertyPanel.isVisible()) {
            this.propertyPanel.refresh();
        }

        if (this.analysisPanel != null && this.analysisPanel.isVisible()) {
            this.analysisPanel.refresh();
        }

        if (this.sequencePanel != null && this.sequencePanel.isVisible()) {
            this.sequencePanel.refreshState();
        }

        if (this.historyPanel != null && this.historyPanel.isVisible()) {
            this.historyPanel.refreshIfVisible();
        }

    }

    public final StatisticsPanel getStructurePanel() {
        return this.structurePanel;
    }

    public final SelectorPanel getAnalysisPanel() {
        return this.analysisPanel;
    }

    public final MinimizerWidget getSequencePanel() {
        return this.sequencePanel;
    }

    public final SymmetryPanel getHistoryPanel() {
        return this.historyPanel;
    }
}
