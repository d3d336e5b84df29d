/*
 * Handles a Postcard passed to onDegrade. A URI with an http scheme opens in a web container,
 * chosen by the isWindvane query flag. Any other path is normalized and matched against a
 * personal-info prefix and a debug= prefix; the debug= branch opens the debug bundle URL through a
 * view intent. Only the personal-info branch returns true; every other outcome returns false.
 */
package com.milavan.sdk.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.sdk.router.behavior.BehaveMeta;
import com.milavan.wireless.sdk.router.behavior.DegradeBehavior;
import com.milavan.wireless.sdk.router.lifecycle.JumperManager;

@BehaveMeta(priority = 1)
public class GlobalDegradeBehavior extends DegradeBehavior {
    @Override
    public boolean onDegrade(Postcard postcard) {
        Uri uri = postcard.getUri();
        // Despite its name, this holds only the URI scheme, so the http check below tests the
        // scheme: "https" passes, while any non-http scheme goes to the path branch.
        String url = uri.getScheme();
        Context context = CourierSDK.instance().getApplicationContext();
        if(!TextUtils.isEmpty(url) && isUrl(url)){
            if (this.isNewWindvaneUrl(uri.toString())) {
                if (context == null) {
                    return false;
                }
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                Intent intent = new Intent(context, HxWVContainerActivity.class);
                intent.putExtra("pageUrl", uri.toString());
                intent.putExtra("pageName", uri.toString());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                // The __webview_options__ query value is passed on unchanged to openUrlForH5, and
                // is null when the URI lacks it.
                String options = uri.getQueryParameter("__webview_options__");
                OperateSDK.getInstance().openUrlForH5(context, uri.toString(), options);
            }
        } else {
            String path = postcard.getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            // Strips one leading slash and then a "bgx/" prefix, so "/bgx/personal_info" becomes
            // "personal_info".
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("bgx/")) {
                path = path.substring(4);
            }
            //我的界面
            if (path.startsWith("personal_info")) {
                OperateSDK.getInstance().goToPercenCenter(CourierSDK.instance().getApplicationContext());
                return true;
            }
            //debugUrl打开方式
            if (path.startsWith("debug=")) {
                // 6 is the length of "debug=", so this keeps only the text after the equals sign.
                String debugUrl = path.substring(6);
                if (isUrl(debugUrl)) {
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    Uri.Builder builder = Uri.parse("cp://weex").buildUpon();
                    builder.appendQueryParameter("url", Uri.decode(debugUrl));
                    it.setData(builder.build());
                    if (context != null) {
                        String packageName = context.getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            // Pins the intent to this app's own package, so only this app's
                            // components can receive it.
                            it.setPackage(packageName);
                        }
                    }
                    it.putExtra("originalKey", debugUrl);
                    JumperManager.startActivity(it);
                }
            }
        }
        return false;
    }

    /**
     * True when the string starts with "http", which also covers "https".
     */
    private boolean isUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.startsWith("http") || str.startsWith("https")) {
            return true;
        }
        return false;
    }

    /**
     * 查询参数 isWindvane 为 true 时，使用新的 windvane 容器打开
     */
    private boolean isNewWindvaneUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.getBooleanQueryParameter("isWindvane", false);
    }
}
