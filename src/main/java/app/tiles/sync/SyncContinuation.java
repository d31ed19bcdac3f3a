/*
 * Holds the state of a suspended call to TileRepository.nextFreeFolderId. On resume, u stores the
 * result, sets the sign bit in flags and calls that method again, passing itself.
 */
package app.tiles.sync;

import java.util.HashSet;

public final class SyncContinuation extends T2.c_2 {
    public int flags;
    public HashSet visited;
    public Object source;
    public int owner;
    public Object result;
    public final TileRepository repository;

    public SyncContinuation(TileRepository tileRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = tileRepository;
    }

    @Override
    public final Object u(Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.repository.nextFreeFolderId(0, this);
    }
}
