/*
 * Wraps the UT analytics tracker for page tracking and event reporting: page appear and disappear,
 * page names and properties, spm values for the current and next page, and custom and
 * control-click hits. The static tracking methods check that UTAnalytics and its default tracker
 * exist and catch exceptions rather than passing them on. Event methods add the signed-in user's
 * cp_name and user_id from the account services. Control hits also attach the latest known
 * longitude and latitude, and onWeexPageShow reuses the private enter method to name a Weex page
 * after its URL path.
 */
package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.spm.SpmManager;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

public class CNStatisticHelper {


    /**
     * Resolved once, when the class is initialised. customEvent and onWeexPageShow read sessions
     * through it, while the other event methods ask the CourierSDK account service on every call.
     */
    private static final IAccountService _loginService = ServiceContainer.getInstance().getService(IAccountService.class);

    /**
     * Forwards to the tracker's skipPage for this activity. Like the methods below, it does
     * nothing when UTAnalytics or its default tracker is missing, and it prints exceptions rather
     * than rethrowing them.
     */
    public static void skipPage(Activity activity) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * page appear不产生skip事件
     *
     * @param activity
     */
    public static void pageAppearOnSkip(Activity activity, String pageName) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void pageDisAppear(Activity activity) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                // Only the tracker's presence is checked, but the disappear goes through the
                // UTPageHitHelper singleton, the same helper pageAppear uses.
                UTPageHitHelper.getInstance().pageDisAppear(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void pageAppear(Activity activity, String pageName) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                // The appear is recorded first, then the page name is set for the same activity.
                UTPageHitHelper.getInstance().pageAppear(activity);
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updatePageName(Activity activity, String pageName) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 为页面设置spm-cnt属性
     *
     * @param activity
     */
    public static void updatePageSpmCnt(Activity activity) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Map map = new HashMap<>();
                // The spm-cnt value comes from SpmManager for this activity and is attached to
                // that activity's page.
                map.put("spm-cnt", SpmManager.getCntSpm(activity));
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新page property
     *
     * @param key
     * @param value
     */
    public static void updatePageProperties(String key, String value) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {

                // A null or empty key makes the call a no-op, checked only after the tracker is
                // known to exist; a null value is still sent.
                if (TextUtils.isEmpty(key)) {
                    return;
                }

                Map map = new HashMap<>();
                map.put(key, value);

                // No activity is passed here; the map goes straight to UTPageHitHelper.
                UTPageHitHelper.getInstance().updatePageProperties(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 更新page property
     *
     * @param params
     */
    public static void updatePageProperties(HashMap<String, String> params) {
        try {

            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTPageHitHelper.getInstance().updatePageProperties(params);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Sends a bare custom event with no properties and no user fields.
     */
    public static void customHit(String eventName) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
                UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * map中不会携带spm-url，如果需要自己添加
     *
     * @param eventName
     * @param properties
     */
    public static void customEvent(String eventName, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {

                UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
                // The default session is preferred; the person session is used only when there is
                // no default session user.
                User userInfo = _loginService.userInfo("type_session_default");
                User userInfo1 = _loginService.userInfo("type_session_person");
                User sessionUser = null;
                if(userInfo != null){
                    sessionUser = userInfo;
                }else if (userInfo1 != null){
                    sessionUser = userInfo1;
                }
                // cp_name and user_id are added only when the chosen user has a non-empty cp code.
                // user_id then comes from the person session whenever one exists, so a default
                // user with cp code X and id 1 plus a person user with id 2 gives cp_name=X and
                // user_id=2.
                if (sessionUser != null) {
                    if (!TextUtils.isEmpty(sessionUser.getCpCode())) {
                        // A caller's non-null map is changed in place; a null map is replaced only
                        // when user fields are added, so it stays null otherwise.
                        if(properties == null){
                            properties = new HashMap<String, String>();
                        }
                        properties.put("cp_name",sessionUser.getCpCode());
                        if (userInfo1 != null) {
                            properties.put("user_id",userInfo1.getUserId());
                        } else {
                            properties.put("user_id",sessionUser.getUserId());
                        }
                    }
                }

                customHitBuilder.setProperties(properties);

                UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public static void customHit(final String pageName, final String eventName, Map<String, String> properties, long duration) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                // Nothing is sent when either name is null; the caller's properties map, if given,
                // is filled in place.
                if (pageName != null && eventName != null) {
                    if (properties == null) {
                        properties = new HashMap<String, String>();
                    }
                    // An empty pageName or eventName makes the builder throw
                    // IllegalArgumentException, which the catch below prints, so that hit is
                    // dropped.
                    UTControlHitBuilder controlHitBuilder = new UTControlHitBuilder(pageName, eventName);
                    // The default session comes from userInfo() with no type and alone decides
                    // whether cp_name is added; a person session on its own adds nothing, unlike
                    // in customEvent.
                    User userInfo = CourierSDK.instance().accountService().userInfo();
                    User userInfo1 = CourierSDK.instance().accountService().userInfo("type_session_person");
                    if (userInfo != null) {
                        if (!TextUtils.isEmpty(userInfo.getCpCode())) {
                            properties.put("cp_name",userInfo.getCpCode());
                            if (userInfo1 != null) {
                                properties.put("user_id",userInfo1.getUserId());
                            } else {
                                properties.put("user_id",userInfo.getUserId());
                            }
                        }
                    }

                    // Location is attached only when ConfigService is registered and a latest
                    // location exists. Values become strings by concatenation, so 121.47 is sent
                    // as "121.47".
                    AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
                    if (config != null) {
                        SimpleLocation ret = LocationUtils.getLatestLocation(config.context);
                        if (ret != null) {
                                properties.put("longitude",""+ret.getLongitude());
                                properties.put("latitude",""+ret.getLatitude());
                        }
                    }

                    controlHitBuilder.setProperties(properties);

                    UTAnalytics.getInstance().getDefaultTracker().send(controlHitBuilder.build());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void customHit(String pageName, String eventName, Map<String, String> properties) {
        // Delegates with a duration of 0.
        customHit(pageName, eventName, properties, 0);
    }
    
    public static void customPageHit(String pageName, String eventName){
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
                // The event is tied to pageName and given a fixed event id; this path adds no
                // user_id and no location.
                customHitBuilder.setEventPage(pageName);
                customHitBuilder.setProperty("_field_event_id", "2001");

                User userInfo = CourierSDK.instance().accountService().userInfo();
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getCpCode())) {
                    customHitBuilder.setProperty("cp_name",userInfo.getCpCode());
                    // cp_name is sent twice: as its own property and inside _field_arg2 as
                    // "cp_name=" plus the code, for example "cp_name=X".
                    customHitBuilder.setProperty("_field_arg2","cp_name="+userInfo.getCpCode());
                }

                UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same enrichment as the four-argument customHit, but it always starts from a new empty map
     * and drops failures without printing them.
     */
    public static void customHit(String pageName, String eventName) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Map<String, String> properties = new HashMap<String, String>();
                UTControlHitBuilder customHitBuilder = new UTControlHitBuilder(pageName, eventName);
                User userInfo = CourierSDK.instance().accountService().userInfo();

                User userInfo1 = CourierSDK.instance().accountService().userInfo("type_session_person");
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getCpCode())) {
                        properties.put("cp_name",userInfo.getCpCode());
                        if (userInfo1 != null) {
                            properties.put("user_id",userInfo1.getUserId());
                        } else {
                            properties.put("user_id",userInfo.getUserId());
                        }
                    }
                }
                AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
                if (config != null) {
                    SimpleLocation ret = LocationUtils.getLatestLocation(config.context);
                    if (ret != null) {
                            properties.put("longitude",""+ret.getLongitude());
                            properties.put("latitude",""+ret.getLatitude());
                    }
                }

                customHitBuilder.setProperties(properties);
                UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    public static void onWeexPageShow(Activity activity, String fullUrl) {
        // Passes no spm, so no url property is set.
        onWeexPageShow(activity, fullUrl, null);
    }


    /**
     * 跟踪Weex页面展示，以url的path作为pageName
     *
     * @param fullUrl
     */
    public static void onWeexPageShow(Activity activity, String fullUrl, String spm) {
        try {

            // Only the URL path becomes the page name; scheme, host and query are dropped, so a
            // URL with path /order/list is reported as "/order/list".
            Uri uri = Uri.parse(fullUrl);
            String pageName = uri.getPath();

            HashMap<String, String> map = new HashMap<>();
            User userInfo = _loginService.userInfo("type_session_default");
            User userInfo1 = _loginService.userInfo("type_session_person");
            User sessionUser = null;
            if(userInfo != null){
                sessionUser = userInfo;
            }else if (userInfo1 != null){
                sessionUser = userInfo1;
            }
            if (sessionUser != null) {
                if (!TextUtils.isEmpty(sessionUser.getCpCode())) {
                    map.put("cp_name", sessionUser.getCpCode());
                    if (userInfo1 != null) {
                        map.put("user_id",userInfo1.getUserId());
                    } else {
                        map.put("user_id",sessionUser.getUserId());
                    }
                }
            }
            // The spm argument is stored under the key url, not spm-url.
            if(!TextUtils.isEmpty(spm)){
                map.put("url", spm);
            }

            String spmCntString = SpmManager.getCntSpm(activity);
            if (!TextUtils.isEmpty(spmCntString)) {
                map.put("spm-cnt", spmCntString);
            }

            // arg1 is null here, so enter never sets a page URL on this path.
            enter(activity, pageName, (String) null, map);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the page name first, then the properties only when the map is non-empty, then the page
     * URL only when arg1 is non-empty.
     */
    private static void enter(Context context, String page, String arg1, Map<String, String> args) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {

                UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, page);
                if (args != null && args.size() > 0) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, args);
                }
                if (!TextUtils.isEmpty(arg1)) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(arg1));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds control-click hits by filling _field_page, a fixed event id and _field_arg1 with the
     * control name on the base UT hit builder. Both constructors check their input and throw
     * IllegalArgumentException rather than return a builder with empty fields.
     */
    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {
        public UTControlHitBuilder(String eventName) {

            if (TextUtils.isEmpty(eventName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            } else {
                // The page name is read from UTPageHitHelper's current page, so this form fails
                // unless a page is active, as its error message says.
                String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
                if (TextUtils.isEmpty(pageName)) {
                    throw new IllegalArgumentException("Please call in at PageAppear and PageDisAppear");
                } else {
                    // The name is always joined with "-" here, without the prefix check that
                    // getFullControlName applies.
                    String controlName = pageName + "-" + eventName;
                    super.setProperty("_field_page", pageName);
                    super.setProperty("_field_event_id", "2101");
                    super.setProperty("_field_arg1", controlName);
                }
            }
        }

        public UTControlHitBuilder(String pageName, String eventName) {
            if (TextUtils.isEmpty(eventName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }

            if (TextUtils.isEmpty(pageName)) {
                throw new IllegalArgumentException("Page name can not be empty");
            }

            String controlName = getFullControlName(pageName, eventName);
            super.setProperty("_field_page", pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", controlName);
        }

        public static String getFullControlName(String pageName, String controlName) {
            // Adds the page prefix only when the control name does not already start with the page
            // name: page "Home" with control "btn" gives "Home-btn", while "HomeBtn" stays
            // "HomeBtn".
            return !controlName.startsWith(pageName) ? pageName + "-" + controlName : controlName;
        }

    }

    public static void updateNextProp(Context context, String spm) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Map map = new HashMap<>();
                // SpmManager derives spm-url from the context and the spm string, and
                // updateNextPageProperties holds it for the next page rather than the current one.
                map.put("spm-url", SpmManager.getSpm(context,spm));
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void updateNextProp(Context fromA, Class targetA) {
        try {
            if (UTAnalytics.getInstance() != null && UTAnalytics.getInstance().getDefaultTracker() != null) {
                Map map = new HashMap<>();
                // Same as above, but the spm is derived from the source context and the target
                // activity class.
                map.put("spm-url", SpmManager.getSpm(fromA, targetA));
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
