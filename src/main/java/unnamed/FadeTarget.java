package unnamed;

import java.awt.Component;

/**
 * What a {@link FadeAnimator} fades: it draws itself with the alpha it is given, on its canvas.
 */
public interface FadeTarget {
	/**
	 * Takes the alpha the target draws itself with.
	 */
	void setAlpha(double alpha);

	/** @return the component that is redrawn as the alpha changes */
	Component getCanvas();
}
