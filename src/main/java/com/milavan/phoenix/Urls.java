package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Turns a navigation URI into the key of the route table: a bare key ("mobile_bind?x=1") gives
 * its path ("mobile_bind"); a URI with a scheme gives scheme://authority/path, without query or
 * fragment.
 */
final class Urls {
    private Urls() {
    }

    @NonNull
    static String indexUrl(@NonNull Uri uri) {
        final String scheme = uri.getScheme();
        final String path = uri.getPath() == null ? "" : uri.getPath();
        if (scheme == null) {
            return path;
        }
        final String authority = uri.getAuthority() == null ? "" : uri.getAuthority();
        return scheme + "://" + authority + path;
    }
}
