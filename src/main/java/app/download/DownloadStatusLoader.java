/*
 * Runs as a coroutine body that reads the current state of a list of download entities from the
 * Android DownloadManager. It returns a Pair: snapshots keyed by entity id, and the manager ids
 * whose downloads have ended. invoke asks s for a fresh instance bound to the given continuation
 * and then runs u on it, so each call works on its own instance holding the same fragment and
 * entity list. u queries the manager in chunks of ids and turns each cursor row into a
 * DownloadSnapshot. For any chunk whose query throws or returns no cursor, it falls back to the
 * repository's per-id lookup.
 */
package app.download;

import app.tasks.DownloadRepository;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.download.DownloadsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public final class DownloadStatusLoader extends T2.i implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Supplies the repo field whose DownloadManager and findSnapshot lookup u uses; repo is read
     * when u runs, not when this object is built.
     */
    public final DownloadsFragment fragment;
    /**
     * The DownloadEntity items to look up; s casts this to ArrayList, so holding any other List
     * type makes s fail with ClassCastException.
     */
    public final List entities;
    public DownloadStatusLoader(kotlin.coroutines.Continuation continuation, DownloadsFragment downloadsFragment, ArrayList arrayList) {
        super(2, continuation);
        this.fragment = downloadsFragment;
        this.entities = arrayList;
    }
    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        return ((DownloadStatusLoader) s((kotlin.coroutines.Continuation) continuation, coroutineScope)).u(Unit.INSTANCE);
    }
    @Override
    public final kotlin.coroutines.Continuation s(kotlin.coroutines.Continuation continuation, Object scope) {
        ArrayList arrayList = (ArrayList) this.entities;
        return new DownloadStatusLoader(continuation, this.fragment, arrayList);
    }
    @Override
    public final Object u(Object result) {
        kotlin.Pair pair;
        Object localUri;
        Object downloadedUri;
        Map map;
        // Rethrows if the resumed value carries a failure, so the body only runs after a normal
        // start.
        ResultKt.throwOnFailure(result);
        DownloadRepository downloadRepository = this.fragment.repo;
        if (downloadRepository != null) {
            List list = this.entities;
            // Collects the managerId of every entity in list order with duplicates kept, so two
            // entities tracking one manager download put the same id into the query twice.
            ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(new Long(((DownloadEntity) it.next()).managerId));
            }
            // An empty entity list never touches the manager, and both returned results end up
            // empty.
            if (arrayList.isEmpty()) {
                map = kotlin.collections.MapsKt.emptyMap();
            } else {
                HashMap hashMap = new HashMap(arrayList.size());
                // ids are queried in chunks of 500
                Iterator it2 = ((List) CollectionsKt.chunked(arrayList, 500)).iterator();
                // Each chunk is handled on its own, so 1,200 ids run this loop three times with
                // 500, 500 and 200 ids, and one failed chunk leaves the others' results intact.
                while (it2.hasNext()) {
                    List<Number> list2 = (List) it2.next();
                    DownloadManager manager = (DownloadManager) downloadRepository.downloadManager;
                    // Becomes true only after a non-null cursor has been read to the end and
                    // closed; any other outcome sends this chunk to the per-id fallback below.
                    boolean queried = false;
                    try {
                        DownloadManager.Query query = new DownloadManager.Query();
                        a3.g_2.e("<this>", list2);
                        long[] ids = new long[list2.size()];
                        int i = 0;
                        for (Number number : list2) {
                            ids[i] = number.longValue();
                            i++;
                        }
                        // copyOf with the same length gives an array of equal size, so the filter
                        // holds exactly this chunk's ids.
                        Cursor cursor = manager.query(query.setFilterById(Arrays.copyOf(ids, list2.size())));
                        if (cursor != null) {
                            Throwable cause = null;
                            try {
                                // A missing _id column throws IllegalStateException; the inner
                                // catch records it and rethrows, closeFinally closes the cursor,
                                // and the outer catch turns it into the fallback path.
                                int columnIndex = cursor.getColumnIndex("_id");
                                if (columnIndex >= 0) {
                                    while (cursor.moveToNext()) {
                                        long id = cursor.getLong(columnIndex);
                                        int columnIndex2 = cursor.getColumnIndex("status");
                                        // Without a status column the status is 0, which matches
                                        // neither ended value checked later, so such a row gets no
                                        // URI and is never reported as ended.
                                        int status = columnIndex2 >= 0 ? cursor.getInt(columnIndex2) : 0;
                                        // A parse failure is captured as a Result.Failure and then
                                        // mapped to null, so a bad local_uri never aborts the row.
                                        try {
                                            int columnIndex3 = cursor.getColumnIndex("local_uri");
                                            String string = columnIndex3 >= 0 ? cursor.getString(columnIndex3) : null;
                                            if (string != null) {
                                                localUri = Uri.parse(string);
                                            } else {
                                                localUri = null;
                                            }
                                        } catch (Throwable th) {
                                            localUri = ResultKt.createFailure(th);
                                        }
                                        if (localUri instanceof kotlin.Result.Failure) {
                                            localUri = null;
                                        }
                                        Uri uri = (Uri) localUri;
                                        long bytesSoFar = DownloadRepository.readLong(cursor, "bytes_so_far");
                                        long totalSize = DownloadRepository.readLong(cursor, "total_size");
                                        // 8 is DownloadManager.STATUS_SUCCESSFUL, and only such
                                        // rows get a URI. A local_uri already in the content
                                        // scheme is kept; otherwise, for example a file URI or
                                        // none, the manager is asked for one, and a throw there
                                        // becomes null.
                                        if (status == 8) {
                                            if (a3.g_2.a(uri != null ? uri.getScheme() : null, "content")) {
                                                downloadedUri = uri;
                                            } else {
                                                try {
                                                    downloadedUri = manager.getUriForDownloadedFile(id);
                                                } catch (Throwable th) {
                                                    downloadedUri = ResultKt.createFailure(th);
                                                }
                                                if (downloadedUri instanceof kotlin.Result.Failure) {
                                                    downloadedUri = null;
                                                }
                                            }
                                        } else {
                                            downloadedUri = null;
                                        }
                                        // Keyed by manager id. Rows read before a chunk failed
                                        // stay in the map, and fallback entries for the same ids
                                        // overwrite them.
                                        hashMap.put(new Long(id), new DownloadSnapshot(bytesSoFar, totalSize, status, (Uri) downloadedUri));
                                    }
                                } else {
                                    throw new IllegalStateException("DownloadManager cursor has no _id");
                                }
                            } catch (Throwable th) {
                                cause = th;
                                throw th;
                            } finally {
                                CloseableKt.closeFinally(cursor, cause);
                            }
                            queried = true;
                        }
                    } catch (Exception unused) {
                        // handled by the per-id lookup below
                    }
                    // Asks the repository id by id; ids for which it returns null are left out of
                    // the map.
                    if (!queried) {
                        for (Number number2 : list2) {
                            DownloadSnapshot snapshot = downloadRepository.findSnapshot(number2.longValue());
                            if (snapshot != null) {
                                hashMap.put(new Long(number2.longValue()), snapshot);
                            }
                        }
                    }
                }
                map = hashMap;
            }
            // Re-keys snapshots from manager id to entity id; an entity whose manager id has no
            // snapshot is left out of both results.
            HashMap hashMap2 = new HashMap();
            ArrayList arrayList2 = new ArrayList();
            for (DownloadEntity downloadEntity : (List<DownloadEntity>) list) {
                DownloadSnapshot downloadSnapshot = (DownloadSnapshot) map.get(new Long(downloadEntity.managerId));
                if (downloadSnapshot != null) {
                    hashMap2.put(new Long(downloadEntity.id), downloadSnapshot);
                    int status = downloadSnapshot.status;
                    // 8 and 16 are DownloadManager's STATUS_SUCCESSFUL and STATUS_FAILED, so this
                    // list holds downloads that ended either way; an id shared by two entities is
                    // added twice.
                    if (status == 8 || status == 16) {
                        arrayList2.add(new Long(downloadEntity.managerId));
                    }
                }
            }
            pair = new kotlin.Pair(hashMap2, arrayList2);
        } else {
            // Without a repository no result is produced, and this branch always ends by throwing.
            a3.g_2.h("repo");
            throw null;
        }
        return pair;
    }
}
