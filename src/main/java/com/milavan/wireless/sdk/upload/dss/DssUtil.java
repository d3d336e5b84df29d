/*
 * Decides whether an upload item can be sent by checking for a readable regular file or in-memory
 * bytes, plus an order number.
 */
package com.milavan.wireless.sdk.upload.dss;

import android.text.TextUtils;

import java.io.File;

public class DssUtil {

    /**
     * Returns null for a missing path, for a directory, or for a null path, because the
     * NullPointerException from new File is caught.
     */
    public static File availableFile(String path) {
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                return file;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Since && binds before ||, the item is disabled when it has neither a usable file nor data,
     * or when its order number is empty.
     */
    public static boolean isDisable(IUploadFile iUploadFile) {
        return availableFile(iUploadFile.getFilePath()) == null && iUploadFile.getFileData() == null
                || TextUtils.isEmpty(iUploadFile.getOrderNumber());
    }

}
