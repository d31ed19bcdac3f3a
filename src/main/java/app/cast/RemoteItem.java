/*
 * Castable source reached by url, carrying referer, user agent and cookie strings and an optional
 * MIME type. equals and hashCode cover all six fields, and toString prints each of them, cookie
 * included.
 */
package app.cast;

import common.Strings;

public final class RemoteItem implements MediaItem {
    public final String cookie;
    public final String mimeType;
    public final String referer;
    public final String title;
    public final String url;
    public final String userAgent;

    /**
     * Parameter order is title, url, referer, userAgent, cookie, mimeType; only url is passed to
     * a3.g_2.e.
     */
    public RemoteItem(String str, String str2, String str3, String str4, String str5, String str6) {
        a3.g_2.e("url", str2);
        this.title = str;
        this.url = str2;
        this.referer = str3;
        this.userAgent = str4;
        this.cookie = str5;
        this.mimeType = str6;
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
        StringBuilder sb = new StringBuilder("Remote(title=");
        sb.append(this.title);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", referer=");
        sb.append(this.referer);
        sb.append(", userAgent=");
        sb.append(this.userAgent);
        sb.append(", cookie=");
        sb.append(this.cookie);
        sb.append(", mime=");
        sb.append(this.mimeType);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with multiplier 31; referer, userAgent, cookie and
        // mimeType each add 0 when null, while title is hashed directly and so must be non-null
        // here.
        int mixHash = Strings.mixHash(this.title.hashCode() * 31, 31, this.url);
        String str = this.referer;
        int hashCode = (mixHash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.userAgent;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.cookie;
        int hashCode3 = (hashCode2 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.mimeType;
        return hashCode3 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemoteItem)) {
            return false;
        }
        // Compares the six fields in constructor order and returns false at the first one a3.g_2.a
        // rejects.
        RemoteItem remoteItem = (RemoteItem) obj;
        if (!a3.g_2.a(this.title, remoteItem.title)) {
            return false;
        }
        if (!a3.g_2.a(this.url, remoteItem.url)) {
            return false;
        }
        if (!a3.g_2.a(this.referer, remoteItem.referer)) {
            return false;
        }
        if (!a3.g_2.a(this.userAgent, remoteItem.userAgent)) {
            return false;
        }
        if (!a3.g_2.a(this.cookie, remoteItem.cookie)) {
            return false;
        }
        return a3.g_2.a(this.mimeType, remoteItem.mimeType);
    }
}
