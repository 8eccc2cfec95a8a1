/*
 * Builds a menu titled Content by constructing each action against the shared workspace and adding
 * it in a fixed sequence, with separators between the groups. Most actions are kept in fields so
 * other code can reach them after construction, while the compact, grid and help entries are added
 * without being stored.
 */
package unnamed;

public final class ContentMenu extends AbstractItemMenu {
    private SelectMenu undoItem;

    protected final DeselectAction duplicateItem;

    protected final ReselectAction deleteItem;

    protected final TransformMenu translateItem;

    protected final TransformMenu rotateItem;

    protected final TransformMenu reflectItem;

    protected final TransformMenu invertItem;

    protected final TransformMenu scaleItem;

    protected final EditAtomCoordinatesAction measureItem;

    protected final ConformStylesAction preferencesItem;

    protected final AlignBondAction alignItem;

    protected final FlipBondAction groupItem;

    protected ContentMenu(final Workspace workspace) {

        super(workspace, "Content");

        this.addAction(this.undoItem = new SelectMenu(workspace));

        this.addAction(this.duplicateItem = new DeselectAction(workspace));
        this.addAction(this.deleteItem = new ReselectAction(workspace));

        this.addSeparator();

        // One TransformMenu class serves all five entries; only the TransformType argument selects
        // translate, rotate, reflect, invert or scale.
        this.addAction(this.translateItem = new TransformMenu(workspace, TransformType.TRANSLATE));
        this.addAction(this.rotateItem = new TransformMenu(workspace, TransformType.ROTATE));
        this.addAction(this.reflectItem = new TransformMenu(workspace, TransformType.REFLECT));
        this.addAction(this.invertItem = new TransformMenu(workspace, TransformType.INVERT));
        this.addAction(this.scaleItem = new TransformMenu(workspace, TransformType.SCALE));

        this.addSeparator();

        this.addAction(this.alignItem = new AlignBondAction(workspace));
        this.addAction(this.groupItem = new FlipBondAction(workspace));

        // This group mixes two unstored actions with the stored measureItem, so only measureItem
        // can be reached once the constructor returns.
        this.addSeparator();
        this.addAction(new LinearCompactAction(workspace));
        this.addAction(new GridAllAction(workspace));

        this.addAction(this.measureItem = new EditAtomCoordinatesAction(workspace));

        this.addSeparator();
        
        this.addAction(new HelpItem(workspace));

        this.addAction(this.preferencesItem = new ConformStylesAction(workspace));
    }
};
