/*
 * Plain data for one call result: method name, whether it succeeded, and the JSON response, all
 * public and mutable.
 */
package com.milavan.octopussdk.event.mtop;

import com.milavan.octopussdk.observer.IMessage;

import org.json.JSONObject;

public class MtopMessage implements IMessage {
    public String method;
    public boolean isSuccess;
    public JSONObject res;

    public MtopMessage(String method,boolean isSuccess,JSONObject res){
        this.method = method;
        this.isSuccess = isSuccess;
        this.res = res;
    }

}
