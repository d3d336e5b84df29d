/*
 * Weex module whose getResource reads the theme file named by LegoXInitor from the app's assets
 * and returns it as a fastjson object. It runs synchronously off the UI thread. It returns null
 * when no file name is set, when no context is available, or when reading or parsing fails.
 */
package com.milavan.wireless.sdk.platform.module;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.sdk.platform.LegoXInitor;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.io.InputStream;

public class CNLegoXResource extends WXModule {

    @JSMethod(uiThread = false)
    public JSONObject getResource() {
        if (TextUtils.isEmpty(LegoXInitor.getThemeFileName())) {
            return null;
        }

        Context context = this.mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context == null) {
            return null;
        }

        InputStream input = null;
        try {
            input = context.getApplicationContext().getAssets().open(LegoXInitor.getThemeFileName());
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset before parsing.
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String data = new String(buffer);
            return JSON.parseObject(data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs after both success and failure, so the stream is closed even when reading or
            // parsing throws.
            if (input != null) {
                try {
                    input.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
