/*
 * Writes a byte array to a fixed file named grab_datas_2 in the external storage root, replacing
 * any file already there. Errors are printed and swallowed, so the caller gets no signal when the
 * write fails.
 */
package com.milavan.wireless.sdk.scan.alipayscan.util;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static void createFileWithByte(byte[] content) {
        BufferedOutputStream bufferedOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // 首先创建一个文件句柄
            File file = new File(Environment.getExternalStorageDirectory(), "grab_datas_2");
            // The file is deleted and then created again, so the output never contains bytes left
            // over from an earlier, longer write.
            if (file.exists()) {
                // 删除已经存在的文件
                file.delete();
            }
            file.createNewFile();
            // 将字节数组包装到流中
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            /*
             * 写入字节数组数据
             */
            bufferedOutputStream.write(content);
            // This flush is what moves the bytes into the file, because the finally block closes
            // fileOutputStream before bufferedOutputStream.
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
