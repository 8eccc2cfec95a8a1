package unnamed;

import java.util.HashMap;

/**
 * Builds orbitals from Legendre polynomials. All caches are static, so every instance shares them.
 */
public final class OrbitalFactory
{
	private static final HashMap<Integer, Polynomial> legendreCache = new HashMap<Integer, Polynomial>();
	private static final HashMap<Integer, Polynomial> reducedCache = new HashMap<Integer, Polynomial>();
	
	private final static HashMap<Integer, HydrogenOrbital> orbitalCache = new HashMap<Integer, HydrogenOrbital>();
	
	static
	{
		/* Populate cache */
		legendreCache.put(0, new Polynomial("0,1"));
		legendreCache.put(1, new Polynomial("1,1,-1"));
		
		reducedCache.put(0, new Polynomial("0,1"));
		reducedCache.put(1, new Polynomial("1,0,1"));
	}
	
	/**
	 * Generates a Legendre polynomial of degree n.
	 * 
	 * @param n the degree of the requested polynomial
	 * @return the requested polynomial
	 */
	private Polynomial legendre(final int n)
	{
		// Degrees 0 and 1 are seeded. n must not be negative, or the recursion never reaches a
		// cached degree.
		if(legendreCache.containsKey(n))
		{
			return legendreCache.get(n);
		}
		
		final Polynomial term = new Polynomial("1,1,-1");
		
		term.setCoefficient(0, (2 * n) - 1);
		
		// n·P(n) = term·P(n-1) - (n-1)·P(n-2). The term is rebuilt from the degree-1 seed with
		// coefficient 0 set to 2n-1.
		final Polynomial result = legendre(n - 1).multiply(term).subtract(legendre(n - 2).scale(n - 1)).scale(1.0 / n);
		
		legendreCache.put(n, result);
		
		return result;
	}
	
	/**
	 * Generates an associated Legendre polynomial of the given order and degree.
	 * 
	 * @param order the order of this polynomial
	 * @param degree the degree of this polynomial
	 * @return the requested polynomial
	 */
	private Polynomial associatedLegendre(final int order, final int degree)
	{
		// Shifted by order, negative for odd order. orbital() passes order 2l+1 and degree n-l-1,
		// so this draws on legendre(n + l).
		return legendre(degree + order).shift(order).scale((order % 2) == 0 ? 1 : -1);
	}
	
	/**
	 * Calculates the reduced Legendre polynomial of degree n.
	 * 
	 * @param n the order of the requested polynomial
	 * @return the requested polynomial
	 */
	private Polynomial reducedLegendre(final int n)
	{
		if(reducedCache.containsKey(n))
		{
			return reducedCache.get(n);
		}
		
		final Polynomial term = new Polynomial("1,0,1");
		
		term.setCoefficient(1, (2 * n) - 1);
		
		// Same recurrence on the reduced seed, with coefficient 1 set to 2n-1.
		final Polynomial result = reducedLegendre(n - 1).multiply(term).subtract(reducedLegendre(n - 2).scale(n - 1)).scale(1.0 / n);
		
		reducedCache.put(n, result);
		
		return result;
	}
	
	/**
	 * Generates an orbital with the given quantum numbers.
	 * 
	 * @param n - energy level
	 * @param l - angular level
	 * @param m - magnetic level
	 * @return the requested orbital
	 */
	public final HydrogenOrbital orbital(final int n, final int l, final int m)
	{
		// Unique while 0 ≤ n, l < 100. For example, n=3, l=2, m=-1 gives 3 + 200 - 10000 = -9797.
		final int key = n + (l * 100) + (m * 10000);
		if(orbitalCache.containsKey(key))
		{
			return orbitalCache.get(key);
		}
		
		// n - l - 1 is the radial degree, so l must be below n.
		final HydrogenOrbital orbital = new HydrogenOrbital(n, l, m, reducedLegendre(l), associatedLegendre((2 * l) + 1, n - l - 1));
		
		orbitalCache.put(key, orbital);
		
		return orbital;
	}
}
