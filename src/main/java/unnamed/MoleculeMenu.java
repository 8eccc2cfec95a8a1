/*
 * Builds the Molecule menu. Its actions are added in four groups split by separators, and fields
 * keep references for other code. Seven actions are constructed first and held only in fields, not
 * added to this menu; getTableAction returns one of them. The last step registers a
 * MenuSelectListener, so opening this menu can start a StartupPrompt when a selection exists.
 */
package unnamed;

/**
 * Top-level Molecule menu.
 *
 */
public final class MoleculeMenu extends AbstractItemMenu
{
    // fields
    protected final HydrogensMenuAction hydrogensMenu;
    protected final EditAtomChargesAction chargeMenu;
    protected final AtomPropertiesAction atomPropertiesMenu;
    protected final ResetAtomsAction resetAtomsAction;
    protected final RemoveSelectedBonds removeBondsAction;
    protected final Saturate saturateAction;
    protected final KekulizeAction kekulizeAction;
    protected final DelocalizeAction delocalizeAction;
    protected final ResetElectronPositions resetElectronsAction;
    protected final OptimizeMenu optimizeMenu;
    protected final SaveAtomTypes saveAtomTypesAction;
    protected final BuildSurfaceAction buildSurfaceAction;
    protected final DefineSurfaceColorFunction defineColorAction;
    protected final AlignAction alignAction;
    protected final StereochemistryMenu stereochemistryMenu;
    /**
     * Unlike the other fields, symmetrizeAction is private and not final. It is assigned once in
     * the constructor.
     */
    private Symmetrize symmetrizeAction;
    protected final FormatAction formatAction;
    protected final UpdateSurface updateSurfaceAction;
    protected final MassNumberMenu massNumberMenu;
    protected final ImplicitHydrogensMenu implicitHydrogensMenu;
    protected final VolumetricDataSetMenu volumetricMenu;
    protected final ApplyVolumetricColoringAction applyColoringAction;
    protected final StereochemistryAction stereochemistryAction;

    /**
     * Creates the menu and its items.
     *
     */
    protected MoleculeMenu(Workspace workspace)
    {
        // menu title
        super(workspace, "Molecule");

        // other initializations
        this.formatAction = new FormatAction(workspace);
        // These actions are built before the menu items and are not passed to addAction.
        this.updateSurfaceAction = new UpdateSurface(workspace);
        this.massNumberMenu = new MassNumberMenu(workspace);
        this.implicitHydrogensMenu = new ImplicitHydrogensMenu(workspace);
        this.volumetricMenu = new VolumetricDataSetMenu(workspace);
        this.applyColoringAction = new ApplyVolumetricColoringAction(workspace);
        this.stereochemistryAction = new StereochemistryAction(workspace);

        // create actions associated with the menu
        this.addAction(this.hydrogensMenu = new HydrogensMenuAction(workspace));
        // Each assignment sits inside addAction, so the field is stored and the item added in one
        // step. The order of these calls is the order of the menu.
        this.addAction(this.chargeMenu = new EditAtomChargesAction(workspace));
        this.addAction(
            this.atomPropertiesMenu = new AtomPropertiesAction(workspace));
        this.addAction(this.buildSurfaceAction = new BuildSurfaceAction(
            workspace));
        this.addAction(this.defineColorAction = new DefineSurfaceColorFunction(
            workspace));
        // The first group covers hydrogens, charges, atom properties and surface building and
        // colouring.
        this.addSeparator();
        this.addAction(this.resetAtomsAction = new ResetAtomsAction(workspace));
        this.addAction(this.removeBondsAction = new RemoveSelectedBonds(workspace));
        this.addAction(this.saturateAction = new Saturate(workspace));
        this.addAction(this.kekulizeAction = new KekulizeAction(workspace));
        this.addAction(this.delocalizeAction = new DelocalizeAction(workspace));
        // The second group covers atom reset, bond removal, saturation, kekulization and
        // delocalization. Alignment, stereochemistry and symmetrization follow.
        this.addSeparator();
        this.addAction(this.alignAction = new AlignAction(workspace));
        this.addAction(
            this.stereochemistryMenu = new StereochemistryMenu(workspace));
        this.addAction(this.symmetrizeAction = new Symmetrize(workspace));
        // The last group holds the electron reset, the optimize submenu and the atom type saving.
        this.addSeparator();
        this.addAction(
            this.resetElectronsAction = new ResetElectronPositions(workspace));
        this.addAction(this.optimizeMenu = new OptimizeMenu(workspace));
        this.addAction(this.saveAtomTypesAction = new SaveAtomTypes(workspace));

        // Registered after all items exist, this listener acts when the Molecule menu is opened.
        this.addMenuListener(new MenuSelectListener(workspace));
    }

    public final OptimizeMenu getLastAction()
    {
        // Returns the optimize submenu action.
        return this.optimizeMenu;
    }

    public final HydrogensMenuAction getEditAtomAction()
    {
        // Returns the hydrogens menu action.
        return this.hydrogensMenu;
    }

    public final ResetAtomsAction getSelectAction()
    {
        // Returns the reset-atoms action.
        return this.resetAtomsAction;
    }

    public final FormatAction getTableAction()
    {
        // Returns the format action, one of those not shown in this menu.
        return this.formatAction;
    }

}
