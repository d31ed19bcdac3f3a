/*
 * Carries the one required folderId navigation argument for a folder screen; it is read from a
 * Bundle and compared by value.
 */
package app.tiles.ui;

import android.os.Bundle;

public final class FolderFragmentArgs implements androidx.navigation.NavArgs {
    
    public final long folderId;

    public FolderFragmentArgs(long j) {
        this.folderId = j;
    }

    /**
     * Fails fast with IllegalArgumentException when the key is absent, since there is no default
     * to fall back on; the bundle gets this class's loader before any value is read from it.
     */
    public static final FolderFragmentArgs fromBundle(Bundle bundle) {
        a3.g_2.e("bundle", bundle);
        bundle.setClassLoader(FolderFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("folderId")) {
            throw new IllegalArgumentException("Required argument \"folderId\" is missing and does not have an android:defaultValue");
        }
        long j = bundle.getLong("folderId");
        return new FolderFragmentArgs(j);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FolderFragmentArgs)) {
            return false;
        }
        // Equality and hashCode depend only on folderId, so two instances built from the same id
        // are interchangeable, for example as map keys.
        return this.folderId == ((FolderFragmentArgs) obj).folderId;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.folderId);
    }

    @Override
    public final String toString() {
        return "FolderFragmentArgs(folderId=" + this.folderId + ")";
    }
}
