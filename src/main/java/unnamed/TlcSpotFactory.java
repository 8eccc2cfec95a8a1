package unnamed;

import java.awt.Color;

/**
 * Makes the spots of a TLC plate: spots sit in lanes across the plate and
 * have a size relative to the width of a lane.
 */
public final class TlcSpotFactory {

	private final int lanes;
	/** Width of a spot as a fraction of the lane width. */
	private final float spotSize;
	/** Fill of the spots: 0 filled, 1 outlined, 2 diffuse. */
	private int fill;
	private final TlcPlate plate;

	public TlcSpotFactory(int lanes, float spotSize, int fill, TlcPlate plate) {
		this.lanes = lanes;
		this.spotSize = spotSize;
		this.fill = fill;
		this.plate = plate;
	}

	/** Whether spots are filled rather than outlined. */
	public final void setFilled(boolean filled) {
		this.fill = filled ? 0 : 1;
	}

	public final void setFill(int fill) {
		this.fill = fill;
	}

	/** A spot of the shape and colour in the lane nearest to the page point. */
	public final TlcPlate.Spot createSpot(float x, float y, int shape, Color color) {
		double width = this.plate.getBoundingBox().getWidth();
		float across = (float) ((x - this.plate.getBoundingBox().getMinX()) / width);
		int lane = Math.max(0, Math.min(this.lanes - 1, (int) (across * this.lanes)));
		float size = (float) (width / this.lanes * this.spotSize / 2);
		return new TlcPlate.Spot((lane + 0.5f) / this.lanes, this.plate.toRf(y), size, size * 0.6f, shape, this.fill, color);
	}
}
