package com.alipay.mobile.aompfilemanager;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.File;
import java.io.IOException;

/**
 * Turns a page's user-file address "https://usr/PATH" into the file PATH among its app's user
 * files (the files folder "tinyapp/APPID/usr", where the file manager keeps them).
 */
public class ConversionPathTool {
    private static final String USR_PREFIX = "https://usr/";

    /** The local path of src for the event's page, or null when src or the page names no user file. */
    public static String usrPathToLocalPath(String src, H5Event event) {
        return usrPathToLocalPath(src, event == null ? null : event.getH5page());
    }

    /** The local path of src among the page's app's user files, or null when it names none. */
    public static String usrPathToLocalPath(String src, H5Page page) {
        if (page == null || src == null || !src.startsWith(USR_PREFIX)) {
            return null;
        }
        String appId = H5Utils.getString(page.getParams(), "appId");
        if (appId.isEmpty()) {
            return null;
        }
        File usr = new File(H5Utils.getContext().getFilesDir(), "tinyapp/" + appId + "/usr");
        File file = new File(usr, src.substring(USR_PREFIX.length()));
        try {
            String path = file.getCanonicalPath();
            return path.startsWith(usr.getCanonicalPath() + File.separator) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }
}
