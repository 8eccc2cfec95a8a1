/*
 * Holds a polynomial as a dense coefficient array indexed by power. It supports subtraction,
 * multiplication, scaling, a shift that drops low powers, and evaluation, and each operation
 * returns a new object.
 */
package unnamed;

import java.util.StringTokenizer;

public final class Polynomial {
	private final double[] coefficients;
	
	private Polynomial(int degree) {
		this.coefficients = new double[degree + 1];
	}
	
	/**
	 * The first token is the degree, followed by the coefficients from the lowest power up, parsed
	 * as float and widened to double; "2,1,0,3" gives 1 + 3x^2. Missing tokens make nextToken
	 * throw.
	 */
	public Polynomial(String data) {
		StringTokenizer st = new StringTokenizer(data, ",");
		this.coefficients = new double[Integer.parseInt(st.nextToken()) + 1];
		for (int i = 0; i < this.coefficients.length; i++) {
			this.coefficients[i] = Float.parseFloat(st.nextToken());
		}
	}
	
	public final void setCoefficient(int degree, double coefficient) {
		this.coefficients[degree] = coefficient;
	}
	
	/**
	 * The result takes the larger degree, and when other is longer its extra coefficients are
	 * negated. Example: (1 + 2x) - (3 + x + 4x^2) gives -2 + x - 4x^2.
	 */
	public final Polynomial subtract(Polynomial other) {
		int minDegree;
		int maxDegree;
		int multiplier = 1;
		Polynomial p = this;

		maxDegree = this.coefficients.length - 1;
		minDegree = other.coefficients.length - 1;
		if (minDegree > maxDegree) {
			int t = maxDegree;
			maxDegree = minDegree;
			minDegree = t;

			p = other;
			multiplier = -1;
		}
		
		Polynomial c = new Polynomial(maxDegree);
		double[] cc = c.coefficients;

		for (int m = 0; m <= minDegree; m++) {
			cc[m] = this.coefficients[m] - other.coefficients[m];
		}

		for (int m = minDegree + 1; m <= maxDegree; m++) {
			cc[m] = p.coefficients[m] * multiplier;
		}

		return c;
	}

	public final Polynomial multiply(Polynomial other) {
		int minDegree;
		int maxDegree;
		
		maxDegree = this.coefficients.length - 1;
		minDegree = other.coefficients.length - 1;
		
		// The product's degree is the sum of both degrees; the new array starts at zero, so the +=
		// below accumulates every pair of terms.
		Polynomial result = new Polynomial(maxDegree + minDegree);
		double[] r = result.coefficients;
		
		for (int i = 0; i <= maxDegree; i++) {
			for (int j = 0; j <= minDegree; j++) {
				r[i + j] += this.coefficients[i] * other.coefficients[j];
			}
		}
		
		return result;
	}
	
	public final Polynomial scale(double multiplier) {
		int degree = this.coefficients.length - 1;
		Polynomial p = new Polynomial(degree);
		double[] cc = p.coefficients;
		
		for (int i = 0; i <= degree; i++) {
			cc[i] = this.coefficients[i] * multiplier;
		}
		
		return p;
	}

	public final Polynomial shift(int stride) {
		int degree;
		
		// When stride exceeds the degree, the result is the constant zero.
		if ((degree = this.coefficients.length - 1) < stride) {
			return new Polynomial(0);
		}
		
		Polynomial p = new Polynomial(degree - stride);
		double[] cc = p.coefficients;

		for (int i = stride; i <= degree; i++) {
			// Each kept coefficient moves down by stride and is multiplied by
			// ColorUtil.factorialRatio(i, i - stride), truncated to int.
			cc[i - stride] = ColorUtil.factorialRatio(i, i - stride).intValue() * this.coefficients[i];
		}
		
		return p;
	}

	/**
	 * Uses Horner's scheme: for 1 + 0x + 3x^2 at x=2, value goes 3, then 3*2+0=6, then 6*2+1=13.
	 */
	public final double evaluate(double x) {
		int degree = this.coefficients.length - 1;
		double value = this.coefficients[degree];
		
		for (int i = degree; i > 0; i--) {
			value = (value * x) + this.coefficients[i - 1];
		}
		
		return value;
	}
}
