package app.browser.tasks;

/** A link the browser's WebView loads itself. */
public final class LoadInWebView {
    public static final LoadInWebView INSTANCE = new LoadInWebView();

    private LoadInWebView() {
    }
}
