/*
 * Reads remote configuration values from the OrangeConfig singleton for pages and returns them as
 * a string under "configs". Both methods parse groupName and key into OrangeParams. They fail with
 * the same message when parsing yields null or when both fields are empty. They differ only in
 * which OrangeConfig lookup they call.
 */
package com.milavan.hybridenginesdk.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.HBDomain;
import com.milavan.hybridenginesdk.HBMethod;
import com.milavan.hybridenginesdk.ICNHbridContext;
import com.milavan.hybridenginesdk.IHybrid;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;

@HBDomain
public class OrangeHybrid implements IHybrid {
    public static class OrangeParams implements Serializable {
        public String groupName;
        public String key;
    }

    @HBMethod
    public void getOrangeConfig(final ICNHbridContext iCNHbridContext) {
        OrangeParams orangeParams = JSON.parseObject(iCNHbridContext.getParams(), OrangeParams.class);
        if (orangeParams == null) {
            iCNHbridContext.onFail(-1, "groupName and valueName is null.");
            return;
        }

        // The request fails only when both fields are empty. A request with just one of them set
        // still reaches OrangeConfig, with the other passed as null or empty.
        if (TextUtils.isEmpty(orangeParams.groupName) && TextUtils.isEmpty(orangeParams.key)) {
            iCNHbridContext.onFail(-1, "groupName and valueName is null.");
            return;
        }
        // An empty string is passed as the default-value argument of getConfig.
        String customConfig = OrangeConfig.getInstance().getConfig(orangeParams.groupName, orangeParams.key, "");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configs", customConfig);
        iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
    }

    @HBMethod
    public void getOrangeCustomConfig(final ICNHbridContext iCNHbridContext) {
        OrangeParams orangeParams = JSON.parseObject(iCNHbridContext.getParams(), OrangeParams.class);
        if (orangeParams == null) {
            iCNHbridContext.onFail(-1, "groupName and valueName is null.");
            return;
        }

        if (TextUtils.isEmpty(orangeParams.groupName) && TextUtils.isEmpty(orangeParams.key)) {
            iCNHbridContext.onFail(-1, "groupName and valueName is null.");
            return;
        }
        // getCustomConfig takes no default argument; whatever it returns goes into configs as it
        // is.
        String customConfig = OrangeConfig.getInstance().getCustomConfig(orangeParams.groupName, orangeParams.key);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configs", customConfig);
        iCNHbridContext.onSuccessDirect(jsonObject.toJSONString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
