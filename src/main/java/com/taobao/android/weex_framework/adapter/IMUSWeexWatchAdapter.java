/*
 * Declares the hooks for recording and playing back Weex instances. The RECORD_ string constants
 * name the kinds of recorded events: lifecycle steps, events, module calls, callbacks and
 * environment. The methods switch record and playback modes, hold the playback data as a fastjson
 * JSONArray, and upload or clear what was recorded for an integer instance id.
 */
package com.taobao.android.weex_framework.adapter;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

import java.util.Map;

/**
 * 模拟器录制回放
 */
public interface IMUSWeexWatchAdapter {


    //四个生命周期
    // prepare
    String RECORD_PREPARE = "prepare";
    // render
    String RECORD_RENDER = "render";
    // appear
    String RECORD_APPEAR = "appear";
    // disappear
    String RECORD_DISAPPEAR = "disappear";

    // 事件
    // fireEvent
    String RECORD_FIREEVENT = "fireEvent";
    // callModuleMethod
    String RECORD_CALLMODULEMETHOD = "callModuleMethod";

    // invokeCallback
    String RECORD_INVOKE_CALLBACK = "invokeCallback";

    // environment
    String RECORD_ENVIRONMENT = "environment";

    /**
     * Two overloads: one ties the input to an instance id, and the other records it with no
     * instance.
     */
    void recordInput(int instanceId, String type, Object... args);
    void recordInput(String type, Object... args);
    void recordSnapShot(int instanceId, Map<String,String> request);
    void recordWeexOutput(int instanceId);
    void clearInstance(int instanceId);
    void uploadFile(int instanceId);
    void setUploadTitle(int instanceId);
    void setIsRecord(boolean isRecord);
    void setIsPlayBack(boolean isPlayBack);
    void printOperator();
    void setInstance(MUSDKInstance instance);
    boolean interceptCallMethod(MUSValue arr);
    /**
     * The playback data is exchanged as a whole array through this getter and the setter below it.
     */
    JSONArray getPlaybackArray();
    void setPlaybackArray(JSONArray jsonArray);
    void uploadPlaybackFile(String fileId);
    void onInstanceResume(int instanceId);
    Object exportInvoke(MUSValue[] args);
}
