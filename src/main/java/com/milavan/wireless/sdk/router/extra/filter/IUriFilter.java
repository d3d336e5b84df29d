/*
 * Tests a Uri; true makes FilterManager.doFilter intercept it.
 */
package com.milavan.wireless.sdk.router.extra.filter;

import android.net.Uri;

public interface IUriFilter {

    boolean filter(Uri uri);

}
