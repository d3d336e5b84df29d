package com.alipay.mobile.nebula.appcenter.res;

import com.alipay.mobile.nebula.util.H5Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Stand-in for the H5 container's bundled resources: a raw resource read as UTF-8 text. */
public class H5ResourceManager {
    /** The raw resource's text, or null when it cannot be read. */
    public static String getRaw(int resId) {
        try {
            InputStream in = H5Utils.getContext().getResources().openRawResource(resId);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
