/*
 * Keeps per-user "red point" entries in SharedPreferences, each mapping an id to a url string.
 * Every static call first resolves a preferences file from the current session user and the config
 * service, then writes, removes or reads that id. If the config service can't be found, writes do
 * nothing and reads return an empty string. The constructor and instance() only fill the static
 * context field.
 */
package com.milavan.cs.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.User;

public class RedPointHelper {
  public static final String RED_POINT = "redpoint";
  private static RedPointHelper instance;
  private static Context mContext;

  public RedPointHelper() {
    BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
    if (null != bgxConfigService) {
      mContext = bgxConfigService.context;
    }
  }

  public static RedPointHelper instance() {
    if (null == instance) {
      instance = new RedPointHelper();
    }
    return instance;
  }

  public static void showRedPoint(String id, String url) {
    SharedPreferences redPointPreferences = getRedPointPreferences();
    if (null != redPointPreferences) {
      // commit() writes synchronously, so a getRedPointInfo call right after this sees the new
      // url.
      redPointPreferences.edit().putString(id, url).commit();
    }
  }

  public static void dismissRedPoint(String id) {
    SharedPreferences redPointPreferences = getRedPointPreferences();
    if (null != redPointPreferences) {
      redPointPreferences.edit().remove(id).commit();
    }
  }

  public static String getRedPointInfo(String id) {
    String url = "";
    SharedPreferences redPointPreferences = getRedPointPreferences();
    if (null != redPointPreferences) {
      // An id that was never shown, or was dismissed, reads back as "".
      url = redPointPreferences.getString(id, "");
    }
    return url;
  }

  /**
   * The file name is the user id plus "redpoint", so each account has its own entries: user "42"
   * uses "42redpoint". With no session user the id stays "", so the file is plain "redpoint". Mode
   * 0 is MODE_PRIVATE.
   */
  private static SharedPreferences getRedPointPreferences() {
    String userId = "";
    User user = CourierSDK.instance().accountService().userInfo("type_session_person");
    if (null != user) {
      userId = user.getUserId();
    }
    BgxConfigService bgxConfigService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
    if (null != bgxConfigService) {
      return bgxConfigService.application.getSharedPreferences(userId + RED_POINT, 0);
    }
    return null;
  }
}
