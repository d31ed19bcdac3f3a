/*
 * A no-argument Kotlin lambda built for one tile and one sheet. invoke reads the context from the
 * sheet only when called, so it must run while the fragment is attached, because requireContext
 * throws otherwise. Any kind other than 2 takes the share branch.
 */
package app.tiles.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordarix.tiles.R;
import com.tordarix.tiles.tiles.data.TileEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Tile actions that only need the sheet's context: kind 2 copies the tile's URL, kind 3 shares it
 * as plain text.
 */
public final class SheetTileAction extends Lambda implements Function0 {
    public final TileEntity entity;
    public final ActionSheetDialogFragment sheet;
    public final int kind;

    public SheetTileAction(TileEntity entity, ActionSheetDialogFragment sheet, int kind) {
        // Arity 0 matches Function0.
        super(0);
        this.entity = entity;
        this.sheet = sheet;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Context context = this.sheet.requireContext();
        if (this.kind == 2) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard gets the bare URL; "url" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("url", this.entity.url));
            Toast.makeText(context, R.string.url_copied, Toast.LENGTH_SHORT).show();
        } else {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, this.entity.url);
            send.putExtra(Intent.EXTRA_SUBJECT, this.entity.title);
            // createChooser shows the system picker every time, titled with the tile's title,
            // rather than opening a remembered default app.
            context.startActivity(Intent.createChooser(send, this.entity.title));
        }
        // Returns Unit so Kotlin callers see a Function0<Unit> result.
        return Unit.INSTANCE;
    }
}
