/*
 * ARouter path replacement service that returns every path string and URI exactly as received;
 * init does nothing.
 */
package com.milavan.wireless.sdk.router.service;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.service.PathReplaceService;

public class PathReplaceServiceImpl  implements PathReplaceService {

    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

    @Override
    public void init(Context context){

    }
}
