/*
 * Acts as a pass-through router. It reads the intent's data URI and takes its "key" query
 * parameter as the route key, or "" when it is missing. It copies every other query parameter,
 * URL-decoded, into paramMap and a CommonRouter builder. It then launches the built route and
 * finishes itself.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.ParameterMaps;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.multi.operate.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ResultContainerActivity extends ToolbarActivity {

    private static final String TAG = "ResultContainerActivity";

    protected String url = "";

    protected Map<String, String> paramMap;

    private String pageURL;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_weex_container;
    }

    /**
     * All the work happens here, and finish() runs right after launch(), so the layout is never
     * really used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        String url = getUrlFromIntent();
        paramMap = new HashMap<>();
        CommonRouter.Builder builder = new CommonRouter.Builder();
        builder.addKey(url);
        Map<String, String> _map = ParameterMaps.encodedQueryParameters(uri);
        for (String key : _map.keySet()) {
            // "key" is skipped because it was already added as the route key; every other value is
            // decoded before it is stored in both places.
            if (!key.equals("key")) {
                paramMap.put(key, URLDecoder.decode(_map.get(key)));
                builder.addParameters(key, URLDecoder.decode(_map.get(key)));
            }
        }
        builder.build().launch();
        finish();
    }

    private String getQueryParameter(Uri uri, String key, String defaultValue) {
        if (uri == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return defaultValue;
        }
        String value = uri.getQueryParameter(key);
        return value != null ? value : defaultValue;
    }

    private String getUrlFromIntent() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        return getQueryParameter(uri, "key", "");
    }
}
