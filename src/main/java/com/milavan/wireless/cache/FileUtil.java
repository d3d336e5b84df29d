/*
 * Static helpers for the cache module: write a string to a path, read a file back as a string,
 * delete a file or a whole directory tree, and read an asset into a string. Failures are logged or
 * printed and turned into false or null results rather than thrown.
 */
package com.milavan.wireless.cache;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static final String TAG = "FileUtil";
    /**
     * 根据文件路径创建文件并写入内容
     * @param filePath 文件路径
     * @param content 文件内容
     */
    public static boolean saveFile(String filePath, String content) {

        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // A path with no parent directory makes getParentFile return null; the resulting
            // exception is caught below and saveFile returns false.
            if(!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Any old file is removed first so the new content fully replaces it.
            if(file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);
            // Bytes come from the platform default charset, which readFile also uses to decode.
            fos.write(content.getBytes());
            fos.flush();
        }catch (Exception e) {
            CNLog.e(TAG,"file save fail:"+filePath);
            return false;

        }finally {
            if(fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    CNLog.e(TAG,"fos close fail:"+filePath);
                }
            }
        }

        return true;
    }

    public static String readFile(String filePath) {
        File file = new File(filePath);
        // A missing file gives null without logging; a read error gives null after logging.
        if(!file.exists()) {
            return null;
        }
        FileInputStream  fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            bos = new ByteArrayOutputStream();
            // Copies 1024 bytes at a time until end of stream, so the file size is not limited by
            // the buffer size.
            while((len=fis.read(buffer))!=-1) {
                bos.write(buffer,0,len);
            }
            String html_data = new String(bos.toByteArray());
            return html_data;

        }catch (Exception e) {
            CNLog.e(TAG,"read file failed:"+filePath);
        }finally {
            try {
                if(bos!=null) {
                    bos.close();
                }
                if(fis!=null) {
                    fis.close();
                }

            }catch (Exception e) {
                CNLog.e(TAG,"close strem fail:"+filePath);
            }
        }
        return null;
    }

    /**
     * 删除文件或者文件夹
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        deleteFile(file);
    }

    public static void deleteFile(File file) {

        if (file == null) {
            return;
        }
        // Children are removed before the directory itself, since File.delete only removes empty
        // directories. When listFiles returns null the children are skipped and only the delete
        // below is tried.
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        deleteFile(list[i]);
                    }
                }
            }
            file.delete();
        }
    }

    public static String getFromAssets(Context context, String fileName){
        try {
            InputStream is = context.getAssets().open(fileName);
            // The value from available() is taken as the whole asset length, and a single read
            // fills the buffer.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer);
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
