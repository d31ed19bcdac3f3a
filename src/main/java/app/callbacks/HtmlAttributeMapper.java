/*
 * Replacement function for regex matches that turns a numeric reference into a resolved string.
 * The resolver maps a parsed Integer to a String or null. Variant 0 rebuilds an HTML attribute as
 * name="value"; any other variant builds a CSS url("...") value. A group that does not parse as an
 * int, or a number the resolver cannot map, gives an empty attribute value or none.
 */
package app.callbacks;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import app.tasks.StringOps;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HtmlAttributeMapper extends Lambda implements Function1 {
    public final int variant;
    /**
     * Maps an Integer to its replacement String or null; it is called only when the captured group
     * parses as an int.
     */
    public final Function1 resolver;

    public HtmlAttributeMapper(EventDispatchLambda eventDispatchLambda, int i) {
        super(1);
        this.variant = i;
        this.resolver = eventDispatchLambda;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                MatchResult matchResult = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(matchResult, "m");
                // Group 1 holds the attribute name and group 2 the number. For example, groups src
                // and 12 with a resolver that returns a.png give src="a.png".
                Integer intOrNull = StringsKt.toIntOrNull((String) matchResult.getGroupValues().get(2));
                String str = intOrNull != null ? (String) this.resolver.invoke(intOrNull) : null;
                Object attributeName = matchResult.getGroupValues().get(1);
                if (str == null) {
                    return attributeName + "=\"\"";
                }
                return attributeName + "=\"" + str + "\"";
            default:
                MatchResult matchResult2 = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(matchResult2, "m");
                Integer intOrNull2 = StringsKt.toIntOrNull((String) matchResult2.getGroupValues().get(1));
                String str2 = intOrNull2 != null ? (String) this.resolver.invoke(intOrNull2) : null;
                return str2 == null ? "none" : StringOps.concat3("url(\"", str2, "\")");
        }
    }
}
