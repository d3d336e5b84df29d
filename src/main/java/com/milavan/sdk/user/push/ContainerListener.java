/*
 * Wraps the messageId and the parsed data in one JSON object and sends it as an "onACCSData" event
 * to every alive hybrid container.
 */
package com.milavan.sdk.user.push;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;

import java.util.Collection;

public class ContainerListener implements IACCSListener {
    @Override
    public void onData(BgxPushData bgxPushData) throws Exception {
        // Any Throwable, including one from a single container, is printed and ends delivery to
        // the containers still left in the loop.
        try {
            JSONObject rst = new JSONObject();
            rst.put("messageId",bgxPushData.getMessageId());
            // Data that is not a JSON object fails here, so no container receives an event.
            rst.put("data", JSONObject.parseObject(bgxPushData.getData()));
            Collection<IContainer> containerCollection = HybridxContainerManager.getInstance().getAllAliveContainers();
            for (IContainer container : containerCollection) {
                container.sendEvent("onACCSData",rst);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
