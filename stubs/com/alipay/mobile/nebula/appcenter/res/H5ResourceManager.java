package com.alipay.mobile.nebula.appcenter.res;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alipay.mobile.nebula.util.H5Utils;

import java.nio.charset.StandardCharsets;

/** Stand-in for the H5 container's bundled resources: the text of a raw resource of the app. */
public class H5ResourceManager {
    /** The raw resource's text (UTF-8), or null when it can't be read. */
    public static String getRaw(int rawId) {
        try {
            byte[] bytes = IOUtils.readToByte(H5Utils.getContext().getResources().openRawResource(rawId));
            return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
