package com.milavan.phoenix.pop;

/**
 * A page pop started through Phoenix.pop.
 */
public interface PopTarget {
}
