/*
 * Base for RPC channels that get their results back as events on the default EventBus. The
 * constructor registers the new instance as a subscriber and creates the MtopUtil that subclasses
 * send requests with. Subclasses supply a request type, which tags outgoing requests and lets them
 * pick out their own error events.
 */
package com.milavan.wireless.dorado.module.channel.mtop;

import android.content.Context;

import com.milavan.wireless.cdss.core.channel.rpc.RpcChannel;

import de.greenrobot.event.EventBus;

public abstract class BaseAPI extends RpcChannel {
    protected EventBus mEventBus;
    protected String mRequestSource;
    protected MtopUtil mMtopUtil;

    public BaseAPI(Context context) {
        mEventBus = EventBus.getDefault();
        if (mEventBus != null) {
            mEventBus.register(this);
        }
        mMtopUtil = new MtopUtil(context);
    }

    protected abstract int getRequestType();

    /**
     * Copies the business-error flag, return code and message from the MTOP error onto the
     * caller's event.
     */
    protected void copyErrorProperties(MtopErrorEvent mtopErrorEvent, BaseEvent baseEvent) {
        baseEvent.setIsBizError(mtopErrorEvent.isBizError());
        baseEvent.setMsgCode(mtopErrorEvent.getRetCode());
        baseEvent.setMessage(mtopErrorEvent.getRetMsg());
    }

    public void setRequestSource(String source) {
        mRequestSource = source;
    }

    // 占位的订阅方法，事件类型从不被发送
    public void onEvent(BaseAPI.NOT_USE onlyFormMtop) {
    }

    /**
     * Never instantiated; it only gives the placeholder onEvent a parameter type that no post
     * matches, so registering an instance always finds at least one onEvent method.
     */
    class NOT_USE {
    }
}
