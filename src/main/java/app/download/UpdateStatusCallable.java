package app.download;

import com.tordarix.tiles.tiles.data.AppDatabase;

import data.DatabaseHolder;

import app.seed.TileFolderStatements;

import java.util.concurrent.Callable;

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
        S0.w_2 statement = (TileFolderStatements) holder.statement;
        AppDatabase database = (AppDatabase) holder.database;
        // A statement is taken from the holder and must always be handed back through statement.c,
        // which the outer finally guarantees.
        X0.j sqlStatement = statement.a();
        sqlStatement.s(1, this.status);
        sqlStatement.s(2, this.downloadId);
        String savedUri = this.savedUri;
        // A null savedUri goes through a separate call at position 3 instead of the string call.
        if (savedUri == null) {
            sqlStatement.A(3);
        } else {
            sqlStatement.B(savedUri, 3);
        }
        sqlStatement.s(4, this.totalBytes);
        sqlStatement.s(5, this.updatedAt);
        // database.k() runs whether or not the statement or database.n() throws.
        // statement.c(sqlStatement) runs even if database.b() throws.
        try {
            database.b();
            try {
                sqlStatement.b();
                database.n();
            } finally {
                database.k();
            }
        } finally {
            statement.c(sqlStatement);
        }
        return N2.j.a;
    }
}
