/*
 * Packs the push channel, messageId and parsed data into one JSON object and sends it
 * asynchronously as an "onPush" event to the JS runner. It passes no callback.
 */
package com.milavan.sdk.user.push;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.sdk.jsrunner.JSRunnerManager;

public class JSEngineListener implements IACCSListener {
    @Override
    public void onData(BgxPushData bgxPushData) throws Exception {

        try {
            JSONObject rst = new JSONObject();
            rst.put("channel",bgxPushData.getPushChannel());
            rst.put("messageId",bgxPushData.getMessageId());
            // Data that is not a JSON object throws here; the error is printed and no event is
            // sent.
            rst.put("data", JSONObject.parseObject(bgxPushData.getData()));
            JSRunnerManager.getInstance().asyncSendEvent("onPush",rst,null);
        }catch (Throwable t){
            t.printStackTrace();
        }

    }
}
