/*
 * Dialog that shows the point group, order, framework group, vibrational representation, atom
 * orbits and symmetry elements for the selected atoms, or for all atoms when nothing is selected.
 * updateContents compares the atoms' elements and positions with a cache and reruns the shared
 * PointGroupFinder only when something differs; it then rebuilds the labels, the orbit cells and
 * one row per symmetry element. The helper listeners share state through package-visible fields.
 * The labels feed the clipboard copy. symmetryResult holds the components that check boxes show or
 * hide and that the insert button adds to the scene. animation holds the single orient or play
 * animation, whose manipulate form drawSymmetry renders.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.ojalgo.matrix.store.MatrixStore;

public final class SymmetryPanel extends DoodleWidgetDialog
{		
	/**
	 * One static finder serves every panel. Its weight and tolerance settings are applied just
	 * before determinePointGroup, and the order, orbits and elements read afterwards belong to
	 * that latest call.
	 */
	private static final PointGroupFinder finder = new PointGroupFinder();

	/**
	 * Icons shared by the per-row buttons; OrientButton returns searchIcon.
	 */
	static final SvgIcon playIcon = new SvgIcon(
		"/materials/images/toolbars/play.svg", 16, 16, IconSize.SMALL);

	static final SvgIcon searchIcon = new SvgIcon(
		"/materials/images/toolbars/search.svg", 16, 16, IconSize.SMALL);

	/**
	 * These labels are package-visible because CopyToClipboardListener2 reads them. An empty
	 * point-group text marks the state where no analysis result exists.
	 */
	final JLabel pointGroupLabel = new JLabel();

	final JLabel orderLabel = new JLabel();

	final JLabel frameworkGroupLabel = new JLabel();

	final JLabel vibrationalLabel = new JLabel();

	private final JPanel elementsPanel = new JPanel(new GridBagLayout());

	private final JPanel orbitsPanel = new JPanel(new GridBagLayout());

	private final NamedToolbarAction insertButton,

		settingsButton,
		copyButton;

	/**
	 * The animation in progress, if any. OrientListener replaces it only when it is not running,
	 * and drawSymmetry draws extra geometry while it is a running ManipulateAnimation.
	 */
	AnimationTask animation;

	/**
	 * Null before the first analysis and after any update that finds no atoms. Its component list
	 * is edited by the element check boxes and read by the insert listener.
	 */
	SymmetryComponentSet symmetryResult;

	// Caching.
	ArrayList coordinates = new ArrayList();

	/**
	 * Element of each analysed atom, in order, paired with coordinates, which holds three Float
	 * values (x, y, z) per atom. For example, two atoms give 2 keys and 6 coordinates. Clearing
	 * either list forces the next updateContents to recompute.
	 */
	private ArrayList keys = new ArrayList();

	/**
	 * Lays out the content from top to bottom. It adds an Information header with copy and
	 * settings buttons, the four result labels, an orbits strip with a Type/Count heading, a
	 * Components header with the insert button, and a scrollable element list that starts with a
	 * placeholder message. Each row is placed by advancing the shared layoutConstraints.
	 */
	public SymmetryPanel(Workspace workspace)
	{
		super(workspace, 250, 450, "Symmetry", "symmetry");

		SectionHeaderPanel headerPanel01 = new SectionHeaderPanel("Information");
		headerPanel01.setBorder(new EmptyBorder(0, 10, 0, 10));

		copyButton = ButtonBar.createButton(doodleMediator, false, "Copy to Clipboard",
			"toolbars/copy", new CopyToClipboardListener2(this), true);
		settingsButton = ButtonBar.createButton(doodleMediator, false, "Settings",
			"toolbars/settings", new SettingsListener2(this, workspace), false);

		NonFloatingToolBar toolbar01 = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		toolbar01.add(copyButton);
		toolbar01.add(settingsButton);

		JPanel panel01 = new JPanel(new GridBagLayout());
		GridConstraints constraints01 = new GridConstraints(0);
		constraints01.fill = GridBagConstraints.HORIZONTAL;
		constraints01.weightx = 1;
		constraints01.weighty = 0;
		panel01.add(headerPanel01, constraints01);
		panel01.add(toolbar01, constraints01.nextColumn().copy());

		GridConstraints rowConstraints = this.layoutConstraints.nextRow();
		rowConstraints.fill = GridBagConstraints.BOTH;
		rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.content.add(panel01, rowConstraints.copy());

		OptionsBuilder infoPanel = new OptionsBuilder();
		infoPanel.setHeaderVisible(false);
		infoPanel.setBorder(new EmptyBorder(0, 10, 0, 10));
		infoPanel.addOption("Point Group", this.pointGroupLabel);
		infoPanel.addOption("Order", orderLabel);
		// The Framework Group option gets an empty placeholder label. The real label goes on the
		// following row, spanning to the end and anchored at the line end, and the vibrational
		// label below is placed the same way.
		infoPanel.addOption("Framework Group", new JLabel());

		JLabel extraHTMLLabel = this.frameworkGroupLabel;
		GridConstraints constraints2 = infoPanel.constraints().nextRow();
		constraints2.anchor = GridBagConstraints.LINE_END;
		constraints2.gridwidth = GridBagConstraints.REMAINDER;
		infoPanel.add(extraHTMLLabel, constraints2);

		infoPanel.addOption("Vibrational Representation", new JLabel());
		constraints2 = infoPanel.constraints().nextRow();
		constraints2.anchor = GridBagConstraints.LINE_END;
		constraints2.gridwidth = GridBagConstraints.REMAINDER;
		infoPanel.add(this.vibrationalLabel, constraints2);

		infoPanel.addSection("Orbits");
		rowConstraints = this.layoutConstraints.nextRow();
		rowConstraints.fill = GridBagConstraints.BOTH;
		rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.content.add(infoPanel, rowConstraints.copy());

		JPanel headerPanel = new JPanel(new RowLayout(3, 1));
		headerPanel.add(ButtonBar.createLabel("Type", "small"));
		headerPanel.add(ButtonBar.createLabel("Count", "small"));
		headerPanel.setBorder(new EmptyBorder(5, 0, 0, 10));

		CompactScrollPane scrollPanel0 = new CompactScrollPane(orbitsPanel);
		scrollPanel0.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		// The orbit strip is fixed at 45 pixels high with its vertical scrollbar turned off; only
		// its width follows the preferred size.
		Dimension dimension = new Dimension(scrollPanel0.getPreferredSize().width, 45);
		scrollPanel0.setPreferredSize(dimension);
		scrollPanel0.setMinimumSize(dimension);

		this.content.add(headerPanel, this.layoutConstraints.nextRow().copy());
		rowConstraints = this.layoutConstraints.nextColumn();
		rowConstraints.fill = GridBagConstraints.BOTH;
		rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.content.add(scrollPanel0, rowConstraints.copy());

		SectionHeaderPanel headerPanel1 = new SectionHeaderPanel("Components");
		headerPanel1.setBorder(new EmptyBorder(0, 10, 0, 10));

		// Stays disabled until an analysis produces components.
		insertButton = new NamedToolbarAction(this.mediator, "toolbars/insert");
		insertButton.setEnabled(false);
		insertButton.setToolTipText("Add current symmetry components as shape into scene");
		insertButton.addActionListener(new InsertComponentsListener(this, workspace));

		NonFloatingToolBar toolbar1 = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		toolbar1.add(insertButton);

		panel01 = new JPanel(new GridBagLayout());
		constraints01 = new GridConstraints(0);
		constraints01.fill = GridBagConstraints.HORIZONTAL;
		constraints01.weightx = 1;
		constraints01.weighty = 0;
		panel01.add(headerPanel1, constraints01);
		panel01.add(toolbar1, constraints01.nextColumn().copy());

		rowConstraints = this.layoutConstraints.nextRow();
		rowConstraints.fill = GridBagConstraints.BOTH;
		rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.content.add(panel01, rowConstraints.copy());

		CompactScrollPane scrollPanel1 = new CompactScrollPane(this.elementsPanel);
		rowConstraints = this.layoutConstraints.nextRow();
		rowConstraints.fill = GridBagConstraints.BOTH;
		rowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		this.content.add(scrollPanel1, rowConstraints);

		// The placeholder is built by replacing "_". Here it always becomes "exist", because
		// nothing has been analysed yet.
		this.elementsPanel.add(new JLabel(("<html><nobr><font color=\"#C10000\">No atoms _ for analysis</font></nobr></html>").replace("_",
			"exist")), new GridConstraints());
	}

	@Override
	public final void layoutContent()
	{
	}

	/**
	 * Skips all work while the dialog is hidden. When it is shown, the cache keeps repeated calls
	 * cheap as long as nothing has changed.
	 */
	public final void refreshIfVisible()
	{
		if (this.isVisible())
			this.updateContents();
	}

	@SuppressWarnings({"unchecked"})
	protected final void updateContents()
	{
		// Selected atoms take priority; the whole model is analysed only when nothing is selected.
		boolean select = this.widgetMediator.getSelection().hasSelection();

		ArrayList<Atom2> atoms = new ArrayList(select
			? this.widgetMediator.getSelection().getAtoms() : this.widgetMediator.getModel().getAtoms());

		// Has the scene changed?
		boolean updateRequired = (this.keys.size() != atoms.size()) ||
			(this.coordinates.size() != atoms.size() * 3);

		// The checks run in order of cost: sizes first, then exact position matches against the
		// cached Floats, then elements. Any difference forces a rebuild. For example, 3 atoms need
		// 3 keys and 9 coordinates, so a cache holding 6 coordinates fails the size check at once.
		if (!updateRequired)
			for (int i = 0; i < atoms.size(); i++)
			{
				Atom2 atom = atoms.get(i);
				// The comparison is exact, so a change of any size in any coordinate counts as a
				// change.
				if (atom.getPosition().x != (Float) this.coordinates.get(i * 3) ||
					atom.getPosition().y != (Float) this.coordinates.get(i * 3 + 1) ||
					atom.getPosition().z != (Float) this.coordinates.get(i * 3 + 2))
				{
					updateRequired = true;
					break;
				}
			}

		if (!updateRequired)
			for (int i = 0; i < atoms.size(); i++)
			{
				Atom2 atom = atoms.get(i);
				// An atom that keeps its position but changes element still forces a rebuild.
				if (!atom.getElement().equals(this.keys.get(i)))
				{
					updateRequired = true;
					break;
				}
			}

		if (updateRequired)
		{
			// The cache is refilled from the current atoms before the analysis, so the next call
			// compares against this state.
			this.keys.clear();
			this.coordinates.clear();

			for (int i = 0; i < atoms.size(); i++)
			{
				Atom2 atom = atoms.get(i);
				this.keys.add(atom.getElement());
				this.coordinates.add(atom.getPosition().x);
				this.coordinates.add(atom.getPosition().y);
				this.coordinates.add(atom.getPosition().z);
			}

			// Old rows and the old result are discarded, and both buttons are disabled; they are
			// turned back on only when there are atoms to analyse.
			this.elementsPanel.removeAll();
			this.orbitsPanel.removeAll();
			this.symmetryResult = null;

			{
				this.insertButton.setEnabled(false);
				this.copyButton.setEnabled(false);
			}

			if (atoms.isEmpty())
			{
				this.pointGroupLabel.setText("");
				this.orderLabel.setText("");
				this.frameworkGroupLabel.setText("");
				this.vibrationalLabel.setText("");

				// The message reads "exist" when the model has no atoms at all. It reads
				// "selected" when the model has atoms but the selection contains none.
				this.elementsPanel.add(new JLabel(("<html><nobr><font color=\"#C10000\">No atoms _ for analysis</font></nobr></html>").replace("_", this.widgetMediator.getModel().getAtoms().isEmpty() ? "exist" : "selected")),
					new GridConstraints());
			}
			else
			{
				this.symmetryResult = new SymmetryComponentSet(atoms);
				this.symmetryResult.setSize(0.5f);
				this.copyButton.setEnabled(true);
				this.insertButton.setEnabled(true);

				// Both finder settings must be applied before determinePointGroup, because the
				// finder is shared and keeps the last values set.
				finder.setUseWeights(MinimizerSymmetrySettings.useCenterOfMass.value);
				finder.setTolerance(MinimizerSymmetrySettings.tolerance.value);

				PointGroup pointGroup = finder.determinePointGroup(atoms);

				String symbol = pointGroup.symbolFor(finder.getOrder());
				// The first character of the symbol is shown as is and the rest as a subscript.
				// For example, "C2v" becomes C<sub>2v</sub>, and a one-character symbol gets an
				// empty subscript.
				this.pointGroupLabel.setText("<html>" + symbol.substring(0, 1) + "<sub>" + symbol.substring(1) + "</sub></html>");

				this.orderLabel.setText(finder.getOperationCount());

				this.frameworkGroupLabel.setText(finder.getHtmlSymbol(pointGroup));
				this.vibrationalLabel.setText(finder.getCharacterHtml(pointGroup, atoms.size()));

				GridConstraints constraints1 = new GridConstraints();

				// Each orbit becomes one outlined cell. Its first atom supplies the outline colour
				// and the element label, and the orbit's size supplies the count; for example, an
				// orbit of four H atoms shows "H" and "4".
				for (ArrayList<RenderableAtom> orbit : finder.getOrbits())
				{
					RenderableAtom master = orbit.get(0);
					JPanel roundedPanel = new RoundedBorderPanel(this, new RowLayout(0), master);
					JLabel labelX = new JLabel(orbit.get(0).getElement());
					GridConstraints cellConstraints = constraints1.nextColumn();
					cellConstraints.anchor = GridBagConstraints.LINE_START;
					roundedPanel.add(labelX, cellConstraints);
					labelX = new JLabel(Integer.toString(orbit.size()));
					constraints1.anchor = GridBagConstraints.LINE_START;
					roundedPanel.add(labelX, constraints1);
					roundedPanel.setBorder(new EmptyBorder(0, 0, 0, 2));

					ButtonBar.styleCell(roundedPanel);
					this.orbitsPanel.add(roundedPanel, constraints1.nextColumn().copy());
				}

				// A filler with weightx 1 takes up the spare width, so the orbit cells stay packed
				// at the start of the strip.
				GridConstraints fillerConstraints = constraints1.nextColumn();
				fillerConstraints.gridwidth = GridBagConstraints.REMAINDER;
				fillerConstraints.weightx = 1;
				this.orbitsPanel.add(new JPanel(), fillerConstraints);
				constraints1.nextRow();

				// The first row is the identity, passed as a null element, followed by one row per
				// element the finder returned.
				this.addElementRow(this.elementsPanel, constraints1, null, atoms);

				for (SymmetryElement element : finder.getElements())
					this.addElementRow(this.elementsPanel, constraints1, element, atoms);

				// A filler with weighty 1 absorbs the spare height, so the element rows stay at
				// the top.
				fillerConstraints = constraints1.nextRow();
				fillerConstraints.gridwidth = GridBagConstraints.REMAINDER;
				fillerConstraints.weighty = 1;
				this.elementsPanel.add(new JPanel(), fillerConstraints);
			}

			// Children were removed and added, so the panels must be revalidated before the layout
			// shows the new rows.
			this.elementsPanel.revalidate();
			this.orbitsPanel.revalidate();
			this.elementsPanel.repaint();

			this.widgetMediator.refresh();
		}

		// Runs on every call, even when the cache matched and nothing was rebuilt.
		this.orbitsPanel.repaint();
	}

	/**
	 * Adds one row to the element list: a visibility check box, the label, and orient and play
	 * buttons. A null element is the identity row, which has every control disabled. Otherwise the
	 * instanceof chain sets at most one flag. FixedRotation disables orient only.
	 * AllPointsSelection disables both buttons. A Rotation or RotoReflection with negative order,
	 * or an axial BondDescriptor, disables play only. For example, a Rotation of order -4 keeps
	 * orient enabled and disables play.
	 */
	private void addElementRow(JPanel panel, GridConstraints constraints,
		SymmetryElement element, ArrayList atoms)
	{
		boolean identity = element == null, planar = false, animatable = false, improper = false;

		if (element instanceof FixedRotation)
			animatable = true;
		else if (element instanceof AllPointsSelection)
			planar = true;
		else if (element instanceof Rotation && ((Rotation) element).getOrder() < 0)
			improper = true;
		else if (element instanceof BondDescriptor && ((BondDescriptor) element).isAxial())
			improper = true;
		else if (element instanceof RotoReflection && ((RotoReflection) element).getOrder() < 0)
			improper = true;

		JCheckBox checkBox = new JCheckBox();
		// The identity row's check box cannot be toggled, so the null element never reaches the
		// visibility listener through a click.
		checkBox.setEnabled(!identity);
		
		// Event listener.
		checkBox.addActionListener(new ElementVisibilityListener(this, element, checkBox));

		checkBox.setToolTipText("Show/Hide graphical element");

		panel.add(checkBox, constraints.nextRow().copy());

		// The identity row has no element to ask for a label, so it shows fixed text instead.
		JLabel labelX = new JLabel(identity ? "identity" : element.getLabel());
		GridConstraints labelConstraints = constraints.nextColumn();
		labelConstraints.anchor = GridBagConstraints.LINE_START;
		labelConstraints.weighty = 0;
		panel.add(labelX, labelConstraints);

		OrientButton orientButton = new OrientButton(this, this.mediator);
		orientButton.setPreferredSize(new Dimension(20, 20));
		// Orient is enabled only for an element that is not the identity and has neither the
		// planar nor the animatable flag.
		orientButton.setEnabled(!identity && !planar && !animatable);
		orientButton.setToolTipText("Orient camera for symmetry");
		
		// Event listener.
		orientButton.addActionListener(new OrientListener(this, element, atoms));

		PlayButton playButton = new PlayButton(this, this.mediator);
		playButton.setPreferredSize(new Dimension(20, 20));
		// Play is enabled only for an element that is not the identity and has neither the planar
		// nor the improper flag.
		playButton.setEnabled(!identity && !planar && !improper);
		playButton.setToolTipText("Play animation");
		
		// Event listener.
		playButton.addActionListener(new PlayListener(this, atoms, element));

		NonFloatingToolBar toolbar = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		toolbar.add(orientButton);
		toolbar.add(playButton);

		panel.add(toolbar, constraints.nextColumn().copy());
	}
	
	/**
	 * Draws nothing unless the dialog is visible and a ManipulateAnimation is running. It then
	 * renders the animation's end atoms with the atom material from Settings2 while the body shape
	 * is bound, and the BondRenderable items with the bond material while the line shape is bound.
	 * Each bind is paired with its unbind before the next shape is drawn.
	 */
	public final void drawSymmetry(GL2 gl, LightingShader lightingShader,
		ShapeCache shapeCache, MatrixStack matrixStack, MatrixStore projectionMatrix)
	{
		if (!this.isVisible())
			return;

		if ((this.animation != null) && this.animation.isRunning())
			if (this.animation instanceof ManipulateAnimation)
			{
				ManipulateAnimation manipulate = (ManipulateAnimation) this.animation;

				shapeCache.getBody().bindAttributes(gl, lightingShader);
				lightingShader.setMaterialSpecularColor(gl, Settings2.instance.atomSpecularColor.value);
				lightingShader.setShininess(gl, (float) Settings2.instance.atomShininess.value);
				lightingShader.setMetalness(gl, Settings2.instance.atomMetalness.value);
				lightingShader.setRoughness(gl, Settings2.instance.atomRoughness.value);

				for (RenderableAtom atom : manipulate.getEndAtoms())
					atom.render(gl, lightingShader, shapeCache, matrixStack, projectionMatrix);

				shapeCache.getBody().unbindAttributes(gl, lightingShader);

				shapeCache.getLineA().bindAttributes(gl, lightingShader);
				lightingShader.setMaterialSpecularColor(gl, Settings2.instance.bondSpecularColor.value);
				lightingShader.setShininess(gl, (float) Settings2.instance.bondShininess.value);
				lightingShader.setMetalness(gl, Settings2.instance.bondMetalness.value);
				lightingShader.setRoughness(gl, Settings2.instance.bondRoughness.value);

				for (BondRenderable bond : manipulate.getSelectedAtoms())
					bond.render(gl, lightingShader, shapeCache, matrixStack, projectionMatrix);

				shapeCache.getLineA().unbindAttributes(gl, lightingShader);
			}
	}
	
	@Override
	public final void onShown()
	{
		
	}

	/**
	 * This dialog supplies no mediator panel.
	 */
	@Override
	public final DocumentTransferable createMediatorPanel()
	{
		return null;
	}

	/**
	 * Refreshes the widget mediator when the window is activated.
	 */
	@Override
	public final void windowActivated(WindowEvent windowEvent)
	{
		super.windowActivated(windowEvent);
		this.widgetMediator.refresh();
	}

	/**
	 * Refreshes the widget mediator again as the window closes.
	 */
	@Override
	public final void windowClosing(WindowEvent windowEvent)
	{
		super.windowClosing(windowEvent);
		this.widgetMediator.refresh();
	}
	
	/**
	 * May return null; see symmetryResult.
	 */
	public final SymmetryComponentSet getSymmetryResult()
	{
		return this.symmetryResult;
	}

	/**
	 * Emptying both cache lists makes the next updateContents rebuild, even if the atoms are
	 * unchanged.
	 */
	protected final void clearCache()
	{
		this.keys.clear();
		this.coordinates.clear();
	}
}
