/*
 * Builds the minimizer dialog: a Swing options panel for energy unit, scope, force field,
 * optimizer, line search, steps per frame and display toggles, above an energy plot.
 * applySelections maps the combo box choices onto the static TaskRunner.engine and
 * TaskRunner.renderer objects, replacing an instance only when its type no longer matches. Each
 * render pass reallocates the shared force field for the target structure when needed and labels
 * atoms with their types. When the runner is idle, it also evaluates energy, appends to the plot,
 * fills the labels and draws force arrows. render and refreshState share lastStateKey and
 * needsRefresh, and hiding the dialog turns auto-optimization off.
 */
package unnamed;

import com.jogamp.opengl.GL2;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.vecmath.Point2f;
import javax.vecmath.Point3f;

import org.ojalgo.matrix.store.R064Store;

/**
 * This widget calculates and visualizes the force and energy of the selected molecule. The minimizer is
 * managed by {@link TaskRunner}.
 */
public final class MinimizerWidget extends DoodleWidgetDialog implements ComponentListener {
	/// Class constants.
	
	protected static String formatEnergy(double energy) {
		// Picks fewer decimals as the magnitude grows: 1234.5 gets 0 digits, 12.34 gets 1, 5.5
		// gets 2. Because every test is a strict greater-than, exactly 1, 10 or 1000 and any
		// negative energy fall through to 4 digits.
		if (energy > 1000) return Formats.withDigits(0).format(energy);
		if (energy > 10) return Formats.withDigits(1).format(energy);
		if (energy > 1) return Formats.withDigits(2).format(energy);
		return Formats.withDigits(4).format(energy);
	}
	
	/**
	 * One static builder for all instances; its output is the first part of the state key compared
	 * in render and refreshState.
	 */
	private static final KeyBuilder keyBuilder = new KeyBuilder();
	
	/// Major components.
	
	final TaskRunner minimizer;
	/**
	 * Its option is created false in the constructor, so auto-optimization starts off; turnOff and
	 * the listener both write the option value directly.
	 */
	final ChoiceSetting autoOptimize;
	final JCheckBox renderForces, showAtomTyping;
	private final JCheckBox updateGraph;
	private final ChoiceSetting scope;
	private final EnergyPlotPanel energyGraph;
	final JSpinner stepsPerFrame;
	private final NamedToolbarAction joltButton, embeddingButton, randomizeButton;
	/**
	 * Plot points with x as a running frame counter and y as energy in the selected unit; render
	 * keeps at most 1000 of them.
	 */
	final PlotSettings graphData = new PlotSettings(new Point2f(), new Point2f());
	
	/// Settings controls.
	
	final JComboBox forceFieldBox, optimizationBox, lineSearchBox, energyUnitBox;

	/// Labels.
	
	private final JLabel valueLabel, subValueLabel, titleLabel, subtitleLabel;

	/// State management.
	
	MoveCommand minimizeSession;
	/**
	 * Key of the last seen structure: builder output, atom count, engine name and electron count
	 * concatenated. A change sets needsRefresh so the next render reallocates the force field.
	 */
	private String lastStateKey = null;
	private boolean needsRefresh;
	
	/// Construction.
	
	public MinimizerWidget(final Workspace workspace) {
		super(workspace, 300, 530, "Minimizer", "minimizer");
		
		/// Initialize.
		
		minimizer = new TaskRunner(this.widgetMediator);
		
		final OptionsBuilder imgOptions = new OptionsBuilder();
		imgOptions.setSeparatorsVisible(false);
		imgOptions.setBorder(new EmptyBorder(5, 10, 0, 10));
		
		// The same BooleanOption is given to the ChoiceSetting and to its listener, so the
		// listener reads the value the setting has just switched to.
		final BooleanOption autoOptimizeState = new BooleanOption(false, "", "");
		autoOptimize = new ChoiceSetting(autoOptimizeState, "On", "Off");
		autoOptimize.addActionListener(new AutoOptimizeListener(this, autoOptimizeState));
		joltButton = ButtonBar.createButton(workspace, false, "Jolt Coordinates", "toolbars/jolt", new JoltAction(this), false);
		embeddingButton = ButtonBar.createButton(workspace, false, "Distance Geometry Embedding", "toolbars/embedding", new EmbeddingAction(this), false);
		randomizeButton = ButtonBar.createButton(workspace, false, "Randomize Coordinates", "toolbars/explosion", new RandomizeAction(this), false);
		final NonFloatingToolBar messageBar = new NonFloatingToolBar(SwingConstants.HORIZONTAL);
		messageBar.add(ButtonBar.createButton(this.widgetMediator, false, "Lock/Unlock atoms and electrons", "toolbars/lock", new LockAction(this), false));
		messageBar.add(Box.createHorizontalStrut(25));
		messageBar.add(joltButton);
		messageBar.add(embeddingButton);
		messageBar.add(randomizeButton);
		
		imgOptions.addOption("Auto-optimize", autoOptimize);
		imgOptions.addComponent(messageBar);
		imgOptions.addSection("Calculations");
		imgOptions.addOption("Energy Unit", energyUnitBox = new JComboBox(new String[]{"kcal/mol", "kJ/mol"}));
		// The stored choice is selected before the listener is attached, so restoring it here
		// fires no listener; the same order is kept for every combo box and the spinner below.
		energyUnitBox.setSelectedItem(MinimizerSymmetrySettings.energyUnit.value);
		energyUnitBox.addActionListener(new EnergyUnitListener(this));
		imgOptions.addRow(titleLabel = new JLabel("Energy"), valueLabel = new JLabel());
		imgOptions.addRow(subtitleLabel = new JLabel("\u2202E"), subValueLabel = new JLabel());
		
		imgOptions.addSection("Options");
		imgOptions.addOption("Scope", scope = new ChoiceSetting(MinimizerSymmetrySettings.scope, "Molecule", "Scene"));
		scope.addActionListener(new ScopeListener(this));
		imgOptions.addOption("Force Field", forceFieldBox = new JComboBox(new String[]
				{"GAFF (General Amber Force Field)", "MMFF94 (Merck Molecular Force Field)",
						"MMFF94s (Merck Molecular Force Field - static)",
						"UFF (Universal Force Field)", "VSEPR (Valence Shell Electron Pair Repulsion)"}));
		forceFieldBox.setSelectedItem(MinimizerSymmetrySettings.forceField.value);
		forceFieldBox.addActionListener(new ForceFieldListener(this));
		// Keeps the natural height but fixes the preferred width, so the long force field names do
		// not set the panel's width.
		forceFieldBox.setPreferredSize(new Dimension(180, forceFieldBox.getPreferredSize().height));
		imgOptions.addOption("Optimization", optimizationBox = new JComboBox(new String[]
				{"Steepest Descent", "Conjugate Gradients", "BFGS", "FIRE"}));
		optimizationBox.setSelectedItem(MinimizerSymmetrySettings.optimizer.value);
		optimizationBox.addActionListener(new OptimizerListener(this));
		imgOptions.addOption("Line Search", lineSearchBox = new JComboBox(new String[]
				{"Fine", "Coarse", "Newton", "More-Thuente"}));
		lineSearchBox.setSelectedItem(MinimizerSymmetrySettings.lineSearch.value);
		lineSearchBox.addActionListener(new LineSearchListener(this));
		
		// The spinner only accepts the Integers 1 to 10, so the stored animationSteps value must
		// be one of these to be selected.
		imgOptions.addOption("Steps per frame", stepsPerFrame = new JSpinner(new SpinnerListModel(
				new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10})));
		stepsPerFrame.setValue(MinimizerSymmetrySettings.animationSteps.value);
		stepsPerFrame.addChangeListener(new StepsChangeListener(this));
		
		imgOptions.addOption("Render Forces", renderForces = new JCheckBox());
		renderForces.addActionListener(new RenderForcesListener(this));
		imgOptions.addOption("Show Atom Typing", showAtomTyping = new JCheckBox());
		showAtomTyping.addActionListener(new AtomTypingListener(this));
		imgOptions.addOption("Update Graph", updateGraph = new JCheckBox());
		// Graph updating is the only toggle that starts selected.
		updateGraph.setSelected(true);
		
		// The options panel gets weighty 0 and the graph row weighty 1 below, so all extra
		// vertical space in the dialog goes to the graph.
		layoutConstraints.fill = 1;
		layoutConstraints.weighty = 0.0;
		content.add(imgOptions, layoutConstraints);
		
		energyGraph = new EnergyPlotPanel("Energy/T", true);
		// Read after the unit box was set from settings, so the plot's unit matches the restored
		// choice.
		graphData.setUnit((String)energyUnitBox.getSelectedItem());
		energyGraph.setPlot(graphData);
		
		final GridConstraints graphConstraints = layoutConstraints.nextRow();
		graphConstraints.fill = 1;
		graphConstraints.weighty = 1.0;
		content.add(energyGraph, graphConstraints);
		
		/// Add the listener.
		
		addComponentListener(this);
	}
	
	/**
	 * Configures the energy minimizer to reflect the user's option selections.
	 */
	void applySelections(final int target) {
		/// Configure the force field.
		
		ForceField forceField = TaskRunner.engine;
		Optimizer optimizer = TaskRunner.renderer;
		
		// target is a level: 0 reconfigures force field, optimizer and line search, 1 starts at
		// the optimizer, 2 only the line search, and any higher value only reaches the refresh. An
		// item matching no case leaves the current object in place.
		if (target == 0) {
			switch ((String)forceFieldBox.getSelectedItem()) {
			case "GAFF (General Amber Force Field)":
				if (!(forceField instanceof GaffForceField)) forceField = new GaffForceField();
				break;
			case "MMFF94 (Merck Molecular Force Field)":
				// MMFF94 and MMFF94s share one class told apart by isStatic, so switching between
				// them builds a new instance even though the type already matches.
				if (!(forceField instanceof Mmff94ForceField) || ((Mmff94ForceField)forceField).isStatic()) {
					forceField = new Mmff94ForceField(false);
				}
				break;
			case "MMFF94s (Merck Molecular Force Field - static)":
				if (!(forceField instanceof Mmff94ForceField) || !((Mmff94ForceField)forceField).isStatic()) {
					forceField = new Mmff94ForceField(true);
				}
				break;
			case "UFF (Universal Force Field)":
				if (!(forceField instanceof UffForceField)) forceField = new UffForceField();
				break;
			case "VSEPR (Valence Shell Electron Pair Repulsion)":
				if (!(forceField instanceof VseprForceField)) forceField = new VseprForceField();
				break;
			}
			// The new force field takes over the old engine's system and is handed to the current
			// optimizer before the static field is replaced, so the running optimizer never keeps
			// the old one.
			if (forceField != TaskRunner.engine) {
				forceField.setMolecule(TaskRunner.engine.getSystem());
				optimizer.setForceField(forceField);
				TaskRunner.engine = forceField;
			}
		}
		
		/// Configure the optimizer.
		
		if (target <= 1) {
			switch ((String)optimizationBox.getSelectedItem()) {
			case "Steepest Descent":
				if (!(optimizer instanceof SteepestDescent)) optimizer = new SteepestDescent();
				break;
			case "Conjugate Gradients":
				if (!(optimizer instanceof ConjugateGradients)) optimizer = new ConjugateGradients();
				break;
			case "BFGS":
				if (!(optimizer instanceof Bfgs)) optimizer = new Bfgs();
				break;
			case "FIRE":
				if (!(optimizer instanceof Fire)) optimizer = new Fire();
				break;
			}
			if (optimizer != TaskRunner.renderer) {
				// forceField is either the engine installed just above or, for level 1, the
				// current TaskRunner.engine.
				optimizer.setForceField(forceField);
				TaskRunner.renderer = optimizer;
			}
		}
		
		/// Configure the line search method.
		
		if (target <= 2) {
			// Read after the optimizer step, so a newly built optimizer receives the chosen line
			// search rather than keeping its own.
			LineSearch lineSearch = TaskRunner.renderer.getLineSearch();
			switch ((String)lineSearchBox.getSelectedItem()) {
			case "Fine":
				if (!(lineSearch instanceof FineSearch)) lineSearch = new FineSearch();
				break;
			case "Coarse":
				if (!(lineSearch instanceof CoarseSearch)) lineSearch = new CoarseSearch();
				break;
			case "Newton":
				if (!(lineSearch instanceof NewtonSearch)) lineSearch = new NewtonSearch();
				break;
			case "More-Thuente":
				if (!(lineSearch instanceof MoreThuenteSearch)) lineSearch = new MoreThuenteSearch();
				break;
			}
			if (lineSearch != TaskRunner.renderer.getLineSearch()) TaskRunner.renderer.setLineSearch(lineSearch);
		}
		
		/// Refresh the workspace if the minimizer is not running.
		
		if (!TaskRunner.isRunning()) widgetMediator.refresh();
	}
	
	/**
	 * direction 0, 1 or 2 selects one of three actions; any other value does nothing while running
	 * and, when idle, only writes the unchanged coordinates back through a recorded command.
	 */
	final void performStep(final int direction) {
		final MoleculeRenderable target;
		if ((target = getTargetStructure()) == null) return;
		
		/// While the minimizer runs, hand the request over to it.
		
		if (TaskRunner.isRunning()) {
			switch (direction) {
			// While running, each request is passed to the runner and returns before any
			// MoveCommand is built.
			case 0: minimizer.setPendingScale(1); return;
			case 1: minimizer.requestRefresh(true); return;
			case 2: minimizer.requestStart(true); return;
			}
			return;
		}
		
		// The command is built before the coordinates change and finished only after
		// loadCoordinates, bracketing the whole edit before it goes to history.
		final MoveCommand command = new MoveCommand(null, target.getAtoms(), target.getElectrons());
		// Always a fresh UFF field on the target, whatever force field is selected, so these
		// actions do not touch the shared engine.
		final ForceField force = new UffForceField(target); force.allocate();
		
		switch (direction) {
		case 0: force.perturb(1); break;
		case 1: force.restoreFrozenAtoms(); break;
		case 2: force.randomizeStart(); break;
		}
		force.loadCoordinates();
		command.finish();
		widgetMediator.getHistory().execute(command, true);
		widgetMediator.refresh();
	}
	
	/**
	 * @return The molecule for the minimization target.
	 */
	final MoleculeRenderable getTargetStructure() {
		// Returns null when no molecule is selected, which every caller treats as having nothing
		// to minimize.
		if (widgetMediator.getSelection().getMolecules().isEmpty()) return null;

		if (MinimizerSymmetrySettings.scope.value) {
			return widgetMediator.getSelection().getAtoms().get(widgetMediator.getSelection().getAtoms().size() -
					1).getMolecule();
		} else {
			// Builds a new molecule from the selected atoms and bonds plus every selected
			// molecule's bonds and electrons. Being a new object on each call, it never equals
			// engine.getSystem() by identity.
			final MoleculeRenderable molecule = new MoleculeRenderable(widgetMediator.getSelection().getAtoms(),
					widgetMediator.getSelection().getBonds(), false);
			for (final MoleculeRenderable mol : widgetMediator.getSelection().getMolecules()) {
				molecule.getBonds().addAll(mol.getBonds()); molecule.getElectrons().addAll(mol.getElectrons());
			}
			return molecule;
		}
	}

	/// Rendering.
	
	public final void render(final GL2 gl, final LightingShader shader, final ShapeCache cache,
			final MatrixStack matrices) {
		/// Prepare.
		
		for (final RenderableAtom atom : widgetMediator.getSelection().getAtoms()) atom.setStereoLabel(null);
		// Labels on all selected atoms are cleared first, so typing labels from an earlier pass
		// vanish when typing is turned off.
		final ForceField engine = TaskRunner.engine;
		final MoleculeRenderable mol = getTargetStructure();
		if (engine == null) return;
		
		/// Configure the force field.
		
		if (!TaskRunner.isRunning() && (mol != null) && (isVisible() ||
				renderForces.isSelected() || showAtomTyping.isSelected())) {
			/// Configure and allocate the force field.
			
			if (engine.getSystem() == null || engine.getSystem() != mol) {
				engine.setMolecule(mol);
				engine.allocate();
			} else {
				int numElectrons = 0;
				for (final RenderableAtom atom : mol.getAtoms()) numElectrons += atom.getElectrons().size();
				// mol is never null on this branch. Adding one electron pair (electron count 4 to
				// 6) changes the key's tail and triggers reallocation.
				final String stateKey = (mol == null ? "" : (String)keyBuilder.build(mol) + mol.getAtoms().size() +
						engine.getName() + numElectrons);
				if (!stateKey.equals(lastStateKey)) {
					lastStateKey = stateKey;
					needsRefresh = true;
				}
				// needsRefresh may also have been set by refreshState, which updates lastStateKey
				// first; the key then matches here, but reallocation still happens.
				if (needsRefresh) {
					needsRefresh = false;
					engine.setMolecule(mol);
					engine.allocate();
				}
			}
		}
		
		/// Show atom typings.
		
		if (showAtomTyping.isSelected() && (mol != null)) {
			// Labels only up to the shorter of the atom list and the type array. Unlike the MMFF94
			// and GAFF branches, null UFF entries are not replaced by "?".
			if (engine instanceof UffForceField) {
				final HybridizationInfo types[];
				if ((types = ((UffForceField)engine).getAtomTypes()) != null) {
					for (int i = 0, length = Math.min(engine.getMolecule().getAtoms().size(), types.length);
							i < length; ++i) {
						((RenderableAtom)engine.getMolecule().getAtoms().get(i)).setStereoLabel(types[i].getLabel());
					}
				}
			} else if (engine instanceof Mmff94ForceField) {
				final MmffAtomType types[];
				if ((types = ((Mmff94ForceField)engine).getAtomTypes()) != null) {
					for (int i = 0, length = Math.min(engine.getMolecule().getAtoms().size(), types.length);
							i < length; ++i) {
						((RenderableAtom)engine.getMolecule().getAtoms().get(i)).setStereoLabel(types[i] == null ? "?" :
								types[i].getLabel());
					}
				}
			} else {
				final GaffAtomType types[];
				if (engine instanceof GaffForceField) {
					if ((types = ((GaffForceField)engine).getAtomTypes()) != null) {
						for (int i = 0, length = Math.min(engine.getMolecule().getAtoms().size(),
								types.length); i < length; ++i) {
							((RenderableAtom)engine.getMolecule().getAtoms().get(i)).setStereoLabel(types[i] == null ? "?" :
									types[i].getLabel());
						}
					}
				}
			}
		}
		
		// Atom typing above still runs while the dialog is hidden; energy, labels and arrows need
		// the dialog visible or forces rendered.
		if (!isVisible() && !renderForces.isSelected()) return;
		// Index 0 is kcal/mol with factor 1; otherwise 4.184, so 10 kcal/mol shows as 41.84
		// kJ/mol.
		final double scale = energyUnitBox.getSelectedIndex() == 0 ? 1 : 4.184;
		final String unit = (String)energyUnitBox.getSelectedItem();
		if (mol == null) {
			if (engine instanceof VseprForceField) {
				titleLabel.setText("Molecule Geometry");
				valueLabel.setText("No Content Available");
				
				subtitleLabel.setText("VSEPR Shape");
				subValueLabel.setText("No Content Available");
			} else {
				titleLabel.setText("Energy");
				valueLabel.setText("No Content Available");
				
				subtitleLabel.setText("\u2202E");
				subValueLabel.setText("");
			}
			return;
		}
		
		/// Calculate the current energy and force.
		
		if (!TaskRunner.isRunning()) {
			// Energy is evaluated here only when idle; while running, the runner's latest values
			// are read as they are.
			if (engine.getForces() == null) engine.allocate();
			engine.storeCoordinates(false); engine.evaluate(true, false, true);
		}
		final double energy = engine.getEnergy() * scale;
		
		/// Update the graph if necessary.
		
		if (updateGraph.isSelected() && !Double.isNaN(engine.getEnergy())) {
			final float graphEnergy = (float)energy;
			// A point is always added while running or with 5 or fewer points. Otherwise it is
			// added only if one of the last 5 differs by more than 0.001: five points at 12.3456
			// and a new 12.3458 add nothing.
			boolean update = TaskRunner.isRunning() || graphData.getPoints().isEmpty() ||
					(graphData.getPoints().size() <= 5);
			if (!update) for (int i = graphData.getPoints().size() - 5;
				i < graphData.getPoints().size(); ++i) {
				if (Math.abs(graphData.getPoints().get(i).y - graphEnergy) > 0.001) {
					update = true;
					break;
				}
			}
			if (update) {
				final Point2f point = new Point2f(0, graphEnergy);
				if (!graphData.getPoints().isEmpty()) {
					// x continues from the last point, so it keeps rising after the oldest point
					// is removed.
					point.x = graphData.getPoints().get(graphData.getPoints().size() - 1).x + 1;
				}
				graphData.getPoints().add(point);
				
				// Adding the 1001st point drops the first, holding the plot at 1000 points.
				if (graphData.getPoints().size() == 1001) graphData.getPoints().remove(0);
				graphData.notifyChanged();
				energyGraph.repaint();
			}
		}
		
		/// Build the energy status, with a warning message if the force field reports a problem.
		
		final String label = formatEnergy(energy) + " " + unit;
		String message = null;
		// A nonzero iteration value is treated as a problem report: 2 uses the warning color
		// setting, any other nonzero value a fixed color.
		if (engine.getIterations() != 0) {
			final String warning = (engine.getTitle() == null ? "Incompatible Structure for " +
					engine.getName() : engine.getTitle());
			message = "<nobr><font color=\"" + (engine.getIterations() == 2 ?
					new HtmlColor(Settings.warningColor.value).toHtml() : "#C28B00") + "\">" + warning +
					"</font></nobr>";
		}

		/// Update the energy and force labels.
		
		final R064Store forces = engine.getForces();
		// VSEPR shows a geometry name pair from VseprShapes instead of an energy; a warning
		// replaces the first label and blanks the second.
		if (engine instanceof VseprForceField) {
			final AtomPair geometry = VseprShapes.analyze((MoleculeRenderable)((VseprForceField)engine).
					getSystem());
			titleLabel.setText("Molecule Geometry");
			valueLabel.setText(message == null ? (String)geometry.getFirst() : HtmlUtil.wrapHtml(message));
			
			subtitleLabel.setText("VSEPR Shape");
			subValueLabel.setText(message == null ? (String)geometry.getSecond() : "");
		} else {
			titleLabel.setText("Energy");
			valueLabel.setText(message == null ? label : HtmlUtil.wrapHtml(message));
			
			subtitleLabel.setText("\u2202E");
			// The gradient norm line stays empty when there are no forces or a warning is shown,
			// and uses the same unit factor as the energy.
			subValueLabel.setText(forces == null || engine.getIterations() != 0 ? "" :
					formatEnergy(forces.norm() * scale));
		}

		/// Render the forces.
		
		if ((forces == null) || !renderForces.isSelected() || (engine.getMolecule() == null) ||
				(forces.getRowDim() != engine.getMolecule().getAtoms().size() * 3)) return;
		final MoleculeRenderable mesh = (MoleculeRenderable)engine.getMolecule();
		cache.getAxes().upload(gl);
		gl.glLineWidth(1.0f);
		cache.getAxes().bindAttributes(gl, shader);
        for (int i = 0; i < mesh.getAtoms().size(); ++i) {
        	final RenderableAtom atom = mesh.getAtoms().get(i);
        	// Atoms that are ForceFieldAdapter instances use the adapter color setting instead of
        	// their own.
        	shader.setDiffuseColor(gl, atom instanceof ForceFieldAdapter ?
        			Settings.adapterColor.value : atom.getColor());
        	final Point3f pos = atom.getPosition();
        	// Each arrow is the negated force row divided by 10: (0, 0, -80) gives (0, 0, 8). Its
        	// length 8 exceeds 5, so it is scaled by 5/8 to (0, 0, 5) and then moved to start at
        	// the atom.
        	final Point3f end = new Point3f(-forces.floatValue(i * 3, 0) / 10,
        			-forces.floatValue(i * 3 + 1, 0) / 10, -forces.floatValue(i * 3 + 2, 0) /
        	10);
        	float mag;
        	if ((mag = end.distance(new Point3f())) > 5) end.scale(5 / mag);
        	end.add(pos);
        	SegmentRenderer.drawSegment(gl, shader, cache, matrices, pos, end);
        }
        cache.getAxes().unbindAttributes(gl, shader);
	}
	
	/// Methods.
	
	public final void refreshState() {
		// While hidden no key is tracked, so a change made then is picked up by render's own key
		// check.
		if (!isVisible()) return; // Skip any refreshing if the widget is not visible
		
		final MoleculeRenderable target = getTargetStructure();
		int numElectrons = 0; String stateKey = "";
		if (target != null) {
			for (final RenderableAtom atom : target.getAtoms()) numElectrons += atom.getElectrons().size();
			stateKey = (String)keyBuilder.build(target) + target.getAtoms().size() + (TaskRunner.engine == null ? "" :
					TaskRunner.engine.getName()) + numElectrons;
		}
		// A null target always resets the key to empty and hands null to the runner. A non-null
		// target does this only when its key changed.
		if ((target == null) || !stateKey.equals(lastStateKey)) {
			lastStateKey = stateKey;
			needsRefresh = true;
			if (minimizer != null) minimizer.setNextTask(target);
		}
	}
	
	@Override
	public final void layoutContent() {}
	
	@Override
	public final void onShown() {
		// Every control is restored from the stored settings before applySelections(0) rebuilds
		// the force field, optimizer and line search from them.
		energyUnitBox.setSelectedItem(MinimizerSymmetrySettings.energyUnit.value);
		graphData.setUnit(MinimizerSymmetrySettings.energyUnit.value);
		forceFieldBox.setSelectedItem(MinimizerSymmetrySettings.forceField.value);
		optimizationBox.setSelectedItem(MinimizerSymmetrySettings.optimizer.value);
		lineSearchBox.setSelectedItem(MinimizerSymmetrySettings.lineSearch.value);
		stepsPerFrame.setValue(MinimizerSymmetrySettings.animationSteps.value);
		scope.refresh();
		applySelections(0);
	}
	
	@Override
	public final DocumentTransferable createMediatorPanel() { return null; }
	
	/// Getters.
	
	public final boolean isAutoOptimize() { return autoOptimize.getOption().value; }
	
	/// Setters.
	
	/**
	 * Stops the energy minimization.
	 */
	public final void turnOff() {
		// The option is cleared first, then the runner is stopped and any open session finished.
		// autoOptimize.refresh then shows the new value in the control.
		autoOptimize.getOption().value = false;
		if (minimizer != null) {
			minimizer.requestStop();
			if (minimizeSession != null) {
				minimizeSession.finish(); widgetMediator.refresh();
				minimizeSession = null;
			}
		}
		autoOptimize.refresh();
	}
	
	/// Listeners.
	
	@Override public final void componentHidden(final ComponentEvent e) { turnOff(); }
	@Override public final void componentMoved(final ComponentEvent e) {}
	/**
	 * Resizing and showing redraw the plot for the new size; componentHidden turns
	 * auto-optimization off.
	 */
	@Override public final void componentResized(final ComponentEvent e) { energyGraph.refreshPlot(); }
	@Override public final void componentShown(final ComponentEvent e) { energyGraph.refreshPlot(); }
	
	public final TaskRunner getMinimizer() { return minimizer; }
}
