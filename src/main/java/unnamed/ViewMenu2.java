package unnamed;

/**
 * Top-level View menu.
 *
 */
public final class ViewMenu2 extends AbstractItemMenu
{
    // fields
    protected final ProjectionMenu topAction;
    protected final CenterCameraMenu firstAction;
    private MeshQualityMenu secondAction;
    private ZoomItem perspectiveAction;
    private ZoomItem orthoAction;

    /**
     * Creates the menu and its items.
     *
     */
    protected ViewMenu2(Workspace workspace)
    {
        // menu title
        super(workspace, "View");

        // Items appear in call order, with separators between centering, projection and mesh, the
        // preset views, reset, and the zoom items.
        this.addAction(this.firstAction = new CenterCameraMenu(workspace));

        this.addSeparator();

        this.addAction(this.topAction = new ProjectionMenu(workspace));

        this.addAction(this.secondAction = new MeshQualityMenu(workspace));

        this.addSeparator();

        // These view actions are not kept in fields and have no getters.
        this.addAction(new FrontViewAction(workspace));
        this.addAction(new SideViewAction(workspace));
        this.addAction(new FitViewAction(workspace));

        this.addSeparator();

        this.addAction(new ResetViewAction(workspace));

        this.addSeparator();

        // The flag alone differs between the two items: false is stored as orthoAction and true as
        // perspectiveAction.
        this.addAction(this.orthoAction = new ZoomItem(workspace, false));
        this.addAction(this.perspectiveAction = new ZoomItem(workspace, true));

    }

    public final ProjectionMenu getProjectionMenu()
    {
        return topAction;
    }

    /**
     * Gets the action that occupies the first slot in the menu.
     *
     * @return the first action
     */
    public final CenterCameraMenu getCenter()
    {
        return this.firstAction;
    }

    /**
     * Gets the mesh quality sub menu action.
     *
     * @return the mesh quality action
     */
    public final MeshQualityMenu getSecondAction()
    {
        return this.secondAction;
    }

	public final ZoomItem getPerspectiveAction()
	{
		return this.perspectiveAction;
	}

	public final ZoomItem getOrthoAction()
	{
		return this.orthoAction;
	}
}
