package com.alipay.stability.abnormal.api;

import com.alipay.stability.abnormal.api.model.Abnormal;
import com.alipay.stability.abnormal.api.model.AbnormalReq;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the stability SDK's abnormal-event centre (crash capture is a host here, so no
 * event is ever raised): it keeps the listeners registered with it.
 */
public class ADCApi {
    /** Hears abnormal events of the types it accepts. */
    public interface AbnormalListener {
        Set<AbnormalReq> accepts();

        void onAbnormal(Abnormal abnormal);
    }

    private final List<AbnormalListener> listeners = new CopyOnWriteArrayList<AbnormalListener>();

    public void registerAbnormalListener(AbnormalListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
