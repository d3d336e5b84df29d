/*
 * Keeps a set of one-shot callbacks for upward sync results and passes each response to them. A
 * callback matches when its topic equals the response topic and a returned row shares its localId,
 * or failing that its uuid. The matched callback is removed from the set once the scan is done.
 */
package com.milavan.wireless.cdss.core.facade;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;

import java.util.HashSet;
import java.util.Set;

/**
 * @Description: 用于对上行同步结果进行回调的处理。
 */

public class UpwardCallbackHandler {
    /**
     * 所有注册上来的需要处理的回调
     */
    private Set<UpwardCallback> callbackSet = new HashSet<>();

    /**
     * 注册一个回调。只支持一次性回调，即：当该回调的任何一个topic#localId被触发之后，就会移除该回调
     * @param callback
     */
    public void addUpwardCallback(UpwardCallback callback){
        callbackSet.add(callback);
    }

    /**
     * 移除一个回调
     * @param callback
     */
    public void removeUpwardCallback(UpwardCallback callback){
        callbackSet.remove(callback);
    }

    /**
     * 处理上行同步的结果
     * @param response 上行同步的结果
     */
    public void handlerUpwardCallback(UpwardRequestResponse response){
        // A response without a topic cannot match any callback, so it is dropped.
        if (response==null||TextUtils.isEmpty(response.topic)){
            return;
        }

        //TODO 这块暂只支持唯一性回调
        UpwardCallback removeCall = null;

        // The callback to remove is kept in removeCall and removed only after the loop, because
        // removing from the HashSet while iterating it would throw
        // ConcurrentModificationException. Only the last callback that matched is held there.
        for (UpwardCallback upward:callbackSet){
            //首先要同一个topic
            if (!response.topic.equals(upward.getTopic())){
                continue;
            }
            for (UpwardRequestResponseDataRow dataRowDO:response.getDataRows()){
                // 首先判断localId，localId匹配优先
                if (!TextUtils.isEmpty(dataRowDO.localId)&&dataRowDO.localId.equals(upward.getLocalId())){
                    upward.onCallback(dataRowDO);
                    removeCall = upward;
                    // continue skips the uuid check for this row, so a row matched by localId
                    // fires the callback once, not twice.
                    continue;
                }
                // topic分组匹配成功，但是localId匹配失败，开始判断uuid是否一致
                if (!TextUtils.isEmpty(dataRowDO.uuid)&&dataRowDO.uuid.equals(upward.getUUid())){
                    upward.onCallback(dataRowDO);
                    removeCall = upward;
                }
            }
        }
        if (removeCall != null) {
            removeUpwardCallback(removeCall);
        }
    }
}
