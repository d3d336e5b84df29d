/*
 * Reads a whole file at a filesystem path into a String, decoding with the platform default
 * charset.
 */
package com.android.hxcontainer.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    public static String loadLocalFile(String filePath, Context context) {
        // Null arguments give null, while an IOException, including a missing file, gives an empty
        // string, so callers can tell the two cases apart. The context is only null-checked.
        if(filePath == null || context == null) {
            return null;
        }

        FileInputStream is = null;
        String content = "";
        try {
            is = new FileInputStream(filePath);

            // available() only sizes the builder's starting capacity, with ten spare chars; the
            // read loop below does not depend on it.
            StringBuilder builder = new StringBuilder(is.available() + 10);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            char[] buffer = new char[2048];
            int readChars = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((readChars = reader.read(buffer)) > 0) {
                builder.append(buffer, 0, readChars);
            }
            reader.close();
            content = builder.toString();
        } catch (IOException e) {
            Log.e("FileUtil",e.toString());
            return "";
        }finally {
            // Closing the stream again after reader.close() has no effect, so this close matters
            // mainly when an exception skipped reader.close().
            try{
                if (is != null ){
                    is.close();
                }
            }catch (IOException e){
                Log.e("FileUtil",e.toString());
            }
        }
        return content;
    }
}
