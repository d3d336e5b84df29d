/*
 * Thin Weex bridge over the LowPowerManager singleton. It reads the low-power status, switches the
 * mode on and off, and lists or sets the mode's individual options. Every call delegates directly,
 * with no state or validation in this class.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * setting manager.
 */
public class CNSettings extends WXModule {
    /**
     * manager low power mode.
     * @return
     */
    @JSMethod(uiThread = false)
    public int getLPStatus(){
        // uiThread = false runs the call on the JS thread, so the int goes back to JS as a direct
        // return value instead of through a callback.
        return LowPowerManager.getInstance().getStatus();
    }

    /**
     * use {@link this#getLPStatus()} replace this API.
     * @return
     */
    @JSMethod(uiThread = false)
    @Deprecated
    public int canLowPower(){
        // Maps the boolean from canUse to 1 or 0 for JS.
        return LowPowerManager.getInstance().canUse() ? 1 : 0;
    }

    /**
     * turn on low power mode.
     */
    @JSMethod
    public void turnLPOn(){
        LowPowerManager.getInstance().turnOn(10);
    }

    /**
     * turn off low power mode.
     */
    @JSMethod
    public void turnLPOff(){
        LowPowerManager.getInstance().turnOff(10);
    }

    /**
     * 获取所有可以设置的省电模式选项。
     * @param callback
     */
    @JSMethod
    public void getLPModeOptions(JSCallback callback){
        // With a null callback the options are never fetched; otherwise the manager's result is
        // passed as is.
        if(callback != null){
            callback.invoke(LowPowerManager.getInstance().getLPModeOptions());
        }
    }

    /**
     * 设置省电模式的具体选项。
     * @param optionName
     * @param optionValue
     */
    @JSMethod
    public void setLPModeOption(String optionName, boolean optionValue){
        // The option name is forwarded unchanged, so LowPowerManager decides how unknown names are
        // treated.
        LowPowerManager.getInstance().setLPModeOption(optionName, optionValue);
    }

}
