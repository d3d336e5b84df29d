/*
 * Shared base for location query beans, adding a trigger description and a failure tip.
 */
package com.milavan.wireless.hybridx.ecology.api.location.bean;

public class TriggerParams {

    /**
     * 触发描述
     */
    public String desc;

    /**
     * 失败提示
     */
    public String failTip;
}
