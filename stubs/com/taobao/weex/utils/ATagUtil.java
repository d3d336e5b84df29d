// Stand-in for the Weex SDK's handler of taps on <a> links in text: opens the link's URL.
package com.taobao.weex.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

public class ATagUtil {
    public static void onClick(View widget, String instanceId, String url) {
        if (widget == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            widget.getContext().startActivity(intent);
        } catch (RuntimeException e) {
            WXLogUtils.e("ATagUtil", e);
        }
    }
}
