/*
 * An entry activity with no screen of its own that turns incoming intents into in-app jumps and
 * then closes. Excel files shared or opened from other apps are checked first and become a file
 * jump. Otherwise handleIntent builds a jump key from a routerKey extra or from the data URI,
 * which may be a host path, a pageKey query or a web app link. Every jump goes through
 * checkLoginAndJump, which launches through CommonRouter when the app is ready and through
 * WelcomeActivity otherwise. When no jump is made, the app's own package is brought to the front;
 * notification taps and channel-tagged URIs also send statistic events.
 */
package com.milavan.cs.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cs.base.BaseActivity;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.FilePathUtil;
import com.milavan.wireless.common.service.account.User;
import com.litesuits.common.utils.PackageUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiMaEntryActivity extends BaseActivity {

   /**
    * Value of the yima_source extra that marks the intent as a notification tap and triggers the
    * notification_clicked event.
    */
   public static final int SOURCE_PUSH = 1;

   /**
    * Used only by the channel statistic; routing checks the host alone, not this scheme.
    */
   private static final String BGX_SCHEME = "baoguoxia";
   private static final String BGX_HOST = "com.milavan.baoguoxia";

   /**
    * Compared with equals against the intent type, so a type with extra parameters or different
    * case is not treated as Excel.
    */
   private static final String MIMETYPE_EXCEL_1 = "application/vnd.ms-excel";
   private static final String MIMETYPE_EXCEL_2 = "application/vnd.ms-works";
   private static final String MIMETYPE_EXCEL_3 = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The Excel check runs before general routing so a VIEW intent carrying a spreadsheet is not
      // handled as a deep link; when it is consumed the activity has already called finish.
      if (handleShareIntent(this, getIntent()))
         return;

      handleIntent(getIntent());

   }


   /**
    * 在第三方app中选择相应的表格，通过分享按钮唤起APP
    */
   private boolean handleShareIntent(Context context, Intent intent) {

      if (null == context || null == intent) {
         return false;
      }
      String action = intent.getAction();
      String type = intent.getType();

      if (checkShareWithExcel(action, type)) {
         String uri = null;
         // A SEND share usually carries the file in EXTRA_STREAM and a VIEW intent in its data, so
         // the stream wins when both exist.
         Parcelable target = intent.getParcelableExtra(Intent.EXTRA_STREAM);
         if (null != target) {
            uri = target.toString();
         } else {
            uri = intent.getDataString();
         }

         String filePath = FilePathUtil.getFileFromUri(context, uri);
         // If the URI can't be resolved to a path, false is returned and the intent falls through
         // to handleIntent.
         if (!TextUtils.isEmpty(filePath)) {

            User user = CourierSDK.instance().accountService().userInfo("type_session_default");
            // For example the path /sdcard/a.xls gives
            // dkxd-index?boostrap_type=file&boostrap_file_path=%2Fsdcard%2Fa.xls&courierId=
            // followed by the user id.
            String jumpUrl = "dkxd-index?boostrap_type=file&boostrap_file_path="
               + URLEncoder.encode(filePath) + "&courierId=" + user.getUserId();

            checkLoginAndJump(jumpUrl);

            finish();
            return true;
         }
      }

      return false;
   }

   /**
    * 检查action【android.intent.action.SEND，android.intent.action.VIEW】和type（Excel的部分type值）
    */
   private boolean checkShareWithExcel(String action, String type) {

      // True only when the action is SEND or VIEW and the type is one of the three Excel MIME
      // strings; an empty action or type gives false.
      boolean result = false;

      if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(type)) {
         if (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_VIEW)) {
            if (MIMETYPE_EXCEL_1.equals(type)
               || MIMETYPE_EXCEL_2.equals(type)
               || MIMETYPE_EXCEL_3.equals(type)) {
               result = true;
            }
         }
      }

      return result;
   }


   private void handleIntent(Intent intent) {
      try {
         // finish only schedules the close, so the rest of the method still runs; the finally
         // block calls finish again if the activity is not finishing by then.
         finish();
         CNLog.i(TAG, "intent: " + intent);
         if (intent != null) {
            int yimaPushType = intent.getIntExtra("yima_source", 0);
            if (yimaPushType == SOURCE_PUSH) {
               String source = intent.getStringExtra("source");
               String title = intent.getStringExtra("title");
               Map<String, String> property = new HashMap<>();
               property.put("type", "foreground");
               if (!TextUtils.isEmpty(source)) {
                  property.put("source", source);
               }
               if (!TextUtils.isEmpty(title)) {
                  property.put("title", title);
               }
               CNStatisticHelper.customEvent("notification_clicked", property);
            }
            String routerKey = intent.getStringExtra("routerKey");
            Uri uri = intent.getData();
            CNLog.i(TAG, "intent uri: " + uri);

            boolean skipSetFocus = false;
            if (!TextUtils.isEmpty(routerKey)) {
               // A routerKey extra takes priority, and the data URI is then ignored.
               skipSetFocus = checkLoginAndJump(routerKey);
            } else if (uri != null) {
               statisticEntryByChannel(uri);
               String scheme = uri.getScheme();
               String host = uri.getHost();
               String path = uri.getPath();
               String query = uri.getQuery();
               CNLog.i(TAG, "唤起App ---> scheme:" + scheme + "  ,host:" + host + " ,path: " + path + " ,query: " + query);
               if (BGX_HOST.equalsIgnoreCase(host) && !TextUtils.isEmpty(path)) {
                  // Every slash is removed, so the path /orders/list with the query id=5 becomes
                  // the key orderslist?id=5.
                  path = path.replace("/", "");
                  if (query != null) {
                     skipSetFocus = checkLoginAndJump(path + "?" + query);
                  } else {
                     skipSetFocus = checkLoginAndJump(path);
                  }
               }
               // checkLoginAndJump returns true for any non-empty key, so each later branch runs
               // only when no earlier branch produced a key.
               if (!skipSetFocus) {
                  if (!TextUtils.isEmpty(scheme) && "bgxclient".equals(scheme) && !TextUtils.isEmpty(query)) {
                     String[] queries = query.split("&");
                     if (null != queries && queries.length > 0) {
                        for (int i = 0; i < queries.length; ++i) {
                           // startsWith also accepts names that only begin with pageKey; a pair
                           // whose value holds another '=' splits into more than two parts and is
                           // passed over.
                           if (queries[i].startsWith("pageKey")) {
                              String[] params = queries[i].split("=");
                              if (null != params && params.length == 2) {
                                 skipSetFocus = checkLoginAndJump(params[1] + "?" + query);
                                 break;
                              }
                           }
                        }
                     }
                  }
               }
               //Universal Link 直接处理回调
               if (!skipSetFocus && !TextUtils.isEmpty(scheme) && (scheme.equals("http") || scheme.equals("https")) && APP_LINK_HOSTS.contains(host)) {
                  // Reached only when the scheme is lowercase http or https and the host equals
                  // one of APP_LINK_HOSTS exactly.
                  Map<String, String> property = new HashMap<>();
                  property.put("webpageURL", uri.toString());
                  CNStatisticHelper.customEvent("Universal_Link_Start", property);
                  // Without __linkOptions__ the full link itself is used as the router key.
                  String options = uri.getQueryParameter("__linkOptions__");
                  if (TextUtils.isEmpty(options)) {
                     skipSetFocus = checkLoginAndJump(uri.toString());
                     property = new HashMap<>();
                     property.put("webpageURL", uri.toString());
                     property.put("routerURL", uri.toString());
                     CNStatisticHelper.customEvent("Universal_Link_Process_Finish", property);
                  } else {
                     // falls back to the plain link when the options can't be used
                     boolean jumped = false;
                     try {
                        // The options are read as JSON such as {'url':'orders','params':{'id':5}};
                        // the params object is handed to the router as extras.
                        JSONObject jsonObject = JSONObject.parseObject(options);
                        if (jsonObject != null) {
                           String url = jsonObject.getString("url");
                           JSONObject params = jsonObject.getJSONObject("params");
                           String v = jsonObject.getString("v");
                           if (!TextUtils.isEmpty(url)) {
                              skipSetFocus = checkLoginAndJump(url, params);
                              property = new HashMap<>();
                              property.put("webpageURL", uri.toString());
                              property.put("routerURL", url);
                              CNStatisticHelper.customEvent("Universal_Link_Process_Finish", property);
                              jumped = true;
                           }
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     // Reached when parsing throws, the parsed object is null or url is empty.
                     if (!jumped) {
                        skipSetFocus = checkLoginAndJump(uri.toString());
                        property = new HashMap<>();
                        property.put("webpageURL", uri.toString());
                        property.put("routerURL", uri.toString());
                        CNStatisticHelper.customEvent("Universal_Link_Process_Finish", property);
                     }

                  }
               }

            }
            if (!skipSetFocus) {
               // Reached when nothing was routed, including an intent with neither a routerKey nor
               // data.
               PackageUtil.startAppByPackageName(activity, getPackageName());
               CNLog.i(TAG, "唤起App --->  拉到前台");
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (!isFinishing()) {
            CNLog.i(TAG, "再次关闭");
            finish();
         }
      }
   }

   private void statisticEntryByChannel(Uri uri) {
      if (uri == null) {
         return;
      }
      try {
         String scheme = uri.getScheme();
         String host = uri.getHost();
         String path = uri.getPath();
         String channelId = uri.getQueryParameter("channelid");

         // Scheme and host must both match, ignoring case, and channelid must be present; any
         // exception is swallowed so this statistic never stops routing.
         if (BGX_SCHEME.equalsIgnoreCase(scheme) && BGX_HOST.equalsIgnoreCase(host) && !TextUtils.isEmpty(channelId)) {
            Map<String, String> property = new HashMap<>();
            property.put("channelid", channelId);
            CNStatisticHelper.customEvent("awakeLaunch", property);
         }
      } catch (Exception e) {
      }
   }

   private boolean checkLoginAndJump(String jumpKey) {
      return checkLoginAndJump(jumpKey, null);
   }

   /**
    * Returns false only for an empty key and true otherwise, whether the jump went through the
    * router or was passed to WelcomeActivity.
    */
   private boolean checkLoginAndJump(String jumpKey, Map<String, Object> extras) {

      if (TextUtils.isEmpty(jumpKey)) {
         return false;
      }
      // The router is used only when logged in, WelcomeActivity has initialised and HomeActivity
      // is not destroyed; otherwise the key goes to WelcomeActivity in the jumpKey extra.
      if (CourierSDK.instance().isLogin() && WelcomeActivity.isInit && !HomeActivity.isDestroy) {
         CNStatisticHelper.updateNextProp(this, jumpKey);
         // Home keys clear the existing task so the home screen becomes the root instead of
         // stacking on top.
         if (CommonRouter.getInstance().isHomeKeyNeedProcess(jumpKey)
            || jumpKey.equals("wb_home")
            || jumpKey.startsWith("home_tab_")) {
            CommonRouter.getInstance().launch(jumpKey, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK, extras);
         } else {
            CommonRouter.getInstance().launch(jumpKey, extras);
         }
      } else {
         Intent intent = new Intent(activity, WelcomeActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         intent.putExtra("jumpKey", jumpKey);
         if (null != extras && !extras.isEmpty()) {
            // The extras map is stored as one JSON string under extra, so values of any type
            // travel through the intent.
            intent.putExtra("extra", new JSONObject(extras).toJSONString());
         }
         if (null != activity) {
            CNStatisticHelper.updateNextProp(this, "welcome");
            activity.startActivity(intent);
         }
      }
      return true;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // New intents to a running instance go straight to handleIntent, so Excel shares received
      // this way skip the file check.
      handleIntent(intent);
   }

   @Override
   public String getPageName() {
      return "bgx_entry";
   }

   /**
    * Matched with List.contains, so hosts are compared exactly and case-sensitively.
    */
   private static final List<String> APP_LINK_HOSTS = Arrays.asList(
      "page.portal.example", "page-pre.portal.example", "page-daily.portal.example");


}
