/*
 * Castable source backed by an Android Uri, with a title and an optional MIME type; equality, hash
 * and toString use all three fields.
 */
package app.cast;

import android.net.Uri;
import common.Strings;

public final class LocalItem implements MediaItem {
    public final String mimeType;
    public final String title;
    public final Uri uri;

    /**
     * Parameter order is uri, title, mimeType, unlike the title-first order toString and equals
     * use.
     */
    public LocalItem(Uri uri, String str, String str2) {
        a3.g_2.e("title", str);
        a3.g_2.e("uri", uri);
        this.title = str;
        this.uri = uri;
        this.mimeType = str2;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final String getMimeType() {
        return this.mimeType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Local(title=");
        sb.append(this.title);
        sb.append(", uri=");
        sb.append(this.uri);
        sb.append(", mime=");
        return Strings.appendLast(sb, this.mimeType, ")");
    }

    @Override
    public final int hashCode() {
        // Combines title, then uri, then mimeType with multiplier 31; a null mimeType adds 0, so
        // hashes t and u with a null type give (t*31 + u)*31.
        int hashCode = (this.uri.hashCode() + (this.title.hashCode() * 31)) * 31;
        String str = this.mimeType;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalItem)) {
            return false;
        }
        LocalItem localItem = (LocalItem) obj;
        if (!a3.g_2.a(this.title, localItem.title)) {
            return false;
        }
        if (!a3.g_2.a(this.uri, localItem.uri)) {
            return false;
        }
        return a3.g_2.a(this.mimeType, localItem.mimeType);
    }
}
