/*
 * Value type pairing a required kind with an optional title. Equality and hashing cover both
 * fields, and toString always reports live=false.
 */
package app.callbacks;

import app.tasks.StringOps;
import kotlin.jvm.internal.Intrinsics;


public final class SharedVideo {
    public final String kind;
    public final String title;

    public SharedVideo(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "kind");
        this.kind = str;
        this.title = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SharedVideo)) {
            return false;
        }
        SharedVideo sharedVideo = (SharedVideo) obj;
        if (!Intrinsics.areEqual(this.kind, sharedVideo.kind) || !Intrinsics.areEqual(this.title, sharedVideo.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds the hash of the constant false to kind's hash, scaled by 31 and combined with title
        // through StringOps.combineHash.
        return Boolean.hashCode(false) + StringOps.combineHash(this.kind.hashCode() * 31, 31, this.title);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SharedVideo(kind=");
        sb.append(this.kind);
        sb.append(", title=");
        // live is not a field, so the text always ends with live=false.
        return StringOps.appendSuffix(sb, this.title, ", live=false)");
    }
}
