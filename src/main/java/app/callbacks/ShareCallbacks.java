package app.callbacks;

import kotlin.Unit;

/**
 * Mode 0 shows an error message; other modes bump the current session's version.
 */
public final class ShareCallbacks extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final ScreenShareController owner;

    public ShareCallbacks(ScreenShareController owner, int mode) {
        super(1);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;

                this.owner.showError(str);

                return Unit.INSTANCE;
            default:
                // Without a current session this is a no-op. The version is bumped atomically, so
                // concurrent bumps are not lost.
                ShareSession session = this.owner.getActiveLinkFactory();
                if (session == null) {
                    return Unit.INSTANCE;
                }
                // Turning the switch on also saves the shown page as the session's read-only document.
                if (Boolean.TRUE.equals(obj)) {
                    this.owner.saveArchive();
                }

                session.version.incrementAndGet();

                return Unit.INSTANCE;
        }
    }
}
