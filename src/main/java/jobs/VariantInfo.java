/*
 * Invokes one of five DownloadsFragment row handlers through a single function-reference class:
 * invoke casts the stored receiver to the fragment and the argument to a DownloadEntity, calls the
 * handler that id selects and returns Unit.
 */
package jobs;

import com.tordarix.tiles.download.DownloadEntity;
import com.tordarix.tiles.download.DownloadsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/** Kotlin's FunctionReferenceImpl for the five DownloadsFragment row handlers R8 merged; id picks the handler. */
public final class VariantInfo extends FunctionReferenceImpl implements Function1 {
    public final int id;

    public VariantInfo(int arity, Object receiver, Class owner, String name, String signature, int flags, int id) {
        // The first six arguments go to FunctionReferenceImpl, which holds the receiver that
        // invoke reads.
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public final Object invoke(Object entity) {
        DownloadsFragment fragment = (DownloadsFragment) this.receiver;
        DownloadEntity item = (DownloadEntity) entity;
        // Ids 1 to 4 pick onAction, onRemove, onShare and onRowTap; any other id, such as 5, calls
        // onRowLongPress.
        switch (this.id) {
            case 1:
                fragment.onAction(item);
                break;
            case 2:
                fragment.onRemove(item);
                break;
            case 3:
                fragment.onShare(item);
                break;
            case 4:
                fragment.onRowTap(item);
                break;
            default:
                fragment.onRowLongPress(item);
                break;
        }
        return Unit.INSTANCE;
    }
}
