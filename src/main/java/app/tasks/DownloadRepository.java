package app.tasks;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.download.DownloadSnapshot;

import com.tordarix.tiles.download.DownloadDao;
import com.tordarix.tiles.tiles.data.AppDatabase;

/** The downloads' store: the Room table and the system DownloadManager. */
public final class DownloadRepository {
    public final Context context;
    public final DownloadDao dao;
    public final DownloadManager downloadManager;

    /** kind is 27, the only form built with a context. */
    public DownloadRepository(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.dao = AppDatabase.getInstance(this.context).getDownloadDao();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The DownloadManager's current view of one download, or null when it has none. */
    public DownloadSnapshot querySnapshot(long managerId) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(managerId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            long downloaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            String local = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            // As the downloads list reads it: a content local_uri as is, else the manager's URI for the file.
            Uri uri = local != null && local.startsWith("content:") ? Uri.parse(local) : null;
            if (uri == null && status == DownloadManager.STATUS_SUCCESSFUL) {
                uri = downloadManager.getUriForDownloadedFile(managerId);
            }
            return new DownloadSnapshot(downloaded, total, status, uri);
        } finally {
            cursor.close();
        }
    }

    /** The same lookup under the name the downloads list uses. */
    public DownloadSnapshot findSnapshot(long managerId) {
        return querySnapshot(managerId);
    }

    /** The column's value, or 0 when the cursor has no such column. */
    public static long readLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
