/*
 * Exposes the Hunter tracking SDK to Weex pages. Each hit and node method forwards its three or
 * four arguments unchanged to the HunterTrack singleton, adding no checks or conversions.
 * censusRecentBehavior is the only method that builds a reply: it summarizes recent behavior data
 * from BehaviorTrack for the page, then writes the same JSON to a file cache.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.hunter.behavior.BehaviorTrack;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.FileCacheUtil;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

/**
 * @Title CNHunterTrackModule
 * @Description weex与hunter埋点交互
 */
public class CNHunterTrackModule extends WXModule {

    /**
     * The singleton is fetched once, when the module is created, and every forwarding method uses
     * it.
     */
    private HunterTrack sTrack = HunterTrack.getInstance();

    /**
     * Plain event hit. The other hit variants take the same logKey, code and map arguments and
     * differ only in the HunterTrack method they call.
     */
    @JSMethod
    public void hit(String logKey, String code, Map<String, Object> map) {
        sTrack.hit(logKey, code, map);
    }

    @JSMethod
    public void hitStart(String logKey, String code, Map<String, Object> map) {
        sTrack.hitStart(logKey, code, map);
    }

    @JSMethod
    public void hitThen(String logKey, String code, Map<String, Object> map) {
        sTrack.hitThen(logKey, code, map);
    }

    @JSMethod
    public void hitEnd(String logKey, String code, Map<String, Object> map) {
        sTrack.hitEnd(logKey, code, map);
    }

    @JSMethod
    public void hitL(String logKey, String code, Map<String, Object> map) {
        sTrack.hitL(logKey, code, map);
    }

    @JSMethod
    public void hitH(String logKey, String code, Map<String, Object> map) {
        sTrack.hitH(logKey, code, map);
    }

    @JSMethod
    public void hitS(String logKey, String code, Map<String, Object> map) {
        sTrack.hitS(logKey, code, map);
    }

    @JSMethod
    public void hitE(String logKey, String code, Map<String, Object> map) {
        sTrack.hitE(logKey, code, map);
    }

    @JSMethod
    public void hitEndL(String logKey, String code, Map<String, Object> map) {
        sTrack.hitEndL(logKey, code, map);
    }

    @JSMethod
    public void hitEndH(String logKey, String code, Map<String, Object> map) {
        sTrack.hitEndH(logKey, code, map);
    }


    /********************  节点灯塔相关埋点统一管理  **********************************/
    @JSMethod
    public void onNodeStart(String nodeCode, String orderNo, Map<String, Object> map) {
        sTrack.onNodeStart(nodeCode, orderNo, map);
    }

    @JSMethod
    public void onNodeSuccess(String nodeCode, String orderNo, Map<String, Object> map) {
        sTrack.onNodeSuccess(nodeCode, orderNo, map);
    }

    @JSMethod
    public void onNodeCancel(String nodeCode, String orderNo, Map<String, Object> map) {
        sTrack.onNodeCancel(nodeCode, orderNo, map);
    }

    /**
     * The only node method with an extra argument: failReason is passed between orderNo and the
     * map.
     */
    @JSMethod
    public void onNodeFail(String nodeCode, String orderNo, String failReason, Map<String, Object> map) {
        sTrack.onNodeFail(nodeCode, orderNo, failReason, map);
    }

    /********************  end  **********************************/

    @JSMethod
    public void censusRecentBehavior(JSCallback callBack) {
        CNWXResponse response = new CNWXResponse();
        Map<String, Object> collectData = BehaviorTrack.getInstance().censusRecentBehavior();
        // Serialized before the emptiness check, so the cache below is written even when the
        // summary is empty.
        String json = JSONObject.toJSONString(collectData);
        if (CollectionUtils.isNotEmpty(collectData)) {
            response.success = true;
            JSONObject ret = new JSONObject();
            // The summary travels as a JSON string inside another JSON object, e.g. data =
            // {"censusResult":"{\"a\":1}"}, so the page must parse twice.
            ret.put("censusResult", json);
            response.data = ret.toJSONString();
        } else {
            response.success = false;
        }
        // The page is answered before the cache write, so a slow or failing write does not hold
        // back the callback.
        callBack.invoke(WeexManager.getResponseMap(response));
        FileCacheUtil.saveCache(mWXSDKInstance.getContext(),
                json,
                BehaviorTrack.getInstance().behaviorDataName(0),
                32768);
    }
}
