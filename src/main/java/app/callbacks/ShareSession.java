/*
 * Holds one share session: an eight-character code used in the viewer URL path, atomic references
 * to the shared file and other cached data, and a version counter. create reuses a code saved in
 * preferences, or the constructor generates a new one. setFile swaps the file atomically and bumps
 * the version only on a real change. buildUrl combines host, port and code into the link.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.tasks.StringOps;
import text.StringUtils;
import kotlin.jvm.internal.Intrinsics;


public final class ShareSession {
    public static final SecureRandom random = new SecureRandom();
    public final String code;
    public volatile String host;
    public final AtomicReference primaryRef;
    public final AtomicReference cachedRef = new AtomicReference(null);
    public volatile String cachedUrl;
    /**
     * Incremented on every change of the shared file, including clearing it, so readers can notice
     * that the file was replaced.
     */
    public final AtomicInteger version = new AtomicInteger(0);
    public final AtomicReference fileRef = new AtomicReference(null);
    public final AtomicReference streamRef = new AtomicReference(null);
    public volatile ViewerState status = ViewerState.LIVE;

    // Keeps the given code if it has 8 allowed characters, otherwise generates a random one.
    public ShareSession(String str) {
        boolean valid = str != null && str.length() == 8;
        if (valid) {
            for (int i = 0; i < str.length(); i++) {
                // The alphabet has 31 characters and leaves out i, l, o, 0 and 1. Any character
                // outside it makes the given code invalid.
                if (!StringUtils.contains("abcdefghjkmnpqrstuvwxyz23456789", str.charAt(i))) {
                    valid = false;
                    break;
                }
            }
        }
        if (!valid) {
            StringBuilder sb = new StringBuilder(8);
            for (int i = 0; i < 8; i++) {
                // Each of the eight draws picks an index from 0 to 30, which covers the whole
                // alphabet.
                sb.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
            }
            str = sb.toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
        }
        this.code = str;
        System.currentTimeMillis();
        this.primaryRef = new AtomicReference(null);
    }

    // Reuses the code kept in preferences, so a viewer's link survives a restart, unless a new
    // link is asked for.
    public static ShareSession create(Context context, boolean forceNew) {
        SharedPreferences prefs = context.getSharedPreferences("share", 0);
        ShareSession session = new ShareSession(forceNew ? null : prefs.getString("share_code", null));
        prefs.edit().putString("share_code", session.code).apply();
        return session;
    }

    public final LocalFile getFile() {
        return (LocalFile) this.fileRef.get();
    }

    public final void setFile(LocalFile localFile) {
        // A non-null file with a blank uri is ignored and the current file is kept; null is
        // accepted and clears the file.
        if (localFile != null && StringUtils.isEmptyOrBlank(localFile.uri)) {
            return;
        }
        // getAndSet stores the new file and returns the old one; when the two are equal, the
        // version is not bumped.
        if (Intrinsics.areEqual((LocalFile) this.fileRef.getAndSet(localFile), localFile)) {
            return;
        }
        // Cached data is dropped only when a file is set, not when the file is cleared.
        if (localFile != null) {
            this.cachedRef.set(null);
            this.cachedUrl = null;
        }
        this.version.incrementAndGet();
    }

    /**
     * Produces the http scheme, then host, a colon, the port, /s/, the code and a trailing slash.
     */
    public final String buildUrl(String str, int i) {
        StringBuilder sb = new StringBuilder("http://");
        sb.append(str);
        sb.append(":");
        sb.append(i);
        sb.append("/s/");
        return StringOps.appendSuffix(sb, this.code, "/");
    }
}
