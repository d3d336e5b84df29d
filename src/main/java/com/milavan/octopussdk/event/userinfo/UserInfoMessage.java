/*
 * Message carrying a customer code and a city code in public fields; RuleCheck compares them with
 * configured lists.
 */
package com.milavan.octopussdk.event.userinfo;

import com.milavan.octopussdk.observer.IMessage;

/**
 * 用户信息,包含客户编码和城市编码
 */
public class UserInfoMessage implements IMessage {

    public String cpCode;
    public String cityCode;

    public UserInfoMessage(String cpCode,String cityCode){
        this.cpCode = cpCode;
        this.cityCode = cityCode;
    }

}
