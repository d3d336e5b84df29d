/*
 * Chooses a remote configuration for a group and name by matching its items' dimensions against a
 * map of facts about the current courier. The map is shared with StrategyCourierInfo. On the first
 * request it is filled from two network queries, address area and current branch, which run in
 * parallel and are joined with Observable.zip, plus session user ids and fixed entries. Once the
 * map is filled, later calls skip the network, reset only the experiment entry and match at once.
 * The result reaches the caller through StrategyConfigListener, either synchronously or on the
 * thread that completes the join.
 */
package com.milavan.base.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class StrategyHelper {

    private static final String TAG = "StrategyManager";

    private static final String ITEM_KEY_DIME = "dimensions";
    private static final String ITEM_KEY_CONFIG = "config";

    /**
     * Captured once when the singleton is built, so a later StrategyCourierInfo.setDimeMap does
     * not change this reference. Every query and match here reads and writes this one map.
     */
    private HashMap<String, String> mDimeMap = StrategyCourierInfo.getInstance().getDimeMap();

    private StrategyHelper() {

    }

    private static class SingleInstance {
        private static StrategyHelper sInstance = new StrategyHelper();
    }

    public static StrategyHelper getInstance() {
        return SingleInstance.sInstance;
    }

    public interface StrategyConfigListener {
        void onConfigReady(JSONObject config);
    }

    /**
     * 异步返回，查询对应分组下，匹配结果
     *
     * @param group
     */
    public void getMatchedConfig(Context context, String group, String name, StrategyConfigListener listener) {

        // A non-empty map means it was filled before; only the experiment key changes, and the
        // earlier location and branch values are reused.
        if (mDimeMap != null && !mDimeMap.isEmpty()) {
            mDimeMap.put("experiment", group + "/" + name);
            if (listener != null) {
                listener.onConfigReady(matchConfig(group, name));
            }
        } else {
            initDataAndMatch(context, group, name, listener);
        }
    }

    /**
     * Pairs the two responses so processRes sees both; either one may be null.
     */
    private static class ResponseInfo {
        ResponseDo addressRes;
        ResponseDo orgRes;
    }

    private void initDataAndMatch(Context context, String group, String name, StrategyConfigListener listener) {
        // zip emits only after both sources have emitted once. Each query calls onNext in every
        // callback path, with null on failure or when there is no address, so the join fires even
        // when a request fails.
        Observable.zip(Observable.create(subscriber -> {
            subscriber.onStart();
            queryAddressAreaId(context, subscriber);
        }), Observable.create(subscriber -> {
                    subscriber.onStart();
                    queryCurrentOrgInfo(subscriber);
                }),
                (ResponseDo address, ResponseDo org) -> {
                    ResponseInfo res = new ResponseInfo();
                    res.addressRes = address;
                    res.orgRes = org;
                    return res;
                }).subscribe((resInfo) -> {
            processRes(resInfo, group, name, listener);
        });
    }

    private void processRes(ResponseInfo resInfo, String group, String name, StrategyConfigListener listener) {
        if (resInfo != null && mDimeMap != null) {
            // Fixed entries go in before the response fields, so a response key with the same name
            // overwrites them.
            mDimeMap.put("experiment", group + "/" + name);
            mDimeMap.put("country", "中国");
            mDimeMap.put("default", "ALL");
            // 添加申请地址
            if (resInfo.addressRes != null && resInfo.addressRes.getData() != null) {
                JSONObject dataObj = resInfo.addressRes.getData();

                // Address keys are copied unchanged, so a field k with value 5 becomes k = "5".
                for (String key : dataObj.keySet()) {
                    mDimeMap.put(key, dataObj.getString(key));
                }
            }
            // 添加网点信息
            if (resInfo.orgRes != null && resInfo.orgRes.getData() != null
                    && resInfo.orgRes.getData().getJSONObject("result") != null) {
                JSONObject dataObj = resInfo.orgRes.getData().getJSONObject("result");

                // Branch keys get a branch_ prefix so they can't collide with address keys; for
                // example, result {"id": 7} becomes branch_id = "7".
                for (String key : dataObj.keySet()) {
                    mDimeMap.put("branch_" + key, dataObj.getString(key));
                }
            }

            if (listener != null) {
                listener.onConfigReady(matchConfig(group, name));
            }
        }
    }

    /**
     * Reads the group/name config as a JSON array of items, each with a dimensions object and a
     * config object. It returns the config of the first item whose dimensions match, so array
     * order sets priority. An empty config string, an empty array or no match gives null.
     */
    private JSONObject matchConfig(String group, String name) {
        String config = OrangeConfig.getInstance().getConfig(group, name, "");
        Log.d(TAG, "matchConfig: " + config);
        if (TextUtils.isEmpty(config)) {
            return null;
        } else {
            JSONArray array = JSONArray.parseArray(config);
            if (array != null && !array.isEmpty()) {

                for (int i = 0; i < array.size(); i++) {
                    JSONObject itemObj = array.getJSONObject(i);
                    JSONObject dimeObj = itemObj.getJSONObject(ITEM_KEY_DIME);

                    if (isDimeMatch(dimeObj)) {
                        JSONObject configObj = itemObj.getJSONObject(ITEM_KEY_CONFIG);
                        Log.d(TAG, "ITEM_KEY_CONFIG: " + configObj);

                        return configObj;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each dimension value is a comma-separated list of allowed values, and every non-empty one
     * must contain the map's value for that key. For example, {"city":"a,b","level":""} matches a
     * map with city = "b" whatever level is, and fails when city is missing, because null is not
     * in the list. An empty dimensions object matches any non-empty map; a null object or an empty
     * map never matches.
     */
    private boolean isDimeMatch(JSONObject dimeObj) {
        if (dimeObj != null && mDimeMap != null && !mDimeMap.isEmpty()) {

            for (String key : dimeObj.keySet()) {
                String value = dimeObj.getString(key);

                if (!TextUtils.isEmpty(value)) {
                    ArrayList<String> dimeValue = new ArrayList<>(Arrays.asList(value.split(",")));

                    if (!dimeValue.contains(mDimeMap.get(key))) {
                        return false;
                    }
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 查询地址areaId
     *
     * @param context
     * @param subscriber
     */
    private void queryAddressAreaId(Context context, Subscriber<? super ResponseDo> subscriber) {
        SimpleLocation simpleLocation = LocationUtils.getLatestLocation(context);

        if (simpleLocation == null || TextUtils.isEmpty(simpleLocation.getAddress())) {
            // 没有地址时返回空，以保证流程正常走下去
            subscriber.onNext(null);
            return;
        }

        // getRequestParams also copies the user ids into mDimeMap; the address goes only into this
        // request's map, not into mDimeMap.
        Map<String, String> map = getRequestParams();
        map.put("address", simpleLocation.getAddress());

        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.guoguo.tdwxgateway.address.areaid.query")
                .setVersion("1.0")
                .setDataParam(map)
                .setNeedEcode(true)
                .build();

        // Failures become null rather than onError, so one failed request does not tear down the
        // zip and lose the other response.
        new CNMtopNetwork().requestData(request, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo rd) {
                Log.d(TAG, "AddressAreaId: " + rd);

                subscriber.onNext(rd);
            }

            @Override
            public void onFail(String errorCode, String error_subcode, String errorMessage) {
                Log.d(TAG, "AddressAreaId fail: " + errorMessage);

                // 这里返回空，以保证流程正常走下去
                subscriber.onNext(null);
            }
        });

    }

    /**
     * 查询网点信息
     *
     * @param subscriber
     */
    private void queryCurrentOrgInfo(Subscriber<? super ResponseDo> subscriber) {
        Map<String, String> map = getRequestParams();

        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi("mtop.milavan.kiwi.org.queryCurrentOrgInfo")
                .setVersion("1.0")
                .setDataParam(map)
                .setNeedEcode(true)
                .build();

        new CNMtopNetwork().requestData(request, ResponseDo.class, new ICNNetWorkResultListener<ResponseDo>() {
            @Override
            public void onSuccess(ResponseDo rd) {
                Log.d(TAG, "CurrentOrgInfo: " + rd);

                subscriber.onNext(rd);
            }

            @Override
            public void onFail(String errorCode, String error_subcode, String errorMessage) {
                Log.d(TAG, "CurrentOrgInfo fail: " + errorMessage);

                subscriber.onNext(null);
            }
        });
    }

    /**
     * Collects user ids and the session string for the person, default and group session types,
     * leaving out any that are absent. As a side effect the same entries are merged into mDimeMap,
     * so personalUserId and the others can also be matched as dimensions.
     */
    private Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        User user = CourierSDK.instance().accountService().userInfo("type_session_person");
        Session session = CourierSDK.instance().accountService().session("type_session_person");
        User cpUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        User fwdUser = CourierSDK.instance().accountService().userInfo("type_session_group");

        if (user != null) {
            map.put("personalUserId", user.getUserId());
        }
        if (session != null) {
            map.put("personalSession", session.getSession());
        }
        if (cpUser != null) {
            map.put("cpExecuteUserId", cpUser.getUserId());
        }
        if (fwdUser != null) {
            map.put("fwdExecuteUserId", fwdUser.getUserId());
        }
        if (mDimeMap != null) {
            mDimeMap.putAll(map);
        }

        return map;
    }

}
