/*
 * Creates its value on the first get() call and returns that cached value on later calls.
 */
package com.milavan.wireless.im.support;

public abstract class CacheSupplier<T> implements Supplier<T> {

    /**
     * 为了满足线程安全,使用volatile声明.并保证其有序性.
     */
    private volatile T instance = null;

    @Override
    public final T get() {
        // The lock is CacheSupplier.class, which every instance shares, so all first creations are
        // serialized. A null from create() is not cached, so the next get() calls create() again.
        if (instance == null) {
            synchronized (CacheSupplier.class) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }

    public static <K> Supplier<K> newCacheSupplier(final Supplier<K> supplier) {
        class CacheSupplierImpl extends CacheSupplier<K> {
            @Override
            protected K create() {
                return supplier.get();
            }
        }
        return new CacheSupplierImpl();
    }

    protected abstract T create();
}
