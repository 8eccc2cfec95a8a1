/*
 * Builds a submenu whose actions fall under four section headings: structures, textures, rendering
 * toggles and output. Each action is created against the shared workspace and added in sequence.
 * None is stored, so this class cannot reach them afterwards.
 */
package unnamed;

public final class SceneMenu extends AbstractSubMenu {

    /**
     * Creates a new instance.
     */
    protected SceneMenu(final Workspace workspace) {

        super(workspace);

        this.addSection("Structures");
        this.addAction(new LineSearchAction(workspace));
        this.addAction(new RandomizeCoordinatesAction(workspace));

        this.addSection("Textures");
        this.addAction(new PickerCacheViewAction(workspace));
        this.addAction(new ViewTextureAction(workspace));

        this.addSection("Rendering");
        this.addAction(new RenderPickerAction(workspace));
        this.addAction(new RenderShadowMapAction(workspace));
        this.addAction(new RenderModelGuidesAction(workspace));
        this.addAction(new RenderFunctionAction(workspace));
        this.addAction(new RenderSurfaceVoxelsAction(workspace));

        this.addSection("Output");
        this.addAction(new CreateGifAction(workspace));
    }

};
