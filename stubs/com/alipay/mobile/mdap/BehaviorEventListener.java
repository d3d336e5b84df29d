package com.alipay.mobile.mdap;

import java.util.List;

/** Stand-in for the behaviour log dispatcher's listener: hears the events of the actions it names. */
public interface BehaviorEventListener {
    void onBehaviorEvent(long seed, String action, String pageId, String[] extParams);

    List<String> getActionIds();
}
