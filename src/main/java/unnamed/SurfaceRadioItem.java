/*
 * Applies one surface display style to the selected surfaces, or to every surface of the model
 * when none is selected, and paints a small icon of that style. activate copies the shared surface
 * settings, sets them from the style, and lets each copy visit every target surface. This happens
 * inside an OptionsChange that is then run through the history and followed by a refresh.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;

/**
 * Display of the selected surfaces (all when none is selected): hidden, dots, mesh, solid or transparent.
 */
public final class SurfaceRadioItem extends MediatedToggleButton {
	private static final String[] LABELS = { "Dots", "Mesh", "Solid", "Transparent" };
	private final int style;

	/**
	 * @param style -1 for hidden, else the index of the display
	 */
	public SurfaceRadioItem(Workspace workspace, ButtonGroup group, int style) {
		super(workspace, group);
		this.style = style;
		this.syncState();
	}

	@Override
	public final void activate() {
		ArrayList surfaces = new ArrayList(this.secondaryMediator.getSelection().getSurfaces());
		if (surfaces.isEmpty()) {
			surfaces.addAll(this.secondaryMediator.getModel().getSurfaces());
		}
		OptionsChange change = new OptionsChange(this.secondaryMediator, surfaces, "Changed surface display to " + this.getLabel());
		BooleanOption shown = Settings2.instance.renderSurfaces.copy();
		DimensionValue type = Settings2.instance.surfaceType.copy();
		FloatSetting opacity = Settings2.instance.surfaceOpacity.copy();
		// Style -1 only hides the surfaces. Type is capped at 2, so Transparent (3) uses the solid
		// type at half opacity: style 3 gives type 2 and opacity 0.5, while style 1 gives type 1
		// and opacity 1.
		shown.value = this.style >= 0;
		type.value = Math.min(this.style, 2);
		opacity.value = this.style == 3 ? 0.5f : 1;
		for (Object surface : surfaces) {
			shown.visit(surface);
			// When hiding, only the shown flag is visited, so each surface keeps its earlier type
			// and opacity for when it is shown again.
			if (this.style >= 0) {
				type.visit(surface);
				opacity.visit(surface);
			}
		}
		// This runs after every visit, so the change is captured once all surfaces hold their new
		// values.
		change.captureChanges();
		this.secondaryMediator.getHistory().execute(change, true);
		this.secondaryMediator.refresh();
	}

	@Override
	public final String getLabel() {
		// Style -1 gives "Surfaces: Hidden", and any other style indexes LABELS directly.
		return "Surfaces: " + (this.style < 0 ? "Hidden" : LABELS[this.style]);
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		Ellipse2D blob = new Ellipse2D.Float(2, 2, 16, 16);
		switch (this.style) {
			case 0:
				// The dots lie on a 5 by 5 grid with a 3.25 step starting at 3.5. Only centres
				// inside the 16-pixel circle are filled, which leaves a round patch of dots.
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 5; j++) {
						if (blob.contains(3.5 + i * 3.25, 3.5 + j * 3.25)) {
							g.fill(new Ellipse2D.Float(2.75f + i * 3.25f, 2.75f + j * 3.25f, 1.5f, 1.5f));
						}
					}
				}
				break;
			case 1:
				g.setStroke(new BasicStroke(1));
				g.draw(blob);
				g.draw(new Ellipse2D.Float(6, 2, 8, 16));
				g.draw(new Ellipse2D.Float(2, 6, 16, 8));
				break;
			case 2:
				g.fill(blob);
				break;
			case 3:
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
				g.fill(blob);
				break;
			// The default case, style -1 (hidden), draws a dashed outline with 2-on, 2-off dashes.
			default:
				g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 2, 2 }, 0));
				g.draw(blob);
		}
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
