/*
 * Fills a menu with entries grouped by separators. Several entries come from inherited fields, and
 * the rest are created here against the shared workspace, most of them kept in fields and some
 * exposed through getters. The fullscreen item is always constructed but is added only when
 * DebugFlags.enabled is false.
 */
package unnamed;

public final class ViewMenu extends AbstractViewMenu {

    protected final CutCopyAction lightingOn;
    protected final CutCopyAction lightingOff;
    protected final CopyAsMenu zoomItem;
    private PasteMatchStyleAction perspectiveItem;
    protected final PasteTextAsChemicalAction gridItem;
    protected final DeleteAction2 colorItem;
    private ClearAction3 shadowItem;
    private ResizeSceneAction backgroundItem;
    private FullscreenItem fullscreenItem;
    private ConformSceneAction axisItem;

    protected ViewMenu(final Workspace workspace) {

        super(workspace);

        // undoAction, redoAction, pasteAction, pasteSpecialAction, preferencesAction and the two
        // purge actions are not declared in this class; they come from the superclass, whose
        // constructor runs before this line.
        this.addAction(this.undoAction);
        this.addAction(this.redoAction);

        this.addSeparator();

        // The boolean picks the variant: getCut returns the instance built with true, and getCopy
        // the one built with false.
        this.addAction(this.lightingOn = new CutCopyAction(workspace, true));
        this.addAction(this.lightingOff = new CutCopyAction(workspace, false));
        this.addAction(this.zoomItem = new CopyAsMenu(workspace));

        this.addAction(this.pasteAction);
        this.addAction(this.perspectiveItem = new PasteMatchStyleAction(workspace));
        this.addAction(this.gridItem = new PasteTextAsChemicalAction(workspace));

        this.addAction(this.pasteSpecialAction);

        this.addSeparator();

        this.addAction(this.colorItem = new DeleteAction2(workspace));

        this.addAction(this.shadowItem = new ClearAction3(workspace));

        this.addSeparator();

        this.addAction(this.backgroundItem = new ResizeSceneAction(workspace));
        this.addAction(this.axisItem = new ConformSceneAction(workspace));

        this.addSeparator();
        this.addAction(new StylesAction(workspace));

        this.addAction(this.preferencesAction);
        this.addSeparator();

        this.addAction(this.purgeClipboardAction);
        this.addAction(this.purgeHistoryAction);

        this.fullscreenItem = new FullscreenItem(workspace);

        // When the flag is set, the fullscreen item is built but never added, and no getter
        // exposes it.
        if (!DebugFlags.enabled) {

            this.addSeparator();
            this.addAction(this.fullscreenItem);
        }
    }

    public final CutCopyAction getCut() {

        return this.lightingOn;
    }

    public final CutCopyAction getCopy() {

        return this.lightingOff;
    }

    public final PasteTextAsChemicalAction getGridItem() {

        return this.gridItem;
    }

    public final ClearAction3 getShadowItem() {

        return this.shadowItem;
    }

    public final ResizeSceneAction getBackgroundItem() {

        return this.backgroundItem;
    }

    public final PasteMatchStyleAction getPerspectiveItem() {

        return this.perspectiveItem;
    }

    /**
     * The clear action reported to the superclass is the same ClearAction3 instance that
     * getShadowItem returns.
     */
    @Override
    public final MenuAction getClearAction() {

        return this.shadowItem;
    }
};
