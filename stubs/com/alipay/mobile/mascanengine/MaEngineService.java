// Stand-in for the scan engine's code recognition engine of the mPaaS scan service.
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;

public class MaEngineService extends BQCScanEngine {
    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        return super.onProcessFinish(result);
    }

    @Override
    public Class<? extends BQCScanEngine> getEngineClazz() {
        return MaEngineService.class;
    }
}
