/*
 * Handles the string returned by a WebView script evaluation and decides whether the page wants
 * the LAN bridge. The raw value is trimmed and unwrapped, and a blank result or the literal null
 * counts as no answer. Any answer other than lanbridge, in any letter case, resets the host. On a
 * match, unless a bridge is already attached, a LanBridge is built on the application context,
 * given an event sink back into the WebView, added as the LanBridge JavaScript interface and
 * stored on the host.
 */
package app.lan;

import app.callbacks.EventDispatchLambda;
import app.tasks.EditorHost;
import app.text.StringUtils;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class JsResultCallback implements ValueCallback {
    public final EditorHost host;

    public JsResultCallback(EditorHost editorHost) {
        this.host = editorHost;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        String strTrim;
        EditorHost editorHost = this.host;
        Intrinsics.checkNotNullParameter(editorHost, "this$0");
        if (str == null || (strTrim = StringUtils.trim(str).toString()) == null) {
            strTrim = null;
        } else {
            String strTrim2 = StringUtils.unwrap(strTrim);
            if (StringUtils.isBlank(strTrim2) || Intrinsics.areEqual(strTrim2, "null")) {
                strTrim2 = null;
            }
            strTrim = strTrim2;
        }
        boolean isLanBridge = strTrim != null && !StringUtils.isBlank(strTrim) && StringsKt.equals(StringUtils.trim(strTrim).toString(), "lanbridge", true);
        if (!isLanBridge) {
            editorHost.reset();
            return;
        }
        // A bridge is already attached, so nothing is reset or added again, and repeated callbacks
        // keep a single bridge.
        if (editorHost.bridgeAttached) {
            return;
        }
        // bridgeAttached is still false here, so if the steps below throw, the host stays
        // unattached.
        editorHost.reset();
        WebView webView = (WebView) editorHost.webView;
        Context context = webView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        LanBridge lanBridge = new LanBridge(applicationContext);
        // Events raised by the bridge are dispatched into this same WebView.
        lanBridge.setEventSink(new EventDispatchLambda(15, webView));
        webView.addJavascriptInterface(lanBridge, "LanBridge");
        Intrinsics.checkNotNullExpressionValue(context.getApplicationContext(), "getApplicationContext(...)");
        editorHost.bridge = lanBridge;
        // Set only after the interface and the bridge are in place.
        editorHost.bridgeAttached = true;
    }
}
