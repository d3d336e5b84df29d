package com.alipay.android.phone.mobilesdk.apm.resource.hproflib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the heap-dump shrinking library (it drops the contents of primitive arrays and
 * duplicate bitmaps): the dump is copied whole to the output, not shrunk.
 */
public class HprofBufferShrinker {
    public void shrink(File hprofIn, File hprofOut) throws IOException {
        InputStream in = new FileInputStream(hprofIn);
        try {
            OutputStream out = new FileOutputStream(hprofOut);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
