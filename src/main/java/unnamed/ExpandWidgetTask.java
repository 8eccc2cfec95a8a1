/*
 * Runnable posted by WorkspaceSettings.loadSettings that marks the widget bar's control button
 * selected and then shows that control's popup.
 */
package unnamed;

final class ExpandWidgetTask implements Runnable {
   private WorkspaceSettings owner;

   ExpandWidgetTask(WorkspaceSettings owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.context.getToolBars().getWidgetBar().getWidgetControl().getButton().setSelected(true);
      this.owner.context.getToolBars().getWidgetBar().getWidgetControl().showPopup();
   }
}
