/*
 * Immutable value holding the downloaded bytes, total bytes, a status code and an optional Uri for
 * one download. DownloadAdapter reads it per row and builds a zero-progress one when none is
 * stored.
 */
package app.download;

import android.net.Uri;

/** Point-in-time progress of one download. */
public final class DownloadSnapshot {
    public final long downloaded;
    public final long total;
    public final int status;
    public final Uri uri;

    public DownloadSnapshot(long downloaded, long total, int status, Uri uri) {
        this.downloaded = downloaded;
        this.total = total;
        this.status = status;
        this.uri = uri;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadSnapshot)) return false;
        DownloadSnapshot dto = (DownloadSnapshot) other;
        if (this.downloaded != dto.downloaded) return false;
        if (this.total != dto.total) return false;
        if (this.status != dto.status) return false;
        // The three primitive fields are compared first, and the uri is compared only when all of
        // them match.
        return a3.g_2.a(this.uri, dto.uri);
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiply-by-31 scheme, counting a null uri as 0.
        int hashCode = (Long.hashCode(this.downloaded) * 31) + Long.hashCode(this.total);
        int iHashCode = (((hashCode * 31) + Integer.hashCode(this.status)) * 31);
        return iHashCode + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public final String toString() {
        return "Snapshot(downloaded=" + this.downloaded + ", total=" + this.total + ", status=" + this.status + ", uri=" + this.uri + ")";
    }
}
