package com.milavan.gallery.widget.longimage;

/**
 * Provides a new instance of a decoder.
 *
 */
public interface DecoderFactory<T> {

    /**
     * Implementations may build a new instance per call, so reflective construction failures
     * surface as these checked exceptions.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
