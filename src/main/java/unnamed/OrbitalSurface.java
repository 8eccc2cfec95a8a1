/*
 * Samples one hydrogen orbital on a cubic grid and turns each sample into a signed squared field
 * value. The constructor sizes the bounds from n and fills values with the real part when m is at
 * least zero, otherwise the imaginary part, then calls update to fill results. value evaluates one
 * point directly and ignores the inverted flag. invert only sets the flag, so results change on
 * the next update.
 */
package unnamed;

public final class OrbitalSurface extends ScalarField
{
	private final HydrogenOrbital orbital;
	private final float scale;
	
	private final boolean realPart;
	
	private int resolution = 60;
	
	private boolean inverted;
	
	private float[] values;
	
	/**
	 * Creates a new OrbitalSurface with the given orbital values.
	 * 
	 * @param n
	 * @param l
	 * @param m
	 * @param scale
	 */
	public OrbitalSurface(final int n, final int l, final int m, final float scale)
	{
		orbital = new OrbitalFactory().orbital(n, l, m);
		
		this.scale = scale;
		
		realPart = m >= 0;
		
		if(orbital != null)
		{
			/* Our orbital exists; sample it */
			
			if(n == 0 && l == 0)
			{
				/* This is pretty small; make resolution a bit lower */
				
				resolution = 25;
			}
			
			// Bounds reach n squared plus 2 each way; n = 2 gives -6 to 6 on every axis.
			final float size = n * n;
			
			setBounds(new float[] {-size - 2, size + 2, -size - 2, size + 2, -size - 2, size + 2}, resolution);
			
			dimensions = new int[] {xRange.getCount(), yRange.getCount(), zRange.getCount()};
			
			/* Calculate all the possible coordinates for evaluation */
			
			int valuePointer = 0;
			
			// Filled with x fastest, then y, then z.
			values = new float[dimensions[0] * dimensions[1] * dimensions[2]];
			
			for(float z = zRange.getLower(), zArray = 0; zArray < dimensions[2]; z += zRange.getStep(), ++zArray)
			{
				for(float y = yRange.getLower(), yArray = 0; yArray < dimensions[1]; y += yRange.getStep(), ++yArray)
				{
					for(float x = xRange.getLower(), xArray = 0; xArray < dimensions[0]; x += xRange.getStep(), ++xArray)
					{
						values[valuePointer++] = (float)(realPart ? orbital.realValue(x, y, z) : orbital.imagValue(x, y, z));
					}
				}
			}
			
			/* Update our interpolation */
			
			update();
		}
	}
	
	@Override
	public final void update()
	{
		results = new float[values.length];
		
		for(int i = 0; i < values.length; ++i)
		{
			final float result = values[i] * scale;
			
			// A scaled sample r becomes 0.01 minus r squared, with the squared term's sign flipped
			// for negative r, or for positive r when inverted; r = 0.5 gives -0.24, r = -0.5 gives
			// 0.26.
			final boolean negative = result < 0;
			
			/* Invert if needed */
			
			results[i] = -((result * result * ((inverted ? !negative : negative) ? -1 : 1)) - 0.01f);
		}
	}
	
	@Override
	public final float value(final float x, final float y, final float z)
	{
		final float result = ((realPart ? (float)orbital.realValue(x, y, z) : (float)orbital.imagValue(x, y, z)) * scale);
		
		final boolean negative = result < 0;
		
		return -((result * result * (negative ? -1 : 1)) - 0.01f);
	}
	
	public final void invert(final boolean inverted)
	{
		this.inverted = inverted;
	}
}
