/*
 * Maps a fixed action index to one of the owning sheet's optional callbacks, runs that callback if
 * it is set, then dismisses the sheet. ActionSheetDialogFragment builds one instance per row in
 * onViewCreated and passes it to bindAction as the row's click action, so every row click ends up
 * in invoke. Indexes 2 and 3 share pageCallback and differ only in the direction value they pass
 * to it.
 */
package app.tiles.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Runs the sheet action selected by {@code index} and then dismisses the sheet.
 */
public final class ActionCallback extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 delete, 1 open, 2 and 3 page back and forward, 4 edit, 5
     * rename, 6 move, 7 remove, 8 copy. Any other value, including the 9 the sheet passes, falls
     * to the dissolve branch.
     */
    public final int index;
    /**
     * The callback fields are read from this sheet at click time, not at construction, so
     * callbacks assigned after the rows are bound still run.
     */
    public final ActionSheetDialogFragment owner;

    public ActionCallback(ActionSheetDialogFragment owner, int index) {
        // Arity 0 for the Kotlin lambda base class, matching the no-argument invoke.
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Function1 clickCallback;
        switch (this.index) {
            case 0:
                ActionSheetDialogFragment deleteOwner = this.owner;
                Function0 onDelete = deleteOwner.onDelete;
                // Every callback is optional. A null field skips the action, but the sheet is
                // still dismissed, so a row click always closes the sheet.
                if (onDelete != null) {
                    onDelete.invoke();
                }
                deleteOwner.dismiss();
                // Kotlin's Function0 contract needs an object result, and Unit.INSTANCE stands for
                // no value.
                return Unit.INSTANCE;
            case 1:
                ActionSheetDialogFragment openOwner = this.owner;
                Function0 onOpen = openOwner.onOpen;
                if (onOpen != null) {
                    onOpen.invoke();
                }
                openOwner.dismiss();
                return Unit.INSTANCE;
            case 2:
                ActionSheetDialogFragment prevOwner = this.owner;
                clickCallback = prevOwner.pageCallback;
                if (clickCallback != null) {
                    // Passes -1 as the page offset for the previous-page row. Case 3 passes 1 to
                    // the same callback.
                    clickCallback.invoke(-1);
                }
                prevOwner.dismiss();
                return Unit.INSTANCE;
            case 3:
                ActionSheetDialogFragment nextOwner = this.owner;
                clickCallback = nextOwner.pageCallback;
                if (clickCallback != null) {
                    clickCallback.invoke(1);
                }
                nextOwner.dismiss();
                return Unit.INSTANCE;
            case 4:
                ActionSheetDialogFragment editOwner = this.owner;
                Function0 onEdit = editOwner.onEdit;
                if (onEdit != null) {
                    onEdit.invoke();
                }
                editOwner.dismiss();
                return Unit.INSTANCE;
            case 5:
                ActionSheetDialogFragment renameOwner = this.owner;
                Function0 onRename = renameOwner.onRename;
                if (onRename != null) {
                    onRename.invoke();
                }
                renameOwner.dismiss();
                return Unit.INSTANCE;
            case 6:
                ActionSheetDialogFragment moveOwner = this.owner;
                Function0 onMove = moveOwner.onMove;
                if (onMove != null) {
                    onMove.invoke();
                }
                moveOwner.dismiss();
                return Unit.INSTANCE;
            case 7:
                ActionSheetDialogFragment removeOwner = this.owner;
                Function0 onRemove = removeOwner.onRemove;
                if (onRemove != null) {
                    onRemove.invoke();
                }
                removeOwner.dismiss();
                return Unit.INSTANCE;
            case 8:
                ActionSheetDialogFragment copyOwner = this.owner;
                Function0 onCopy = copyOwner.onCopy;
                if (onCopy != null) {
                    onCopy.invoke();
                }
                copyOwner.dismiss();
                return Unit.INSTANCE;
            // Reached for index 9 and for any value outside 0 to 8, so an unexpected index runs
            // onDissolve rather than doing nothing.
            default:
                ActionSheetDialogFragment dissolveOwner = this.owner;
                Function0 onDissolve = dissolveOwner.onDissolve;
                if (onDissolve != null) {
                    onDissolve.invoke();
                }
                dissolveOwner.dismiss();
                return Unit.INSTANCE;
        }
    }
}
