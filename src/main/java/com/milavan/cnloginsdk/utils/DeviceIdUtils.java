/*
 * Keeps a device identifier in a file on external storage and caches it in a static field after a
 * read returns non-empty text. The file sits in a "wms" folder under the storage root and is named
 * by the current environment's index plus "_did", so each environment keeps its own identifier.
 * getDeviceId reads the whole file through toByteArray, and writeDeviceId overwrites it only while
 * nothing is cached. Writing does not fill the cache; the next getDeviceId call reads the value
 * back.
 */
package com.milavan.cnloginsdk.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.milavan.cnloginsdk.config.CNSDKConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class DeviceIdUtils {

    /**
     * Only getDeviceId sets this. An empty file caches "", which counts as empty, so the next call
     * reads the file again.
     */
    private static String deviceId;

    private static final String NAME_ID = "did";

    private DeviceIdUtils() {
    }

    /**
     * 取得文件
     *
     * @return 存放设备标识的文件，外部存储不可用时为null
     */
    private static File getFile() throws IOException {
        File sdDir = Environment.getExternalStorageDirectory();//获取根目录
        if (sdDir != null) {
            File dir = new File(sdDir, "wms");//一级主目录
            if (!dir.exists()) {//判断文件夹目录是否存在
                // The mkdirs result is not checked. If the folder cannot be made, createNewFile
                // throws an IOException, which both callers catch.
                dir.mkdirs();//如果不存在则创建
            }
            // If getIdx() returned 1, the path would be "<storage root>/wms/1_did".
            File file = new File(dir, CNSDKConfig.getCnEvnEnum().getIdx() + "_" + NAME_ID);
            if (!file.exists()) {
                // Creating an empty file here means a first read returns "" rather than hitting
                // FileNotFoundException.
                file.createNewFile();
            }
            return file;
        } else {
            return null;
        }
    }

    /**
     * 取得唯一标识
     *
     * @return 设备标识，读取失败时为空字符串
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        FileInputStream inputStream = null;
        try {
            File file = getFile();
            if (file == null) {
                return "";
            }
            inputStream = new FileInputStream(file);
            byte[] data = toByteArray(inputStream);
            // The whole file content is used as is, decoded as UTF-8 and not trimmed.
            deviceId = new String(data, "utf-8");
            return deviceId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入唯一标识
     *
     * @param data 设备标识
     */
    public static void writeDeviceId(String data) {
        // Once a non-empty identifier has been read and cached, writes are ignored, and a null or
        // empty value is never written.
        if (!TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        FileOutputStream outputStream = null;
        try {
            File file = getFile();
            if (file == null) {
                return;
            }
            // Without the append flag, the file is truncated, so the new identifier replaces any
            // old content.
            outputStream = new FileOutputStream(file);
            outputStream.write(data.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取流中的全部可用数据并关闭流
     *
     * @param input 输入流
     * @return 读取到的数据
     * @throws IOException 关闭流失败时抛出
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        // The buffer is sized from available(), which for a file stream is the number of bytes
        // left. An empty file therefore returns a zero-length array without calling read.
        int available = input.available();
        byte[] bytes = new byte[available];
        int lenght = 0;
        int readLenght = 0;
        try {
            while (lenght != -1 && readLenght < available) {
                try {
                    lenght = input.read(bytes, readLenght, available - readLenght);
                    readLenght += lenght;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } finally {
            // The stream is closed here even when the caller closes it too. A second close on an
            // already closed stream has no effect.
            input.close();
        }
        return bytes;
    }

}
