/*
 * Sets how atoms and bonds are drawn, one button of a group per style. activate takes the model's
 * atoms and bonds, or its loose ones when residues is set, and narrows them to the selection when
 * there is one. It sets copies of the scene's render settings for the style, applies them to each
 * object, and runs the whole as one change through the history before refreshing. paint draws the
 * button's icon for the style, and getLabel names it.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Representation of the atoms and bonds of the selected molecules (all when nothing is selected), or of the
 * biopolymer residues: hidden, stick, ball and stick, van der Waals spheres, wireframe or line.
 */
public final class MoleculeRadioItem extends MediatedToggleButton {
	/**
	 * Indexed by styles 0 to 4; style -1 is never looked up here, because getLabel names it
	 * "Hidden" on its own.
	 */
	private static final String[] LABELS = { "Stick", "Ball and Stick", "van der Waals Spheres", "Wireframe", "Line" };
	private final int style;
	private final boolean residues;

	/**
	 * @param style -1 for hidden, else the index of the representation
	 * @param residues whether the residues of biopolymers are represented rather than the molecules
	 */
	public MoleculeRadioItem(Workspace workspace, ButtonGroup group, int style, boolean residues) {
		super(workspace, group);
		this.style = style;
		this.residues = residues;
		this.syncState();
	}

	@Override
	public final void activate() {
		Document3 model = this.secondaryMediator.getModel();
		// Copying into new lists lets retainAll narrow these lists only, not the model's.
		ArrayList atoms = new ArrayList(this.residues ? model.getLooseAtoms() : model.getAtoms());
		ArrayList bonds = new ArrayList(this.residues ? model.getLooseBonds() : model.getBonds());
		SelectionModel selection = this.secondaryMediator.getSelection();
		if (selection.hasSelection()) {
			atoms.retainAll(selection.getAtoms());
			bonds.retainAll(selection.getBonds());
		}
		ArrayList objects = new ArrayList(atoms);
		objects.addAll(bonds);
		// Built before the settings are applied; captureChanges runs only after the visits below.
		OptionsChange change = new OptionsChange(this.secondaryMediator, objects, "Changed representation to " + this.getLabel());
		Settings2 scene = Settings2.instance;
		BooleanOption atomsShown = scene.renderAtoms.copy(), bondsShown = scene.renderBonds.copy(), lines = scene.useLinesInstead.copy();
		DimensionValue radiusMode = scene.atomRadiusMode.copy();
		FloatSetting multiplier = scene.atomRadiusMultiplier.copy(), constant = scene.atomConstantRadius.copy(), cylinder = scene.cylinderRadius.copy();
		// Per style: 0 Stick, 1 Ball and Stick and 3 Wireframe show atoms and bonds; 2 shows only
		// atoms; 4 shows only bonds, as lines; -1 shows neither.
		atomsShown.value = this.style >= 0 && this.style <= 3;
		bondsShown.value = this.style >= 0 && this.style != 2;
		lines.value = this.style == 4;
		// balls by van der Waals radius, scaled down in Ball and Stick; sticks as thick as the bonds
		radiusMode.value = this.style == 1 || this.style == 2 ? 1 : 2;
		multiplier.value = this.style == 1 ? 0.3f : 1;
		// Both radii are 0.05 for Wireframe (style 3) and 0.3 for every other style.
		constant.value = cylinder.value = this.style == 3 ? 0.05f : 0.3f;
		for (Object object : objects) {
			for (Option option : new Option[] { atomsShown, bondsShown, lines, radiusMode, multiplier, constant, cylinder }) {
				option.visit(object);
			}
		}
		change.captureChanges();
		this.secondaryMediator.getHistory().execute(change, true);
		this.secondaryMediator.refresh();
	}

	@Override
	public final String getLabel() {
		return (this.residues ? "Residues: " : "Molecules: ") + (this.style < 0 ? "Hidden" : LABELS[this.style]);
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		Line2D bond = new Line2D.Float(5, 15, 15, 5);
		// Each shape stays within a 20 by 20 area; the two spheres of style 2, for instance, span
		// 0 to 20 on both axes.
		switch (this.style) {
			case 0:
				g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(bond);
				break;
			case 1:
				g.setStroke(new BasicStroke(1.5f));
				g.draw(bond);
				g.fill(new Ellipse2D.Float(1.5f, 11.5f, 7, 7));
				g.fill(new Ellipse2D.Float(11.5f, 1.5f, 7, 7));
				break;
			case 2:
				g.fill(new Ellipse2D.Float(0, 7, 13, 13));
				g.fill(new Ellipse2D.Float(7, 0, 13, 13));
				break;
			case 3:
				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(bond);
				g.draw(new Line2D.Float(5, 15, 2, 8));
				g.draw(new Line2D.Float(15, 5, 18, 12));
				break;
			case 4:
				g.setStroke(new BasicStroke(1));
				g.draw(bond);
				break;
			default:
				// Style -1 and any other value draw two dashed atom outlines with no bond.
				g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 2 }, 0));
				g.draw(new Ellipse2D.Float(1.5f, 11.5f, 7, 7));
				g.draw(new Ellipse2D.Float(11.5f, 1.5f, 7, 7));
		}
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
