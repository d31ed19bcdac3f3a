/*
 * Holds one download record as eleven final fields, the value that DownloadDao.insert takes and
 * that DownloadsFragment reads to open, share, retry or delete a download. The first constructor
 * builds a new record: id is 0, createdAt is the current clock, and three fields can fall back to
 * defaults through flag bits. The second constructor takes every field as given. equals, hashCode
 * and toString all cover every field, so two records match only when id and both timestamps match
 * too.
 */
package com.tordarix.tiles.download;

import tasks.HashMixer;
import kotlin.jvm.internal.Intrinsics;


public final class DownloadEntity {
    public final long createdAt;
    public final String fileName;
    public final long finishedAt;
    public final long id;
    public final String mime;
    public final long managerId;
    public final String pageUrl;
    public final String savedUri;
    public final int status;
    public final long totalBytes;
    public final String url;

    // Bits 0x80, 0x100 and 0x400 of mapCapacity select the defaults for totalBytes, savedUri and finishedAt.
    public DownloadEntity(long managerId, String url, String fileName, String mime, String pageUrl, int status, long totalBytes, String savedUri, long finishedAt, int mapCapacity) {
        // Example: mapCapacity 0x180 sets bits 0x80 and 0x100, so totalBytes becomes 0 and
        // savedUri becomes null while the passed finishedAt is kept; with mapCapacity 0 every
        // passed value is kept.
        long j = (mapCapacity & 0x80) != 0 ? 0L : totalBytes;
        String savedUri2 = (mapCapacity & 0x100) != 0 ? null : savedUri;
        finishedAt = (mapCapacity & 0x400) != 0 ? 0L : finishedAt;
        // url and fileName must be non-null; a null makes the Kotlin check throw before any field
        // is set, while mime, pageUrl and savedUri may be null.
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.id = 0L;
        this.managerId = managerId;
        this.url = url;
        this.fileName = fileName;
        this.mime = mime;
        this.pageUrl = pageUrl;
        this.status = status;
        this.totalBytes = j;
        this.savedUri = savedUri2;
        // createdAt comes from the wall clock at construction, so two records built from identical
        // arguments can differ in equals and hashCode.
        this.createdAt = System.currentTimeMillis();
        this.finishedAt = finishedAt;
    }

    /**
     * Takes every field as given, with no defaults and no clock read, so a stored record can be
     * rebuilt exactly.
     */
    public DownloadEntity(long id, long managerId, String url, String fileName, String mime, String pageUrl, int status, long totalBytes, String savedUri, long createdAt, long finishedAt) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        this.id = id;
        this.managerId = managerId;
        this.url = url;
        this.fileName = fileName;
        this.mime = mime;
        this.pageUrl = pageUrl;
        this.status = status;
        this.totalBytes = totalBytes;
        this.savedUri = savedUri;
        this.createdAt = createdAt;
        this.finishedAt = finishedAt;
    }

    /**
     * Compares all eleven fields and stops at the first difference; nullable strings go through
     * Intrinsics.areEqual, so two nulls count as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadEntity)) {
            return false;
        }
        DownloadEntity other = (DownloadEntity)obj;
        if (this.id != other.id) {
            return false;
        }
        if (this.managerId != other.managerId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, other.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, other.mime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pageUrl, other.pageUrl)) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        if (this.totalBytes != other.totalBytes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.savedUri, other.savedUri)) {
            return false;
        }
        if (this.createdAt != other.createdAt) {
            return false;
        }
        if (this.finishedAt != other.finishedAt) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int n;
        int n2;
        // Folds the fields in the same order as equals, multiplying the running value by 31 before
        // each next field; a null mime, pageUrl or savedUri adds 0, so equal records always hash
        // alike.
        int a = Long.hashCode(this.id) * 31;
        int a3 = HashMixer.combine(HashMixer.combine((Long.hashCode(this.managerId) + a) * 31, 31, this.url), 31, this.fileName);
        String mime = this.mime;
        int n3 = 0;
        if (mime == null) {
            n = 0;
        } else {
            n = mime.hashCode();
        }
        int n5 = (a3 + n) * 31;
        String pageUrl = this.pageUrl;
        if (pageUrl == null) {
            n2 = n3;
        } else {
            n2 = pageUrl.hashCode();
        }
        int n6 = (n5 + n2) * 31;
        int a4 = (Integer.hashCode(this.status) + n6) * 31;
        int a5 = (Long.hashCode(this.totalBytes) + a4) * 31;
        String saved = this.savedUri;
        if (saved != null) {
            n3 = saved.hashCode();
        }
        int a6 = (Long.hashCode(this.createdAt) + (a5 + n3) * 31) * 31;
        return Long.hashCode(this.finishedAt) + a6;
    }

    /**
     * Lists every field as name=value in constructor order, printing a null string as "null".
     */
    @Override
    public final String toString() {
        long j = this.id;
        long j2 = this.managerId;
        String u = this.url;
        String f = this.fileName;
        String m = this.mime;
        String p = this.pageUrl;
        int i = this.status;
        long j3 = this.totalBytes;
        String str = this.savedUri;
        long j4 = this.createdAt;
        long j5 = this.finishedAt;
        StringBuilder sb = new StringBuilder("DownloadEntity(id=");
        sb.append(j);
        sb.append(", managerId=");
        sb.append(j2);
        sb.append(", url=");
        sb.append(u);
        sb.append(", fileName=");
        sb.append(f);
        sb.append(", mime=");
        sb.append(m);
        sb.append(", pageUrl=");
        sb.append(p);
        sb.append(", status=");
        sb.append(i);
        sb.append(", totalBytes=");
        sb.append(j3);
        sb.append(", savedUri=");
        sb.append(str);
        sb.append(", createdAt=");
        sb.append(j4);
        sb.append(", finishedAt=");
        sb.append(j5);
        sb.append(")");
        return sb.toString();
    }
}
