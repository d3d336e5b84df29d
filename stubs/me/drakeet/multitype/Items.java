package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for MultiType 2.x's Items: the list of mixed items shown by a MultiTypeAdapter.
 */
public class Items extends ArrayList<Object> {

    public Items() {
        super();
    }

    public Items(int initialCapacity) {
        super(initialCapacity);
    }

    public Items(Collection<?> c) {
        super(c);
    }
}
