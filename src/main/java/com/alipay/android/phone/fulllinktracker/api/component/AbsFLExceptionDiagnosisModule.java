/*
 * Base for exception diagnosis modules. attach stores the id that getDiagnosisId returns, and
 * subclasses receive onStart and onEnd with an FLDiagnosisInfo and return their result as a string
 * map.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.api.data.FLDiagnosisInfo;

import java.util.Map;

public abstract class AbsFLExceptionDiagnosisModule {
    private String mDiagnosisId;

    public void attach(String diagnosisId) {
        this.mDiagnosisId = diagnosisId;
    }

    public final String getDiagnosisId() {
        return this.mDiagnosisId;
    }

    public abstract void onStart(FLDiagnosisInfo info);

    public abstract void onEnd(FLDiagnosisInfo info);

    public abstract Map<String, String> getResult();
}
