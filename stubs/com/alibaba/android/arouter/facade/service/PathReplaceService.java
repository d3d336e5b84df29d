// Stand-in for the ARouter library's PathReplaceService: when registered, it rewrites each path or uri
// before a postcard is built.
package com.alibaba.android.arouter.facade.service;

import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PathReplaceService extends IProvider {
    String forString(String path);

    Uri forUri(Uri uri);
}
