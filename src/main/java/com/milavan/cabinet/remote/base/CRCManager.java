/*
 * Tracks the one binding between this phone's courier and a cabinet, and drives the bind flow.
 * bindCabinet checks an incoming bind result against the current binding, the login screen, the
 * user ID from CRCEnv, the status and the expiry time. It then stores the binding and sends a
 * handshake RPC, whose answer either opens the home page through CRCRouter or leads to an error
 * page through onBindFailed. Each outcome goes to reportEvent, which tags reports with the current
 * cabinet ID, courier ID and order ID. syncTime, called from CRCEnv.init, sets the clock offset
 * that getTimestamp adds to device time.
 */
package com.milavan.cabinet.remote.base;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cabinet.remote.interceptor.CRCLoginViewObserver;
import com.milavan.cabinet.remote.network.CRCRPCService;
import com.milavan.cabinet.remote.network.CommonResponse;
import com.milavan.cabinet.remote.network.ValueCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CRCManager {
    /**
     * isLogin, cabinetId and courierId are set together by bindSuccess and cleared together by
     * unbind.
     */
    private boolean isLogin;
    private String cabinetId;
    private String courierId;
    /**
     * Updated from the getConfig response; stays false until a config containing useNewOcr
     * arrives.
     */
    private boolean useNewOcr;
    /**
     * Server time minus device time, in milliseconds; stays 0 until syncTime succeeds, so
     * getTimestamp then equals device time.
     */
    private long timeGap = 0;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CRCManager INSTANCE = new CRCManager();

    private CRCManager() {
    }

    /**
     * 开始绑定手机号和柜机信息
     *
     * @param courierId     当前登录的小件员ID（不是用户ID）
     * @param cabinetId     当前连接的柜机
     * @param bindingStatus 绑定结果的返回状态
     * @param expireTime    绑定信息失效时间戳（毫秒级别）
     * @param remark        绑定的附加备注信息
     */
    public void bindCabinet(final String courierId, final String cabinetId, String bindingStatus, long expireTime, String remark) {
        Log.i(CRCEnv.CTAG, "MANAGER bindCabinet: 进入绑定柜机流程：" + courierId + "|" + cabinetId + "|" + bindingStatus + "|" + expireTime);

        JSONObject action = new JSONObject();
        action.put("cabinetId", cabinetId);
        action.put("courierId", courierId);
        action.put("mobileUserId", CRCEnv.getInstance().getUserId());
        action.put("bindingStatus", bindingStatus);

        // A repeat of the pair that is already bound is reported and dropped without showing an
        // error page.
        if (courierId.equals(this.courierId) && cabinetId.equals(this.cabinetId)) {
            Log.w(CRCEnv.CTAG, "MANAGER bindCabinet: 与当前用户、柜机重复，退出绑定流程：" + cabinetId + " & " + courierId);
            CRCManager.reportEvent("BIND_CABINET", false, "重复绑定", action);
            return;
        }

        // When the login view is not in front, the flow also exits without an error page.
        if (!CRCLoginViewObserver.onLoginCabinetView()) {
            Log.w(CRCEnv.CTAG, "MANAGER bindCabinet: 不在反扫登录界面，退出绑定柜机流程");
            CRCManager.reportEvent("BIND_CABINET", false, "二维码页面不在前台", action);
            return;
        }

        // The courier in the message must be the user logged in on this phone; otherwise the error
        // page for USER_NOT_EQUAL opens.
        if (!courierId.equals(CRCEnv.getInstance().getUserId())) {
            Log.w(CRCEnv.CTAG, "MANAGER bindCabinet: 用户校验失败，非本机用户绑定柜机，userId:" + CRCEnv.getInstance().getUserId() + "，courierId:" + courierId);
            CRCManager.reportEvent("BIND_CABINET", false, "用户不一致", action);
            onBindFailed("USER_NOT_EQUAL");
            return;
        }

        // Any status other than BINDING_SUCCESS is passed as the reason itself, so
        // HAS_OTHER_OPERATORS shows error page 2 and CABINET_NOT_BINDING shows nothing.
        if (!"BINDING_SUCCESS".equals(bindingStatus)) {
            {
                CRCManager.reportEvent("BIND_CABINET", false, "绑定柜机失败：" + bindingStatus, action);
                onBindFailed(bindingStatus);
                return;
            }
        }

        // Uses server-adjusted time: with timeGap 2000 and device time 1000000, the timestamp is
        // 1002000, so an expireTime of 1001000 counts as expired.
        if (getTimestamp() > expireTime) {
            CRCManager.reportEvent("BIND_CABINET", false, "绑定超时", action);
            onBindFailed("BINDING_EXPIRED");
            return;
        }

        Log.i(CRCEnv.CTAG, "MANAGER bindCabinet: 进入绑定成功流程，即将发起握手");

        // The binding is stored before the handshake, so events reported from the handshake
        // callback already carry the new cabinet and courier IDs.
        bindSuccess(cabinetId, courierId);

        Toast toast = Toast.makeText(CRCEnv.getInstance().getApplication(), "正在连接柜机", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        // The handshake is sent with no parameters; its answer is read from the "success" and
        // "data" fields.
        CRCRPCService.sendMessageToCabinet("Account.handshake", null, new CRCRPCService.Callback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                final boolean isAccountLoginSuccess = jsonObject.getBoolean("success");
                Log.i(CRCEnv.CTAG, "MANAGER onResult: 发起握手标志结果：" + isAccountLoginSuccess);
                if (isAccountLoginSuccess) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Log.i(CRCEnv.CTAG, "MANAGER onResult: 发起握手成功，返回数据:" + data);
                    CRCManager.reportEvent("BIND_HANDSHAKE", true, "握手成功", jsonObject);

                    // A successful handshake without data is reported but leads to no page at all.
                    if (data == null) {
                        return;
                    }

                    // canUse that is false, missing or unreadable is treated as unhandled
                    // packages, which opens error page 3.
                    boolean canUserValue = false;
                    try {
                        canUserValue = data.getBooleanValue("canUse");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(CRCEnv.CTAG, "MANAGER onResult: 获取canUse字段失败：" + e);
                    }

                    if (canUserValue) {
                        Log.i(CRCEnv.CTAG, "MANAGER onResult: canUser为true，即将跳往首页");

                        Toast toast = Toast.makeText(CRCEnv.getInstance().getApplication(), "正在打开投柜页面", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        // checkSelfPermission exists only from API 23; on older devices the phone
                        // does not vibrate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (CRCEnv.getInstance().getApplication().checkSelfPermission(Manifest.permission.VIBRATE) ==
                            PackageManager.PERMISSION_GRANTED) {
                                vibrate(CRCEnv.getInstance().getApplication(), 1000);
                            }
                        }
                        CRCRouter.getInstance().jumpToCourierHomePage();
                        return;
                    } else {
                        onBindFailed("HAS_UNHANDLED_PACKAGE");
                        return;
                    }
                }

                // Reached only when the handshake result has success false.
                Log.e(CRCEnv.CTAG, "MANAGER onResult: 发起握手失败:");
                CRCManager.reportEvent("BIND_HANDSHAKE", false, "握手失败", jsonObject);
                onBindFailed("HANDSHAKE_FAILED");
            }
        });
    }

    /**
     * The duration is passed straight to the system vibrator service in milliseconds.
     */
    public void vibrate(Application app, long milliseconds) {
        Vibrator vib = (Vibrator) app.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 处理绑定失败流程，跳转到对应的错误页面
     *
     * @param reason 失败原因
     */
    public void onBindFailed(String reason) {
        Log.w(CRCEnv.CTAG, "MANAGER onBindFailed，进入处理绑定失败流程，原因：" + reason);

        // A null reason and CABINET_NOT_BINDING both return without opening any page.
        if (reason == null) {
            return;
        }

        if ("CABINET_NOT_BINDING".equals(reason)) {
            return;
        }

        // Maps reasons to page codes: 2 for other operators, 3 for unhandled packages, and 1 for
        // every other reason, such as USER_NOT_EQUAL, BINDING_EXPIRED or HANDSHAKE_FAILED.
        int errorPageCode = 1;

        switch (reason) {
            case "HAS_OTHER_OPERATORS":
                Log.w(CRCEnv.CTAG, "MANAGER onBindFailed: 其他小件员正在登录");
                errorPageCode = 2;
                break;
            case "HAS_UNHANDLED_PACKAGE":
                Log.w(CRCEnv.CTAG, "MANAGER onBindFailed: 存在未分拨的包裹");
                errorPageCode = 3;
                break;
            default:
                Log.e(CRCEnv.CTAG, "MANAGER onBindFailed: 原因未处理");
        }

        CRCRouter.getInstance().jumpToCourierErrorPage(errorPageCode);
    }

    private void bindSuccess(String cabinetId, String courierId) {
        Log.i(CRCEnv.CTAG, "MANAGER login: 绑定成功：" + cabinetId + " | " + courierId);
        this.cabinetId = cabinetId;
        this.courierId = courierId;
        this.isLogin = true;
        CRCLoginViewObserver.onLoginSuccess();
    }

    /**
     * Local state is cleared before the logout message is sent, and the null callback means the
     * logout result is not observed.
     */
    public void unbind() {
        Log.i(CRCEnv.CTAG, "MANAGER unbind 用户解绑柜机：" + cabinetId);
        cabinetId = null;
        courierId = null;
        isLogin = false;

        //-----SDK发送解绑信息逻辑
        Log.i(CRCEnv.CTAG, "MANAGER unbind: 即将发送解绑信息");
        CRCRPCService.sendMessageToCabinet("Account.logout", new JSONObject(), null);
    }

    /**
     * 是否当前正绑定柜机
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * 获取当前绑定的柜机ID
     */
    public String getCabinetId() {
        return cabinetId;
    }

    /**
     * 获取当前登录的小件员ID（注意不是绑定码）
     */
    public String getCourierId() {
        return courierId;
    }


    /**
     * 访问服务端的getConfig接口，获取配置，在onResult中返回
     *
     * @param configKeyList
     * @param callback
     */
    public void getConfig(JSONArray configKeyList, ValueCallback<JSONObject> callback) {
        // The keys are kept in insertion order. cabinetId is null while nothing is bound.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("configKeyList", configKeyList.toJSONString());
        params.put("cabinetId", getInstance().getCabinetId());

        CNMtopRequest request = new CNMtopRequest.Builder().setApi("mtop.milavan.cabinet.service.center.getConfig").setVersion("1.0").setDataParam(params).build();
        new CNMtopNetwork().requestData(request, CommonResponse.class, new ICNNetWorkResultListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                // The callback gets success true with configMap as data, success true with an
                // empty object when configMap is absent, or success false with the error code and
                // message.
                if (commonResponse.getData().containsKey("configMap")) {

                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("data", commonResponse.getData().getJSONObject("configMap"));
                    callback.onResult(result);
                    // useNewOcr changes only after the callback has run, and only when the key is
                    // present; otherwise the earlier value is kept.
                    if (commonResponse.getData().getJSONObject("configMap").containsKey("useNewOcr")) {
                        setUseNewOcr(commonResponse.getData().getJSONObject("configMap").getBooleanValue("useNewOcr"));
                    }
                } else {
                    JSONObject result = new JSONObject();
                    result.put("success", true);
                    result.put("data", new JSONObject());
                    callback.onResult(result);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                JSONObject result = new JSONObject();
                result.put("success", false);
                result.put("code", errorCode);
                result.put("message", errorMessage);
                callback.onResult(result);
            }
        });
    }

    /**
     * 上报事件
     *
     * @param name    事件名称
     * @param success 成功or失败
     * @param detail  事件描述
     * @param extras  其他数据
     */
    public static void reportEvent(String name, boolean success, String detail, JSONObject extras) {
        // Wraps the arguments into an event object with keys name, success, detail and extras,
        // then reuses the JSON overload.
        JSONObject event = new JSONObject();
        event.put("name", name);
        event.put("success", success);
        event.put("detail", detail);
        event.put("extras", extras);
        reportEvent(event);
    }

    /**
     * 上报事件
     *
     * @param event 事件信息JSON对象
     */
    public static void reportEvent(JSONObject event) {
        Map<String, String> params = new HashMap<>();

        // Event keys are renamed for the server: name becomes action, success becomes isSuccess,
        // detail becomes clientMessage.
        params.put("action", event.getString("name"));
        params.put("isSuccess", String.valueOf(event.getBooleanValue("success")));
        params.put("clientMessage", event.getString("detail"));
        JSONObject context = new JSONObject();
        context.put("endpoint", "android");
        // Extras are merged after endpoint is set, so an extras key named "endpoint" replaces
        // "android"; null extras leave only endpoint.
        if (event.containsKey("extras") && event.get("extras") != null) {
            context.putAll(event.getJSONObject("extras"));
        }
        params.put("context", context.toJSONString());

        // This uses device time, not the server-adjusted getTimestamp.
        params.put("clientBusinessTime", "" + System.currentTimeMillis());
        // The courier ID is sent as userId; both values are null when no cabinet is bound.
        params.put("cabinetId", getInstance().getCabinetId());
        params.put("userId", getInstance().getCourierId());

        params.put("orderId", CRCRPCService.getCurrentOrderId());

        CNMtopRequest request = new CNMtopRequest.Builder().setApi("mtop.milavan.cabinet.service.center.report").setVersion("1.0").setDataParam(params).build();
        // The result is only logged; nothing is retried or sent back to the caller.
        new CNMtopNetwork().send(CRCEnv.getInstance().getApplication(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i(CRCEnv.CTAG, "RPC onSuccess: 事件上报成功: " + s);
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                Log.e(CRCEnv.CTAG, "RPC onFail: 事件上报失败：" + errorCode + "|" + errorMessage + "|" + errorBody);
            }
        }, false);
    }

    /**
     * For example, if the server is 5000 ms ahead, timeGap is 5000 and every timestamp is device
     * time plus 5000.
     */
    public long getTimestamp() {
        return timeGap + System.currentTimeMillis();
    }

    void syncTime() {
        CNMtopRequest request = new CNMtopRequest.Builder().setApi("mtop.common.gettimestamp").setVersion("*").build();
        new CNMtopNetwork().requestData(request, CommonResponse.class, new ICNNetWorkResultListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse commonResponse) {
                Log.e(CRCEnv.CTAG, "同步时间成功：" + commonResponse);
                if (commonResponse != null && commonResponse.getData() != null) {
                    // fastjson's getLongValue yields 0 for a missing key, and 0 is ignored so the
                    // previous offset stays.
                    long timestamp = commonResponse.getData().getLongValue("t");
                    if (timestamp != 0) {
                        // The offset is computed when the response arrives, so the request's
                        // travel time is folded into it.
                        timeGap = timestamp - System.currentTimeMillis();
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String errorBody) {
                Log.e(CRCEnv.CTAG, "同步时间失败：" + errorCode + "|" + errorMessage + "|" + errorBody);
            }
        });
    }

    public boolean isUseNewOcr() {
        return useNewOcr;
    }

    public void setUseNewOcr(boolean useNewOcr) {
        this.useNewOcr = useNewOcr;
    }

    public static CRCManager getInstance() {
        return INSTANCE;
    }
}
