package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.ButtonGroup;
import javax.swing.KeyStroke;
import javax.vecmath.Point2f;

/**
 * A tool that implements shape drawing. Basic shapes have extra derivatives such as rounded edges, dashed edges,
 * shaded elements and shadowed elements.
 */
public final class ShapeTool extends MediatedToggleButton {
	/**
	 * The base shape used for this tool.
	 */
	private final ShapeKind shape;

	/**
	 * <code>true</code> if the base shape's corners are rounded (when applicable) by this tool.
	 */
	private final boolean rounded;

	/**
	 * <code>true</code> if the base shape's elements are shaded by this tool.
	 */
	private final boolean shaded;

	/**
	 * <code>true</code> if the base shape's lines are dashed by this tool.
	 */
	private final boolean dashed;

	/**
	 * <code>true</code> if the base shape's elements are shadowed by this tool.
	 */
	private final boolean shadowed;

	/**
	 * Instantiates a new {@link ShapeTool}.
	 * 
	 * @param mediator
	 *            the {@link Document2} that owns this component
	 * @param shape
	 *            the kind of shape to be drawn
	 * @param rounded
	 *            <code>true</code> if the base shape's corners are rounded (when applicable) by this tool
	 * @param shaded
	 *            <code>true</code> if the base shape's elements are shaded by this tool
	 * @param dashed
	 *            <code>true</code> if the base shape's lines are dashed by this tool
	 * @param shadowed
	 *            <code>true</code> if the base shape's elements are shadowed by this tool
	 */
	public ShapeTool(Document2 mediator, ButtonGroup group, ShapeKind shape, boolean rounded, boolean shaded,
			boolean dashed, boolean shadowed) {
		super(mediator, null);
		this.shape = shape;
		this.rounded = rounded;
		this.shaded = shaded;
		this.dashed = dashed;
		this.shadowed = shadowed;
		syncState();
	}

	@Override
	public final String getIconPath() {
		return null;
	}

	@Override
	public final void paint(Graphics2D g) {
		final Point a = new Point(2, 6);
		final Point b = new Point(17, 15);
		// The oval's end point moves to (18,16), one pixel further right and down than for other
		// shapes.
		if (shape == ShapeKind.OVAL) {
			b.x++;
			b.y++;
		}
		Bond4 o = shape.createShape(new Point2f(a.x, a.y), new Point2f(b.x, b.y));
		o.initialize();
		// Assumes g's stroke is a BasicStroke. Any other Stroke throws ClassCastException.
		o.setStrokeWidth(((BasicStroke) g.getStroke()).getLineWidth());

		o.setLineColor(g.getColor());
		// The fill contrasts with the line: black when drawing in the dark theme foreground, white
		// otherwise.
		o.setFillColor(g.getColor().equals(Settings.darkThemeForeground.value) ? Color.BLACK : Color.WHITE);
		if (rounded) {
			// Rounded tools require the created shape to be a WedgeBond, or this cast throws
			// ClassCastException.
			final WedgeBond o2 = (WedgeBond) o;
			o2.setRounded(true);
			o2.setCornerWidth(6.0f);
			o2.setCornerHeight(6.0f);
		}
		if (dashed) {
			o.setDashed(true);
		}
		if (shaded) {
			// Must follow the fill color set above, since shading overrides it with black.
			o.setShaded(true);
			o.setFillColor(Color.BLACK);
		}
		if (shadowed) {
			o.setShadowed(true);
			// The shadow offset is 2.5 for ovals and 4 for other shapes.
			o.setShadowOffset(shape == ShapeKind.OVAL ? 2.5F : 4.0F);
			o.setShadowColor(new Color(128, 128, 128));
		}
		// Draws 3x3 handle squares at the two corner points (drawRect with size 2 covers 3
		// pixels).
		g.drawRect(a.x - 1, a.y - 1, 2, 2);
		g.drawRect(b.x - 1, b.y - 1, 2, 2);
		o.draw(g);
	}

	@Override
	public final void activate() {
		// Reset first, because only true flags are applied below. False flags rely on the reset to
		// clear settings from an earlier shape.
		primaryMediator.getTools().getShapeTool().reset();
		// set properties
		primaryMediator.getTools().getShapeTool().setShape(shape);
		if (rounded) {
			primaryMediator.getTools().getShapeTool().setRounded(true);
		}
		if (dashed) {
			primaryMediator.getTools().getShapeTool().setDashed(true);
		}
		if (shaded) {
			primaryMediator.getTools().getShapeTool().setShaded(true);
		}
		if (shadowed) {
			primaryMediator.getTools().getShapeTool().setShadowed(true);
		}

		// select shape tool
		primaryMediator.getTools().setActiveTool(primaryMediator.getTools().getShapeTool());
	}

	@Override
	public final String getLabel() {
		// Prefixes come in a fixed order, e.g. "Dashed Rounded " followed by the shape name.
		final StringBuilder sb = new StringBuilder();
		if (dashed) {
			sb.append("Dashed ");
		}
		if (shaded) {
			sb.append("Shaded ");
		}
		if (shadowed) {
			sb.append("Shadowed ");
		}
		if (rounded) {
			sb.append("Rounded ");
		}
		// The name comes from a throwaway shape created at the origin.
		sb.append(shape.createShape(new Point2f(), new Point2f()).getName());
		return sb.toString();
	}

	@Override
	public final KeyStroke getKeyStroke() {
		return null;
	}
}
