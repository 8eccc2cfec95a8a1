package unnamed;

import javax.vecmath.Point3f;

/**
 * Base of the methods that superimpose one set of paired points onto another: the centroids of the two sets found by
 * the last fit, and the reflection option with its outcome.
 */
public abstract class RotationBase {
	/** centroid of the first (key) points and of the second (value) points of the last fit */
	protected Point3f sourceCentroid, targetCentroid;
	/** whether the mirror image of the second set is tried as well, and whether it fitted better */
	protected boolean checkReflection, reflected;
	/** whether the points are taken relative to their centroids */
	protected boolean useCentroid = true;

	public final Point3f getSourceCentroid() {
		return this.sourceCentroid;
	}

	public final Point3f getTargetCentroid() {
		return this.targetCentroid;
	}

	public final void setCheckReflection(final boolean checkReflection) {
		this.checkReflection = checkReflection;
	}

	public final boolean isReflected() {
		return this.reflected;
	}

	public final void setUseCentroid(final boolean useCentroid) {
		this.useCentroid = useCentroid;
	}
}
