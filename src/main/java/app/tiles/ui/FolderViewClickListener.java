package app.tiles.ui;

import android.view.View;

import com.tordarix.tiles.tiles.data.FolderEntity;

import kotlin.jvm.functions.Function2;

/** Tap on a folder cell: hands the folder and the tapped cell (the popup's anchor) to onClick. */
public final class FolderViewClickListener implements View.OnClickListener {
    public final Function2 onClick;
    public final FolderEntity folder;
    public final TileViewHolder holder;
    public final int kind;

    public FolderViewClickListener(Function2 onClick, FolderEntity folder, TileViewHolder holder, int kind) {
        this.onClick = onClick;
        this.folder = folder;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.onClick.invoke(this.folder, this.holder.itemView);
    }
}
