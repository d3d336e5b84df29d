package com.milavan.wireless.sdk.event.hybrid.ntv;

import com.milavan.wireless.sdk.event.GlobalEvent;
import com.milavan.wireless.sdk.event.IEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Native channel: subscribers register here and get posted events through their @Subscribe methods.
 */
public class NativeEvent implements IEvent {

    public void register(Object subscribe) {
        EventBus.getDefault().register(subscribe);
    }

    public void unregister(Object subscribe) {
        EventBus.getDefault().unregister(subscribe);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void post(GlobalEvent event) {
        EventBus.getDefault().post(event);
    }
}
