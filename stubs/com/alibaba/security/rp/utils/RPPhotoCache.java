// Stand-in for the real-person SDK's photo cache: keeps each liveness image path under an id that
// the page uses, and gives the file URL for an id.
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RPPhotoCache {
    private static final RPPhotoCache INSTANCE = new RPPhotoCache();
    private final Map<String, String> paths = new HashMap<>();
    private int next;

    public static RPPhotoCache getInstance() {
        return INSTANCE;
    }

    public synchronized String put(String path, String encryptKey, Context context) {
        if (path == null) {
            throw new IllegalArgumentException("no image path");
        }
        String id = "rp_image_" + (++next);
        paths.put(id, path);
        return id;
    }

    public synchronized String getVirtualPath(String id) {
        String path = paths.get(id);
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }
}
