package app.download;

import com.tordarix.tiles.tiles.data.AppDatabase;

import app.seed.TileFolderStatements;

import java.util.concurrent.Callable;
import kotlin.Unit;

public final class UpdateStatusCallable implements Callable {
    public final /* synthetic */ DatabaseHolder f$0;
    public final /* synthetic */ int status;
    public final /* synthetic */ long downloadId;
    public final /* synthetic */ String savedUri;
    public final /* synthetic */ long totalBytes;
    public final /* synthetic */ long updatedAt;

    public /* synthetic */ UpdateStatusCallable(DatabaseHolder f$0, int status, long downloadId, String savedUri, long totalBytes, long updatedAt) {
        this.f$0 = f$0;
        this.status = status;
        this.downloadId = downloadId;
        this.savedUri = savedUri;
        this.totalBytes = totalBytes;
        this.updatedAt = updatedAt;
    }

    @Override
    public final Object call() {
        DatabaseHolder holder = this.f$0;
        androidx.room.SharedSQLiteStatement statement = (TileFolderStatements) holder.statement;
        AppDatabase database = (AppDatabase) holder.database;
        // A statement is taken from the holder and must always be handed back through statement.release,
        // which the outer finally guarantees.
        androidx.sqlite.db.SupportSQLiteStatement sqlStatement = statement.acquire();
        sqlStatement.bindLong(1, this.status);
        sqlStatement.bindLong(2, this.downloadId);
        String savedUri = this.savedUri;
        // A null savedUri goes through a separate call at position 3 instead of the string call.
        if (savedUri == null) {
            sqlStatement.bindNull(3);
        } else {
            sqlStatement.bindString(3, savedUri);
        }
        sqlStatement.bindLong(4, this.totalBytes);
        sqlStatement.bindLong(5, this.updatedAt);
        // database.endTransaction() runs whether or not the statement or setTransactionSuccessful() throws.
        // statement.release(sqlStatement) runs even if database.beginTransaction() throws.
        try {
            database.beginTransaction();
            try {
                sqlStatement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            statement.release(sqlStatement);
        }
        return Unit.INSTANCE;
    }
}
