/*
 * Routes the end of start-up. The first time for each app version it opens the guide page;
 * otherwise it opens the home page; in both cases it finishes the calling activity.
 */
package com.milavan.cs.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.service.ServiceContainer;

public class HomeHelper {
    private static String hasShowGuideKey = "has_shown_guide";

    static {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(configService != null){
            hasShowGuideKey+=configService.appVersion;
        }
    }


    public static void jumpToHome(Activity activity) {
        if (!PreferencesUtils.getBoolean(hasShowGuideKey, false)) {
            // 跳转新手引导
            PreferencesUtils.putBoolean(hasShowGuideKey, true);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("wb://guide"));
            intent.putExtra("needCheck", true);
            intent.putExtra("url", "wb_home");
            CNStatisticHelper.updateNextProp(activity,"guide");
            activity.startActivity(intent);
        } else {
            // 跳转home
             CourierSDK.instance().navigateToPage(activity, "wb_home");

        }
        activity.finish();

    }
}
