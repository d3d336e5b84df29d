/*
 * Two okio helpers: one drains a Source into a UTF-8 string, the other writes a byte array fully
 * into a Sink. Neither closes its stream, and both return null or false on I/O errors.
 */
package com.milavan.wireless.cache.loader;

import com.milavan.android.log.CNLog;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.Sink;
import okio.Source;

/**
 * OKIO工具类
 */

public class OKIOUtil {

    /**
     * 将OKIO source 转换成字符串
     */
    public static String source2String(Source source) {
        if(source == null) {
            return null;
        }

        try {
            Buffer buffer = new Buffer();
            // Reads up to 2048 bytes per call until the source reports -1, so the whole content
            // ends up in memory.
            long readBytes = source.read(buffer,2048);
            while (readBytes!=-1) {
                readBytes = source.read(buffer,2048);
            }
            String data = buffer.readString(Charset.forName("utf-8"));
            return data;
        } catch (IOException e) {
            CNLog.e("OKIOUtil","source2String fail:"+e);
        }

        return null;
    }


    /**
     * 将字节流写入到OKIO Sink
     */
    public static boolean write2Sink(Sink sink, byte[] bytes) {
        if(sink == null || bytes==null) {
            return false;
        }
        try {
            Buffer buffer = new Buffer();
            buffer.write(bytes);
            // Flushing and closing are left to the caller, as DiskLruContentCache.save does.
            sink.write(buffer,buffer.size());
            buffer.clear();
            buffer.close();
            return true;
        } catch (IOException e) {
            CNLog.e("OKIOUtil","write2Sink fail:"+e);
        }
        return false;
    }
}
