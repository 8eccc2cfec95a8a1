package unnamed;

/**
 * Provides a top-level menu for accessing scene related functions.
 *
 */
public final class SceneMenu2 extends AbstractSceneMenu
{


    /**
     * Creates the scene menu.
     */
    protected SceneMenu2(Workspace workspace)
    {
        // The true flag is passed through to AbstractSceneMenu. This class adds no items of its
        // own.
        super(workspace, true);
    }



}
