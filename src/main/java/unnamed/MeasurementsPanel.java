/*
 * Tray button titled Measurements, run through the workspace's default mediator, which offers
 * three MeasureAction variants built with 2, 3 and 4.
 */
package unnamed;

public final class MeasurementsPanel extends WidgetTrayButton {
    public MeasurementsPanel(Workspace workspace) {
        super(workspace, "Measurements", workspace.getTools().getDefaultMediator());
        // The default item is also the first entry of the array, so it appears both as the tray's
        // default and as one of its options.
        MeasureAction defaultItem = new MeasureAction(workspace, null, 2);
        buildTray(3, 1, defaultItem, new MediatedToggleButton[]{
            defaultItem,
            new MeasureAction(workspace, null, 3),
            new MeasureAction(workspace, null, 4)
        });
    }
}
