/*
 * Abstract base whose four plain fields serve different roles depending on the method. As an
 * iterator over a SparseStore, it walks slots with cursor, keeps the last returned index and
 * checks a modification count. As a view-tag accessor, source is a Class, cursor a tag key,
 * lastReturned a minimum SDK level and expectedModCount a flag. readShort treats source as a
 * ByteBuffer. Subclasses supply the native get, set and equality.
 */
package ui.tag;

import collections.SparseStore;

import android.os.Build;
import android.view.View;

import editor.EditorHost;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

import app.views.DelegateWrapper;
import app.views.SpacingDecoration;
import app.views.ViewDelegate;

public abstract class TaggedViewIterator {
    public int cursor;
    public int lastReturned;
    public int expectedModCount;
    public Object source;

    public TaggedViewIterator() {
        // Creates the shared EditorHost on first use of this constructor.
        if (EditorHost.instance == null) {
            EditorHost.instance = new EditorHost();
        }
    }

    public void checkModCount() {
        // Throws when the store has changed other than through this iterator's remove, which
        // resyncs the expected count.
        if (((SparseStore) source).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public abstract Object getTagValue(View view);

    public boolean hasNext() {
        return this.cursor < ((SparseStore) this.source).size;
    }

    public void remove() {
        checkModCount();
        int i = this.lastReturned;
        // -1 means there is no last returned element, as right after a remove.
        if (i == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.".toString());
        }
        SparseStore sparseStore = (SparseStore) this.source;
        sparseStore.compact();
        sparseStore.removeAt(i);
        this.lastReturned = -1;
        this.expectedModCount = sparseStore.modCount;
    }

    public abstract void setTagValue(View view, Object obj);

    public int readShort(int i) {
        // expectedModCount is the offset limit and lastReturned the base. With base 4 and limit 6,
        // readShort(2) reads the short at byte 6, and readShort(6) returns 0.
        if (i < this.expectedModCount) {
            return ((ByteBuffer) this.source).getShort(this.lastReturned + i);
        }
        return 0;
    }

    public Object getTag(View view) {
        // At or above SDK level lastReturned, the subclass accessor is used. Below it, the view
        // tag under key cursor is returned only if it is an instance of the Class held in source.
        if (Build.VERSION.SDK_INT >= this.lastReturned) {
            return getTagValue(view);
        }
        Object tag = view.getTag(this.cursor);
        if (((Class) this.source).isInstance(tag)) {
            return tag;
        }
        return null;
    }

    // Advances the cursor past slots that hold no entry.
    public void skipRemoved() {
        while (true) {
            int i = this.cursor;
            SparseStore sparseStore = (SparseStore) this.source;
            // Negative slot values mark empty entries; the loop stops at the first non-negative
            // slot or at size.
            if (i >= sparseStore.size || sparseStore.slots[i] >= 0) {
                return;
            }
            this.cursor = i + 1;
        }
    }

    public abstract boolean valuesEqual(Object obj, Object obj2);

    public void setTag(View view, Object obj) {
        if (Build.VERSION.SDK_INT >= lastReturned) {
            setTagValue(view, obj);
        } else if (valuesEqual(getTag(view), obj)) {
            View.AccessibilityDelegate delegate = SpacingDecoration.getDelegate(view);
            ViewDelegate viewDelegate;
            if (delegate == null) {
                viewDelegate = null;
            } else if (delegate instanceof DelegateWrapper) {
                viewDelegate = ((DelegateWrapper) delegate).viewDelegate;
            } else {
                viewDelegate = new ViewDelegate(delegate);
            }
            SpacingDecoration.setDelegate(view, viewDelegate == null ? new ViewDelegate() : viewDelegate);
            view.setTag(this.cursor, obj);
            SpacingDecoration.setFlag(view, this.expectedModCount);
        }
    }

    // Does not create the shared EditorHost.
    public TaggedViewIterator(int i) {}
}
