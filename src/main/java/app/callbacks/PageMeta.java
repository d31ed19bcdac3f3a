/*
 * Holds a page's url, title and items, and does not store the baseUrl argument. CRLF_CRLF holds
 * the bytes CR LF CR LF.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.List;

public final class PageMeta {
    public static final byte[] CRLF_CRLF = {13, 10, 13, 10};
    public final String url;
    public final String title;
    public final List items;
    public PageMeta(String url, String title, String baseUrl, ArrayList items) {
        this.url = url;
        this.title = title;
        this.items = items;
    }
}
