/*
 * Supplies the NetworkLoader that a list adapter pages through.
 */
package com.milavan.sdk.common.base.adapter;

public interface NetworkDataSource<P extends NetworkLoader>{
    P getNetworkLoader();
}
