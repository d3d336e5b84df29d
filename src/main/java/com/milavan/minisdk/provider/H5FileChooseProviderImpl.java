/*
 * Post-processes file chooser results before the container receives them, using the application
 * held by MiniConfig as the context that ContentProviderUtils needs for the conversion.
 */
package com.milavan.minisdk.provider;

import android.net.Uri;

import com.alipay.mobile.nebula.provider.H5FileChooseProvider;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.utils.ContentProviderUtils;

public class H5FileChooseProviderImpl implements H5FileChooseProvider {

    @Override
    public Uri handleChooseFileResult(Uri uri) {
        // 将选择结果的 uri 转换为文件 uri
        return ContentProviderUtils.toFileUri(MiniConfig.getInstance().getApplication(), uri);
    }

}
