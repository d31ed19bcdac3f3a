/*
 * Routes each invoke to the viewer fragment according to kind; the share-related kinds act through
 * the fragment's shareHelper, and most kinds end by refreshing the menu icon.
 */
package preview;

import com.tordarix.tiles.viewer.LocalFileFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The viewer's callbacks, one per kind: 0 re-theme after a day/night change, 2 back while fullscreen,
 * 3 the shared view, 4 the share stopped, 5-8 the share sheet's start, stop, refresh and close.
 */
public final class FragmentLambda implements Function0 {
    public final LocalFileFragment fragment;
    public final int kind;

    public FragmentLambda(LocalFileFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        LocalFileFragment f = fragment;
        switch (kind) {
            case 0:
                f.setupToolbar();
                f.updateMenuIcon();
                return Unit.INSTANCE;
            case 2:
                f.exitFullscreen();
                // Unlike the other kinds, this one returns a Boolean: TRUE after leaving
                // fullscreen.
                return Boolean.TRUE;
            case 3:
                // Yields null once the view binding has been released, so callers must allow for
                // there being no web view.
                return f.binding == null ? null : f.binding.webView;
            case 5:
                f.shareHelper.requestShare(false);
                return Unit.INSTANCE;
            case 6:
                f.shareHelper.stopShare();
                f.updateMenuIcon();
                return Unit.INSTANCE;
            case 7:
                f.shareHelper.restartShare();
                return Unit.INSTANCE;
            case 8:
                f.shareHelper.stopShare();
                ((app.callbacks.ShareDialogFragment) f.getParentFragmentManager().findFragmentByTag("ShareSheetDialog")).closeSheet();
                f.updateMenuIcon();
                return Unit.INSTANCE;
            // Kinds not listed, such as 1 and 4, only refresh the menu icon.
            default:
                f.updateMenuIcon();
                return Unit.INSTANCE;
        }
    }
}
