package com.alipay.mobile.aspect;

/** Stand-in for the Advice of the outside mini-app container SDK; only the members its callers use. */
public interface Advice {
    void onCallBefore(String pointCut, Object thisObject, Object[] args);

    void onCallAfter(String pointCut, Object thisObject, Object[] args);

    android.util.Pair<Boolean, Object> onCallAround(String pointCut, Object thisObject, Object[] args);

    void onExecutionBefore(String pointCut, Object thisObject, Object[] args);

    void onExecutionAfter(String pointCut, Object thisObject, Object[] args);

    android.util.Pair<Boolean, Object> onExecutionAround(String pointCut, Object thisObject, Object[] args);
}
