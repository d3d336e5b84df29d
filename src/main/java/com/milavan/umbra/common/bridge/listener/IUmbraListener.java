/*
 * A view listener that also exposes the key it was registered under.
 */
package com.milavan.umbra.common.bridge.listener;

public interface IUmbraListener<P, V> extends IBaseVListener<P, V> {

    String getUmbraKey();

}
