/*
 * Forwards page, click and custom-event analytics calls from JavaScript to the TrackerSdk
 * singleton. All four handlers parse the same UtParams shape and read only the fields their
 * tracker call needs. Each replies with an empty JSON object on success, or with onFail(-1, "ut
 * error.") when the call throws.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.ut.TrackerSdk;

import java.io.Serializable;
import java.util.Map;

/**
 * UT 打点
 */
@HBDomain
public class UTHybrid implements IHybrid {

    @HBMethod
    public void utPageAppear(ICNHbridContext hbridContext){
        // Parsing happens outside the try, but a body that parses to null only fails on the field
        // access inside it, so it still reaches onFail.
        UtParams utParams = JSON.parseObject(hbridContext.getParams(), UtParams.class);

        try {
            // Page appear and disappear both pass the current Activity and pageName; the click and
            // event handlers pass no Activity.
            TrackerSdk.getInstance().pageAppear(hbridContext.getActivity(), utParams.pageName, utParams.params);

            JSONObject retObj = new JSONObject();
            // The success reply carries no data, only "{}".
            hbridContext.onSuccessDirect(retObj.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            hbridContext.onFail(-1, "ut error.");
        }
    }

    @HBMethod
    public void utPageDisappear(ICNHbridContext hbridContext){
        UtParams utParams = JSON.parseObject(hbridContext.getParams(), UtParams.class);

        try {
            TrackerSdk.getInstance().pageDisAppear(hbridContext.getActivity(), utParams.pageName, utParams.params);

            JSONObject retObj = new JSONObject();
            hbridContext.onSuccessDirect(retObj.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            hbridContext.onFail(-1, "ut error.");
        }
    }

    @HBMethod
    public void utClick(ICNHbridContext hbridContext){
        UtParams utParams = JSON.parseObject(hbridContext.getParams(), UtParams.class);

        try {
            // Only clickName and the shared params map are used here.
            TrackerSdk.getInstance().click(utParams.clickName, utParams.params);

            JSONObject retObj = new JSONObject();
            hbridContext.onSuccessDirect(retObj.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            hbridContext.onFail(-1, "ut error.");
        }
    }

    @HBMethod
    public void utEvent(ICNHbridContext hbridContext){
        UtParams utParams = JSON.parseObject(hbridContext.getParams(), UtParams.class);

        try {
            // Only eventName and the shared params map are used here.
            TrackerSdk.getInstance().event(utParams.eventName, utParams.params);

            JSONObject retObj = new JSONObject();
            hbridContext.onSuccessDirect(retObj.toJSONString());
        }catch(Exception e){
            e.printStackTrace();
            hbridContext.onFail(-1, "ut error.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * One parameter type serves all four handlers. Fields a handler does not read are ignored, and
     * params goes to the tracker as parsed, so it is null when absent.
     */
    public static class UtParams implements Serializable{
        public String pageName;
        public Map<String, String> params;
        public String clickName;
        public String eventName;
    }
}
