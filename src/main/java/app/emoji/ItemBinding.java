package app.emoji;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** View binding of the legal document layout (toolbar, failure text, document WebView). */
public final class ItemBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final TextView tvFailed;
    public final WebView webDoc;

    public ItemBinding(LinearLayout root, Toolbar toolbar, TextView tvFailed, WebView webDoc) {
        this.root = root;
        this.toolbar = toolbar;
        this.tvFailed = tvFailed;
        this.webDoc = webDoc;
    }
}
