/*
 * On the event thread, if the owner's menuPending flag is still set, replaces the selection with
 * the currently hovered object and refreshes.
 */
package unnamed;

final class MenuOpener implements Runnable {

    private MenuDelayThread timer;

    MenuOpener(MenuDelayThread timer) {
        this.timer = timer;
    }

    @Override
    public final void run() {
        if (timer.owner.menuPending) {
            timer.owner.host.getSelection().clear();
            timer.owner.host.getSelection()
                .add(timer.owner.host.getModel().getHover().getObject());
            timer.owner.host.refresh();
        }
    }
}
