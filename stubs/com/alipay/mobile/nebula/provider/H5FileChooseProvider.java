package com.alipay.mobile.nebula.provider;

import android.net.Uri;

/** Stand-in for the H5 container's file-chooser result provider contract, implemented by the app. */
public interface H5FileChooseProvider {
    Uri handleChooseFileResult(Uri uri);
}
