/*
 * Static helpers for the app's file storage: checkAndCreatePath builds a directory chain under the
 * app's internal files directory, copyFile checks the source and target and then copies through
 * FileChannels, and loadLocalFile reads a file into a String. The methods share no state. Most
 * failures come back as false, null or "" with logging, while checkAndCreatePath can throw.
 */
package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 文件缓存路径
     */
    public static final String CN_FILE_DIR = "/cnfile/";

    /** 创建app相关目录结构
     *
     * @param aContext 上下文
     * @param aFilePath  目录路径
     * @param hasFileName   该aFilePath目录下是否包含文件名称；
     */
    public static void checkAndCreatePath(Context aContext, String aFilePath, boolean hasFileName) throws IllegalArgumentException{

        if(TextUtils.isEmpty(aFilePath)){
            return;
        }

        // A trailing '/' means the path names no file, which conflicts with hasFileName. Otherwise
        // the slash is cut, so "/a/b/" becomes "/a/b" and lastIndexOf finds the parent separator.
        if(aFilePath.endsWith("/")) {
            if (hasFileName) throw new IllegalArgumentException("path  end  with / ,and has no file name");
            aFilePath = aFilePath.substring(0,aFilePath.length()-1);
        }

        // Drops the file name: "/a/b/c.txt" becomes "/a/b", and "/c.txt" becomes "", which creates
        // nothing. Paths must start with '/' because they are appended to the files directory
        // without a separator, and a path with no '/' makes substring(0, -1) throw.
        if(hasFileName){//说明aFilePath包含文件名称
            aFilePath = aFilePath.substring(0,aFilePath.lastIndexOf("/"));
        }

        if(TextUtils.isEmpty(aFilePath)){
            return ;
        }

        File dirFile = new File(aContext.getFilesDir().getAbsolutePath()+aFilePath);
        if(dirFile.exists()){
            return;
        }

        //递归创建目录
        String fileDir = aFilePath.substring(0,aFilePath.lastIndexOf("/"));
        // Walks up one segment per call: "/a/b" recurses on "/a", which recurses on "" and
        // returns, so parents are created before this directory.
        checkAndCreatePath(aContext,fileDir,false);
        //创建目录
        dirFile.mkdirs();
    }



    /**
     * 复制单个文件
     * @param oldPath 原文件路径 如：c:/fqf.txt
     * @param newPath 复制后路径 如：f:/fqf.txt
     * @param cover   是否覆盖
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath, boolean cover) {

        // Missing or non-regular sources are logged and give false before the target is touched.
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            Log.e(TAG, "源文件：" + oldPath + "不存在！");
            return false;
        } else if (!oldFile.isFile()) {
            Log.e(TAG, "复制文件失败，源文件：" + oldPath + "不是一个文件！");
            return false;
        }

        File newFile = new File(newPath);

        // An existing target is deleted only when cover is true; otherwise it is left untouched
        // and the copy ends with false.
        if (newFile.exists()) {
            if (cover) {
                newFile = new File(newPath);
                newFile.delete();
            } else {
                return false;
            }
        } else {
            // A new target gets its parent directories first, and a failed mkdirs gives false.
            if (!newFile.getParentFile().exists()) {
                if (!newFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }
        return copyFileWithChannel(oldFile,newFile);
    }

    /**
     * 用字节流实现文件拷贝
     * @param oldFile
     * @param newFile
     * @return 是否复制成功
     */
    private static boolean copyFileWithStream(File oldFile, File newFile) {

        // Copies in 1024-byte chunks until read returns -1. Errors while closing are printed and
        // do not change the result.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int i = -1;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Copies in.size() bytes with one transferFrom call into the target, starting at position 0.
     * Errors while opening or transferring give false, while close errors are only printed and the
     * result stays true.
     */
    private static boolean copyFileWithChannel(File oldFile,File newFile){
        FileChannel in = null;
        FileChannel out = null;
        try {
            in = new FileInputStream(oldFile).getChannel();
            out = new FileOutputStream(newFile).getChannel();
            out.transferFrom(in, 0L, in.size());// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 加载本地文件，返回字符串
     *
     * @param filePath
     * @return 文件内容
     */
    public static String loadLocalFile(String filePath, Context context) {
        InputStream inputStream = null;
        String content = "";
        // Returns null when filePath or context is null, "" on any IOException including a missing
        // file, and the file text otherwise.
        if (filePath == null || context == null) {
            return null;
        }
        try {
            inputStream = new FileInputStream(filePath);
            // available() only presizes the builder, and the loop reads until the end of the
            // stream.
            int size = inputStream.available();
            StringBuilder sp = new StringBuilder(size + 10);
            // Without a charset argument, InputStreamReader decodes with the platform default.
            BufferedReader bu = new BufferedReader(new InputStreamReader(inputStream));
            char[] buffer = new char[1024 * 2];
            int len = -1;
            while ((len = bu.read(buffer)) > 0) {
                sp.append(buffer, 0, len);
            }
            bu.close();
            content = sp.toString();
        } catch (IOException e) {
            Log.e(TAG, e);
            return "";
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e);
            }
        }
        return content;
    }
}
