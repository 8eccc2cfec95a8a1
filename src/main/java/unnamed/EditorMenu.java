package unnamed;

import java.util.ArrayList;

import javax.swing.JMenu;

/**
 * The main menu bar. It builds every submenu and keeps the selection-dependent items enabled or
 * disabled.
 */
public final class EditorMenu extends AbstractMenu {

    private final Workspace     workspace;
    private final FileMenu     structureMenu;
    private final ViewMenu      viewMenu;
    private final ViewMenu2     editMenu;
    private final ContentMenu   contentMenu;
    private final MoleculeMenu      itemMenu;
    private final MacromoleculeMenu textureMenu;
    private final PeriodicMenu renderingMenu;
    private final SceneMenu2 outputMenu;
    private final HelpMenu      helpMenu;

    /**
     * Creates a new instance.
     */
    public EditorMenu(final Workspace workspace) {

        super(workspace);

        this.workspace = workspace;

        // This must stay ahead of building the submenus. Code that reaches the menu bar through
        // getWindow().getMenuBar(), such as activateFirstSelectedTool, then already finds this
        // instance.
        this.workspace.getWindow().setMenuBar(this);

        this.add(this.structureMenu = new FileMenu(workspace));
        this.add(this.viewMenu = new ViewMenu(workspace));
        this.add(this.editMenu = new ViewMenu2(workspace));
        this.add(this.contentMenu = new ContentMenu(workspace));
        this.add(this.itemMenu = new MoleculeMenu(workspace));
        this.add(this.textureMenu = new MacromoleculeMenu(workspace));
        this.add(this.renderingMenu = new PeriodicMenu(workspace));

        this.add(this.outputMenu = new SceneMenu2(workspace));

        // The standard menus go between the output menu and the help menu.
        this.addStandardMenus();
        this.add(this.helpMenu = new HelpMenu(workspace));

        // The debug menu exists only when the debug flag is on and is then added after the help
        // menu.
        if (DebugFlags.enabled) {

            this.add(this.debugMenu = new SceneMenu(workspace));
        }

        // Recent files queued before construction are opened only now, once structureMenu exists.
        // The list is cleared so that no path is opened twice.
        if (this.pendingRecentFiles.size() > 0) {

            for (RecentFileEntry item : (ArrayList<RecentFileEntry>) this.pendingRecentFiles) {

                this.structureMenu.openRecentMenu.openPath(item.getFile(), false, true);
            }

            this.pendingRecentFiles.clear();
        }

        // The enabled states are set only after every submenu exists. Selection-dependent items
        // start disabled, and initialized is set last.
        this.updateSelectionState();
        this.setEnabledState(false);
        this.finishInitialization();
        this.initialized = true;
    }

    /**
     * The residue menu needs at least one model. The protein and nucleic menus each need a model
     * of their own type.
     */
    public final void updateSelectionState() {

        this.workspace.getToolBars().getChemistryBar().getResidueMenu().setEnabled(!this.workspace.getModel().getModels().isEmpty());

        boolean rs = false;
        boolean gs = false;

        for (RenderableObject item : (ArrayList<RenderableObject>) this.workspace.getModel().getModels()) {

            // Because of the else-if, a model counts toward at most one of the two flags.
            if (item instanceof RibbonModel2) {

                rs = true;

            } else if (item instanceof RibbonModelBuilder) {

                gs = true;
            }
        }

        this.workspace.getToolBars().getChemistryBar().getProteinMenu().setEnabled(rs);
        this.workspace.getToolBars().getChemistryBar().getNucleicMenu().setEnabled(gs);
    }

    /**
     * Most items follow the enabled flag. deleteItem follows only canReselect, so it can be
     * enabled even when the flag is false.
     */
    public final void setEnabledState(final boolean enabled) {

        this.contentMenu.duplicateItem.setEnabled(enabled);
        this.contentMenu.deleteItem.setEnabled(this.workspace.getSelection().canReselect());
        this.viewMenu.colorItem.setEnabled(enabled);
        this.structureMenu.actionMenu.getPrimaryGroup().getSubstructureAction().setEnabled(enabled);
        this.structureMenu.actionMenu.getPrimaryGroup().getExactAction().setEnabled(enabled);
        this.structureMenu.actionMenu.getSecondaryGroup().setEnabled(enabled);

        // The atom, electron and bond flags each require enabled and a non-empty selection of that
        // kind.
        boolean as = enabled && !this.workspace.getSelection().getAtoms().isEmpty();
        boolean bs = enabled && !this.workspace.getSelection().getElectrons().isEmpty();
        boolean gs = enabled && !this.workspace.getSelection().getBonds().isEmpty();
        this.editMenu.firstAction.getSelectionItem().setEnabled(enabled);
        this.contentMenu.translateItem.getMenuAction().setEnabled(enabled);
        this.contentMenu.rotateItem.getMenuAction().setEnabled(enabled);
        this.contentMenu.scaleItem.getMenuAction().setEnabled(enabled);
        this.contentMenu.invertItem.getMenuAction().setEnabled(enabled);
        this.contentMenu.measureItem.getMenuAction().setEnabled(enabled);
        this.contentMenu.preferencesItem.setEnabled(enabled);
        // Aligning and grouping need exactly one selected bond. Two or more bonds disable both
        // items.
        this.contentMenu.alignItem.setEnabled(enabled && this.workspace.getSelection().getBonds().size() == 1);
        this.contentMenu.groupItem.setEnabled(enabled && this.workspace.getSelection().getBonds().size() == 1);
        this.itemMenu.hydrogensMenu.getSelectionHydrogensAction().setEnabled(as);
        this.itemMenu.chargeMenu.getTertiaryChargeItem().setEnabled(enabled);
        this.itemMenu.atomPropertiesMenu.setEnabled(as);
        this.itemMenu.buildSurfaceAction.setEnabled(as);
        this.itemMenu.stereochemistryMenu.setEnabled(as);
        // This needs selected atoms and exactly two selected molecules.
        this.itemMenu.alignAction.setEnabled(as && this.workspace.getSelection().getMolecules().size() == 2);
        this.itemMenu.optimizeMenu.setEnabled(as);
        this.workspace.getToolBars().getChemistryBar().getResetItem().setEnabled(as);
        this.itemMenu.resetElectronsAction.setEnabled(bs);
        this.itemMenu.saveAtomTypesAction.setEnabled(as);
        this.itemMenu.resetAtomsAction.setEnabled(as);
        this.itemMenu.removeBondsAction.setEnabled(gs);
        this.itemMenu.saturateAction.setEnabled(gs);
        this.itemMenu.kekulizeAction.setEnabled(gs);
        this.itemMenu.delocalizeAction.setEnabled(gs);

        // This collects each distinct surface class once. contains compares exact classes, so a
        // subclass of UnitCell or AtomicSurface does not count as that class.
        ArrayList<Class> ss = new ArrayList<>(this.workspace.getSelection().getSurfaces().size());

        for (AbstractSurfaceObject item : (ArrayList<AbstractSurfaceObject>) this.workspace.getSelection().getSurfaces()) {

            if (!ss.contains(item.getClass())) {

                ss.add(item.getClass());
            }
        }

        this.renderingMenu.superCellDimensions.setEnabled(enabled && ss.contains(UnitCell.class));
        this.itemMenu.defineColorAction.setEnabled(enabled && ss.contains(AtomicSurface.class));

    }

    /**
     * Runs the first checked choice in the order Best, Better, Acceptable, Worse, Worst. If none
     * is checked, Good is performed whether or not it is checked.
     */
    public final void activateFirstSelectedTool() {

        if (this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getBest().isChecked()) {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getBest().perform();

        } else if (this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getBetter().isChecked()) {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getBetter().perform();

        } else if (this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getAcceptable().isChecked()) {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getAcceptable().perform();

        } else if (this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getWorse().isChecked()) {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getWorse().perform();

        } else if (this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getWorst().isChecked()) {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getWorst().perform();

        } else {

            this.workspace.getWindow().getMenuBar().editMenu.getSecondAction().getGood().perform();
        }
    }

    public final FileMenu getStructureMenu() {

        return this.structureMenu;
    }

    public final ViewMenu getViewMenu() {

        return this.viewMenu;
    }

    @Override
    public final HelpMenu getBaseHelpMenu() {

        return this.helpMenu;
    }

    public final ViewMenu2 getView() {

        return this.editMenu;
    }

    public final MoleculeMenu getItemMenu() {

        return this.itemMenu;
    }

    @Override
    public final void populatePopupMenu(final PressHandler menu) {

        if (this.workspace.getModel().getSelection().getCurrent() == null) {

            menu.add(this.editMenu.firstAction.createMenuItem(1));
            menu.add(this.editMenu.topAction.createMenuItem(1));
            menu.addSeparator();
            menu.add(this.contentMenu.translateItem.createMenuItem(1));
            menu.add(this.contentMenu.rotateItem.createMenuItem(1));
            menu.add(this.contentMenu.reflectItem.createMenuItem(1));
            menu.add(this.contentMenu.invertItem.createMenuItem(1));
            menu.add(this.contentMenu.scaleItem.createMenuItem(1));
            menu.addSeparator();
            menu.add(this.contentMenu.measureItem.createMenuItem(1));
            menu.add(this.itemMenu.chargeMenu.createMenuItem(1));
            menu.addSeparator();
            menu.add(this.viewMenu.lightingOn.createMenuItem(1));
            menu.add(this.viewMenu.lightingOff.createMenuItem(1));
            menu.add(this.viewMenu.zoomItem.createMenuItem(1));

            // Paste items appear only when the clipboard holds data. The grid item also needs
            // string data.
            ClipboardContents contents = SystemClipboard.getInstance().getContents((AppContext) this.workspace);

            if (contents.hasData()) {

                menu.add(this.viewMenu.getPasteAction().createMenuItem(1));
                menu.add(this.viewMenu.getPerspectiveItem().createMenuItem(1));

                if (contents.getTransferable().isDataFlavorSupported(ClipboardFlavors.STRING)) {

                    menu.add(this.viewMenu.gridItem.createMenuItem(1));
                }
            }

            if (this.workspace.getSelection().hasSelection()) {

                boolean includeAtoms = !this.workspace.getSelection().getAtoms().isEmpty();
                boolean includeBonds = !this.workspace.getSelection().getBonds().isEmpty();

                // Optimize is offered for atoms or bonds. Atom properties are offered only when
                // atoms are selected.
                if (includeAtoms || includeBonds) {

                    menu.addSeparator();

                    if (includeAtoms) {

                        menu.add(this.itemMenu.atomPropertiesMenu.createMenuItem(1));
                    }

                    menu.add(this.itemMenu.optimizeMenu.createMenuItem(1));
                }
            }

            // Returning here skips the trailing colour and format items. Only the branch with a
            // current object receives them.
            return;

        } else {

            Renderable selected = this.workspace.getModel().getSelection().getCurrent();

            if (selected instanceof RenderableAtom) {

                Atom2 atom = (RenderableAtom) selected;

                menu.add(this.editMenu.firstAction.getCenterOnAtom().createMenuItem(1));

                // The stereo, mass number and implicit hydrogen items appear only for elements
                // listed in AtomTypes.types.
                if (AtomTypes.types.containsKey(atom.getElement())) {

                    menu.addSeparator();

                    StereoResult[] converters = new StereoResult[] {
                        new TetrahedralAtomStereo(atom), new DoubleBondEndStereo(atom)
                    };

                    // Stereochemistry is offered if either atom-centred check applies.
                    if (converters[0].isApplicable() || converters[1].isApplicable()) {

                        menu.add(this.itemMenu.stereochemistryAction.createMenuItem(1));
                    }

                    menu.add(this.itemMenu.massNumberMenu.createMenuItem(1));
                    menu.add(this.itemMenu.implicitHydrogensMenu.createMenuItem(1));
                }

                menu.addSeparator();
                menu.add(this.contentMenu.translateItem.getPopupAction().createMenuItem(1));
                menu.add(this.contentMenu.measureItem.getPopupAction().createMenuItem(1));
                menu.add(this.itemMenu.chargeMenu.getPrimaryChargeItem().createMenuItem(1));

            } else if (selected instanceof ElectronRenderable) {

                // electrons only get the common items below

            } else if (selected instanceof BondRenderable) {

                BondRenderable bond = (BondRenderable) selected;
                menu.add(this.contentMenu.alignItem.createMenuItem(1));
                menu.add(this.contentMenu.groupItem.createMenuItem(1));

                StereoResult[] converters = new StereoResult[] {
                    new CisTransBondStereo(bond), new AxialBondStereo(bond)
                };

                // Stereochemistry is offered if either bond check applies.
                if (converters[0].isApplicable() || converters[1].isApplicable()) {

                    menu.add(this.itemMenu.stereochemistryAction.createMenuItem(1));
                }

            } else if (selected instanceof AbstractSurfaceObject) {

                // Surface types other than these three add no type-specific items.
                if (selected instanceof AtomicSurface) {

                    menu.add(this.itemMenu.defineColorAction.createMenuItem(1));
                    menu.add(this.itemMenu.applyColoringAction.createMenuItem(1));
                    menu.addSeparator();
                    menu.add(this.itemMenu.updateSurfaceAction.createMenuItem(1));

                } else if (selected instanceof Isosurface) {

                    menu.add(this.itemMenu.volumetricMenu.createMenuItem(1));

                    menu.addSeparator();
                    menu.add(this.itemMenu.applyColoringAction.createMenuItem(1));

                } else if (selected instanceof UnitCell) {

                    menu.add(this.renderingMenu.superCellDimensions.createMenuItem(1));
                }
            }
        }

        // This avoids a leading separator. For example, a selected electron adds nothing above, so
        // no separator is added.
        if (menu.getComponentCount() > 0) {

            menu.addSeparator();
        }

        menu.add(this.viewMenu.colorItem.createMenuItem(1));
        menu.add(this.itemMenu.formatAction.createMenuItem(1));
    }

    @Override
    protected final AbstractSubMenu createDebugMenu() {

        // Each call builds a new SceneMenu, separate from the one added in the constructor.
        return new SceneMenu(this.workspace);
    }

    @Override
    public final AbstractSceneMenu getBaseOutputMenu() {

        return this.outputMenu;
    }

    @Override
    public final ViewMenu getEdit() {

        // This returns the same ViewMenu as getViewMenu.
        return this.viewMenu;
    }

    @Override
    public final FileMenu getFileActions() {

        return this.structureMenu;
    }

    @Override
    public final JMenu getHelpMenu() {

        return this.helpMenu;
    }

};
