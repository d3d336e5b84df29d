// Stand-in for the mPaaS scan service's recognition engine: gets each result and says whether
// scanning stops (true) or goes on (false).
package com.alipay.mobile.bqcscanservice;

public abstract class BQCScanEngine {
    public boolean onProcessFinish(BQCScanResult result) {
        return true;
    }

    public abstract Class<? extends BQCScanEngine> getEngineClazz();
}
