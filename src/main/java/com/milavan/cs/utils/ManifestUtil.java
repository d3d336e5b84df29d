/*
 * Reads a JSON object from the installed package's zip comment, takes its "t" value and decodes it
 * with StringXOR using the fixed KEY. The result is cached behind the init flag, checked once
 * outside and once inside the class lock, so the comment is read at most once; later calls return
 * the cached value.
 */
package com.milavan.cs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.android.log.Log;

import org.json.JSONObject;

public class ManifestUtil {

    private static final String TAG = "ZipCommentTtid";
    private static final String KEY = "YOUR_TTID_XOR_KEY";
    private static boolean init = false;

    private static String zipTtid;

    /**
     * 从安装包 zip 注释中读取并 XOR 解密 ttid
     */
    public static String getTTID(Context context) {

        if (init) {
            return zipTtid;
        } else {
            synchronized (ManifestUtil.class) {
                if (init) {
                    return zipTtid;
                }
                JSONObject jsonObject = ZipUtils.getPackageComment(context);
                Log.d(TAG, "zipTtid json " + jsonObject.toString());
                String ttidOld = jsonObject.optString("t");
                if (!TextUtils.isEmpty(ttidOld)) {
                    zipTtid = StringXOR.decode(ttidOld, KEY);
                    Log.d(TAG, "zipTtid " + zipTtid);
                }
                // Set even when "t" is absent or empty, so zipTtid then stays null and the comment
                // is not read again.
                init = true;
                return zipTtid;
            }
        }
    }
}
