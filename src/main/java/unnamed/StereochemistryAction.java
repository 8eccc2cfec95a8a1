/*
 * Builds the stereochemistry submenu for the current atom or bond and carries out forcing a chosen
 * configuration. updateMenuItem rebuilds the submenu on every call. With CIP labels shown it
 * offers the opposite of the stored configuration; otherwise it labels the molecule if needed and
 * offers force items for each applicable stereo kind, each wired to a listener. Those listeners
 * call forceConfiguration, which inverts the stereo edge and checks consistency. It then keeps or
 * reverts the move, relabels, and records the outcome as one CompoundAction.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Allows for editing of stereochemistry.
 */
public final class StereochemistryAction extends MenuAction {

	/**
	 * One assignment item per stereo kind; the axial single-bond case reuses minusPlusItem.
	 */
	private final AssignStereochemistry rectusSinestraItem, minusPlusItem, entgegenItem, cisTransItem;
	private final HideAll hideConfigurationItem;

	/**
	 * Constructs a menu action for the stereochemistry editing submenu.
	 * @param workspace the workspace to which this object belongs
	 */
	public StereochemistryAction(final Workspace workspace) {
		super(workspace, "Stereochemistry");
		addItem((MenuAction) null);
		// These items are not passed to addItem; updateMenuItem adds their menu items only when
		// the matching analysis reports a match.
		rectusSinestraItem = new AssignStereochemistry(workspace, TetrahedralAtomStereo.class);
		minusPlusItem = new AssignStereochemistry(workspace, DoubleBondEndStereo.class);
		entgegenItem = new AssignStereochemistry(workspace, CisTransBondStereo.class);
		cisTransItem = new AssignStereochemistry(workspace, CisTrans.class);
		hideConfigurationItem = new HideAll(workspace);
		hideConfigurationItem.createMenuItem(1).setText("Hide Configuration");
	}

	@Override
	public final void perform() {

	}

	@Override
	public final void configureMenuItem(final JMenuItem jmi) {

	}

	/**
	 * jmi must be a JMenu, because separators are added through a cast. With no current selection
	 * the submenu is left as it was; otherwise removeAll clears it and the items are rebuilt from
	 * the current atom or bond.
	 */
	@Override
	public final void updateMenuItem(final JMenuItem jmi, final int i) {
		if (!(workspace.getModel().getSelection().getCurrent() == null)) {
			jmi.removeAll();
			final Renderable s = workspace.getModel().getSelection().getCurrent();
			final StereoGeometryCorrector c = new StereoGeometryCorrector();
			boolean cipShown = false;
			String ctag = null;
			if (s instanceof RenderableAtom) {
				final RenderableAtom ra = (RenderableAtom) s;
				cipShown = ra.isCipShown();
			} else if (s instanceof BondRenderable) {
				final BondRenderable br = (BondRenderable) s;
				cipShown = br.isShowStereo();
			}
			if (cipShown) {
				// With labels shown, the stored tag is looked up in StereoConstant.registry. A
				// known constant cc gives one item that forces cc.getOpposite(). An unknown or
				// missing tag gives a disabled item that prints the tag as-is.
				ctag = (String) ((Annotated) s).getProperties().get("cip_resolver_configuration");
				StereoConstant cc;
				if ((cc = StereoConstant.registry.get(ctag)) != null) {
					final JMenuItem jMenuItemRectus = new JMenuItem("Force " + cc.getOpposite().getLabel());
					jMenuItemRectus.addActionListener(new ForceStereoListener(this, s, c, cc));
					jmi.add(jMenuItemRectus);
				} else {
					final JMenuItem jMenuItemInvalid = new JMenuItem("Unknown Stereochemistry: " + ctag);
					jMenuItemInvalid.setEnabled(false);
					jmi.add(jMenuItemInvalid);
				}
				((JMenu) jmi).addSeparator();
				jmi.add(hideConfigurationItem.createMenuItem(1));
			} else if (s instanceof RenderableAtom) {
				final RenderableAtom ra = (RenderableAtom) s;
				// CIP labelling runs over the whole molecule only when this atom has no stored
				// configuration, and before the analyses below are built.
				if (!ra.getProperties().containsKey("cip_resolver_configuration")) {
					new CipLabeler(ra.getMolecule()).label();
				}
				final TetrahedralAtomStereo cta = new TetrahedralAtomStereo(ra);
				final DoubleBondEndStereo dst = new DoubleBondEndStereo(ra);
				if (cta.isApplicable()) {
					final JMenuItem jMenuItemRectus = new JMenuItem("Force R (rectus)");
					jMenuItemRectus.addActionListener(new ForceRectusListener(this, c, ra, cta));
					jmi.add(jMenuItemRectus);
					final JMenuItem jMenuItemSinestra = new JMenuItem("Force S (sinestra)");
					jMenuItemSinestra.addActionListener(new ForceSinestraListener(this, c, ra, cta));
					jmi.add(jMenuItemSinestra);
				}
				if (dst.isApplicable()) {
					final JMenuItem jMenuItemM = new JMenuItem("Force M (minus)");
					jMenuItemM.addActionListener(new ForceMinusListener(this, c, ra, dst));
					jmi.add(jMenuItemM);
					final JMenuItem jMenuItemP = new JMenuItem("Force P (plus)");
					jMenuItemP.addActionListener(new ForcePlusListener(this, c, ra, dst));
					jmi.add(jMenuItemP);
				}
				// Only one separator comes before the assignment items, even when both analyses
				// match.
				boolean separatorAdded = false;
				if (cta.isMatched()) {
					((JMenu) jmi).addSeparator();
					separatorAdded = true;
					jmi.add(rectusSinestraItem.createMenuItem(1));
				}
				if (dst.isMatched()) {
					if (!separatorAdded) {
						((JMenu) jmi).addSeparator();
					}
					jmi.add(minusPlusItem.createMenuItem(1));
				}
			} else if (s instanceof BondRenderable) {
				final BondRenderable br = (BondRenderable) s;
				if (!br.getProperties().containsKey("cip_resolver_configuration")) {
					final CipLabeler cl = new CipLabeler(br.firstAtom().getMolecule());
					cl.label();
				}
				// Only orders equal to DOUBLE or SINGLE get items; any other order leaves the
				// cleared submenu empty.
				final float order = br.getType().getOrder();
				if (order == BondType.DOUBLE.getOrder()) {
					final CisTransBondStereo ctb = new CisTransBondStereo(br);
					final CisTrans dbs = new CisTrans(br);
					if (ctb.isApplicable()) {
						final JMenuItem jMenuItemE = new JMenuItem("Force E (entgegen)");
						jMenuItemE.addActionListener(new ForceEntgegenListener(this, c, br, ctb));
						jmi.add(jMenuItemE);
						final JMenuItem jMenuItemZ = new JMenuItem("Force Z (zusammen)");
						jMenuItemZ.addActionListener(new ForceZusammenListener(this, c, br, ctb));
						jmi.add(jMenuItemZ);
					}
					if (dbs.isApplicable()) {
						final JMenuItem jMenuItemCis = new JMenuItem("Force cis (if applicable)");
						jMenuItemCis.addActionListener(new ForceCisListener(this, c, br, dbs));
						jmi.add(jMenuItemCis);
						final JMenuItem jMenuItemTrans = new JMenuItem("Force trans (if applicable)");
						jMenuItemTrans.addActionListener(new ForceTransListener(this, c, br, dbs));
						jmi.add(jMenuItemTrans);
					}
					boolean separatorAdded = false;
					if (ctb.isMatched()) {
						((JMenu) jmi).addSeparator();
						separatorAdded = true;
						jmi.add(entgegenItem.createMenuItem(1));
					}
					if (dbs.isMatched()) {
						if (!separatorAdded) {
							((JMenu) jmi).addSeparator();
						}
						jmi.add(cisTransItem.createMenuItem(1));
					}
				} else if (order == BondType.SINGLE.getOrder()) {
					final AxialBondStereo abs = new AxialBondStereo(br);
					if (abs.isApplicable()) {
						final JMenuItem jMenuItemM = new JMenuItem("Force M (minus)");
						jMenuItemM.addActionListener(new ForceAxialMinusListener(this, c, br, abs));
						jmi.add(jMenuItemM);
						final JMenuItem jMenuItemP = new JMenuItem("Force P (plus)");
						jMenuItemP.addActionListener(new ForceAxialPlusListener(this, c, br, abs));
						jmi.add(jMenuItemP);
					}
					if (abs.isMatched()) {
						((JMenu) jmi).addSeparator();
						jmi.add(minusPlusItem.createMenuItem(1));
					}
				}
			}
		}
	}

	/**
	 * Forces cst onto the stereo element analysed by cta; r is the atom or bond whose label
	 * display may be switched on. Nothing happens when cta has no edge. If cta already reports
	 * cst, no coordinates change. Otherwise the edge is inverted and the corrector checks
	 * consistency: the move is kept on success and undone on MISMATCH or MISMATCH_ALT.
	 */
	final void forceConfiguration(final StereoGeometryCorrector c, final Renderable r, final StereoResult cta, final StereoConstant cst) {
		String error = null;
		final Edge e1 = cta.getEdge();
		if (e1 != null) {
			MoleculeRenderable m = null;
			boolean cipShown = false;
			final Annotated ssMol = e1.getOwner();
			if (ssMol instanceof RenderableAtom) {
				final RenderableAtom ra = (RenderableAtom) ssMol;
				cipShown = ra.isCipShown();
				m = ra.getMolecule();
			} else if (ssMol instanceof BondRenderable) {
				final BondRenderable br = (BondRenderable) ssMol;
				cipShown = br.isShowStereo();
				m = br.firstAtom().getMolecule();
			}
			e1.initialize();
			final StereoConstant cc = cta.getConfiguration();
			// The description uses cc, the configuration read before any inversion.
			final CompoundAction ca = new CompoundAction(workspace, "Forced " + cc.getLabel() + " stereochemistry");
			if (!(cta.getConfiguration() == cst)) {
				// Only SpecialEdge and BondEdge are inverted; any other edge type reaches the
				// check uninverted.
				if (e1 instanceof SpecialEdge) {
					((SpecialEdge) e1).invert();
				} else if (e1 instanceof BondEdge) {
					((BondEdge) e1).invert();
				}
				final ArrayList<Edge> compatHelper = new ArrayList<>(1);
				compatHelper.add(e1);
				// Built before checkStereoConsistency, then finished or undone after it depending
				// on the result.
				final MoveCommand mvCmd = new MoveCommand(workspace, m.getAtoms(), m.getElectrons());
				final int result = c.checkStereoConsistency(compatHelper);
				if (result == StereoCheckResult.MISMATCH) {
					error = "Unable to automatically alter the coordinates to achieve the desired stereochemical configuration. Please use the Minimizer widget to manually adjust the coordinates.";
				} else if (result == StereoCheckResult.MISMATCH_ALT) {
					error = "The desired stereochemical configuration was achieved, but another stereochemical configuration in the structure was altered. Reversing changes. Please use the Minimizer widget to manually adjust the coordinates.";
				}

				if (error == null) {
					mvCmd.finish();
					ca.getActions().add(mvCmd);
					new CipLabeler(m).label();
				} else {
					// On failure the move is undone and left out of ca, but the molecule is still
					// relabelled.
					mvCmd.undo();
					new CipLabeler(m).label();
				}
			}
			// If labels were hidden, a StereoToggleCommand for r is applied and recorded, so the
			// forced result becomes visible.
			if (!cipShown) {
				final StereoToggleCommand stRf = new StereoToggleCommand(workspace, r, true);
				stRf.redo();
				ca.getActions().add(stRf);
			}
			// ca is empty when no move was kept and labels were already shown. Then nothing
			// reaches history, though the structure is still updated and refreshed.
			if (!ca.getActions().isEmpty()) {
				workspace.getHistory().execute(ca, true);
			}
			workspace.updateStructure();
			workspace.refresh();
		}
		// error is set only inside the edge branch, so the dialog appears after the structure
		// update and refresh.
		if (error != null) {
			new MessageDialog(MessageType.ERROR, new MessageContent("Unable to complete function", error), workspace.getWindow().getFrame(), null).show();
		}
	}

    @Override
    public final String getTooltip() {
        return null;
    }

    @Override
    public final KeyStroke getAccelerator() {
        return null;
    }

}
