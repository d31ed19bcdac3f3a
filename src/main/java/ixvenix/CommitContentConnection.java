/*
 * Wraps an input connection so that content a keyboard commits, such as an image URI, goes to the
 * host view's content receiver instead of straight to the wrapped connection. It requests read
 * permission when the flags ask for it. It then packs the content's description, URI, link and
 * extras into a content payload. It falls back to the wrapped commitContent when the permission
 * request throws or when the receiver hands back a non-null result.
 */
package ixvenix;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import app.tasks.CommitHost;
import app.views.ContentInfoBuilder;
import app.views.ContentReceiverCompat;
import app.views.LegacyContentInfoBuilder;

public final class CommitContentConnection extends InputConnectionWrapper {

    public final CommitHost host;

    public CommitContentConnection(InputConnection inputConnection, CommitHost commitHost) {
        // Passing false leaves the wrapper free to be pointed at another connection later.
        super(inputConnection, false);
        this.host = commitHost;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        d0.a_2 contentInfo = inputContentInfo == null ? null : new d0.a_2(26, new d0.a_2(inputContentInfo));
        CommitHost hostVar = this.host;
        Bundle bundle2;
        // Bit 1 is INPUT_CONTENT_GRANT_READ_URI_PERMISSION. Only when it is set is permission
        // requested and the content info added to the extras.
        if ((i & 1) != 0) {
            try {
                ((d0.a_2) contentInfo.N).I();
            } catch (Exception exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exception);
                return super.commitContent(inputContentInfo, i, bundle);
            }
            InputContentInfo permittedInfo = (InputContentInfo) ((d0.a_2) contentInfo.N).N;
            // The caller's bundle is copied, so adding the key leaves the original unchanged, and
            // a null bundle becomes a new empty one.
            bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", permittedInfo);
        } else {
            // Without the grant flag, the caller's extras pass through as they are, possibly null.
            bundle2 = bundle;
        }
        d0.a_2 wrappedInfo = (d0.a_2) contentInfo.N;
        ClipData clipData = new ClipData(((InputContentInfo) wrappedInfo.N).getDescription(), new ClipData.Item(((InputContentInfo) wrappedInfo.N).getContentUri()));
        ContentInfoBuilder cv;
        // From API 31 one builder type is used, and older versions use the legacy builder with the
        // same clip and the value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            cv = new d0.a_2(clipData, 2);
        } else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            cv = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.flags = 2;
        }
        cv.setLinkUri(((InputContentInfo) wrappedInfo.N).getLinkUri());
        cv.setExtras(bundle2);
        // A null result counts as fully handled and reports success. Otherwise the original
        // arguments are passed to the wrapped connection.
        if (ContentReceiverCompat.receive((View) hostVar.hostView, cv.build()) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
