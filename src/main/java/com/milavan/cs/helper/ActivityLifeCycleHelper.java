package com.milavan.cs.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgx.spm.ISpm;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.biz.operation_activity.OperationPopBizData;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;
import com.milavan.wireless.sdk.poplayer.CNPoplayerHelper;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * des : app 管理类
 */
public class ActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * The pre-release and online prefixes differ only in host. One of them is chosen by SDK
     * environment and the mission entityId is appended to it.
     */
    private static final String DAIJIDIAN_URL_PRE = "https://page-pre.milavan.com/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh?agent_id=";
    private static final String DAIJIDIAN_URL_ONLINE = "https://page.milavan.com/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh?agent_id=";
    /**
     * Static, so a second call on any instance skips registration.
     */
    private static boolean isListenStarted = false;
    /**
     * Held weakly, so the helper does not keep a finished activity alive. It is replaced on every
     * resume.
     */
    private WeakReference<Activity> mCurrentActivityWeakRef;
    private static ActivityLifeCycleHelper mInstance;

    public static ActivityLifeCycleHelper getInstance() {
        if (null == mInstance) {
            // Created on the first call and reused afterwards.
            mInstance = new ActivityLifeCycleHelper();
        }
        return mInstance;
    }

    public void startListen(Application application) {
        try {
            if (!isListenStarted) {
                // A null application skips only the lifecycle registration. The push listener is
                // still added and the flag is still set, so a later call with a real application
                // will not register the callbacks.
                if (null != application) {
                    //注册生命周期广播
                    application.registerActivityLifecycleCallbacks(this);
                }
                ConfigCenter.registerPushConfigUpdateListener(new ConfigCenter.PushConfigUpdateListener() {
                    @Override
                    public void onPushConfigUpdate(String moduleName, String indexId, JSONObject info) {
                        if ("config_dialog".equals(moduleName)) {
                            // The remote switch defaults to "true", and only the exact string
                            // "false" suppresses the dialog.
                            if ("false".equals(OrangeConfig.getInstance().getConfig("switch", "push_dialog_switch", "true"))) {
                                return;
                            }
                            showPushDialog(info, indexId);
                        }
                    }

                });
                // Set only after both registrations succeed. If an exception is thrown earlier, it
                // is caught below and the flag stays false, so the next call tries again.
                isListenStarted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        // Null before the first resume, or after the last resumed activity has been collected.
        return null == mCurrentActivityWeakRef ? null : mCurrentActivityWeakRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Every created activity class is registered as a manual pop page with the pop layer
        // library.
        CNPoplayer.getInstance().registerManualPopPage(activity.getClass());
    }

    /**
     * Returns null for an empty indexId, missing data, a missing poplayer map or any exception.
     * Otherwise it encodes the map as query parameters: indexId "a1" with {k=v} gives
     * "config_pop_layer?openType=directly&uuid=a1&indexId=a1&k=v".
     */
    public String buildPopLayerCustomEvent(String indexId, OperationPopBizData operationPopBizData) {
        if (TextUtils.isEmpty(indexId) || null == operationPopBizData || null == operationPopBizData.getPoplayer()) {
            return null;
        }
        try {
            Uri.Builder builder = Uri.parse("config_pop_layer").buildUpon();
            builder.appendQueryParameter("openType", "directly").appendQueryParameter("uuid", indexId).appendQueryParameter("indexId", indexId);
            for (Map.Entry<String, String> entry : operationPopBizData.getPoplayer().entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Stored before the overlay checks so that a push dialog arriving later targets this
        // activity.
        mCurrentActivityWeakRef = new WeakReference<>(activity);
        if (activity instanceof ISpm) {
            try {
                // Pages implementing ISpm get an extra check under their page name, and every
                // activity is then checked again under its class name.
                String weexName = ((ISpm) activity).getPageName();
                if (!TextUtils.isEmpty(weexName)) {
                    String url = "weex://" + weexName;
                    getInstance().checkAndShowPoplayer(activity, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity != null) {
            checkAndShowPoplayer(activity, "native://" + activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void checkAndShowPoplayer(Context context, String pageUrl) {
        try {
            // Runs on every call, even when pageUrl is empty and the method returns straight
            // after.
            CNPoplayer.getInstance().actionPop("config_pop_layer");
            if (TextUtils.isEmpty(pageUrl)) {
                return;
            }
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config_pop_layer", "config_operation");
            if (null == configModel || TextUtils.isEmpty(configModel.getPage_url())) {
                return;
            }
            // The stored value is JSON whose quotes are HTML-escaped and whose text is
            // URL-encoded. The "&quot;" entities are replaced before decoding, and the decoded
            // JSON maps each indexId to its pop data.
            JSONObject jsonObject = JSONObject.parseObject(Uri.decode(configModel.getPage_url().replace("&quot;", "\"")));
            Map<String, String> params = new HashMap<>();
            for (String indexId : jsonObject.keySet()) {
                OperationPopBizData operationPopBizData = jsonObject.getObject(indexId, OperationPopBizData.class);
                // The first entry that matches the page and passes its strategy is shown, and the
                // method returns. That also skips the fallback below.
                if (null != operationPopBizData && operationPopBizData.matchPage(pageUrl)) {
                    boolean isHit = true;
                    // An entry with no strategy always counts as a hit.
                    if (null != operationPopBizData.getStrategy()) {
                        isHit = operationPopBizData.getStrategy().isHit(context, indexId);
                    }
                    if (isHit) {
                        CNPoplayerHelper.showNormalPoplayerWithConfig(indexId, operationPopBizData.getPoplayer());
                        return;
                    }
                }
            }

            // The fallback runs only when the remote switch is not turned off and pageUrl equals
            // the home-fragment URL exactly.
            if ("true".equals(OrangeConfig.getInstance().getConfig("switch", "show_daijidian", "true"))
                    && "fragment://com.milavan.cs.home.dx.fragment.HomePageFragment".equals(pageUrl)) {
                final SharedPreferences sp = CourierSDK.instance().preferences();
                final String cpUserId = CourierSDK.instance().accountService().userInfo("type_session_default").getUserId();
                // Only the day of the month (1 to 31) is stored and compared, not the full date.
                final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int lastCheckDate = sp.getInt("last_check_date_" + cpUserId, 0);
                final long expireTime = sp.getLong("expire_time_" + cpUserId, 0);
                // A request is made when no check is recorded for today's day number and either no
                // expiry is stored (0) or the current time has not passed it. On a user's first
                // visit both stored values are 0, so the request is sent.
                if (today != lastCheckDate && (expireTime == 0 || System.currentTimeMillis() <= expireTime)) {
                    CNMtopRequest cnMtopRequest = new CNMtopRequest.Builder().setApi("mtop.milavan.tdbrp.mission.freshUserMission.query").setVersion("1.0").build();
                    CNMtopNetwork mtopNetwork = new CNMtopNetwork();
                    mtopNetwork.send(context, cnMtopRequest, new ICNNetWorkResultListener<String>() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    // Written as soon as a non-empty response arrives and before
                                    // parsing, so a response that fails to parse still blocks
                                    // further checks that day.
                                    sp.edit().putInt("last_check_date_" + cpUserId, today).apply();
                                    JSONObject rs = JSON.parseObject(response);
                                    if ("true".equals(rs.getString("success"))) {
                                        JSONObject data = rs.getJSONObject("data");
                                        String popUpEndDate = data.getString("popUpEndDate");
                                        boolean hasToDoNewUserMission = data.getBoolean("hasToDoNewUserMission");
                                        long endDate = 0;
                                        if (!TextUtils.isEmpty(popUpEndDate)) {
                                            // The end date is parsed in the device's default time
                                            // zone, then stored and kept for the check below. An
                                            // empty popUpEndDate leaves endDate at 0, meaning no
                                            // limit for this response, and leaves the stored
                                            // expiry unchanged.
                                            sp.edit().putLong("expire_time_" + cpUserId, (endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(popUpEndDate).getTime())).apply();
                                        }
                                        if (hasToDoNewUserMission && (endDate == 0 || System.currentTimeMillis() <= endDate)) {
                                            JSONObject currentMission = data.getJSONObject("currentMission");
                                            String entityId = currentMission.getString("entityId");
                                            // The pre-release prefix is used only when the config
                                            // service exists and reports PRE_ONLINE. Every other
                                            // case uses the online prefix.
                                            AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
                                            // The overlay settings are written as a JSON string
                                            // and parsed through OperationPopBizData so that they
                                            // reach the helper in the same map form as config
                                            // entries. The entityId is concatenated into that
                                            // string as is.
                                            CNPoplayerHelper.showNormalPoplayerWithConfig(
                                                    "act_daijidian",
                                                    JSONObject.parseObject("{\"poplayer\":" +
                                                            "{\"type\":\"imagelist\"," +
                                                            "\"showCloseBtn\":true," +
                                                            "\"params\":{\"clickUrl\":\"" + (null != configService && configService.evn == SDKEnv.PRE_ONLINE ? DAIJIDIAN_URL_PRE : DAIJIDIAN_URL_ONLINE) + entityId + "\",\"" +
                                                            "action\":\"click_pop_image\",\"isFullScreen\":false,\"" +
                                                            "imageUrlList\":[\"https://gw.alicdn.com/tfs/TB1EolGHQL0gK0jSZFAXXcA9pXa-1172-1660.png\"]}}}",
                                                            OperationPopBizData.class).getPoplayer()
                                            );
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                        // A failure writes nothing, so a later resume of the home page the same
                        // day sends the request again.
                        @Override
                        public void onFail(String errorCode, String errorMsg, String rawData) {

                        }
                    }, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled by fastjson from the push "dialog" object through its public fields. cancelable stays
     * false unless the push sets it.
     */
    static class PushDialog {
        public String rightBtnText;
        public String rightBtnClickUrl;
        public String leftBtnText;
        public String leftBtnClickUrl;
        public String title;
        public String content;
        public boolean cancelable = false;
    }

    private void showPushDialog(JSONObject info, final String source) {
        // Nothing is shown without a live, non-finishing activity and a "dialog" key. The weak
        // reference is read again later, so the activity it points to can still change between
        // these reads.
        if (null == mCurrentActivityWeakRef || null == mCurrentActivityWeakRef.get() || mCurrentActivityWeakRef.get().isFinishing() || null == info || !info.containsKey("dialog")) {
            return;
        }
        try {
            final PushDialog pushDialog = JSONObject.toJavaObject(info.getJSONObject("dialog"), PushDialog.class);
            final CNDialog.Builder builder = new CNDialog.Builder(mCurrentActivityWeakRef.get()).setTitle(pushDialog.title)
                    .setMessage(pushDialog.content).setPositiveButton(pushDialog.rightBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The right button dismisses the dialog itself before routing and
                            // logging. The left handler only routes and logs.
                            dialog.dismiss();
                            try {
                                if (!TextUtils.isEmpty(pushDialog.rightBtnClickUrl)) {
                                    CommonRouter.getInstance().launch(pushDialog.rightBtnClickUrl);
                                }
                                Map<String, String> properties = new HashMap<>();
                                properties.put("source", source);
                                CNStatisticHelper.customHit("PopDialog", "click_right_btn", properties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(pushDialog.leftBtnText,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (!TextUtils.isEmpty(pushDialog.leftBtnClickUrl)) {
                                            CommonRouter.getInstance().launch(pushDialog.leftBtnClickUrl);
                                        }
                                        Map<String, String> properties = new HashMap<>();
                                        properties.put("source", source);
                                        CNStatisticHelper.customHit("PopDialog", "click_left_btn", properties);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).setCancelable(pushDialog.cancelable);
            // The show is posted to the activity's UI thread. The "show_pop_dialog" hit below is
            // recorded right after posting, not once the dialog is actually visible.
            mCurrentActivityWeakRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.create().show();
                }
            });
            Map<String, String> properties = new HashMap<>();
            properties.put("source", source);
            CNStatisticHelper.customHit("PopDialog", "show_pop_dialog", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
