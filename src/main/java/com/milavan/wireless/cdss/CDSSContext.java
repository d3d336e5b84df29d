package com.milavan.wireless.cdss;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.core.facade.BusinessFacade;
import com.milavan.wireless.cdss.entity.appkey.AppKey;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide state of the sync library: the app context, group, app key and version, device id,
 * extra key-values sent with requests, the bound user, and the foreground and debug flags.
 */
public class CDSSContext {
    public static Context appContext;
    public static AppKey appKey;
    public static String appVersion;
    public static String group;
    public static String userId;
    public static String utdid;
    public static final Map<String, String> kvParams = new ConcurrentHashMap<>();
    public static ExceptionReporter sExceptionReporter;
    public static volatile boolean sAppOnForeground;
    public static boolean sIsDebugMode;

    private static IUserReceiver sUserReceiver;

    public static void init(Context context, String doradoGroup) {
        setAppContext(context);
        group = doradoGroup;
        TopicManager.getInstance().init();
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void putKV(String key, String value) {
        if (key != null && value != null) {
            kvParams.put(key, value);
        }
    }

    /** Binds a user id; a new user re-sends that user's waiting requests. */
    public static void bindUser(String id) {
        sUserReceiver = null;
        userId = id;
        onBind();
    }

    /** Binds a user asked for on demand through the receiver. */
    public static void bindUser(IUserReceiver receiver) {
        sUserReceiver = receiver;
        userId = receiver == null ? null : receiver.getBindUserId();
        onBind();
    }

    public static void unbindUser() {
        sUserReceiver = null;
        userId = null;
    }

    public static String getBindUser() {
        if (sUserReceiver != null) {
            String id = sUserReceiver.getBindUserId();
            if (!TextUtils.isEmpty(id)) {
                userId = id;
            }
        }
        return userId;
    }

    private static void onBind() {
        if (!TextUtils.isEmpty(userId) && appContext != null) {
            BusinessFacade.asyncInitOnBindUser();
        }
    }

    /** The data version of a subscribed topic, sent with its init request (null when unknown). */
    public static String getInitReqVersionByTopic(String topic) {
        TopicModel model = TopicManager.getInstance().getTopic(topic);
        return model == null || model.topicDO == null ? null : model.topicDO.version;
    }

    /** A new request id; every call gives a different one. */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getRequestId(Object request) {
        return getRequestId();
    }
}
