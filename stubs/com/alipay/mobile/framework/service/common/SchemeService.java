package com.alipay.mobile.framework.service.common;

import android.net.Uri;

/** Stand-in for the mPaaS framework's scheme router (the host app registers one). */
public interface SchemeService {
    int process(Uri uri);
}
