/*
 * Observes TimeAdapter and, for each TimeMessage it receives, prints the message's current time to
 * standard output; it holds no state and triggers no other action.
 */
package com.milavan.octopussdk.logicevent.order;

import android.content.Context;

import com.milavan.octopussdk.event.EventManager;
import com.milavan.octopussdk.event.time.TimeAdapter;
import com.milavan.octopussdk.event.time.TimeMessage;
import com.milavan.octopussdk.logicevent.AbsLogicAdapter;
import com.milavan.octopussdk.observer.Observable;

public class TimeOutOrderAdapter extends AbsLogicAdapter<TimeMessage> {


    public TimeOutOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        Observable timeAdapter = EventManager.getInstance().getObservable(TimeAdapter.class);
        if (timeAdapter != null) {
            timeAdapter.registerObserver(this);
        }
    }

    @Override
    public void update(TimeMessage message) {
        long currentTime = message.getCurrentTime();
        // Written with System.out, not through the SDK's IOctopusLog hook.
        System.out.println("===============currentTime:" + currentTime);

    }
}
