/*
 * Scan engine service whose finish hook runs the base handling and then returns false. It names
 * its own class as the engine class.
 */
package com.milavan.wireless.sdk.scan.alipayscan;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.MaEngineService;

public class SustainedMaEngineService extends MaEngineService {

    @Override
    public boolean onProcessFinish(BQCScanResult bqcResult) {
        super.onProcessFinish(bqcResult);
        // Returns false whatever the base call did with the result.
        return false;
    }

    @Override
    public Class<? extends BQCScanEngine> getEngineClazz() {
        return SustainedMaEngineService.class;
    }
}
