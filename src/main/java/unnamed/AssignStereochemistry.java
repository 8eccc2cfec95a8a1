/*
 * Turns on display of CIP stereo descriptors for the selected atoms and bonds, or for the single
 * current item when nothing is selected. The constructor's targetClass argument filters which
 * descriptor kind is handled, with null meaning all kinds, and it also picks the menu label.
 * perform first runs CipLabeler on each selected molecule, which fills the
 * cip_resolver_configuration properties read afterwards. Each configuration is mapped through
 * StereoConstant.registry, and every match becomes a StereoToggleCommand inside one
 * CompoundAction. That CompoundAction is applied and then recorded in the workspace history.
 */
package unnamed;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public final class AssignStereochemistry extends MenuAction {
    
    // MEMBERS
    
    private final Class<?> targetClass;

    /**
     * Constructor
     * 
     * @param workspace
     * @param targetClass
     */
    public AssignStereochemistry(final Workspace workspace, final Class<?> targetClass) {
        // The label comes from the filter class: null gives "Assign All (CIP)",
        // TetrahedralAtomStereo gives "Assign R/S (CIP)", and any class not listed gives "Assign
        // unknown".
        super(workspace, "Assign "+(targetClass == null ? "All (CIP)" : 
                (targetClass == TetrahedralAtomStereo.class ? "R/S (CIP)" :
                (targetClass == DoubleBondEndStereo.class ? "M/P (CIP)" : 
                (targetClass == CisTransBondStereo.class ? "E/Z (CIP)" :
                (targetClass == CisTrans.class ? "cis/trans" : "unknown")))))
        );
        this.targetClass = targetClass;
    }
    
    /**
     * @see unnamed.MenuAction#configureMenuItem(javax.swing.JMenuItem)
     */
    public @Override final void configureMenuItem(final JMenuItem menu) {
        // nop
    }

    public @Override final void updateMenuItem(JMenuItem menu, int vertex) {
        // nop
    }

    /**
     * @see unnamed.MenuAction#perform()
     */
    public @Override final void perform() {
        // action stays null when nothing qualifies, and then no history entry is made.
        EditAction action = null;
        // Set when a bond's cistrans property is changed outside any undoable action, so the
        // structure update and refresh at the end still run even if no toggle was collected.
        boolean assigned = false;
        if (this.workspace.getSelection().hasSelection()) {
            for (final MoleculeRenderable molecule : this.workspace.getSelection().getMolecules()) {
                // The labelling must run before the loops below, because they read the
                // cip_resolver_configuration property it leaves on atoms and bonds.
                final CipLabeler cipLabeler = new CipLabeler(molecule);
                cipLabeler.label();
            }
            final CompoundAction compoundAction = new CompoundAction(this.workspace);
            // The atom pass runs only for the all, R/S and M/P filters; with the M/P filter only
            // atoms whose constant targets DoubleBondEndStereo pass the check at the next
            // condition.
            if (this.targetClass == null || this.targetClass == TetrahedralAtomStereo.class || this.targetClass == DoubleBondEndStereo.class) {
                for (final RenderableAtom atom : this.workspace.getSelection().getAtoms()) {
                    // Atoms already showing their descriptor are skipped, so no toggle is queued
                    // for them.
                    if (!atom.isCipShown()) {
                        if (atom.getProperties().containsKey("cip_resolver_configuration")) {
                            final String configuration = (String)atom.getProperties().get("cip_resolver_configuration");
                            // A configuration string missing from the registry yields null and the
                            // atom is ignored.
                            final StereoConstant constant = (StereoConstant)StereoConstant.registry.get(configuration);
                            if (constant != null && (this.targetClass == null || this.targetClass == constant.getTargetClass())) {
                                compoundAction.getActions().add(new StereoToggleCommand(this.workspace, atom, true));
                            }
                        }
                    }
                }
            }
            if (this.targetClass == null || this.targetClass == CisTransBondStereo.class || this.targetClass == CisTrans.class || this.targetClass == DoubleBondEndStereo.class) {
                for (final BondRenderable bond : this.workspace.getSelection().getBonds()) {
                        // Every selected bond loses its cistrans flag, and only the cis/trans
                        // filter puts it back as "true", so running any other filter in this pass
                        // clears an earlier cis/trans choice.
                        bond.getProperties().remove("cistrans");
                        if (this.targetClass == CisTrans.class) bond.getProperties().put("cistrans", "true");
                        // A bond whose first atom has no molecule is still relabelled but neither
                        // marks anything modified nor sets assigned.
                        if (bond.firstAtom().getMolecule() != null) {
                            bond.firstAtom().getMolecule().setModified(true);
                            assigned = true;
                        }
                        if (bond.getProperties().containsKey("cip_resolver_configuration")) {
                            final String configuration = (String)bond.getProperties().get("cip_resolver_configuration");
                            final StereoConstant constant = (StereoConstant)StereoConstant.registry.get(configuration);
                            if (constant != null) {
                                boolean match = false;
                                // With the all filter, bonds whose constant is the cis/trans kind
                                // are skipped entirely and get no toggle.
                                if (this.targetClass == null && constant.getTargetClass() == CisTrans.class) continue;
                                // The cis/trans and E/Z filters each accept the other's constant;
                                // the all filter and the M/P filter accept DoubleBondEndStereo;
                                // the all filter accepts anything else, and other filters need an
                                // exact class match. Example: the cis/trans filter with a
                                // CisTransBondStereo constant queues a toggle.
                                if (this.targetClass == CisTrans.class && constant.getTargetClass() == CisTransBondStereo.class || 
                                    this.targetClass == CisTransBondStereo.class && constant.getTargetClass() == CisTrans.class) match = true;
                                else if ((this.targetClass == null || this.targetClass == DoubleBondEndStereo.class) && constant.getTargetClass() == DoubleBondEndStereo.class || 
                                    this.targetClass == null || this.targetClass == constant.getTargetClass()) match = true;
                                if (match) compoundAction.getActions().add(new StereoToggleCommand(this.workspace, bond, true));
                            }
                        }
                }
                // the labels follow the cis/trans choice just made
                for (final MoleculeRenderable molecule : this.workspace.getSelection().getMolecules()) new CipLabeler(molecule).label();
            }
            // An empty compound is dropped, so no history entry is made when nothing qualified.
            if (!compoundAction.getActions().isEmpty()) {
                compoundAction.setDescription("Enabled stereochemical detection on "+EditAction.describeChanges(this.workspace.getSelection().getAtoms(), this.workspace.getSelection().getBonds(), null, null, null));
                action = compoundAction;
            }
        }
        else {
            // Without a selection, only the current item is considered.
            if (this.workspace.getModel().getSelection().getCurrent() != null) {
                // Only an atom whose CIP label is hidden, or a bond whose stereo is hidden, gets a
                // toggle; in this branch the filter is not applied.
                if (this.workspace.getModel().getSelection().getCurrent() instanceof RenderableAtom && 
                        !((RenderableAtom)this.workspace.getModel().getSelection().getCurrent()).isCipShown() ||
                    this.workspace.getModel().getSelection().getCurrent() instanceof BondRenderable &&
                        !((BondRenderable)this.workspace.getModel().getSelection().getCurrent()).isShowStereo()
                ) {
                    action = new StereoToggleCommand(this.workspace, this.workspace.getModel().getSelection().getCurrent(), true);
                }
            }
        }
        if (action != null) {
            // redo applies the change now, and the history then records the already-applied
            // action.
            action.redo();
            this.workspace.getHistory().execute(action, true);
        }
        // assigned alone is enough here, because the cistrans edits above are not part of the
        // recorded action.
        if (action != null || assigned) {
            this.workspace.updateStructure();
            this.workspace.refresh();
        }
    }
    
    /**
     * @see unnamed.MenuAction#getTooltip()
     */
    public @Override final String getTooltip() {
        return null;
    }
    
    /**
     * @see unnamed.MenuAction#getAccelerator()
     */
    public @Override final KeyStroke getAccelerator() {
        return null;
    }    

}
