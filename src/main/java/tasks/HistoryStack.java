package tasks;

import kotlin.collections.ArrayDeque;

/** The viewer's earlier documents, newest last. */
public final class HistoryStack {
    public final int kind;
    public final ArrayDeque items = new ArrayDeque();

    public HistoryStack(int kind) {
        this.kind = kind;
    }
}
