/*
 * Wraps a List so it can be used as one while adding query helpers for mapping, keeping or
 * dropping matches, finding and folding. Every List method forwards to the wrapped list. Helpers
 * return new Queryable objects over new ArrayLists, except where noted. The List-based static
 * forms accept null input and return null, false or an unchanged wrapper instead of throwing.
 */
package com.milavan.wireless.im.support;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Queryable<T> implements List<T>, Serializable {

    private List<T> mList;

    /**
     * Uses the given list itself, so changes made through either reference are seen by both.
     */
    public Queryable(List<T> target) {
        mList = target;
    }

    /**
     * A List argument is used as it is; any other collection is copied into an ArrayList in
     * iteration order.
     */
    public Queryable(Collection<T> target) {
        mList = changeCollection(target);
    }

    /**
     * Arrays.asList gives a fixed-size view backed by the array: set writes through to the array,
     * while add and remove throw UnsupportedOperationException.
     */
    public Queryable(T[] target) {
        mList = Arrays.asList(target);
    }

    @Override
    public void add(int location, T object) {
        mList.add(location, object);
    }

    @Override
    public boolean add(T object) {
        return mList.add(object);
    }

    public Queryable<T> append(T object) {
        this.add(object);
        return this;
    }


    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return mList.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return mList.addAll(collection);
    }

    @Override
    public void clear() {
        mList.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mList.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mList.containsAll(collection);
    }

    @Override
    public T get(int location) {
        return mList.get(location);
    }

    @Override
    public int indexOf(Object object) {
        return mList.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return mList.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return mList.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        return mList.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mList.listIterator(location);
    }

    @Override
    public T remove(int location) {
        return mList.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mList.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mList.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mList.retainAll(collection);
    }

    @Override
    public T set(int location, T object) {
        return mList.set(location, object);
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        return mList.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mList.toArray();
    }

    @Override
    public <T1> T1[] toArray(T1[] array) {
        return mList.toArray(array);
    }

    public <TResult> Queryable<TResult> each(Func<T, TResult> func) {
        return each(this, func);
    }

    /**
     * Maps every source item with fun and appends the results to this list, changing it and
     * returning it for chaining.
     */
    public <TSource> Queryable<T> merge(Queryable<TSource> source, Func<TSource, T> fun) {
        addAll(each(source, fun));
        return this;
    }

    /**
     * Returns null for a null list or a null function. Otherwise it returns one mapped value per
     * item, in order, including any nulls the function returns.
     */
    public static <TSource, TResult> Queryable<TResult> each(List<TSource> data, Func<TSource, TResult> func) {
        if (data == null) {
            return null;
        }
        if (func == null) {
            return null;
        }
        List<TResult> result = new ArrayList<>();
        for (TSource th : data) {
            result.add(func.map(th));
        }
        return new Queryable<TResult>(result);
    }

    public static <TSource, TResult> Queryable<TResult> each(TSource[] data, Func<TSource, TResult> func) {
        return each(Arrays.asList(data), func);
    }

    public static <TSource, TResult> Queryable<TResult> each(Collection<TSource> data, Func<TSource, TResult> func) {
        return each(changeCollection(data), func);
    }

    /**
     * Runs act on every item in order, for its side effects only.
     */
    public void each(final Action<T> act) {
        each(this, act);
    }

    public static <T> void each(List<T> data, Action<T> act) {
        if (data == null) {
            return;
        }
        if (act == null) {
            return;
        }
        for (T t : data) {
            act.done(t);
        }
    }

    public static <T> void each(Collection<T> data, final Action<T> act) {
        each(changeCollection(data), act);
    }

    public static <T> List<T> changeCollection(Collection<T> data) {
        return (data instanceof List) ? (List<T>) data : new ArrayList<T>(data);
    }

    public Queryable<T> select(Predicate<T> predicate) {
        return select(this, predicate);
    }

    public static <T> Queryable<T> select(List<T> data, Predicate<T> predicate) {
        if (data == null) {
            return null;
        }
        // Without a predicate, the result wraps the same list, not a copy.
        if (predicate == null) {
            return new Queryable<T>(data);
        }
        List<T> result = new ArrayList<>();
        for (T item : data) {
            if (predicate.is(item)) {
                result.add(item);
            }
        }
        return new Queryable<T>(result);
    }

    public static <T> Queryable<T> select(Collection<T> data, final Predicate<T> predicate) {
        return select(changeCollection(data), predicate);
    }


    /**
     * Returns the first match in iteration order, or null when nothing matches or when the input
     * or predicate is null. A matching null item cannot be told apart from no match.
     */
    public static <T> T first(Iterable<T> data, Predicate<T> predicate) {
        if (data == null) {
            return null;
        }
        if (predicate == null) {
            return null;
        }
        for (T t : data) {
            if (predicate.is(t)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Inverse of select: keeps the items for which the predicate is false. A null predicate again
     * wraps the input list unchanged.
     */
    public static <T> Queryable<T> filter(List<T> data, Predicate<T> predicate) {
        if (data == null) {
            return null;
        }
        if (predicate == null) {
            return new Queryable<T>(data);
        }
        List<T> result = new ArrayList<>();
        for (T item : data) {
            if (!predicate.is(item)) {
                result.add(item);
            }
        }
        return new Queryable<T>(result);
    }

    public static <T> Queryable<T> filter(Collection<T> data, final Predicate<T> predicate) {
        return filter(changeCollection(data), predicate);
    }

    public Queryable<T> filter(final Predicate<T> predicate) {
        return filter(this, predicate);
    }

    /**
     * Returns true as soon as one item matches, and false for null data or a null predicate.
     */
    public static <T> boolean exist(Collection<T> data, Predicate<T> predicate) {
        if (data == null) {
            return false;
        }
        if (predicate == null) {
            return false;
        }
        for (T t : data) {
            if (predicate.is(t)) {
                return true;
            }
        }
        return false;
    }

    public T join(Aggregate<T> agg) {
        return join(this, agg);
    }

    /**
     * Folds from the first item, passing each item and the result so far to agg.join; the first
     * call gets null as the result. An empty or null list, or a null agg, gives null.
     */
    public static <T> T join(List<T> data, Aggregate<T> agg) {
        T result = null;
        if (agg == null || data == null) {
            return result;
        }
        for (T item : data) {
            result = agg.join(item, result);
        }
        return result;
    }

    /**
     * Puts the separator between items: ["a","b","c"] with "," builds "a", then "a,b", then
     * "a,b,c". An empty list gives null.
     */
    public static String join(List<String> data, final String symbol) {
        return join(data, new Aggregate<String>() {

            @Override
            public String join(String item, String result) {
                if (result != null) {
                    return result + symbol + item;
                } else {
                    return item;
                }
            }

        });
    }

    public static String join(String[] data, String symbol) {
        return join(Arrays.asList(data), symbol);
    }

    /**
     * Backed by a growable ArrayList, unlike the array constructor, so add and remove work.
     */
    public static <T> Queryable<T> createEmpty() {
        return new Queryable<T>(new ArrayList<T>());
    }
}
