package app.util;

import java.util.Collections;
import java.util.List;

/** URLs whose tiles take a page's icon when the browser has no history for it: the page itself. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static List<String> urlsFor(String url) {
        return Collections.singletonList(url);
    }
}
