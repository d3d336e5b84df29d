/*
 * Converts between okio streams and strings or bytes. Neither method closes the stream it is
 * given, so the caller must do it, as DiskLruContentCache does.
 */
package com.milavan.sdk.common.weex.cache;

import com.milavan.sdk.common.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.Sink;
import okio.Source;

public class OKIOUtil {

    public static String source2String(Source source) {

        if (source == null) {
            return null;
        }

        try {
            Buffer buffer = new Buffer();
            // The source is drained in 2048-byte steps until it reports -1, then the whole buffer
            // is decoded once as UTF-8.
            long readCount = 2048;
            while (source.read(buffer, readCount) != -1) {
            }
            return buffer.readString(Charset.forName("utf-8"));
        } catch (IOException e) {
            Log.e("OKIOUtil","source2String fail:"+e);
        }

        return null;
    }

    public static boolean write2Sink(Sink sink, byte[] data) {
        if (sink == null) {
            return false;
        }
        if (data == null) {
            return false;
        }
        try {
            Buffer buffer = new Buffer();
            buffer.write(data);
            // Writes all the bytes in one call without flushing. An empty array writes nothing and
            // still returns true.
            sink.write(buffer, buffer.size());

            buffer.clear();
            buffer.close();
            return true;
        } catch (IOException e) {
            Log.e("OKIOUtil","write2Sink fail:"+e);
            return false;
        }
    }

}
