package com.alipay.android.phone.fulllinktracker.internal.util;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers of the full-link SDK: biz keys, ids, hashing, and the files and parcels of the
 * cross-process transfer.
 */
public final class FLInternalUtil {
    /** The biz type of the SDK's own stubs and env entries. */
    private static final String SELF_BIZ_TYPE = "FullLink";
    private static final String BIZ_KEY_SEPARATOR = "@";
    private static final String FLT_ID_SEPARATOR = "__flt_";
    private static final String TRANSFER_FILE_PREFIX = "fl_transfer_";
    private static final AtomicInteger sClusterSeq = new AtomicInteger();

    private FLInternalUtil() {
    }

    /** The key of a stub, cost or info name within a biz type ("name@bizType"). */
    public static String getBizKey(String name, String bizType) {
        if (TextUtils.isEmpty(bizType)) {
            return name;
        }
        return name + BIZ_KEY_SEPARATOR + bizType;
    }

    public static String getSelfBizKey(String name) {
        return getBizKey(name, SELF_BIZ_TYPE);
    }

    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public static String toString(Object o) {
        return String.valueOf(o);
    }

    /** A cluster (link) id unique in this process, seeded by the page's start time. */
    public static String generateClusterId(long timestamp) {
        return timestamp + "_" + sClusterSeq.incrementAndGet();
    }

    /** A session id made from its origin (an spm id or view path) and a random part. */
    public static String generateFltId(String origin) {
        return origin + FLT_ID_SEPARATOR + UUID.randomUUID().toString().replace("-", "");
    }

    /** The origin a session id was made from, or the id itself when it was not made here. */
    public static String getOriginFromFltId(String fltId) {
        if (fltId == null) {
            return null;
        }
        int idx = fltId.lastIndexOf(FLT_ID_SEPARATOR);
        return idx < 0 ? fltId : fltId.substring(0, idx);
    }

    /** Copies the start and scene params of a page into the point's env info. */
    public static void fillEnvInfo(ChainPoint point, Bundle startParams, Bundle sceneParams) {
        if (point == null) {
            return;
        }
        putBundle(point, "start_", startParams);
        putBundle(point, "scene_", sceneParams);
    }

    private static void putBundle(ChainPoint point, String prefix, Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                point.putEnvInfo(getSelfBizKey(prefix + key), String.valueOf(value), true);
            }
        }
    }

    public static String md5(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTransferFilePrefix() {
        return TRANSFER_FILE_PREFIX;
    }

    /** Makes the folder; with replaceFile a plain file standing in its place is deleted first. */
    public static boolean mkdirs(File dir, boolean replaceFile) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            return true;
        }
        if (replaceFile && dir.isFile()) {
            dir.delete();
        }
        return dir.mkdirs();
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    public static void deleteFiles(File[] files, FileFilter filter) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && (filter == null || filter.accept(file))) {
                file.delete();
            }
        }
    }

    public static void writeParcelToFile(Parcel parcel, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(parcel.marshall());
            out.flush();
        } finally {
            out.close();
        }
    }

    /** Reads the whole file into the parcel and rewinds it; false when the file can't be read. */
    public static boolean readParcelFromFile(Parcel parcel, File file) {
        if (parcel == null || file == null || !file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            byte[] data = bytes.toByteArray();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
