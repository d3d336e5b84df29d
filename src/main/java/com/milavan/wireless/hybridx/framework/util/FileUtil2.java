/*
 * Gives static helpers for paths and files in app storage and assets, and wraps some results as
 * fastjson objects. Copy, read and write work on streams in chunks of BUFFER_SIZE bytes. The three
 * copyFile overloads share the same steps: create the parent of dst, delete any existing dst, then
 * stream bytes across. copyDirectory and copyAssetsFile build on those overloads, and removeFile
 * and getFileInfo build on deleteFileOrDirectory, getFileSize and getFileLastModifiedTime. Most
 * failures print a stack trace and return false or null rather than throw.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FileUtil2 {
    private static final String TAG = "FileUtil";

    /**
     * Chunk size in bytes for every copy and read loop in this class. It is not final, so a change
     * affects all of them.
     */
    private static int   BUFFER_SIZE = 4096;

    /**
     * Returns directoryName + prefixName + timestamp + suffixName, adding a separator to the
     * directory when it lacks one. A null directory gives null.
     */
    public static String makeFileName(String directoryName, String prefixName, String suffixName) {
        if (directoryName == null)
            return null;
        if (!directoryName.endsWith(File.separator)) {
            directoryName += File.separator;
        }

        String timeStamp = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
        String fileName = directoryName + prefixName + timeStamp + suffixName;
        int index = 0;
        File tempFile = new File(fileName);

        // Adds "_1", "_2" and so on until no file has that name. For example, if "img<stamp>.jpg"
        // exists, the next try is "img<stamp>_1.jpg". The name is only checked, not created, so
        // the caller must create the file before a later call will skip it.
        while (tempFile.exists()) {
            index++;
            fileName = directoryName + prefixName + timeStamp + "_" + index + suffixName;
            tempFile = new File(fileName);
        }
        return fileName;
    }


    /**
     * Joins two parts with exactly one separator at the seam. ("/data", "/x/y") gives "/data/x/y".
     * ("", "/x") gives "x", because an empty base gets no separator. A null part gives null.
     */
    public static String formatFilePath(String baseDir, String path) {
        if(baseDir == null || path == null) {
            return null;
        }

        if(!baseDir.isEmpty() && !baseDir.endsWith(File.separator)) {
            baseDir = baseDir + File.separator;
        }

        // Since path starts with the separator, indexOf returns 0 and only that first character is
        // removed.
        if(!path.isEmpty() && path.startsWith(File.separator)) {
            path = path.substring(path.indexOf(File.separator) + 1);
        }

        return baseDir + path;
    }

    /**
     * Returns the text after the last separator, so "dir/a.txt" gives "a.txt". Gives "" when there
     * is no separator or it sits at index 0.
     */
    public static String getFileName(String path) {
        int k = path.lastIndexOf(File.separator);
        if (k > 0) {
            return path.substring(k + 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the text after the last dot. "a.tar.gz" gives "gz", while "a", "a." and "" all give
     * null.
     */
    public static String getExtension(String fileName) {
        if(fileName == null || fileName.isEmpty())
            return null;

        int index = fileName.lastIndexOf('.');
        if(index < 0 || index >= fileName.length()-1)
            return null;

        return fileName.substring(index+1);

    }

    /**
     * Returns the text before the last separator, so "dir/sub/a.txt" gives "dir/sub". Gives null
     * when the separator is absent or at index 0.
     */
    public static String getDirName(String filePath) {
        int i = filePath.lastIndexOf(File.separator);
        if (i > 0) {
            return filePath.substring(0, i);
        }
        return null;
    }

    public static boolean isFileOrDirectoryExist(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Deletes depth first: the children of a directory go before the directory itself, because
     * File.delete removes only empty directories. A missing path or null does nothing.
     */
    public static void deleteFileOrDirectory(String path) {
        if (path == null) {
            return;
        }

        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File delFile[] = f.listFiles();
                int i = delFile.length;
                for (int j = 0; j < i; j++) {
                    deleteFileOrDirectory(delFile[j].getAbsolutePath());
                }
            }
            f.delete();
        }
    }

    public static boolean mkdirs(String path) {
        File file = new File(path);
        // This check is needed because File.mkdirs returns false when the directory already
        // exists, which would report an existing directory as a failure.
        if (file.exists() && file.isDirectory()) {
            return true;
        }
        return file.mkdirs();
    }


    /**
     * Returns true only when the file did not exist and createNewFile threw no exception. An
     * existing file or a null path gives false.
     */
    public static boolean createEmptyFile(String filePath) {
        if (filePath == null) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            if (file.isDirectory()) {
                return false;
            } else {
                File parent = file.getParentFile();
                // Parent directories are created first, because createNewFile throws IOException
                // when the parent is missing.
                parent.mkdirs();

                try {
                    file = new File(file.getParent(), file.getName());
                    file.createNewFile();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Closes inputStream on success, so the caller must not reuse it. The result is false for null
     * arguments, a bad dst, or when reading or writing fails.
     */
    public static boolean copyFile(InputStream inputStream, String dst) {
        if (inputStream == null || dst == null) {
            return false;
        }
        File dstF = null;
        try {
            dstF = new File(dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The same setup runs in every copyFile overload: create missing parents, then delete the
        // old dst so the copy starts from an empty file.
        if (!dstF.getParentFile().exists()) {
            dstF.getParentFile().mkdirs();
        }

        if (dstF.exists()) {
            dstF.delete();
        }


        try {
            FileOutputStream fos2 = new FileOutputStream(dst);
            byte[] b = new byte[BUFFER_SIZE];
            int nRead = 0;
            // Copies in BUFFER_SIZE chunks until read returns -1 at end of stream. Only the first
            // nRead bytes of each chunk are valid.
            while ((nRead = inputStream.read(b)) != -1) {
                fos2.write(b, 0, nRead);
            }
            inputStream.close();
            fos2.flush();
            fos2.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Copies the content a ContentResolver opens for sourceUri, which may be a non-file Uri, to
     * the path dst.
     */
    public static boolean copyFile(ContentResolver contentResolver, Uri sourceUri, String dst) {
        if (contentResolver == null || sourceUri == null || dst == null) {
            return false;
        }

        File dstF = null;
        try {
            dstF = new File(dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (!dstF.getParentFile().exists()) {
            dstF.getParentFile().mkdirs();
        }

        if (dstF.exists()) {
            dstF.delete();
        }


        InputStream input = null;
        FileOutputStream fos2 = null;
        try {
            input = contentResolver.openInputStream(sourceUri);
            fos2 = new FileOutputStream(dst);
            byte[] b = new byte[BUFFER_SIZE];
            int nRead = 0;
            while ((nRead = input.read(b)) != -1) {
                fos2.write(b, 0, nRead);
            }
            input.close();
            fos2.flush();
            fos2.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(input);
            closeQuietly(fos2);
            return false;
        }

        return true;
    }


    /**
     * Returns false when src is missing, not a regular file or unreadable, or when copying fails.
     * Errors while copying are printed.
     */
    public static boolean copyFile(String src, String dst) {
        File srcF = null;
        try {
            srcF = new File(src);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        File dstF = null;
        try {
            dstF = new File(dst);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!srcF.exists()) {
            return false;
        }

        if (!srcF.isFile()) {
            return false;
        }

        if (!srcF.canRead()) {
            return false;
        }

        if (!dstF.getParentFile().exists()) {
            dstF.getParentFile().mkdirs();
        }

        if (dstF.exists()) {
            dstF.delete();
        }


        FileInputStream fis = null;
        FileOutputStream fos2 = null;
        try {
            fis = new FileInputStream(srcF);
            fos2 = new FileOutputStream(dstF);
            byte[] b = new byte[BUFFER_SIZE];
            int nRead = 0;
            // For a FileInputStream, read returns -1 only at end of file. With a non-empty buffer,
            // > 0 ends the loop at the same point as != -1.
            while ((nRead = fis.read(b)) > 0) {
                fos2.write(b, 0, nRead);
            }
            fis.close();
            fos2.flush();
            fos2.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fis);
            closeQuietly(fos2);
            return false;
        }

        return true;
    }

    /**
     * Copies the tree recursively. Files go through copyFile(String, String) and subdirectories
     * through this method. Returns false if src is missing or not a directory.
     */
    public static boolean copyDirectory(String src, String dst) {
        File srcF = new File(src);
        if (!srcF.exists()) {
            return false;
        }
        if (!srcF.isDirectory()) {
            return false;
        }

        // A trailing separator lets each child path be built as dst + name.
        if (!dst.endsWith(File.separator)) {
            dst += File.separator;
        }
        File dstF = new File(dst);
        if (dstF.exists()) {
            File file = new File(dst);
            file.delete();
        } else {
            if (!dstF.mkdirs()) {
                return false;
            }
        }

        // Stays true for an empty source directory, so copying an empty tree succeeds.
        boolean bOK = true;
        File[] fileList = srcF.listFiles();
        // Stops at the first failed entry and returns false. Entries copied before it stay in dst.
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile()) {
                bOK = copyFile(fileList[i].getAbsolutePath(), dst
                        + fileList[i].getName());
                if (!bOK)
                    break;
            } else if (fileList[i].isDirectory()) {
                bOK = copyDirectory(fileList[i].getAbsolutePath(), dst
                        + fileList[i].getName());
                if (!bOK)
                    break;
            }
        }
        if (!bOK) {
            return false;
        }
        return true;
    }

    /**
     * Closes a stream during error cleanup. A close failure is only printed, so the caller's false
     * result stands.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the result of renameTo when oldPath exists, and false otherwise.
     */
    public static boolean rename(String oldPath, String newPath) {
        // Empty strings are rejected as well as nulls.
        if (oldPath == null || newPath == null
                || oldPath.isEmpty() || newPath.isEmpty()) {
            return false;
        }

        File f = new File(oldPath);
        if (f.exists()) {
            return f.renameTo(new File(newPath));
        }
        return false;
    }

    /**
     * Reads the whole file into memory. Returns null when the path is missing, not a regular file
     * or not readable.
     */
    public static byte[] getByteArrayFromFile(String filePath) {
        File f = null;
        try {
            f = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!f.exists()) {
            return null;
        }

        if (!f.isFile()) {
            return null;
        }

        if (!f.canRead()) {
            return null;
        }

        byte[] toReturn = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] b = new byte[BUFFER_SIZE];
            int nRead = 0;
            while ((nRead = fis.read(b)) > 0) {
                baos.write(b, 0, nRead);
            }
            // toReturn is set only after the full read. A read error before this point makes the
            // method return null, not partial data.
            toReturn = baos.toByteArray();

            fis.close();
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toReturn;
    }

    public static boolean saveByteArrayToFile(String filePath, byte[] data) {
        boolean toReturn = false;
        if (filePath != null) {
            File f = new File(filePath);
            int index = 0;
            while (f.exists()) {
                index++;
                f = new File(filePath + index);
            }
            f.getParentFile().mkdirs();
            try {
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(data);
                fos.close();
                toReturn = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return toReturn;
    }


    /**
     * Reads the file line by line. readLine drops line terminators, so the lines are joined with
     * nothing between them. A missing, non-regular or unreadable file gives null.
     */
    public static String getStringFromFile(String filePath) {
        File f = null;
        try {
            f = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (!f.exists()) {
            return null;
        }

        if (!f.isFile()) {
            return null;
        }

        if (!f.canRead()) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(f));
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * FileWriter encodes content with the platform default charset.
     */
    public static boolean saveStringToFile(String filePath, String content) {
        boolean toReturn = false;
        if (filePath != null) {
            File f = new File(filePath);
            int index = 0;
            while (f.exists()) {
                index++;
                f = new File(filePath + index);
            }
            f.getParentFile().mkdirs();
            try {
                FileWriter writer = new FileWriter(filePath);
                writer.write(content);
                writer.close();
                toReturn = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return toReturn;
    }

    /**
     * Reads an APK asset as text. The '\n' goes only between lines, so an asset of "a\nb\n" gives
     * "a\nb". Returns null when the asset cannot be opened or read.
     */
    public static String loadAssetAsString(Context context, String filePath) {
        BufferedReader in = null;

        try {
            StringBuilder buf = new StringBuilder();
            InputStream is = context.getAssets().open(filePath);
            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;

            while ((str = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(str);
            }
            return buf.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the InputStreamReader and the asset stream under it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Hands the asset stream to copyFile(InputStream, String), which closes it on success.
     */
    public static boolean copyAssetsFile(Context context, String path, String dstPath) {
        boolean result = false;
        if (context != null && path != null && dstPath != null) {
            try {
                InputStream is = context.getAssets().open(path);
                result = copyFile(is, dstPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gives the size from available() on a new stream, and 0 when the file does not exist. Open or
     * close errors reach the caller.
     */
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Formats the modification time with mformatType in the default time zone. A missing file has
     * lastModified 0, and that value is still formatted.
     */
    public static String getFileLastModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(FileUtil2.mformatType);
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * 24-hour pattern used by getFileLastModifiedTime.
     */
    private final static String mformatType = "yyyy/MM/dd HH:mm:ss";

    /**
     * Returns {"exists":false} for a missing path. Otherwise returns
     * {"exists":true,"size":n,"lastModifiedTime":"..."}. Gives null for an empty path or when any
     * step throws.
     */
    public static JSONObject getFileInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        JSONObject data = new JSONObject();

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                data.put("exists", false);
                return data;
            }
            data.put("exists", true);
            data.put("size", getFileSize(file));
            data.put("lastModifiedTime", getFileLastModifiedTime(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns {"exists":false} for a missing path, and {"isDelete":true} once
     * deleteFileOrDirectory returns. Gives null for an empty path or an exception.
     */
    public static JSONObject removeFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        JSONObject data = new JSONObject();

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                data.put("exists", false);
                return data;
            }

            deleteFileOrDirectory(filePath);
            data.put("isDelete", true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns {"fileList":[{"name","absolutePath","isDirectory"}, ...]} for a directory. Entries
     * are in whatever order listFiles gives, which File does not sort. Gives null for an empty
     * path, a missing path or a regular file.
     */
    public static JSONObject getFileList(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        JSONObject data = new JSONObject();
        File file = new File(filePath);
        if(!file.exists()) {
            return null;
        }

        JSONArray result = new JSONArray();
        if(file.isDirectory()) {
            File[] files = file.listFiles();
            for(int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                JSONObject item = new JSONObject();
                item.put("name", files[i].getName());
                item.put("absolutePath", files[i].getAbsolutePath());
                item.put("isDirectory", files[i].isDirectory());
                result.add(item);
            }
            data.put("fileList", result);
            return data;
        }
        return null;
    }
}
