/*
 * Empty marker interface; it declares no methods at all.
 */
package com.milavan.cs.mvp;

public interface Director {

}
