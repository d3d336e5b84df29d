/*
 * Lets JavaScript start and stop device vibration through the VibratorManager singleton.
 * openVibrator passes the parsed pattern and repeat value through, while cancelVibrator takes no
 * parameters. Both map the manager's boolean result to an empty success reply or to onFail(-1,
 * "vibrator error").
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.milavan.vibrator.VibratorManager;

import java.io.Serializable;

/**
 * Vibrator 震动JSAPI
 */
@HBDomain
public class VibratorHybrid implements IHybrid {

    @HBMethod
    public void openVibrator(ICNHbridContext hbridContext) {
        VibratorParams vibratorParams = JSON.parseObject(hbridContext.getParams(), VibratorParams.class);

        // A missing or empty pattern is rejected before the manager is called.
        if (vibratorParams.patter == null || vibratorParams.patter.length == 0) {
            hbridContext.onFail(-1, "vibrator params error");
            return;
        }
        // The pattern array and repeat value reach the manager unchanged; no range check is made
        // here.
        boolean success = VibratorManager.getInstance().open(vibratorParams.patter, vibratorParams.repeat);
        if (success) {
            JSONObject retObj = new JSONObject();
            hbridContext.onSuccessDirect(retObj.toJSONString());
        } else {
            hbridContext.onFail(-1, "vibrator error");
        }
    }

    @HBMethod
    public void cancelVibrator(ICNHbridContext hbridContext) {
        boolean success = VibratorManager.getInstance().cancel();

        if (success) {
            JSONObject retObj = new JSONObject();
            hbridContext.onSuccessDirect(retObj.toJSONString());
        } else {
            hbridContext.onFail(-1, "vibrator error");
        }
    }


    public static class VibratorParams implements Serializable{
        /**
         * The request JSON must use the key "patter"; repeat stays 0 when omitted.
         */
        public long[] patter;
        public int repeat;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("VibratorHybrid onActivityResult----------");
    }
}
