package collections;

import java.util.ArrayDeque;

/** A first-in first-out buffer. */
public final class LogBuffer<E> extends ArrayDeque<E> {
}
