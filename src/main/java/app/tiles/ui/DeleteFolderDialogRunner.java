/*
 * A zero-argument function whose behaviour is picked by kind. Kind 0 shows a confirmation dialog
 * for a folder: it formats the message with messageArg and attaches DialogActionListener action 3,
 * holding the folder, to the positive button. Any other kind reuses the fields as a Regex, the
 * text to search and a start index, and returns Regex.find's match or null.
 */
package app.tiles.ui;

import app.document.WallpaperUtils;
import app.legal.DialogActionListener;
import com.tordarix.tiles.tiles.data.FolderEntity;
import com.tordarix.tiles.tiles.ui.TilesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DeleteFolderDialogRunner extends Lambda implements Function0 {
    public final int kind;
    public final Object fragment;
    public final Object entity;
    public final int messageArg;

    /**
     * Argument order differs from field order: the first int becomes messageArg and the second
     * selects kind.
     */
    public DeleteFolderDialogRunner(int i, int i2, Object obj, Object obj2) {
        super(0);
        this.kind = i2;
        this.fragment = obj;
        this.entity = obj2;
        this.messageArg = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                TilesFragment tilesFragment = (TilesFragment) this.fragment;
                MaterialAlertDialogBuilder alertDialogBuilderCreateAlertDialogBuilder = WallpaperUtils.createAlertDialogBuilder(tilesFragment.P());
                alertDialogBuilderCreateAlertDialogBuilder.setTitle(2131820707);
                alertDialogBuilderCreateAlertDialogBuilder.setMessage(tilesFragment.o(2131820706, Integer.valueOf(this.messageArg)));
                // A null listener lets the negative button simply close the dialog.
                alertDialogBuilderCreateAlertDialogBuilder.setNegativeButton(2131820589, null);
                alertDialogBuilderCreateAlertDialogBuilder.setPositiveButton(2131820593, new DialogActionListener(tilesFragment, 3, (FolderEntity) this.entity));
                alertDialogBuilderCreateAlertDialogBuilder.show();
                return Unit.INSTANCE;
            default:
                return ((Regex) this.fragment).find((CharSequence) this.entity, this.messageArg);
        }
    }
}
