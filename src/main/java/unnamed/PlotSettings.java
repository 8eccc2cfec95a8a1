package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.vecmath.Point2f;

/**
 * A spectrum or data plot drawn in a 2D document or a panel: its points (x, y), drawn in the box between its corners
 * less a margin, over the x range from the lower to the upper bound and with the y range of the data magnified by
 * the zoom. The x axis carries major ticks every step with labels and minor ticks every minor step; grids, the
 * labels of the peaks (flags) and the y scale can be shown. The plot is reversed (x growing to the left) when its
 * data run from high to low x, as NMR spectra do.
 */
public final class PlotSettings extends Bond4 {
	/** Drawing modes: a line through the points, or a stick from the baseline to each point. */
	public static final String LINE = "Line", STICKS = "Sticks";

	/** Whether the peaks are labelled with their x value, and whether the y scale is drawn. */
	public final BooleanOption showFlag = new BooleanOption(false, "plot_show_flags", "pl1");
	public final BooleanOption showOption = new BooleanOption(false, "plot_show_y_scale", "pl2");
	/** Distance of the major and of the minor x ticks. */
	public final FloatSetting step = new FloatSetting(1, "plot_step", "pl3");
	public final FloatSetting minorStep = new FloatSetting(0.1f, "plot_minor_step", "pl4");
	public final IntegerPref mode = new IntegerPref(LINE, "plot_mode", false, "pl5");

	private final ArrayList<Point2f> points = new ArrayList<>();
	private final Point2f margin = new Point2f();
	private float lowerBound, upperBound = 1, zoom = 1, minY, maxY;
	private boolean showXGrid = true, showYGrid = true;
	private String unit = "";
	private Color spectrumColor = Color.BLACK;

	public PlotSettings(Point2f minCorner, Point2f maxCorner) {
		super(minCorner, maxCorner);
		this.name = "Spectrum";
	}

	@Override
	public final ObjectType getType() {
		return ObjectType.SPECTRUM;
	}

	/** @return the points of the plot; call {@link #notifyChanged()} after changing them */
	public final ArrayList<Point2f> getPoints() {
		return this.points;
	}

	/** Takes the y range of the points again. */
	public final void notifyChanged() {
		this.minY = Float.POSITIVE_INFINITY;
		this.maxY = Float.NEGATIVE_INFINITY;
		for (Point2f point : this.points) {
			this.minY = Math.min(this.minY, point.y);
			this.maxY = Math.max(this.maxY, point.y);
		}
		if (this.points.isEmpty()) this.minY = this.maxY = 0;
	}

	/** Shows all the data: the bounds take the x range of the points, the zoom is 1. */
	public final void resetView() {
		notifyChanged();
		if (!this.points.isEmpty()) {
			this.lowerBound = Float.POSITIVE_INFINITY;
			this.upperBound = Float.NEGATIVE_INFINITY;
			for (Point2f point : this.points) {
				this.lowerBound = Math.min(this.lowerBound, point.x);
				this.upperBound = Math.max(this.upperBound, point.x);
			}
		}
		this.zoom = 1;
		recalculateLabels();
	}

	/** Forgets the data and takes the default display options again. */
	public final void reset() {
		this.points.clear();
		this.showFlag.reset();
		this.showOption.reset();
		this.mode.reset();
		this.showXGrid = this.showYGrid = true;
		resetView();
	}

	/** Puts the bounds in order and chooses the ticks for the range. */
	public final void applyRange() {
		if (this.lowerBound > this.upperBound) {
			final float bound = this.lowerBound;
			this.lowerBound = this.upperBound;
			this.upperBound = bound;
		}
		recalculateLabels();
	}

	/** Chooses the major step, a power of ten that gives 2 to 20 labelled ticks over the range, and the minor one. */
	public final void recalculateLabels() {
		final double range = Math.abs(this.upperBound - this.lowerBound);
		this.step.value = range <= 0 ? 1 : (float) Math.pow(10, Math.floor(Math.log10(range / 2)));
		this.minorStep.value = this.step.value / 10;
	}

	/** Moves the plot so that its first corner lies at the origin, keeping its size. */
	public final void setOrigin(Point2f origin) {
		getMaxCorner().set(origin.x + getMaxCorner().x - getMinCorner().x, origin.y + getMaxCorner().y - getMinCorner().y);
		getMinCorner().set(origin);
	}

	/** Makes the plot as wide and as high as the size, from its first corner. */
	public final void setSize(Point2f size) {
		getMaxCorner().set(getMinCorner().x + size.x, getMinCorner().y + size.y);
	}

	/** Sets the space left between the corners and the plotted area for the axis and its labels. */
	public final void setMargin(Point2f margin) {
		this.margin.set(margin);
	}

	public final boolean isReversed() {
		return this.points.size() > 1 && this.points.get(0).x > this.points.get(this.points.size() - 1).x;
	}

	/** @return the horizontal position of the x value */
	public final float screenX(float x) {
		final float left = getMinCorner().x + this.margin.x, right = getMaxCorner().x - this.margin.x;
		final float t = this.upperBound == this.lowerBound ? 0 : (x - this.lowerBound) / (this.upperBound - this.lowerBound);
		return isReversed() ? right - t * (right - left) : left + t * (right - left);
	}

	/** @return the vertical position of the y value, the lowest data at the bottom */
	public final float screenY(float y) {
		final float top = getMinCorner().y + this.margin.y, bottom = getMaxCorner().y - this.margin.y;
		final float range = this.maxY == this.minY ? 1 : (this.maxY - this.minY) / this.zoom;
		return bottom - (y - this.minY) / range * (bottom - top);
	}

	/** @return the x value at the horizontal position */
	public final float toValue(float screenX) {
		final float left = getMinCorner().x + this.margin.x, right = getMaxCorner().x - this.margin.x;
		final float t = right == left ? 0 : (screenX - left) / (right - left);
		return this.lowerBound + (isReversed() ? 1 - t : t) * (this.upperBound - this.lowerBound);
	}

	@Override
	public final void draw(Graphics2D g) {
		final float left = getMinCorner().x + this.margin.x, right = getMaxCorner().x - this.margin.x;
		final float top = getMinCorner().y + this.margin.y, bottom = getMaxCorner().y - this.margin.y;
		g.setFont(getFont());
		g.setStroke(new BasicStroke(1));
		// grids, and the x axis with its ticks and labels
		final float low = Math.min(this.lowerBound, this.upperBound), high = Math.max(this.lowerBound, this.upperBound);
		for (float step : new float[] { this.minorStep.value, this.step.value }) {
			if (step <= 0 || (high - low) / step > 1000) continue;
			final boolean major = step == this.step.value;
			for (double x = Math.ceil(low / step) * step; x <= high; x += step) {
				final float sx = screenX((float) x);
				if (major && this.showXGrid) {
					g.setColor(Color.LIGHT_GRAY);
					g.draw(new Line2D.Float(sx, top, sx, bottom));
				}
				g.setColor(getLineColor() == null ? Color.BLACK : getLineColor());
				g.draw(new Line2D.Float(sx, bottom, sx, bottom + (major ? 4 : 2)));
				if (major) {
					final String label = Formats.decimal.format(x);
					g.drawString(label, sx - g.getFontMetrics().stringWidth(label) / 2f, bottom + 4 + g.getFontMetrics().getAscent());
				}
			}
		}
		if (this.showYGrid || this.showOption.value) {
			for (int i = 0; i <= 4; i++) {
				final float sy = bottom - i * (bottom - top) / 4;
				if (this.showYGrid) {
					g.setColor(Color.LIGHT_GRAY);
					g.draw(new Line2D.Float(left, sy, right, sy));
				}
				if (this.showOption.value) {
					g.setColor(getLineColor() == null ? Color.BLACK : getLineColor());
					final String label = Formats.decimal.format(this.minY + i * (this.maxY - this.minY) / this.zoom / 4);
					g.drawString(label, left - g.getFontMetrics().stringWidth(label) - 2, sy);
				}
			}
		}
		g.setColor(getLineColor() == null ? Color.BLACK : getLineColor());
		g.draw(new Line2D.Float(left, bottom, right, bottom));
		// the data, clipped to the plotted area
		final java.awt.Shape clip = g.getClip();
		g.clipRect((int) left, (int) top, (int) Math.ceil(right - left) + 1, (int) Math.ceil(bottom - top) + 1);
		g.setColor(this.spectrumColor);
		g.setStroke(new BasicStroke(getStrokeWidth()));
		final GeneralPath path = new GeneralPath();
		for (int i = 0; i < this.points.size(); i++) {
			final Point2f point = this.points.get(i);
			if (STICKS.equals(this.mode.value)) {
				path.moveTo(screenX(point.x), screenY(this.minY));
				path.lineTo(screenX(point.x), screenY(point.y));
			} else if (i == 0) {
				path.moveTo(screenX(point.x), screenY(point.y));
			} else {
				path.lineTo(screenX(point.x), screenY(point.y));
			}
		}
		g.draw(path);
		g.setClip(clip);
		// flags: the x values of the peaks that reach above a tenth of the highest
		if (this.showFlag.value) {
			g.setColor(getLineColor() == null ? Color.BLACK : getLineColor());
			for (int i = 1; i + 1 < this.points.size(); i++) {
				final Point2f point = this.points.get(i);
				if (point.y > this.points.get(i - 1).y && point.y >= this.points.get(i + 1).y && point.y - this.minY > (this.maxY - this.minY) / 10
					&& point.x >= low && point.x <= high) {
					final String label = Formats.decimal.format(point.x);
					g.drawString(label, screenX(point.x) - g.getFontMetrics().stringWidth(label) / 2f, Math.max(top, screenY(point.y) - 3));
				}
			}
		}
	}

	@Override
	public final Annotated copyNode() {
		final PlotSettings copy = new PlotSettings(new Point2f(getMinCorner()), new Point2f(getMaxCorner()));
		copy.copyLook(this);
		for (Point2f point : this.points) copy.points.add(new Point2f(point));
		copy.margin.set(this.margin);
		copy.lowerBound = this.lowerBound;
		copy.upperBound = this.upperBound;
		copy.zoom = this.zoom;
		copy.showXGrid = this.showXGrid;
		copy.showYGrid = this.showYGrid;
		copy.showFlag.value = this.showFlag.value;
		copy.showOption.value = this.showOption.value;
		copy.step.value = this.step.value;
		copy.minorStep.value = this.minorStep.value;
		copy.mode.value = this.mode.value;
		copy.unit = this.unit;
		copy.spectrumColor = this.spectrumColor;
		copy.notifyChanged();
		return copy;
	}

	public final float getLowerBound() {
		return this.lowerBound;
	}

	public final void setLowerBound(float lowerBound) {
		this.lowerBound = lowerBound;
	}

	public final float getUpperBound() {
		return this.upperBound;
	}

	public final void setUpperBound(float upperBound) {
		this.upperBound = upperBound;
	}

	/** @return the magnification of the y range */
	public final float getZoom() {
		return this.zoom;
	}

	public final void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public final void setShowXGrid(boolean showXGrid) {
		this.showXGrid = showXGrid;
	}

	public final void setShowYGrid(boolean showYGrid) {
		this.showYGrid = showYGrid;
	}

	/** Sets the unit of the y values. */
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/** @return the label of the y axis: its unit */
	public final String getYLabel() {
		return this.unit;
	}

	public final Color getSpectrumColor() {
		return this.spectrumColor;
	}

	public final void setSpectrumColor(Color spectrumColor) {
		this.spectrumColor = spectrumColor;
	}
}
