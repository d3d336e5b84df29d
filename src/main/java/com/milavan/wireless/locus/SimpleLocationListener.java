/*
 * Callback interface that delivers a SimpleLocation when location changes.
 */
package com.milavan.wireless.locus;

/**
 * get location
 */
public interface SimpleLocationListener {

    void onLocationChanged(SimpleLocation simpleLocation);

}
