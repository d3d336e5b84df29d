package com.milavan.sdk.verify.vpr.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps each courier's voiceprint features on the device, one file per user and extraction
 * algorithm (files/vpr/&lt;user&gt;_&lt;algorithm&gt;.feature, comma-separated numbers).
 */
public class VprFileUtil {

    private static File featureFile(Context context, String userId, String algorithm) {
        File dir = new File(context.getFilesDir(), "vpr");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, userId + "_" + algorithm + ".feature");
    }

    /** The stored features, or null when none are stored or the file cannot be read. */
    public static double[] readUniversalFeature(Context context, String userId, String algorithm) {
        File file = featureFile(context, userId, algorithm);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                int n;
                while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                    off += n;
                }
                String[] parts = new String(bytes, 0, off, "UTF-8").trim().split(",");
                double[] features = new double[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    features[i] = Double.parseDouble(parts[i]);
                }
                return features;
            } finally {
                in.close();
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveUniversalFeature(Context context, String userId, double[] features, String algorithm) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < features.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(features[i]);
        }
        try {
            OutputStream out = new FileOutputStream(featureFile(context, userId, algorithm));
            try {
                out.write(sb.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
