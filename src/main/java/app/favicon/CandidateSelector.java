/*
 * Three shared selector functions told apart by selectorId. Two turn an IconCandidate into an
 * Integer sort key, its rank or its negated size. The third turns a regex match into a Path parsed
 * from its first capture group. FaviconFetcher hands byRank and bySizeDesc to its comparator, in
 * that order.
 */
package app.favicon;

import java.util.List;
import kotlin.Result.Failure;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.tasks.CloseUtil;
import kotlin.text.MatchResult;
import kotlin.ResultKt;

import android.graphics.Path;
import kotlin.jvm.internal.Intrinsics;

public final class CandidateSelector extends Lambda implements Function1 {
    public static final CandidateSelector byRank = new CandidateSelector(1, 0);
    public static final CandidateSelector bySizeDesc = new CandidateSelector(1, 1);
    public static final CandidateSelector toPath = new CandidateSelector(1, 2);

    public final int selectorId;

    public CandidateSelector(int i, int i2) {
        super(i);
        this.selectorId = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        return switch (this.selectorId) {
            case 0 -> Integer.valueOf(((IconCandidate) obj).rank);
            // Negating the size makes a larger icon give a smaller key, so 64 sorts before 16
            // under an ascending comparison.
            case 1 -> Integer.valueOf(-((IconCandidate) obj).size);
            default -> {
                MatchResult matchResult = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(matchResult, "it");
                Object objParsePathData;
                try {
                    objParsePathData = CloseUtil.parsePathData((String) ((List) matchResult.getGroupValues()).get(1));
                } catch (Throwable th) {
                    objParsePathData = ResultKt.createFailure(th);
                }
                // A parse error becomes a Failure and then null, so the caller gets null instead
                // of an exception.
                if (objParsePathData instanceof Failure) {
                    objParsePathData = null;
                }
                yield (Path) objParsePathData;
            }
        };
    }
}
