/*
 * Bridges named message channels from the Broadcast registry to the page. postMessage sends a
 * Message with a name and arbitrary data on the channel of that name. onMessage subscribes a
 * listener that pushes every arriving message back to the page with the callback kept. The
 * instance remembers the last channel and listener so that finalize can unsubscribe them.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.phone.HeTelephoneManager;
import com.milavan.pigeon.Broadcast;
import com.milavan.pigeon.BroadcastChannel;
import com.milavan.pigeon.Message;
import com.milavan.pigeon.OnMessageListener;

public class BroadcastHybrid implements IHybrid {

    private BroadcastChannel broadcastChannel = null;
    private OnMessageListener onMessageListener = null;

    @HBMethod
    public void postMessage(ICNHbridContext CNHbridContext){
        String params = CNHbridContext.getParams();
        JSONObject jsonObject = JSON.parseObject(params);
        String name = null;
        Object data = null;

        // Both keys are optional. A missing data key sends a message with null data, while a
        // missing or empty name fails with -1.
        if(jsonObject != null && jsonObject.containsKey("name")){
            name = jsonObject.getString("name");
        }

        if(jsonObject != null && jsonObject.containsKey("data")){
            data = jsonObject.get("data");
        }

        if(!TextUtils.isEmpty(name)){
            BroadcastChannel channel = Broadcast.getInstance().getChannel(name);
            Message message = new Message();
            message.name = name;
            message.data = data;
            channel.postMessage(message);
            // Success is sent with null data, so the page receives only success true.
            CNHbridContext.onSuccess(null);
        } else {
            CNHbridContext.onFail(-1, "error");
        }
    }

    @HBMethod
    public void onMessage(final ICNHbridContext cnHbridContext){
        String params = cnHbridContext.getParams();
        JSONObject jsonObject = JSON.parseObject(params);
        String name = null;

        if(jsonObject != null && jsonObject.containsKey("name")){
            name = jsonObject.getString("name");
            filterMessage(name);
            onMessageListener = new OnMessageListener() {
                @Override
                public void onMessage(Message message) {
                    // Each message is serialized whole, name and data, and sent with the callback
                    // kept, so a single onMessage call can deliver many results.
                    cnHbridContext.onSuccessAndKeepAlive(JSON.toJSONString(message));
                }
            };
            broadcastChannel = Broadcast.getInstance().getChannel(name);
            broadcastChannel.onMessage(onMessageListener);
        }
        // An immediate keep-alive success with no data acknowledges the subscription, and it is
        // sent even when no name was given.
        cnHbridContext.onSuccessAndKeepAlive(null);
    }

    public void removeMessage(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if(broadcastChannel != null && onMessageListener != null) {
            broadcastChannel.removeMessage(onMessageListener);
        }
    }

    /**
     * Only the "HEPhoneRingingState" name has a native side effect, which passes that name to
     * HeTelephoneManager.notifyRinging. Any other name is ignored.
     */
    private void filterMessage(String name){
        if(TextUtils.isEmpty(name)){
            return;
        }

        switch (name){
            case "HEPhoneRingingState":
                HeTelephoneManager.getInstance().notifyRinging(name);
                break;
        }
    }
}
