// Stand-in for the pop-layer SDK's request to show one configured layer for a trigger event.
package com.alibaba.poplayer.trigger;

import com.alibaba.poplayer.layermanager.PopRequest;

public class HuDongPopRequest extends PopRequest {
    private final BaseConfigItem configItem;
    private final Object event;

    public HuDongPopRequest(BaseConfigItem configItem, Object event, PopRequest.StatusCallBacks callBacks) {
        super(paramOf(configItem), callBacks);
        this.configItem = configItem;
        this.event = event;
    }

    private static PopParam paramOf(BaseConfigItem item) {
        PopParam param = new PopParam();
        if (item != null) {
            param.priority = item.priority;
            param.enqueue = item.enqueue;
        }
        return param;
    }

    public BaseConfigItem getConfigItem() {
        return configItem;
    }

    public Object getEvent() {
        return event;
    }
}
