/*
 * IEvent bridge whose post does nothing, so Event's fan-out through it has no effect.
 */
package com.milavan.wireless.sdk.event.hybrid.wv;

import com.milavan.wireless.sdk.event.GlobalEvent;
import com.milavan.wireless.sdk.event.IEvent;

public class WVEvent implements IEvent {

    @Override
    public void post(GlobalEvent event) {

    }

}
