/*
 * Declares a single accessor for a site's identifier string.
 */
package com.milavan.foundation.base;

public interface ISite {

    String getSiteId();
}
