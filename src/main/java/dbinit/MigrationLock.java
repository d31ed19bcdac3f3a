package dbinit;

/** The plain monitor AppDatabase locks while it builds its single instance. */
public final class MigrationLock {
}
