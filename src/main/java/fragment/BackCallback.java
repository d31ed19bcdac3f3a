package fragment;

import androidx.activity.OnBackPressedCallback;

import com.tordarix.tiles.download.DownloadsFragment;

/** System back on the downloads screen while rows are selected: leaves selection mode. Starts disabled. */
public final class BackCallback extends OnBackPressedCallback {
    public final int kind;
    public final DownloadsFragment fragment;

    public BackCallback(int kind, DownloadsFragment fragment) {
        super(false);
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        fragment.clearSelection();
    }
}
