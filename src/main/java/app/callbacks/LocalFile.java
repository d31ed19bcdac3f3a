/*
 * Value type for a chosen file, holding its uri, display name and MIME type, with equality,
 * hashing and toString over all three fields.
 */
package app.callbacks;

import app.tasks.StringOps;
import kotlin.jvm.internal.Intrinsics;


public final class LocalFile {
    public final String uri;
    public final String name;
    public final String mime;

    public LocalFile(String str, String str2, String str3) {
        // Only name is checked here, but hashCode calls hashCode on uri and mime directly, so
        // hashing needs both of them to be non-null.
        Intrinsics.checkNotNullParameter(str2, "name");
        this.uri = str;
        this.name = str2;
        this.mime = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalFile)) {
            return false;
        }
        LocalFile localFile = (LocalFile) obj;
        if (!Intrinsics.areEqual(this.uri, localFile.uri) || !Intrinsics.areEqual(this.name, localFile.name) || !Intrinsics.areEqual(this.mime, localFile.mime)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Scales uri's hash by 31, combines it with name through StringOps.combineHash, then adds
        // mime's hash.
        return this.mime.hashCode() + StringOps.combineHash(this.uri.hashCode() * 31, 31, this.name);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LocalFile(uri=");
        sb.append(this.uri);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", mime=");
        return StringOps.appendSuffix(sb, this.mime, ")");
    }
}
