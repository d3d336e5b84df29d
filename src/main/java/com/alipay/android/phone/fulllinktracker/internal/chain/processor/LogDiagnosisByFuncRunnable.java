package com.alipay.android.phone.fulllinktracker.internal.chain.processor;

import com.alipay.android.phone.fulllinktracker.api.component.IFLLog;
import com.alipay.android.phone.fulllinktracker.api.data.FLFunction;
import com.alipay.android.phone.fulllinktracker.internal.chain.ChainPointWorker;

/** Like LogDiagnosisRunnable, but turns the value into the finding on the worker thread. */
public class LogDiagnosisByFuncRunnable<T> extends LogDiagnosisRunnable {
    private final T mValue;
    private final FLFunction<T, String> mFunction;

    public LogDiagnosisByFuncRunnable(ChainPointWorker cpWorker, IFLLog log, String sourceId, String linkCode,
                                      String diagnosisId, T value, FLFunction<T, String> function, long timestamp) {
        super(cpWorker, log, sourceId, linkCode, diagnosisId, null, timestamp);
        mValue = value;
        mFunction = function;
    }

    @Override
    protected String result() {
        return mFunction.apply(mValue);
    }
}
