package com.milavan.wireless.greendao.query;

import java.io.Closeable;
import java.util.ListIterator;

/**
 * A List iterator which allows closing itself. Call {@link #close()} to free its resources.
 *
 * @param <T>
 *            The model entity type of this iterator.
 */
public interface CloseableListIterator<T> extends ListIterator<T>, Closeable {

}
