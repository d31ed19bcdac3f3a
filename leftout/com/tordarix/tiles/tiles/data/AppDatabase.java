// Left out: copy of androidx.room.RoomDatabase internals (uses Room's internal/private tracker members); AppDatabase now extends the real RoomDatabase.
    public volatile SupportDatabase database;
    public Executor internalQueryExecutor;
    public TransactionExecutor transactionExecutor;
    public OpenHelper internalOpenHelper;
    public boolean allowMainThreadQueries;
    public List callbacks;
    /**
     * Field initialisers run before the constructor body, so tracker is created while backingMap
     * and converters are still unassigned.
     */
    public final ChangeTracker tracker = createInvalidationTracker();
    public final LinkedHashMap migrationSpecs = new LinkedHashMap<>();
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final ThreadLocal transactionContext = new ThreadLocal<>();
    public final Map backingMap;
    public final LinkedHashMap converters;

    public AppDatabase() {
        // The synchronised wrapper funnels all access to backingMap through one lock, and the
        // LinkedHashMap keeps insertion order.
        Map map = Collections.synchronizedMap(new LinkedHashMap<>());
        backingMap = map;
        converters = new LinkedHashMap<>();
    }

    // Walks the chain of delegating helpers until one of the requested type is found.
    public static Object unwrapOpenHelper(Class type, OpenHelper helper) {
        // The result is null once a helper neither matches nor delegates; asking for X on A
        // wrapping B wrapping X returns that X after two recursive calls.
        if (type.isInstance(helper)) {
            return helper;
        }
        return helper instanceof DelegatingOpenHelper
                ? unwrapOpenHelper(type, ((DelegatingOpenHelper) helper).getDelegate()) : null;
    }

    public final void assertNotMainThread() {
        // Setting allowMainThreadQueries turns this check off completely.
        if (allowMainThreadQueries) {
            return;
        }
        // Only the thread behind the main Looper is rejected; every other thread passes.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public final void beginTransaction() {
        assertNotMainThread();
        assertNotMainThread();
        SupportDatabase db = getOpenHelper().getWritableDatabase();
        tracker.syncTriggers(db);
        // With write-ahead logging, a non-exclusive transaction lets readers keep working while
        // this write runs.
        if (db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
    }

    /**
     * The base class has no auto-migrations, type converters or specs, so these three methods
     * return empty collections.
     */
    public List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        return EmptyList.INSTANCE;
    }

    public final OpenHelper getOpenHelper() {
        return internalOpenHelper;
    }

    public Set getAutoMigrationSpecs() {
        return EmptySet.INSTANCE;
    }

    public Map getRequiredTypeConverters() {
        return EmptyMap.INSTANCE;
    }

    public final void endTransaction() {
        getOpenHelper().getWritableDatabase().endTransaction();
        // Once the outermost transaction has ended, schedule a single refresh.
        if (!getOpenHelper().getWritableDatabase().inTransaction()) {
            ChangeTracker current = tracker;
            // compareAndSet lets only one refresh be queued; later ends are skipped while that
            // flag is still true.
            if (current.pendingRefresh.compareAndSet(false, true)) {
                Executor executor = current.database.internalQueryExecutor;
                executor.execute(current.refreshRunnable);
            }
        }
    }

    public final boolean isOpen() {
        // The volatile field is read once, so the null check and isOpen act on the same instance.
        SupportDatabase current = database;
        return current != null && current.isOpen();
    }

    public final Cursor query(DbQuery query, CancellationSignal signal) {
        assertNotMainThread();
        // A set transaction context with no open transaction means a context was inherited from a
        // suspending transaction, so the query is refused.
        if (!getOpenHelper().getWritableDatabase().inTransaction() && transactionContext.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.");
        }
        return signal != null
                ? getOpenHelper().getWritableDatabase().queryCancellable(query, signal)
                : getOpenHelper().getWritableDatabase().query(query);
    }

    public final void setTransactionSuccessful() {
        // This flag decides whether the later endTransaction commits or rolls back.
        getOpenHelper().getWritableDatabase().markSuccessful();
    }

