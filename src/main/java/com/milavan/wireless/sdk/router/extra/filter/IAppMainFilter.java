/*
 * Tests a Uri; initAppMain runs with it after a hit.
 */
package com.milavan.wireless.sdk.router.extra.filter;

import android.net.Uri;

public interface IAppMainFilter {

    boolean filter(Uri uri);

    void initAppMain(Uri uri);

}
