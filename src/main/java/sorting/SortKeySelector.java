package sorting;

import app.browser.tasks.TabInfo;

import kotlin.jvm.functions.Function1;

/** Sort keys of the browser's lists; kind 12 is a detected stream's hit count. */
public final class SortKeySelector implements Function1<Object, Comparable> {
    public final int kind;

    public SortKeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Comparable invoke(Object item) {
        TabInfo tab = (TabInfo) item;
        return tab.hits;
    }
}
