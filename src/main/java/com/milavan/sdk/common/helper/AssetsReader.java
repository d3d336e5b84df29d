/*
 * Reads a text file from the app's assets into one String, implementing Readable. The AssetManager
 * is fetched once when the reader is constructed and used for every later read.
 */
package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.res.AssetManager;

import com.milavan.sdk.common.base.Readable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsReader implements Readable {
    private static final String TAG = AssetsReader.class.getSimpleName();

    private Context context;
    private AssetManager am;

    public AssetsReader(Context context) {
        this.context = context;
        this.am = context.getAssets();

    }

    @Override
    public String getTxtFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = am.open(fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String tmp;
            while ((tmp = reader.readLine()) != null) {
                // Each line gets "\n" appended, so the result always ends with a newline: a file
                // holding "a\nb" comes back as "a\nb\n".
                sb.append(tmp).append("\n");
            }
        } catch (IOException e) {
            // On a read error, the text gathered so far is returned, or an empty string if the
            // file could not be opened.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Never null; callers cannot tell a missing asset from an empty one.
        return sb.toString();
    }

}
