package com.alipay.mobile.aompfilemanager.utils.io;

import android.webkit.WebResourceResponse;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the mini-app file manager's page file access: a "https://usr/PATH" url of a page is
 * the file PATH among its app's user files (the app's files folder "tinyapp/APPID/usr").
 */
public class TinyAppFileUtils {
    private static final String USR_PREFIX = "https://usr/";

    public static WebResourceResponse shouldInterceptRequest(H5Page page, String url) {
        if (page == null || url == null || !url.startsWith(USR_PREFIX)) {
            return null;
        }
        String appId = H5Utils.getString(page.getParams(), "appId");
        File usr = new File(H5Utils.getContext().getFilesDir(), "tinyapp/" + appId + "/usr");
        File file = new File(usr, url.substring(USR_PREFIX.length()));
        try {
            if (appId.isEmpty() || !file.getCanonicalPath().startsWith(usr.getCanonicalPath() + File.separator) || !file.isFile()) {
                return null;
            }
            return new WebResourceResponse(H5FileUtil.getMimeType(file.getName()), null, new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }
}
