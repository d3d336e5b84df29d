package com.litesuits.orm.db.assit;

import java.util.Collection;

/**
 * Stand-in for LiteOrm's Checker: emptiness tests for text and collections.
 */
public final class Checker {
    private Checker() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
