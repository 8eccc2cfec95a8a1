package unnamed;

/**
 * Top-level View menu.
 *
 */
public final class ViewMenu2 extends AbstractItemMenu
{
    // fields
    protected final TopViewAction topAction;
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

        this.addItem(this.firstAction = new CenterCameraMenu(workspace));

        this.addSeparator();

        this.addItem(this.topAction = new TopViewAction(workspace));

        this.addItem(this.secondAction = new MeshQualityMenu(workspace));

        this.addSeparator();

        this.addItem(new FrontViewAction(workspace));
        this.addItem(new SideViewAction(workspace));
        this.addItem(new FitViewAction(workspace));

        this.addSeparator();

        this.addItem(new ResetViewAction(workspace));

        this.addSeparator();

        this.addItem(this.orthoAction = new ZoomItem(workspace, false));
        this.addItem(this.perspectiveAction = new ZoomItem(workspace, true));

    }

    public final TopViewAction getTopAction()
    {
        return topAction;
    }

    /**
     * Gets the action that occupies the first slot in the menu.
     *
     * @return the first action
     */
    public final CenterCameraMenu getFirstAction()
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
