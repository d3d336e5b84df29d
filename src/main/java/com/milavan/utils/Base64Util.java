/*
 * Converts between base64 text and files or bitmaps on Android. base64ToFile decodes the input
 * from its first comma onward and writes the bytes under a directory, refusing target paths that
 * resolve outside it. fileToBase64 and bitmapToBase64 go the other way, producing a single
 * unwrapped base64 line. Failures are printed and reported as a null return rather than thrown.
 */
package com.milavan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {

    /**
     * The target directory comes from DirUtil.getPhotoDir, so targetPath is taken relative to that
     * photo directory.
     */
    public static String base64ToFile(Context context, String base64Code, String targetPath) {
        String dirPath = DirUtil.getPhotoDir(context);
        return base64ToFile(dirPath, base64Code, targetPath);
    }

    /**
     * base64转为文件
     * @param dirPath
     * @param base64Code
     * @param targetPath
     * @return
     */
    public static String base64ToFile(String dirPath, String base64Code, String targetPath) {

        // Creates the whole directory tree when it is missing, so the write below has a parent to
        // go into.
        File directory = new File(dirPath);
        if(!directory.exists() && !directory.isDirectory()){
            directory.mkdirs();
        }

        FileOutputStream out = null;
        BufferedOutputStream bos = null;

        File file = null;

        // Set only after the write completes, and it decides between returning the absolute path
        // and null.
        boolean sucess = false;

        try {
            // Keeps the input from its first comma on, dropping a prefix such as
            // "data:image/png;base64". With no comma, indexOf gives -1, substring throws, and the
            // method returns null.
            String base64 = base64Code.substring(base64Code.indexOf(","));
            System.out.println("==================>base64:"+base64);
            byte[] decoder = Base64.decode(base64, Base64.DEFAULT);

            // The path is joined by plain concatenation, so targetPath may contain ".." segments;
            // isInsideDir rejects any that land outside dirPath, and the IOException is caught
            // below, giving null.
            file = new File(dirPath + "/" + targetPath);
            if (!isInsideDir(new File(dirPath + "/"), file)) {
                throw new IOException("target path outside directory: " + targetPath);
            }
            out = new FileOutputStream(file);
            bos = new BufferedOutputStream(out);
            bos.write(decoder);
            sucess = true;
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // The buffered stream is closed first so it flushes into out, and out is closed
            // separately for the case where bos was never created.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        if (sucess) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The separator is appended so a
     * sibling sharing a prefix fails: for dir /data/photos, /data/photos2/a.jpg does not start
     * with /data/photos/ and is rejected, while /data/photos/a.jpg passes.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirCanonical = dir.getCanonicalPath();
        if (!dirCanonical.endsWith(File.separator)) {
            dirCanonical = dirCanonical + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirCanonical);
    }


    /**
     * 文件转换为base64字符串
     * @param filePath
     * @return
     */
    public static String fileToBase64(String filePath) {
        // A null or empty path returns null, and a file that cannot be opened or read also ends in
        // null through the catch.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        FileInputStream in = null;
        byte[] data = null;
        String base64Str = null;

        try {
            in = new FileInputStream(filePath);
            // The buffer is sized from available() and filled by a single read call.
            data = new byte[in.available()];
            in.read(data);
            base64Str = Base64.encodeToString(data, Base64.NO_WRAP);

            return base64Str;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return base64Str;
    }

    /**
     * bitmap转base64
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // A null bitmap returns null without encoding anything.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 is used, so any alpha channel is not kept in the encoded
                // bytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // toByteArray still works after close, because closing a ByteArrayOutputStream has
                // no effect.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
