/*
 * Holds two mutable values as a pair with value equality, so it can serve as a map key or set
 * element built from two parts.
 */
package com.milavan.umbra.common.util;

public class Duo<T1, T2> {
    public T1 m1;
    public T2 m2;

    public Duo(T1 t1, T2 t2) {
        this.m1 = t1;
        this.m2 = t2;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        final Duo<?, ?> d = (Duo<?, ?>) o;
        return !(m1 != d.m1 && (m1 == null || !m1.equals(d.m1))) && (m2 == d.m2 || (m2 != null && m2.equals(d.m2)));
    }

    @Override
    public int hashCode() {
        int hash = 3;
        hash = 71 * hash + (m1 != null ? m1.hashCode() : 0);
        // With both values null this gives 71 * 213 = 15123.
        return 71 * hash + (m2 != null ? m2.hashCode() : 0);
    }
}
