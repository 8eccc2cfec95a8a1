/*
 * Edits the colouring settings of one or more surfaces. One init method fills the controls from a
 * surface's current LipophilicityPotential and lays out the form. Accept gathers every control
 * into a new settings object, copies it into each surface's selection and records the changes as
 * one compound edit in the workspace history. The controls are built once in the fields; which of
 * them appear depends on the init method, but Accept reads all of them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;

/**
 * Dialog "Surface Color Function": how surfaces are coloured. For atomic surfaces the function (a potential of
 * their atoms or plain colours), the distance function, an optional cutoff, the colour scheme and the colour; for
 * a shape coloured by volumetric data the isosurface whose data are sampled. Accept records the change of every
 * surface as one undoable edit of {@link SurfaceColorAction}s.
 */
public final class SurfaceColorDialog extends ModalDialog {
	private final Workspace workspace;
	/**
	 * Filled by the init method; every surface here receives the same settings on Accept.
	 */
	private final ArrayList<AbstractSurfaceObject> surfaces = new ArrayList<>();
	private final JComboBox<SurfaceMode> mode = new JComboBox<>(SurfaceMode.values());
	private final JComboBox<DistanceFunction> distance = new JComboBox<>(DistanceFunction.values());
	private final JComboBox<ColorScheme2> scheme = new JComboBox<>(ColorScheme2.values());
	private final JCheckBox limited = new JCheckBox();
	private final DecimalField cutoff = new DecimalField(6);
	private final JCheckBox showSurface = new JCheckBox();
	private final JButton colorButton = new JButton("Choose...");
	/**
	 * Starts as the current colour and changes only when the chooser returns one; a cancelled
	 * chooser returns null and leaves it as it was.
	 */
	private Color color;
	/**
	 * Stays null unless initForVolumetric set it; Accept attaches it only when set.
	 */
	private Isosurface volume;

	public SurfaceColorDialog(Workspace workspace) {
		super(workspace.getWindow().getFrame(), "Surface Color Function");
		this.workspace = workspace;
		this.cutoff.setNonZero(true);
		this.colorButton.addActionListener(e -> {
			Color chosen = JColorChooser.showDialog(this, "Surface Color", this.color);
			if (chosen != null) {
				this.color = chosen;
			}
		});
	}

	/**
	 * Sets the dialog up for colouring atomic surfaces by a function of their atoms.
	 */
	public final void initForSurfaces(ArrayList<AtomicSurface> surfaces) {
		// Needs at least one surface: the controls show the first surface's settings, and get(0)
		// throws on an empty list.
		this.surfaces.addAll(surfaces);
		LipophilicityPotential current = surfaces.get(0).getSelection();
		this.showValues(current);
		OptionsBuilder options = new OptionsBuilder();
		options.setBorder(ButtonBar.border);
		options.addSection("Function");
		options.addOption("Type", this.mode);
		options.addOption("Distance Function", this.distance);
		options.addOption("Limit Distance", this.limited);
		options.addOption("Cutoff (" + Symbols.ANGSTROM_SIGN.getSymbol() + ")", this.cutoff);
		options.addSection("Colors");
		options.addOption("Scheme", this.scheme);
		options.addOption("Color", this.colorButton);
		this.layOut(options);
	}

	/**
	 * Sets the dialog up for colouring a shape by the values of an isosurface's volumetric data.
	 */
	public final void initForVolumetric(AbstractSurfaceObject shape, Isosurface volume) {
		this.surfaces.add(shape);
		this.volume = volume;
		this.showValues(shape.getSelection());
		// Set after showValues so the mode is volumetric whatever the shape stored; the mode box
		// is not laid out, but Accept still reads it.
		this.mode.setSelectedItem(SurfaceMode.VOLUMETRIC);
		OptionsBuilder options = new OptionsBuilder();
		options.setBorder(ButtonBar.border);
		options.addSection("Volumetric Data");
		options.addDescription("The shape is colored by the values of the volumetric data of the chosen isosurface where it passes.");
		options.addOption("Show Data Isosurface", this.showSurface);
		options.addSection("Colors");
		options.addOption("Scheme", this.scheme);
		this.layOut(options);
	}

	private void showValues(LipophilicityPotential current) {
		this.mode.setSelectedItem(current.getSurfaceMode());
		this.distance.setSelectedItem(current.getDistanceFunction());
		this.scheme.setSelectedItem(current.getColorScheme());
		this.limited.setSelected(current.isLimited());
		this.cutoff.setText(Formats.decimal.format(current.getCutoff()));
		this.showSurface.setSelected(current.isShowSurface());
		this.color = current.getColor();
	}

	private void layOut(OptionsBuilder options) {
		this.add(options, BorderLayout.CENTER);
		JButton accept = new JButton("Accept");
		accept.addActionListener(e -> this.accept());
		this.getRootPane().setDefaultButton(accept);
		this.add(ButtonBar.createBar(new Component[] { ButtonBar.createButton(this, null, false), accept }, null), BorderLayout.SOUTH);
	}

	private void accept() {
		// Controls left out of the volumetric layout still hold what showValues read from the
		// shape, so Accept passes those values on.
		LipophilicityPotential settings = new LipophilicityPotential(null);
		settings.setSurfaceMode((SurfaceMode) this.mode.getSelectedItem());
		settings.setDistanceFunction((DistanceFunction) this.distance.getSelectedItem());
		settings.setColorScheme((ColorScheme2) this.scheme.getSelectedItem());
		settings.setLimited(this.limited.isSelected());
		settings.setCutoff(this.cutoff.getNumber().floatValue());
		settings.setColor(this.color);
		settings.setShowSurface(this.showSurface.isSelected());
		if (this.volume != null) {
			settings.setVolume(this.volume);
			settings.setSelectedIndex(this.volume.getSelectedIndex());
		}
		CompoundAction edit = new CompoundAction(this.workspace, "Changed surface color function");
		for (AbstractSurfaceObject surface : this.surfaces) {
			// The action is made while the surface still has its old settings; captureNewColors
			// runs only after copySettings has put in the new ones, and redo follows.
			SurfaceColorAction change = new SurfaceColorAction(this.workspace, surface);
			surface.getSelection().copySettings(settings);
			change.captureNewColors();
			change.redo();
			edit.getActions().add(change);
		}
		// Every change is already applied by the time the compound edit reaches the history.
		this.workspace.getHistory().execute(edit, true);
		this.workspace.refresh();
		this.dispose();
	}
}
