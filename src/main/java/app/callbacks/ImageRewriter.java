/*
 * Rewrites one matched image attribute so it points at a numbered local resource. Each regex match
 * supplies an attribute prefix and a source value. The source is resolved to an integer id through
 * the ids map, trying the exact, scheme-relative, root-relative and base-relative forms, and as a
 * last resort through the paths map by path plus query. The match is then replaced with
 * prefix="r/<id>" or with an empty value. Three shared IntRef counters record total matches,
 * replacements and misses, so the caller can read the totals after all matches are processed.
 */
package app.callbacks;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public final class ImageRewriter extends Lambda implements Function1 {

    public final Ref.IntRef count;
    public final Map ids;
    public final Map paths;
    public final String baseUrl;
    public final Ref.IntRef replaced;
    public final Ref.IntRef unresolved;

    public ImageRewriter(Ref.IntRef count, HashMap ids, HashMap paths, String baseUrl, Ref.IntRef replaced, Ref.IntRef unresolved) {
        super(1);
        this.count = count;
        this.ids = ids;
        this.paths = paths;
        this.baseUrl = baseUrl;
        this.replaced = replaced;
        this.unresolved = unresolved;
    }

    @Override
    public final Object invoke(Object obj) {
        MatchResult m = (MatchResult) obj;

        // Group 1 is the text kept before the equals sign and group 2 is the source value, so the
        // pattern must define both groups.
        String prefix = (String) ((List) m.getGroupValues()).get(1);
        String src = (String) ((List) m.getGroupValues()).get(2);

        count.element++;
        Integer resolved = null;
        if (!i3.i.j0(src)) {
            // cid: references get no URL resolution and are looked up only as written; the prefix
            // test ignores case.
            if (StringsKt.startsWith(src, "cid:", true)) {
                resolved = (Integer) ids.get(src);
            } else {
                Integer direct = (Integer) ids.get(src);
                if (direct != null) {
                    resolved = direct;
                } else if (StringsKt.startsWith(src, "//", false)) {
                    Integer sup = (Integer) ids.get("https:" + src);
                    if (sup == null) sup = (Integer) ids.get("http:" + src);
                    resolved = sup;
                } else if (StringsKt.startsWith(src, "/", false)) {
                    String origin = null;
                    int schemeEnd = i3.i.h0(baseUrl, "://", 0, false, 6);
                    // A negative schemeEnd leaves origin null and the source unresolved. Otherwise
                    // origin is baseUrl cut at afterScheme plus slashInRest, or the whole baseUrl
                    // when slashInRest is negative.
                    if (schemeEnd >= 0) {
                        int afterScheme = schemeEnd + 3;
                        String rest = baseUrl.substring(afterScheme);
                        int slashInRest = i3.i.g0(rest, '/', 0, false, 6);
                        if (slashInRest < 0) {
                            origin = baseUrl;
                        } else {
                            origin = baseUrl.substring(0, afterScheme + slashInRest);
                        }
                    }
                    if (origin != null) {
                        resolved = (Integer) ids.get(origin + src);
                    }
                } else {
                    String absolute = null;
                    if (!i3.i.j0(baseUrl)) {
                        // If URI construction or resolution throws, a second attempt trims the
                        // base through the helper calls and joins the trimmed base and src with a
                        // slash.
                        try {
                            absolute = new URI(baseUrl).resolve(src).toString();
                        } catch (Throwable resolveErr) {
                            try {
                                String base = baseUrl;
                                base = i3.i.D0(base, '?');
                                base = i3.i.D0(base, '#');
                                String dir = i3.i.F0(base, '/');
                                absolute = new URI(dir + "/" + src).toString();
                            } catch (Throwable ignored) {
                                absolute = null;
                            }
                        }
                    }
                    if (absolute != null) {
                        Integer hit = (Integer) ids.get(absolute);
                        if (hit != null) {
                            resolved = hit;
                        } else {
                            // When the absolute form misses, the lookup is retried on the helper
                            // result for '#'. After that, the paths map is keyed by the URI path
                            // plus ?query.
                            String noHash = i3.i.D0(absolute, '#');
                            Integer hit2 = (Integer) ids.get(noHash);
                            if (hit2 != null) {
                                resolved = hit2;
                            } else {
                                String path = null;
                                try {
                                    URI u = new URI(noHash);
                                    String p = u.getPath();
                                    if (p != null) {
                                        String query = u.getQuery();
                                        path = query != null ? p + "?" + query : p;
                                    }
                                } catch (Throwable parseErr) {
                                }
                                if (path != null) {
                                    resolved = (Integer) paths.get(path);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Negative ids count as unresolved, just like missing ones. The attribute value is emptied
        // rather than left pointing at the original source.
        if (resolved != null && resolved >= 0) {
            replaced.element++;
            return prefix + "=\"r/" + resolved + "\"";
        }
        unresolved.element++;
        return prefix + "=\"\"";
    }
}
