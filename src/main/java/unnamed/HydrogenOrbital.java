package unnamed;

/**
 * Evaluates a hydrogen-like orbital at Cartesian points. Real and imaginary values differ only in
 * cos(m·phi) versus sin(m·phi).
 */
public final class HydrogenOrbital
{
	private final int n, l, m;
	private final int absM;
	private final Polynomial angularPart;
	private final Polynomial radialPart;
	
	/**
	 * Creates a new HydrogenOrbital with the given quantum numbers and functions.
	 * 
	 * @param n - energy level
	 * @param l - angular level
	 * @param m - magnetic level
	 * @param angular - angular part of the function
	 * @param radial - radial part of the function
	 */
	public HydrogenOrbital(final int n, final int l, final int m, final Polynomial angular, final Polynomial radial)
	{
		this.n = n;
		this.l = l;
		this.m = m;
		
		// Odd positive m gets a sign of -1 below. The double cast keeps the factorial ratio out of
		// integer division; l=1, m=1 gives sqrt(3/(8π)).
		absM = Math.abs(m);
		
		// The same constant over n scales the radius in realValue and imagValue, so n must not be
		// 0.
		final double bohrRadius = 1.8897259886 / n;
		
		/* Construct the associated legendre polynomial */
		
		angularPart = angular.shift(absM).scale(((m > 0 && ((m % 2) == 1)) ? -1 : 1) * Math.sqrt((((2 * l) + 1) / (Math.PI * 4)) * ((double)ColorUtil.factorial(l - absM).intValue() / ColorUtil.factorial(l + absM).intValue())));
		
		// combination(n + l, n - l - 1) needs l below n.
		radialPart = radial.scale(Math.sqrt(((bohrRadius * 4) * bohrRadius * bohrRadius) / (n * ColorUtil.combination(n + l, n - l - 1).intValue())));
	}
	
	/**
	 * Calculates the real behavior of this orbital at the given point.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * 
	 * @return the real values of this orbital
	 */
	public final double realValue(final double x, final double y, final double z)
	{
		/* Convert to spherical coordinates */
		final double radius =  2 * Math.sqrt((x * x) + (y * y) + (z * z)) * 1.8897259886 / n;
		// On the z axis z/0 is infinite, so atan gives ±π/2 and theta becomes 0 or π.
		final double phi = Math.atan2(y, x);
		final double theta = (Math.PI / 2) - Math.atan(z / Math.sqrt((x * x) + (y * y)));
		
		// ρ^l·e^(-ρ/2) times the radial polynomial, times the angular polynomial in cos(theta)
		// with sin^|m|(theta), times the phase.
		return Math.pow(radius, l) * Math.exp(-radius / 2) * radialPart.evaluate(radius) * angularPart.evaluate(Math.cos(theta)) * Math.pow(Math.sin(theta), absM) * Math.cos(m * phi);
	}
	
	/**
	 * Calculates the imaginary behavior of this orbital at the given point.
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * 
	 * @return the imaginary values of this orbital
	 */
	public final double imagValue(final double x, final double y, final double z)
	{
		/* Convert to spherical coordinates */
		final double radius =  2 * Math.sqrt((x * x) + (y * y) + (z * z)) * 1.8897259886 / n;
		final double phi = Math.atan2(y, x);
		final double theta = (Math.PI / 2) - Math.atan(z / Math.sqrt((x * x) + (y * y)));
		
		return Math.pow(radius, l) * Math.exp(-radius / 2) * radialPart.evaluate(radius) * angularPart.evaluate(Math.cos(theta)) * Math.pow(Math.sin(theta), absM) * Math.sin(m * phi);
	}
}
