/*
 * Creates one instance of each tool for the workspace when constructed and keeps them for its
 * lifetime, so each switch to a tool reuses the same object and its state. The ObjectSelectionMode
 * instance starts as the active tool. Getter names do not follow the field names; each getter
 * returns the field of its declared return type.
 */
package unnamed;

public final class ToolActions extends SidebarViewBase {
    private final ObjectSelectionMode viewTool;
    private final EmptyInteractionMode selectionTool;
    private final RotateTool sceneTool;
    private final ConstraintTool measureTool;
    private final MoleculeTool editTool;
    private final SelectTool alignTool;
    private final AtomTool transformTool;
    private final BondTool labelTool;
    private final BondOrderTool chargeTool;
    private final TwistBondTool zoomTool;
    private final IsosurfaceTool rotateTool;

    public ToolActions(Workspace context) {
        super(context);
        this.viewTool = new ObjectSelectionMode(context);
        this.selectionTool = new EmptyInteractionMode(context);
        this.sceneTool = new RotateTool(context);
        this.measureTool = new ConstraintTool(context);
        this.editTool = new MoleculeTool(context);
        this.alignTool = new SelectTool(context);
        this.transformTool = new AtomTool(context);
        this.labelTool = new BondTool(context);
        this.chargeTool = new BondOrderTool(context);
        this.zoomTool = new TwistBondTool(context);
        this.rotateTool = new IsosurfaceTool(context);
        // The inherited setActiveTool receives the ObjectSelectionMode instance, which
        // getTransformTool also returns.
        this.setActiveTool(this.viewTool);
    }

    public final ObjectSelectionMode getTransformTool() {
        return this.viewTool;
    }

    public final RotateTool getLightTool() {
        return this.sceneTool;
    }

    public final ConstraintTool getMeasureTool() {
        return this.measureTool;
    }

    public final MoleculeTool getSelectTool() {
        return this.editTool;
    }

    /**
     * This BondTool is the one resetToolBar in the tool bar manager activates and sets to a single
     * bond.
     */
    public final BondTool getBondTool() {
        return this.labelTool;
    }

    public final AtomTool getAtomTool() {
        return this.transformTool;
    }

    /**
     * Returns the SelectTool instance held in alignTool.
     */
    public final SelectTool getEraseTool() {
        return this.alignTool;
    }

    public final TwistBondTool getTwistBondTool() {
        return this.zoomTool;
    }

    public final BondOrderTool getTextAttributeTool() {
        return this.chargeTool;
    }

    public final IsosurfaceTool getRotateTool() {
        return this.rotateTool;
    }
}
