package com.alipay.mobile.aompfilemanager.utils.io;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.aompfilemanager.ConversionPathTool;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the mini-app file manager's page file access: a "https://usr/PATH" url of a page is
 * served from the file ConversionPathTool finds for it among its app's user files.
 */
public class TinyAppFileUtils {
    public static WebResourceResponse shouldInterceptRequest(H5Page page, String url) {
        String path = ConversionPathTool.usrPathToLocalPath(url, page);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new WebResourceResponse(H5FileUtil.getMimeType(file.getName()), null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
