package unnamed;

import org.ojalgo.matrix.store.R064Store;

/**
 * Looks at the scene from the front, along the z axis.
 */
public final class FrontViewAction extends CameraViewAction {

	public FrontViewAction(Workspace workspace) {
		super(workspace, "Front View", (R064Store) R064Store.FACTORY.makeEye(4, 4));
	}
}
