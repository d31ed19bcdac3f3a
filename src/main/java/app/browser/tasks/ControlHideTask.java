/*
 * Runnable that calls CastBarController.scheduleHide when run; every kind value takes the same
 * call, so kind does not change what happens.
 */
package app.browser.tasks;

public final class ControlHideTask implements Runnable {
    public final int kind;
    public final CastBarController owner;

    public ControlHideTask(CastBarController folderListAdapter, int i) {
        this.kind = i;
        this.owner = folderListAdapter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.scheduleHide();
                return;
            default:
                this.owner.scheduleHide();
                return;
        }
    }
}
