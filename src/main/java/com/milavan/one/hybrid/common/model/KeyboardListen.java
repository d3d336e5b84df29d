/*
 * Describes one keyboard subscription: the key action and code to match, the H5 or Weex callback
 * to answer, and an optional id that separates listeners sharing the same action and code.
 */
package com.milavan.one.hybrid.common.model;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.taobao.weex.bridge.JSCallback;

/**
 * keyboard事件监听
 */

public class KeyboardListen{
    /**
     * action: KeyEvent.ACTION_UP, KeyEvent.ACTION_DOWN, KeyEvent.ACTION_MULTIPLE
     */
    public int action = -1;
    /**
     * keyCode: see android.view.KeyEvent
     */
    public int keyCode = -1;
    public H5BridgeContext h5Callback;
    public JSCallback jsCallback;
    /**
     * 类似加锁,如果页面有多个输入框,就要为不同的监听加以区分
     */
    public String id;

    /**
     * Leaves action and keyCode at their default of -1.
     */
    public KeyboardListen(){

    }

    public KeyboardListen(int action, int keyCode){
        this.action = action;
        this.keyCode = keyCode;
    }

    /**
     * Builds the lookup key: action 1 with keyCode 66 gives "1_66", and with id "a" gives
     * "1_66_a"; a null or empty id is left off.
     */
    public String getKey(){
        if(TextUtils.isEmpty(id)){
            return action + "_" + keyCode;
        }else{
            return action + "_" + keyCode + "_" + id;
        }
    }

}
