/*
 * Static helpers for the courier order screens. They remember the list fragment and order last
 * opened, so closing a detail view can restore that fragment. They send in-process broadcasts to
 * open detail or navigation views, and fetch one order or its detail over the mtop network layer.
 * Calls to customers go through doPhone, which prefers a tinyphone number taken from a per-order
 * cache (phoneMap) or fetched from the server, then records the call and reports tracking events.
 * Shared mutable state lives in static fields, so setLastOrder must run before openDetailPage and
 * onDetailClose for the fragment to be restored, and the cache must be filled
 * (checkPreloadTinyphone, loadTinyPhone) before getTinyphone can return anything.
 */
package com.milavan.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.call.CallRecoder;
import com.milavan.component.R;
import com.milavan.component.base.Action;
import com.milavan.component.base.IAction;
import com.milavan.component.base.ICallback;
import com.milavan.component.bean.ResponseDo;
import com.milavan.component.bean.SingOrderItem;
import com.milavan.component.bean.bgx.BgxDiffCheckVo;
import com.milavan.component.bean.bgx.BgxDiffResponse;
import com.milavan.component.constants.API;
import com.milavan.component.constants.BroadcastAction;
import com.milavan.component.constants.DataType;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.BuildNoEditor;
import com.milavan.component.ui.CNDialog;
import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.base.ISite;
import com.milavan.foundation.bean.OrderCustomVO;
import com.milavan.foundation.util.DisplayUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.utils.CNPhoneUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderUtil {
    public static final String TAG = "OrderUtil";
    /**
     * Stay -1 until assigned; in this class they are only copied into doPhone's tracking
     * parameters.
     */
    public static double TINYPHONE_PRELOAD_HOUR = -1, TINYPHONE_PRELOAD_DISTANCE = -1;
    /**
     * lastFragment, lastOrder and lastTime are written together only by setLastOrder; lastTime
     * stays -1 until the first call.
     */
    public static CNListFragment lastFragment;
    public static IOrder lastOrder;
    public static long lastTime = -1;
    /**
     * Gate for getTinyphone: while false the cache is never consulted when dialing, although
     * loadTinyPhone still writes to it.
     */
    public static boolean TINYPHONE_PRELOAD_ENABLE = false;

    /**
     * Records which order was opened from which fragment, and when. The fragment's visible flag is
     * cleared while the detail is shown; a null fragment just stores null.
     */
    public static void setLastOrder(CNListFragment fragment, IOrder order){
        lastOrder = order;
        lastFragment = fragment;
        lastTime = System.currentTimeMillis();

        if(lastFragment != null){
            lastFragment.setCanSee(false);
            lastFragment.setAutoSetSeeOnResume(true);
        }
    }

    /**
     * Null-safe wrapper so callers can pass lastFragment without checking it.
     */
    public static void setAutoSetSeeOnResume(CNListFragment fragment, boolean autoSetSeeOnResume){
        if(fragment != null){
            fragment.setAutoSetSeeOnResume(autoSetSeeOnResume);
        }
    }

    public static IOrder getLastOrder(){
        return lastOrder;
    }

    public static long getLastTime(){
        return lastTime;
    }

    /**
     * Counterpart of setLastOrder. With a remembered fragment it becomes visible again and
     * rechecks its last item; otherwise the offline manager is asked to notify a diff with type 1
     * and no payload.
     */
    public static void onDetailClose(){
        if(lastFragment  != null){
            lastFragment.setCanSee(true);
            lastFragment.checkLastItem();
        }else {
            OfflineManager.getInstance().notifyDiff(1, null);
        }
    }


    /**
     * Null or empty URLs are ignored, so the router never receives them.
     */
    public static void openURL(String url) {
        if (TextUtils.isEmpty(url)) return;
        CommonRouter.getInstance().launch(url);
        Log.v(TAG, "openURL===>" + url + "\n\n");
    }

    /**
     * Fetches one order's detail as raw JSON text. The offline and weak-network flags and the
     * desensitization switch travel as plain string parameters, and the callback may be null.
     */
    public static void featchDetail(String taskOrderId, final IAction<String> callback){
        final CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        HashMap<String,String> dataParams = new HashMap<String, String>();
        dataParams.put("offline", "1");
        dataParams.put("weakNetEnv", "1");
        dataParams.put("taskOrderId", taskOrderId);
        dataParams.put("appSwitchStr", "{\"supportOrderDesensitization\":true}");

        builder.setDataParam(dataParams)
                .setApi(API.ORDER_DETAIL)
                .setVersion("1.0");

        new CNMtopNetwork().send(Toolkit.getApplication(), builder.build(), new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a non-empty body that starts with an opening brace and ends with a closing
                // brace counts as success. A body of "" or a JSON array such as "[1]" is reported
                // as onFail("-1", "empty").
                if (TextUtils.isEmpty(result) || !result.startsWith("{") || !result.endsWith("}")){
                    JSONObject object = new JSONObject();
                    object.put("success", false);
                    object.put("errorCode", "empty_result");
                    if(callback != null){
                        callback.onFail("-1", "empty");
                    }

                }else {
                    if(callback != null){
                        callback.onSuccess(result);
                    }
                }

            }

            @Override
            public void onFail(String errorCode, String errMsg, String errRes) {
                if(callback != null){
                    callback.onFail(errorCode, errMsg);
                }
            }
        },true);
    }

    /**
     * Plain detail open: not transparent, with no auto operation code.
     */
    public static void openDetailPage(Context context, String url){
        openDetailPage(context, url, false, null);
    }

    /**
     *
     * @param transparentDetail   是否直接以透明详情页打开
     * @param operCode    作为autoOperCode参数拼接到url
     * */
    public static void openDetailPage(Context context, String url, boolean transparentDetail, String operCode){
        // Silently does nothing without a context or URL.
        if (context == null || TextUtils.isEmpty(url)) return;

        // Both flags are appended with "&", so the URL must already carry a query string. For
        // example, "detail?id=5" with true and operCode "X" becomes
        // "detail?id=5&transparentDetail=true&autoOperCode=X".
        if (transparentDetail) {
            url += "&transparentDetail=true";
        }

        if(!TextUtils.isEmpty(operCode)){
            url += "&autoOperCode="+operCode;
        }

        // Undoes the auto flag that setLastOrder set, so the list fragment's visibility is
        // restored only by onDetailClose.
        setAutoSetSeeOnResume(lastFragment, false);

        //跳转到Detail
        Intent intent = new Intent(BroadcastAction.ORDER_DETAIL_SHOW);
        // The detail page itself is opened by whatever receiver listens for ORDER_DETAIL_SHOW;
        // LocalBroadcastManager delivers only inside this app process.
        intent.putExtra("jumpUrl", url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    public static void orderToMapNavi(Context context, String startAddress){
        if (context == null) return;
        // startAddress is sent as-is, so a null address still produces the broadcast, just without
        // a usable header.
        Intent intent = new Intent(BroadcastAction.ORDER_TO_MAP_NAVI);
        intent.putExtra("headerInfo", startAddress);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sets the static tinyDowngrade flag that doPhone reads on every call and inside its network
     * callbacks.
     */
    public static void setTinyDowngrade(boolean downgrade){
        tinyDowngrade = downgrade;
    }

    /**
     * Places a call to the customer of one order and reports it. It either dials a number it
     * already has, or fetches a tinyphone number and dials once that returns. Every dial is
     * preceded by startRecording. The otype and hit codes sent to tracking describe which path was
     * taken.
     */
    public static void doPhone(final Context context, final String taskOrderId, final String collectUnitId, final OrderCustomVO customVO){
        // Ties the call recording to the tracking events, for example "A_T1_" followed by the
        // current time in milliseconds.
        final String relationId = "A_"+taskOrderId+"_"+System.currentTimeMillis();
        String phoneOrTinyphone = customVO.getCacheTinyPhone();
        final String originPhone = customVO.getPhone();
        String otype = null;
        final boolean needCall;
        // Choosing the number: strategy 1 with a cached tinyphone valid for more than 2 minutes
        // keeps that cache (otype 2). For example, 90 s left fails the 120000 ms test. Otherwise,
        // if the strategy is not 2 and a collectUnitId exists, the number is cleared to force a
        // fetch (otype 3). Else the original phone is used (otype 1).
        int useTinyOpt = customVO.getUseTinyphoneStrategy();
        if(useTinyOpt == 1 && customVO.getTinyphoneYEndTime() - System.currentTimeMillis() > (1000*60*2) ){
            //有缓存的小号且剩余有效期超过2分钟
            otype = "2";
        }else if(useTinyOpt != 2 && !TextUtils.isEmpty(collectUnitId)){
            //取小号
            phoneOrTinyphone = null;
            otype = "3";
        }else {
            phoneOrTinyphone = originPhone;
            otype = "1";
        }

        // Takes the fetch path when downgraded, when no number was chosen, or when the number is
        // masked with "*", as in "138****0000".
        if(tinyDowngrade || TextUtils.isEmpty(phoneOrTinyphone) || phoneOrTinyphone.contains("*")){
            // A preloaded cache entry is dialed at once. needCall then becomes false, so the fetch
            // below only refreshes phoneMap and reports; no second call is placed.
            PhoneItem preTinyphone = getTinyphone(taskOrderId);
            if(preTinyphone != null && !TextUtils.isEmpty(preTinyphone.phone)){
                startRecording(relationId, taskOrderId, collectUnitId, customVO);
                callSystem(context, taskOrderId, preTinyphone.phone);
                needCall = false;
                otype = "9";
                Log.v(TAG, "call with preload:"+taskOrderId+"  "+preTinyphone);
            }else {
                needCall = true;
            }

            // start measures the fetch round trip reported as rtime. Paths that dialed the
            // preloaded number overwrite rtime with 0.
            final long start = System.currentTimeMillis();
            final PhoneItem finalPreTinyphone = preTinyphone;
            // loadTinyPhone stores any returned number in phoneMap before this listener runs.
            loadTinyPhone(taskOrderId, collectUnitId, new ICNNetWorkResultListener<ResponseDo>() {
                @Override
                public void onSuccess(ResponseDo responseDo) {
                    String hitCode;
                    Map<String, Object> hintParams = new HashMap<String, Object>();
                    hintParams.put("rtime", System.currentTimeMillis() - start);
                    hintParams.put("origin", 2);
                    // No data in the response: with nothing dialed yet, the user gets a toast
                    // (code 5); otherwise code 105 records the preloaded number already used.
                    if(responseDo == null || responseDo.data == null || !responseDo.data.containsKey("data")){
                        if(needCall){
                            hitCode = "5";
                            Toolkit.toast("小号获取失败，请稍后重试");
                        }else {
                            hitCode = "105";
                            hintParams.put("phone", finalPreTinyphone);
                            hintParams.put("rtime", 0);
                        }
                    }else {
                        JSONObject resData = responseDo.data.getJSONObject("data");
                        // Hit codes above 100 mark the case where the preloaded number was already
                        // dialed; the codes below 100 belong to calls that waited for this fetch.
                        if (resData != null && resData.containsKey("tinyphone") && !TextUtils.isEmpty(resData.getString("tinyphone"))) {
                            String tinyphoneNumber = resData.getString("tinyphone");
                            // Only reports when the returned number fails the phone-number
                            // pattern; it does not stop the call.
                            checkPhoneNum(taskOrderId, tinyphoneNumber, "3");
                            if (needCall){
                                startRecording(relationId, taskOrderId, collectUnitId, customVO);
                                callSystem(context, taskOrderId, tinyphoneNumber);
                                // Code 2 means the server returned the customer's original phone
                                // instead of a distinct tinyphone; code 1 means a real tinyphone
                                // was dialed.
                                hitCode = tinyphoneNumber.equals(originPhone) ? "2" : "1";
                                hintParams.put("phone", tinyphoneNumber);
                            }else {
                                // finalPreTinyphone is non-null here, because needCall is false
                                // only when a preloaded entry with a phone was found.
                                if(finalPreTinyphone.phone.equals(originPhone)){
                                    hitCode = "102";
                                }else {
                                    hitCode = "101";
                                }
                                hintParams.put("rtime", 0);
                                hintParams.put("phone", finalPreTinyphone);
                            }
                        } else {
                            // The server answered without a number. When downgraded, the original
                            // phone is dialed (3), or 103 if the preload was already used. Without
                            // downgrade, the user is told to retry (4), or 104.
                            if(tinyDowngrade){
                                if(needCall){
                                    startRecording(relationId, taskOrderId, collectUnitId, customVO);
                                    callSystem(context, taskOrderId, originPhone);
                                    hitCode = "3";
                                    hintParams.put("phone", originPhone);
                                }else {
                                    hitCode = "103";
                                    hintParams.put("phone", finalPreTinyphone);
                                    hintParams.put("rtime", 0);
                                }
                            }else {
                                if(needCall){
                                    Toolkit.toast("小号获取为空，请稍后重试");
                                    hitCode = "4";
                                }else {
                                    hitCode = "104";
                                    hintParams.put("phone", finalPreTinyphone);
                                    hintParams.put("rtime", 0);
                                }
                            }
                        }
                    }
                    // Context fields shared by every success-path hit code.
                    hintParams.put("tinyDowngrade", tinyDowngrade ? 1:0);
                    hintParams.put("preload_time", TINYPHONE_PRELOAD_HOUR);
                    hintParams.put("preload_distance", TINYPHONE_PRELOAD_DISTANCE);
                    HunterTrack.getInstance().hit("call_hit", hitCode, hintParams, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
                }

                @Override
                public void onFail(String errorCode, String errMsg, String errRes) {
                    Map<String, Object> hintParams = new HashMap<String, Object>();
                    String hitCode;
                    if(needCall){
                        hintParams.put("rtime", System.currentTimeMillis() - start);
                        if(tinyDowngrade){
                            startRecording(relationId, taskOrderId, collectUnitId, customVO);
                            callSystem(context, taskOrderId, originPhone);
                            hitCode = "7";
                            hintParams.put("phone", originPhone);
                        }else {
                            Toolkit.toast("小号获取失败，请稍后重试:" + errMsg);
                            hitCode = "6";
                        }
                    }else {
                        hitCode = "106";
                        hintParams.put("phone", finalPreTinyphone);
                        hintParams.put("rtime", 0);
                    }
                    hintParams.put("origin", 2);
                    hintParams.put("errorCode", errorCode);
                    hintParams.put("errMsg", errMsg);
                    hintParams.put("tinyDowngrade", tinyDowngrade ? 1:0);
                    hintParams.put("preload_time", TINYPHONE_PRELOAD_HOUR);
                    hintParams.put("preload_distance", TINYPHONE_PRELOAD_DISTANCE);
                    HunterTrack.getInstance().hit("call_hit", hitCode, hintParams, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
                }
            });
        }else {
            //号码可直接拨打且未降级
            startRecording(relationId, taskOrderId, collectUnitId, customVO);
            callSystem(context, taskOrderId, phoneOrTinyphone);
            checkPhoneNum(taskOrderId, phoneOrTinyphone, otype);

            Map<String, Object> hintParams = new HashMap<String, Object>();
            hintParams.put("rtime", 0);
            hintParams.put("origin", 2);
            hintParams.put("otype", otype);
            hintParams.put("phone", phoneOrTinyphone);
            hintParams.put("tinyDowngrade", tinyDowngrade ? 1:0);
            hintParams.put("taskOrderId", taskOrderId);
            hintParams.put("preload_time", TINYPHONE_PRELOAD_HOUR);
            hintParams.put("preload_distance", TINYPHONE_PRELOAD_DISTANCE);
            HunterTrack.getInstance().hit("call_hit", "8", hintParams, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
        }


        //埋点
        Map<String,Object> hitParams = new HashMap<String, Object>();
        hitParams.put("otype", otype);
        hitParams.put("ptype", "1");
        hitParams.put("origin", "2");
        hitParams.put("relationId", relationId);
        hitParams.put("cardId", taskOrderId);
        hitParams.put("bCodes", collectUnitId);
        hitParams.put("preload_time", TINYPHONE_PRELOAD_HOUR);
        hitParams.put("preload_distance", TINYPHONE_PRELOAD_DISTANCE);
        HunterTrack.getInstance().hit("CALL_PHONE_ORIGIN_TYPE",null,hitParams,new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});

    }

    /**
     * Returns a cached tinyphone only when preload is enabled, the entry has a number, and more
     * than 2 minutes remain by server time. For example, endTime = serverTime + 100000 gives null,
     * since 100000 < 120000. Entries stored without bindEndTime hold Long.MAX_VALUE and stay
     * valid.
     */
    public static PhoneItem getTinyphone(String taskOrderId){
        if(!TINYPHONE_PRELOAD_ENABLE){
            return null;
        }
        PhoneItem item = phoneMap.get(taskOrderId);
        if(item != null && !TextUtils.isEmpty(item.phone)){
            if(item.endTime - CounterDownUtil.getInstance().getServerTime() > 1000*60*2){
                return item;
            }
        }
        return null;
    }

    /**
     * Stores or replaces the entry for one order. An empty order id is ignored. Synchronized,
     * because preload responses from several orders can arrive and write to the shared map.
     */
    public static synchronized void putTinyphone(String taskOrderId, String phone, long endTime){
        try{
            if(TextUtils.isEmpty(taskOrderId)){
                return;
            }
            PhoneItem phoneItem = new PhoneItem(phone, endTime);
            phoneMap.put(taskOrderId,phoneItem);

            // Keeps a number owned by one order only. For example, if T1 holds 1234 and put(T2,
            // 1234) runs, T1's entry is cleared to phone null and endTime -1; the key stays in the
            // map.
            if(!TextUtils.isEmpty(phone)){
                Set<Map.Entry<String, PhoneItem>> entrys = phoneMap.entrySet();
                for(Map.Entry<String, PhoneItem> entry:entrys){
                    PhoneItem tmpItem = entry.getValue();
                    if(tmpItem != null){
                        if(phone.equalsIgnoreCase(tmpItem.phone) && !taskOrderId.equalsIgnoreCase(entry.getKey())){
                            tmpItem.endTime = -1;
                            tmpItem.phone = null;
                        }
                    }
                }
            }

            Log.v(TAG,"putTinyphone:"+taskOrderId+"  "+phone);

        }catch (Exception ex){
        }
    }

    /**
     * Asks the server to bind a tinyphone to the order; collectUnitId is sent only when present.
     * Any number received is cached before the listener is called, and the listener may be null
     * for background preloads.
     */
    private static void loadTinyPhone(final String taskOrderId, String collectUnitId, final ICNNetWorkResultListener<ResponseDo> callback){
        final CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        HashMap<String, String> dataParams = new HashMap<String, String>();
        dataParams.put("taskOrderId",taskOrderId);
        if(!TextUtils.isEmpty(collectUnitId)) {
            dataParams.put("collectUnitId", collectUnitId);
        }

        builder.setApi(API.TINYPHONE_BIND)
                .setVersion("1.0")
                .setDataParam(dataParams);

        new CNMtopNetwork().requestData(builder.build(), ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo responseDo) {
                if(responseDo != null && responseDo.data != null && responseDo.data.containsKey("data")){
                    JSONObject resData = responseDo.data.getJSONObject("data");
                    // The response is forwarded unchanged even when it holds no number; callers
                    // decide how to treat that case.
                    if(resData != null && resData.containsKey("tinyphone") && !TextUtils.isEmpty(resData.getString("tinyphone"))){
                        String phone = resData.getString("tinyphone");
                        // Without bindEndTime the entry never expires in getTinyphone's 2-minute
                        // check.
                        long end = Long.MAX_VALUE;
                        if(resData.containsKey("bindEndTime")){
                            end = resData.getLongValue("bindEndTime");
                        }
                        putTinyphone(taskOrderId, phone, end);
                    }
                }

                if(callback != null){
                    callback.onSuccess(responseDo);
                }

            }

            @Override
            public void onFail(String errorCode, String errMsg, String errRes) {
                if(callback != null){
                    callback.onFail(errorCode, errMsg, errRes);
                }
            }
        });
    }

    /**
     * Validates a dialed number and only reports mismatches as CALL_PHONE_NUMBER_ERROR. phoneNum
     * must be non-null; doPhone calls it only after an emptiness check.
     */
    private static void checkPhoneNum(String taskOrderId, String phoneNum, String otype){
        // matches() must cover the whole string. One form is an 11-digit mobile starting with 1
        // and then 3-9, with an optional 86 or +86 prefix, such as "+8613912345678". The other is
        // a landline: 0 plus 2-3 more digits, an optional dash, 7-8 digits, and an optional
        // extension of 1-6 digits after "," or ";", such as "010-12345678,123".
        String reg1 = "^(" +
                "\\+?86)?(1[3-9]\\d{9})|(0\\d{2,3}-?\\d{7,8})(,\\d{1,6}|;\\d{1,6})?$";
        Pattern pattern = Pattern.compile(reg1);  //编译表达式,获取pattern对象
        Matcher matcher = pattern.matcher(phoneNum);
        if(!matcher.matches()){
            Map<String, Object> hitParams = new HashMap<String, Object>();
            hitParams.put("bCodes", taskOrderId);
            hitParams.put("taskOrderId", taskOrderId);
            hitParams.put("optype", otype);
            hitParams.put("phone", phoneNum);
            HunterTrack.getInstance().hit("CALL_PHONE_NUMBER_ERROR",null,hitParams, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
        }
    }


    /**
     * When true, doPhone always takes the fetch path, even for a usable number, and falls back to
     * the original phone when the fetch returns no number or fails.
     */
    public static boolean tinyDowngrade = false;
    /**
     * Cache keyed by taskOrderId. It is written only through putTinyphone and read by getTinyphone
     * and checkPreloadTinyphone.
     */
    static Map<String, PhoneItem> phoneMap = new HashMap<>();

    /**
     * A cached tinyphone binding. endTime is in milliseconds and is compared against server time;
     * a null phone with endTime -1 marks an entry cleared because another order took the number.
     */
    public static class PhoneItem{
        public String phone;
        public long endTime;
        public PhoneItem(String phone, long endTime){
            this.phone = phone;
            this.endTime = endTime;
        }
    }

    /**
     * Null context or empty number does nothing. The dial and the insight action run inside the
     * permission checker's callback, so they happen after the check reports back.
     */
    public static void callSystem(final Context context, final String taskOrderId, final String phoneNum){
        if(context != null){
            if(TextUtils.isEmpty(phoneNum)) return;
            final Context ctx = context;
            PermissionChecker.actionCheck(context, "doCall", new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean granted, PermissionTrigger trigger) {
                    CNPhoneUtil.doCall(ctx,phoneNum);

                    Map<String, Object> insightParams = new HashMap<String, Object>();
                    insightParams.put("phone", phoneNum);
                    InsightUtil.appendAction("doCall", insightParams);
                }
            });
        }
    }

    /**
     * Starts call recording for the scene just before dialing; the start time is set 2 seconds
     * back from now. Records the original phone and the tinyphone: a valid cache entry wins over
     * the order's own tinyphone, which is used when preload is disabled or the cache is empty or
     * expired.
     */
    static void startRecording(String relationId, String taskOrderId, String collectUnitId, OrderCustomVO customVO){
        CallRecoder.Scence scence = new CallRecoder.Scence();
        scence.setCardId(taskOrderId);
        scence.setStartTime(System.currentTimeMillis()-2*1000);
        scence.setOriginPhone(customVO.getPhone());
        PhoneItem item = getTinyphone(taskOrderId);
        String tinyphone = customVO.getTinyPhone();
        if(item != null && !TextUtils.isEmpty(item.phone)){
            tinyphone = item.phone;
        }
        scence.setTinyPhone(tinyphone);
        scence.setUserId(Toolkit.getRiderId());
        scence.setCallerPhone(Toolkit.getMobile());
        scence.setRelationId(relationId);
        scence.setOrigin("2");
        scence.setBillCode(collectUnitId);
        CallRecoder.getInstance().startRecording(Toolkit.getApplication(), scence,false);
    }

    /**
     * Background preload of a tinyphone for one order. It is skipped without a collectUnitId, or
     * when the map has any entry for the order, including one cleared by putTinyphone.
     */
    public static void checkPreloadTinyphone(String taskOrderId, String collectUnitId){
        if(TextUtils.isEmpty(collectUnitId) || phoneMap.containsKey(taskOrderId)){
            Log.v(TAG, "checkPreloadTinyphone has cache:" + taskOrderId);
            return;
        }

        loadTinyPhone(taskOrderId, collectUnitId, null);
    }

    /**
     * Selects which of the three sizes passed to getFontSp is used: -1 picks the first, 1 the
     * third, and any other value the second.
     */
    public static int bigFont = 0;
    /**
     * Expects exactly three sizes, otherwise returns 14. For example, getFontSp(12, 14, 16) gives
     * 16 when bigFont is 1 and 14 when it is 0 or 5.
     */
    public static int getFontSp(int... fontSize){
        if(fontSize == null || fontSize.length != 3){
            return 14;
        }
        if(bigFont == 1){
            return fontSize[2];
        }else if(bigFont == -1){
            return fontSize[0];
        }else {
            return fontSize[1];
        }
    }

    /**
     * Shows the valid-contact dialog for an order. Status 1 gets a success icon and the server's
     * effective message above the fixed rule reminder; any other status lists the rules. Newlines
     * are turned into line-break tags because the message is shown as HTML-style text.
     */
    public static void showPhoneTag(Activity context, OrderCustomVO vo){
        if(vo == null || context == null) return;

        CNDialog.Builder builder = new CNDialog.Builder(context);
        builder.setCanceledOnTouchOutside(true);

        if(vo.getValidCallStatus() == 1){
            builder.setTitleIcon(R.drawable.icon_success);
            builder.setTitle("已有效电联");
            builder.setMessage(!TextUtils.isEmpty(vo.getEffectiveMsg()) ? vo.getEffectiveMsg()+"<br/><br/>业务规则提醒：如果修改时间到次日或换人揽件，需要重新电联" : "业务规则提醒：如果修改时间到次日或换人揽件，需要重新电联");

        }else {
            builder.setTitle("有效电联规则");
            builder.setMessage(("揽收前电联寄件人，并满足其一：" +
                    "\n①有1次通话时长>=5s”" +
                    "\n②有1次寄件人关机、无信号、停机、空号等异常" +
                    "\n③有2次未接通响铃>=10秒（或2次被拒接）" +
                    "\n\n业务规则提醒：如果修改时间到次日或换人揽件，需要重新电联").replace("\n","<br/>"));

        }

        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("查看更多", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the fixed rules page through the app router before closing the
                        // dialog.
                        CommonRouter.getInstance().launch("https://pages.vendor.example/rules/valid-call");
                        dialog.dismiss();
                    }
                });
        CNDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reloads one order. Batch orders are looked up by batchGroupId, all others by taskOrderId. A
     * received order is prepared before it reaches the callback; a missing order is passed on as
     * null.
     */
    public static void refreshOne(final String lastIdValue, final int type, final ICallback callback){
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String,String> dpm = new HashMap<String, String>();
        if(type == DataType.TAKING.TYPE_BATCH){
            dpm.put("batchGroupId", lastIdValue);
        }else {
            dpm.put("taskOrderId", lastIdValue);
        }

        builder.setApi(API.QUERY_ONE)
        .setVersion("1.0")
        .setDataParam(dpm);
        new CNMtopNetwork().requestData(builder.build(), SingOrderItem.class, new ICNNetWorkResultListener<SingOrderItem>() {
            @Override
            public void onSuccess(SingOrderItem responseDo) {
                IOrder order = responseDo.getData();
                if (order != null) {
                    order.prepare();
                }

                if(callback != null){
                    callback.onSuccess(order);
                }
            }

            @Override
            public void onFail(String errorCode, String errMsg, String errRes) {
                if(callback != null){
                    callback.onFail(errorCode, errMsg);
                }
                Log.e(TAG, errorCode+" "+errMsg);
            }
        });

    }

    /**
     * Reloads one order in the bgx format. The id is wrapped in a one-element JSON array string,
     * so "T1" is sent as ["T1"].
     */
    public static void refreshOneBgx(final String id, final int type, final Map<String,String> otherParams, final String appendSwitchStr, final IAction<BgxDiffCheckVo> callback){
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        Map<String,String> dpm = new HashMap<String, String>();
        JSONArray array = new JSONArray();
        array.add(id);
        if(type == DataType.TAKING.TYPE_BATCH){
            dpm.put("batchGroupIds", array.toJSONString());
        }else {
            dpm.put("taskIds", array.toJSONString());
        }
        // otherParams are merged after the id key, so an entry named batchGroupIds or taskIds
        // would replace it.
        if(otherParams != null && !otherParams.isEmpty()){
            dpm.putAll(otherParams);
        }
        // Only null selects the default switch set; an empty string is sent as given.
        if(appendSwitchStr != null){
            dpm.put("appSwitchStr", appendSwitchStr);
        }else {
            dpm.put("appSwitchStr", "{\"unpay\":true,\"supportOrderDesensitization\":true,\"urgeTaskFeedback\":true,\"hideUnfinishedCyclePay\":true,\"supportAoiGroup\":true,\"noPayNoPrintMail\":true}");
        }

        builder.setApi(API.QUERY_ONE_BGX)
                .setVersion("1.0")
                .setDataParam(dpm);
        new CNMtopNetwork().requestData(builder.build(), BgxDiffResponse.class, new ICNNetWorkResultListener<BgxDiffResponse>() {
            @Override
            public void onSuccess(BgxDiffResponse responseDo) {
                // A null response reaches the callback as a null VO rather than as a failure.
                BgxDiffCheckVo bgxDiffCheckVo = responseDo != null ? responseDo.getData() : null;
                if(callback != null){
                    callback.onSuccess(bgxDiffCheckVo);
                }
            }

            @Override
            public void onFail(String errorCode, String errMsg, String errRes) {
                if(callback != null){
                    callback.onFail(errorCode, errMsg);
                }
                Log.e(TAG, errorCode+" "+errMsg);
            }
        });

    }

    /**
     * 120000 ms, the same 2-minute window doPhone and getTinyphone apply to tinyphone end times.
     */
    public static final long TIME_OFFSET_VALID = 1000*60*2;

    /**
     * Fixed information dialog about offline operation records. vo is only null-checked and never
     * read.
     */
    public static void showAliveTag(Activity context, OrderCustomVO vo){
        if(vo == null || context == null) return;

        CNDialog.Builder builder = new CNDialog.Builder(context);
        builder.setCanceledOnTouchOutside(true);

        builder.setTitle("新增离线实操功能")
                .setMessage( "①当弱网情况下，会将你的操作数据记录在app本地，并进行标记\n\n②系统将在网络较好的时候自动上传，你也可在订单详情，通过操作记录手动上传".replace("\n","<br/>"));

        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CNDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the building number and main address in tv, with the number part clickable for
     * editing. A server edit updates this order and, where allowed, orders from the same source.
     * The callback gets true whenever the request returns a response, even if the server refused,
     * and false only on network failure.
     */
    public static void handleBuildNoTv(final Activity activity, TextView tv, final IOrder order, final Action<Boolean> callback){
        if(order == null) return;

        String formatStr = order.buildNo();
        final String area = formatStr;
        // Ensures one leading '#'. For example, "12" becomes "#12" and "A#3" stays as is; a null
        // number becomes "#null" through string concatenation.
        if(area != null && area.contains("#")){
            formatStr = area;
        }else {
            formatStr = "#"+area;
        }

        String displayInfo = formatStr+" |"+order.mainAddress();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildNoEditor editor = new BuildNoEditor(activity);
                editor.setResultListener(new Action<String>() {
                    @Override
                    public void onAction(String o) {
                        final CNMtopRequest.Builder builder = new CNMtopRequest.Builder();

                        Map<String, String> dataParams = new HashMap<String, String>();
                        dataParams.put("srcKeyWords", order.buildNoAddress());
                        dataParams.put("targetValue", o);
                        dataParams.put("customerId", order.originPhone());
                        dataParams.put("customerIdType", "1");
                        dataParams.put("type", "1");
                        dataParams.put("taskOrderId", order.getId());

                        if(order instanceof ISite){
                            String siteId = ((ISite) order).getSiteId();
                            if(!TextUtils.isEmpty(siteId)){
                                dataParams.put("riderSiteId", siteId);
                            }
                        }
                        // Tracking copies every request parameter, plus the scene, so each hit
                        // shows exactly what was submitted.
                        final Map<String, Object> hitParams = new HashMap<String, Object>();
                        hitParams.putAll(dataParams);
                        hitParams.put("scence", order.scence());
                        builder.setApi(API.CHANGE_BUILD_NO)
                                .setVersion("1.0")
                                .setDataParam(dataParams);

                        new CNMtopNetwork().send(activity.getApplicationContext(), builder.build(), new ICNNetWorkResultListener<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                        JSONObject jsonObject = JSON.parseObject(result);
                                        // A change counts only when both the outer and the inner
                                        // data object report success. If the outer flag is missing
                                        // or false, nothing is toasted and tracking has no success
                                        // field.
                                        if (jsonObject != null && jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
                                            if (jsonObject.containsKey("data")) {
                                                JSONObject resData = jsonObject.getJSONObject("data");
                                                if (resData != null && resData.containsKey("success") && resData.getBooleanValue("success")) {
                                                    Toolkit.toast("修改成功");
                                                    String houseNo = resData.getString("houseNo");
                                                    String prefix = resData.getString("houseNoPrefix");

                                                    if(order.canEditBuildNo()){
                                                        order.setBuilding(houseNo, prefix);
                                                    }

                                                    // Same-source orders get the new number too, but
                                                    // only those whose canEditBuildNo allows it. The
                                                    // group save runs afterwards so every changed order
                                                    // is persisted together.
                                                    List<IOrder> list = OfflineManager.getInstance().findSameSourceOrders(order);
                                                    if(list != null){
                                                        for (IOrder item:list){
                                                            if(item.canEditBuildNo()){
                                                                item.setBuilding(houseNo, prefix);
                                                            }
                                                        }
                                                    }
                                                    OfflineManager.getInstance().notifyGroupSave(order.scence());

                                                    hitParams.put("success", "1");
                                                }else {
                                                    String msg = "修改失败";
                                                    if (resData != null && resData.containsKey("bizMessage")) {
                                                        msg = resData.getString("bizMessage");
                                                    }
                                                    Toolkit.toast(msg);
                                                    hitParams.put("success", "0");
                                                    hitParams.put("msg", msg);
                                                }
                                            }
                                        }
                                }
                                if(callback != null){
                                    callback.onAction(true);
                                }
                                HunterTrack.getInstance().hit("modify-building-no","",hitParams,new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
                            }

                            @Override
                            public void onFail(String errorCode, String errMsg, String errRes) {
                                Toolkit.toast(TextUtils.isEmpty(errMsg) ? "修改失败" : errMsg);
                                if(callback != null){
                                    callback.onAction(false);
                                }

                                hitParams.put("msg", errMsg);
                                hitParams.put("errorCode", errorCode);
                                HunterTrack.getInstance().hit("modify-building-no","fail",hitParams,new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
                            }
                        }, true);
                    }
                });
                // The editor starts from the raw number without '#', for example "A#3" shows as
                // "A3"; a null number is passed as null.
                editor.show(area != null ? area.replace("#","") : area);
            }
        };


        // Highlights formatStr plus one character. For "#12 |Main St", formatStr "#12" has length
        // 3, so the first 4 characters "#12 " are clickable.
        DisplayUtil.setTextWihHl(tv, displayInfo, 0, formatStr.length()+1, listener);
    }
}
