/*
 * Static helpers for path strings, creating, copying and deleting files and directories,
 * whole-file reads and writes, asset loading, and fastjson reports about files. The methods share
 * no state except the fixed BUFFER_SIZE used by the buffered read loops. Most failures are printed
 * and returned as false or null rather than thrown. getFileSize is the only method that declares
 * an exception, and getFileInfo turns that exception into a null result. copyAssetsFile opens an
 * asset stream and passes it to the stream overload of copyFile.
 */
package com.milavan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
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

public class FileUtil {

    private static final String TAG = "FileUtil";
    /**
     * Chunk size in bytes for the buffered loops in the copy and read methods; a 10000-byte file
     * is typically moved in three reads of 4096, 4096 and 1808 bytes.
     */
    private static int BUFFER_SIZE = 4096;

    /**
     * Builds directory + prefix + a yyyyMMddkkmmss timestamp + extension, with extension appended
     * as given, so it carries its own dot. If that path exists, it tries _1, _2 and so on before
     * the extension until a free name is found: IMG_<stamp>.jpg, then IMG_<stamp>_1.jpg. A null
     * directory returns null. The name is only checked, not created.
     */
    public static String makeFileName(String directory, String prefix, String extension) {
        if (directory == null) {
            return null;
        }
        if (!directory.endsWith(File.separator)) {
            directory += File.separator;
        }
        // Computed once so every retry in the loop below keeps the same stamp and only the numeric
        // suffix changes.
        String timeString = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
        String fileName = directory + prefix + timeString + extension;
        for (int count = 1; new File(fileName).exists(); count++) {
            fileName = directory + prefix + timeString + "_" + count + extension;
        }
        return fileName;
    }

    /**
     * Joins a directory and a relative path with one separator between them: ("/a", "/b.txt") and
     * ("/a/", "b.txt") both give "/a/b.txt". Only one leading separator is stripped, so "//b"
     * gives "/a//b". An empty directory gets no separator added, and a null argument returns null.
     */
    public static String formatFilePath(String filedir, String filePath) {
        if (null == filedir || null == filePath) {
            return null;
        }
        if (!filedir.isEmpty()) {
            if (!filedir.endsWith(File.separator)) {
                filedir += File.separator;
            }
        }
        if (!filePath.isEmpty()) {
            if (filePath.startsWith(File.separator)) {
                int startIndex = filePath.indexOf(File.separator) + 1;
                filePath = filePath.substring(startIndex);
            }
        }
        return filedir + filePath;
    }

    /**
     * Returns the text after the last separator, so "/sdcard/a.jpg" gives "a.jpg". The index must
     * be above zero, so a path with no separator, or with its only separator at index 0 such as
     * "/a.jpg", gives an empty string.
     */
    public static String getFileName(String path) {
        String fileName = null;
        int index = path.lastIndexOf(File.separator);
        if (index > 0) {
            fileName = path.substring(index + 1);
        } else {
            fileName = "";
        }
        return fileName;
    }

    /**
     * Returns the text after the last dot, without the dot: "a.tar.gz" gives "gz". Null, empty, no
     * dot, or a dot as the final character as in "a." all give null.
     */
    public static String getExtension(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }

        String extension = null;
        int index = path.lastIndexOf('.');
        if (index < 0 || index >= (path.length() - 1)) {
            return null;
        }
        extension = path.substring(index + 1);
        return extension;

    }

    /**
     * Returns everything before the last separator, so "/a/b.txt" gives "/a". It gives null when
     * there is no separator, or when the only one is at index 0 as in "/b.txt".
     */
    public static String getDirName(String path) {
        String dir = null;
        int index = path.lastIndexOf(File.separator);
        if (index > 0) {
            dir = path.substring(0, index);
        }
        return dir;
    }

    public static boolean isFileOrDirectoryExist(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        return (f.exists());
    }

    /**
     * Deletes depth-first, removing a directory's children before the directory itself, because
     * File.delete only removes empty directories. The result of each delete is not checked.
     */
    public static void deleteFileOrDirectory(String path) {
        if (path == null) {
            return;
        }
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] list = f.listFiles();
                for (int i = 0; i < list.length; ++i) {
                    deleteFileOrDirectory(list[i].getAbsolutePath());
                }
            }
            f.delete();
        }
    }

    /**
     * Returns true if the path is already a directory, otherwise the result of File.mkdirs, which
     * also creates missing parents. An existing regular file at the path gives false.
     */
    public static boolean mkdirs(String filePath) {
        File f = new File(filePath);
        if (f.exists() && f.isDirectory()) {
            return (f.exists() && f.isDirectory());
        }
        return f.mkdirs();
    }

    /**
     * Creates a zero-length file and any missing parent directories. An existing path, file or
     * directory, returns false and is left untouched. An IOException from createNewFile is printed
     * and gives false.
     */
    public static boolean createEmptyFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File f = new File(filePath);
        if (f.exists()) {
            return false;
        } else {
            if (f.isDirectory()) {
                return false;
            }
            f.getParentFile().mkdirs();
            try {
                File emptyFile = new File(f.getParent(), f.getName());
                emptyFile.createNewFile();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Closes the given stream on success. Returns false if the arguments are null or the copy
     * threw midway. An existing destination is deleted first.
     */
    public static boolean copyFile(InputStream is, String dstFile) {
        if (is == null || dstFile == null) {
            return false;
        }
        File f;
        try {
            f = new File(dstFile);
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        // Creating the parent first lets the output stream open a path inside a directory that
        // does not exist yet.
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(dstFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int c;
            // read returns -1 at end of stream. Each pass writes only the c bytes actually read,
            // so a short final read writes none of the old bytes left in the buffer.
            while ((c = is.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            is.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Same contract as the stream overload, with the source opened from the content resolver. A
     * resolver failure is reported as false.
     */
    public static boolean copyFile(ContentResolver resolver, Uri uri, String dstFile) {
        if (resolver == null || uri == null || dstFile == null) {
            return false;
        }
        File f;
        try {
            f = new File(dstFile);
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream out;
        try {
            // Opened inside the try, so a URI that cannot be opened makes openInputStream throw
            // FileNotFoundException, which becomes a false return.
            InputStream is = resolver.openInputStream(uri);
            out = new FileOutputStream(dstFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int c;
            while ((c = is.read(buffer)) != -1) {
                out.write(buffer, 0, c);
            }
            is.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Requires a readable regular source file. Copy errors are printed, and false is
     * returned.
     */
    public static boolean copyFile(String srcFileName, String dstFileName) {
        File srcFile = null, dstFile = null;

        try {
            srcFile = new File(srcFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            dstFile = new File(dstFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // These three checks reject, in order, a missing path, a directory or other non-regular
        // file, and an unreadable file, each before the destination is touched.
        if (!srcFile.exists()) {
            return false;
        }
        if (!srcFile.isFile()) {
            return false;
        }
        if (!srcFile.canRead()) {
            return false;
        }
        if (!dstFile.getParentFile().exists()) {
            dstFile.getParentFile().mkdirs();
        }
        if (dstFile.exists()) {
            dstFile.delete();
        }

        try {
            FileInputStream is = new FileInputStream(srcFile);
            FileOutputStream out = new FileOutputStream(dstFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int c;
            // With a non-empty buffer, FileInputStream.read never returns 0, so > 0 stops at the
            // same point as != -1 in the other overloads.
            while ((c = is.read(buffer)) > 0) {
                out.write(buffer, 0, c);
            }
            is.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Recursively mirrors the source tree under dstDirName. Each regular file goes through
     * copyFile and each subdirectory through a recursive call on the matching child path. Returns
     * false if the source is missing or not a directory, or if a new destination cannot be
     * created.
     */
    public static boolean copyDirectory(String srcDirName, String dstDirName) {
        File srcDir = new File(srcDirName);
        if (!srcDir.exists()) {
            return false;
        } else if (!srcDir.isDirectory()) {
            return false;
        }
        // The trailing separator lets child names be appended directly, as dst/ + name.
        if (!dstDirName.endsWith(File.separator)) {
            dstDirName = dstDirName + File.separator;
        }
        File dstDir = new File(dstDirName);
        if (dstDir.exists()) {
            File dirToDel = new File(dstDirName);
            dirToDel.delete();
        } else {
            if (!dstDir.mkdirs()) {
                return false;
            }
        }

        // flag holds the most recent child's result, and the loop breaks at the first child that
        // returns false.
        boolean flag = false;
        File[] files = srcDir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = copyFile(files[i].getAbsolutePath(), dstDirName + files[i].getName());
                if (!flag) {
                    break;
                }
            } else if (files[i].isDirectory()) {
                flag = copyDirectory(files[i].getAbsolutePath(), dstDirName + files[i].getName());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return true;
    }

    /**
     * Returns the renameTo result once the source exists.
     */
    public static boolean rename(String src, String dest) {
        // Null or empty names are rejected before the file system is touched. renameTo can still
        // return false, for example when moving across file systems.
        if (src == null || dest == null || src.isEmpty() || dest.isEmpty()) {
            return false;
        }
        File file = new File(src);
        if (!file.exists()) {
            return false;
        }
        File renamed = new File(dest);
        return file.renameTo(renamed);
    }

    // Read byte array from file
    public static byte[] getByteArrayFromFile(String srcFileName) {
        File dataFile = null;
        byte[] dataBytes = null;
        try {
            dataFile = new File(srcFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Null for a missing, non-regular or unreadable file.
        if (!dataFile.exists()) {
            return null;
        }
        if (!dataFile.isFile()) {
            return null;
        }
        if (!dataFile.canRead()) {
            return null;
        }

        try {
            FileInputStream is = new FileInputStream(dataFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] buffer = new byte[BUFFER_SIZE];
            int c;
            while ((c = is.read(buffer)) > 0) {
                baos.write(buffer, 0, c);
            }
            // Assigned only after the whole loop finishes, so a read error partway through leaves
            // dataBytes null and the method returns null instead of a partial array.
            dataBytes = baos.toByteArray();
            is.close();
            baos.flush();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBytes;
    }

    /**
     * Writes data to fileName after creating parent directories. Returns true only when write and
     * close both finish without an IOException, and false for a null name.
     */
    public static boolean saveByteArrayToFile(String fileName, byte[] data) {
        File dstFile = null;
        boolean flag = false;

        if (fileName != null) {
            dstFile = new File(fileName);
            int count = 0;
            while (dstFile.exists()) {
                dstFile = new File(fileName + ++count);
            }
            dstFile.getParentFile().mkdirs();

            try {
                FileOutputStream out = new FileOutputStream(fileName);
                out.write(data);
                out.close();
                flag = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;

    }

    /**
     * Returns the file's text with line terminators removed, because readLine drops them and the
     * lines are appended back to back: "a\nb\n" gives "ab". Null for a missing, non-regular or
     * unreadable file. An IOException while reading is printed, and the text read so far is
     * returned.
     */
    public static String getStringFromFile(String srcFileName) {
        File dataFile = null;
        String data = null;
        try {
            dataFile = new File(srcFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!dataFile.exists()) {
            return null;
        }
        if (!dataFile.isFile()) {
            return null;
        }
        if (!dataFile.canRead()) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        BufferedReader br;
        String s = null;
        try {
            br = new BufferedReader(new FileReader(dataFile));
            while ((s = br.readLine()) != null) {
                sb.append(s);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data = sb.toString();
        return data;
    }

    /**
     * Same flow as saveByteArrayToFile, but writes characters through FileWriter, which replaces
     * any existing content at dstFileName.
     */
    public static boolean saveStringToFile(String dstFileName, String data) {
        File dstFile = null;
        boolean flag = false;

        if (dstFileName != null) {
            dstFile = new File(dstFileName);
            int count = 0;
            while (dstFile.exists()) {
                dstFile = new File(dstFileName + ++count);
            }
            dstFile.getParentFile().mkdirs();

            try {
                FileWriter fwrite = new FileWriter(dstFileName);
                fwrite.write(data);
                fwrite.close();
                flag = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;

    }

    /**
     * Reads an asset from the app's assets line by line and rejoins the lines with '\n' placed
     * only between them, so "a\r\nb\n" comes back as "a\nb". Returns null if the asset cannot be
     * opened or read. The finally block closes the reader on both paths.
     */
    public static String loadAssetAsString(Context context, String fileName) {
        BufferedReader in = null;
        try {
            AssetManager assetMgr = context.getAssets();
            in = new BufferedReader(new InputStreamReader(assetMgr.open(fileName)));
            String line;
            StringBuilder buffer = new StringBuilder();
            boolean isFirstLine = true;
            while ((line = in.readLine()) != null) {
                if (isFirstLine) {
                    isFirstLine = false;
                } else {
                    buffer.append('\n');
                }
                buffer.append(line);
            }
            return buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
     * Delegates to copyFile(InputStream, String), which closes the stream after a successful copy.
     * A null argument, or an asset that fails to open, gives false.
     */
    public static boolean copyAssetsFile(Context context, String assetFilename, String dstFileName) {
        boolean result = false;
        if (context != null && assetFilename != null && dstFileName != null) {
            try {
                AssetManager assetMgr = context.getAssets();
                InputStream is = assetMgr.open(assetFilename);
                result = copyFile(is, dstFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //获取文件大小
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
        }
        return size;
    }

    // 获取文件最新修改时间
    public static String getFileLastModifiedTime(File file) {
        Calendar cal = Calendar.getInstance();
        long time = file.lastModified();
        String mformatType = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
        cal.setTimeInMillis(time);

        return formatter.format(cal.getTime());
    }

    // 获取文件信息
    public static JSONObject getFileInfo(String path) {
        JSONObject fileInfoJson = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            fileInfoJson = new JSONObject();
            File f = new File(path);
            if (!f.exists()) {
                fileInfoJson.put("exists", false);
            } else {
                fileInfoJson.put("exists", true);
                fileInfoJson.put("size", getFileSize(f));
                fileInfoJson.put("lastModifiedTime", getFileLastModifiedTime(f));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileInfoJson = null;
        }
        return fileInfoJson;
    }

    // 删除文件或文件夹
    public static JSONObject removeFile(String path) {
        JSONObject removeJson = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            removeJson = new JSONObject();
            File f = new File(path);
            if (!f.exists()) {
                removeJson.put("exists", false);
                return removeJson;
            }
            if (f.exists()) {
                if (f.isDirectory()) {
                    File[] list = f.listFiles();
                    for (int i = 0; i < list.length; ++i) {
                        deleteFileOrDirectory(list[i].getAbsolutePath());
                    }
                }
                f.delete();
            }
            removeJson.put("isDelete", true);
        } catch (Exception e) {
            e.printStackTrace();
            removeJson = null;
        }
        return removeJson;
    }

    // 获取文件列表
    public static JSONObject getFileList(String path) {
        JSONObject fileListJson = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        fileListJson = new JSONObject();
        JSONObject fileInfoJson;
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        if (f.isDirectory()) {
            File[] list = f.listFiles();
            for (int i = 0; i < list.length; ++i) {
                list[i].getName();
                fileInfoJson = new JSONObject();
                fileInfoJson.put("name", list[i].getName());
                fileInfoJson.put("absolutePath", list[i].getAbsolutePath());
                fileInfoJson.put("isDirectory", list[i].isDirectory());
                jsonArray.add(fileInfoJson);
            }
            fileListJson.put("fileList", jsonArray);
        } else {
            return null;
        }

        return fileListJson;
    }
}
