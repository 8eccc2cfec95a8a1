package unnamed;

import javax.vecmath.Vector3f;

/**
 * Looks at the scene from the side, along the x axis.
 */
public final class SideViewAction extends CameraViewAction {

	public SideViewAction(Workspace workspace) {
		super(workspace, "Side View", RotationMatrices.rotation(new Vector3f(0, 1, 0), -Math.PI / 2));
	}
}
