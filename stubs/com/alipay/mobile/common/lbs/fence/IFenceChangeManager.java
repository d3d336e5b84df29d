package com.alipay.mobile.common.lbs.fence;

import java.util.List;

/** Stand-in for the location SDK's fence watching API. */
public interface IFenceChangeManager {
    void registerFenceWithBizcode(FenceChangeRequest request, IFenceRegisterListener registerListener,
                                  IFenceChangeListener changeListener);

    void registerFenceWithBizcode(FenceChangeRequest request, boolean overLap, IFenceRegisterListener registerListener,
                                  IFenceChangeListener changeListener);

    void unRegisterFenceWithBizcode(FenceChangeRequest request);

    List<String> getAllFenceIds(String bizcode);

    FenceCurrentInfo getCurrentInFenceIds(String bizcode);
}
