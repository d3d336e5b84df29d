/*
 * Base for performance diagnosis modules, holding the id set by attach. It offers empty callbacks
 * for app start, page info, page start and end, framework finish, stubs, costs and cancellation,
 * so subclasses override only what they need; onReport returns a string result.
 */
package com.alipay.android.phone.fulllinktracker.api.component;

import com.alipay.android.phone.fulllinktracker.api.data.FLPage;

public abstract class AbsFLPerformanceDiagnosisModule {
    public static final int CANCEL_CODE_EVICTION = 1;
    /**
     * These values arrive as the type argument of onPageEnd.
     */
    public static final int PAGE_END_TYPE_FRAMEWORK = 1;
    public static final int PAGE_END_TYPE_H5_FRAMEWORK = 2;
    public static final int PAGE_END_TYPE_BIZ = 3;
    private String mDiagnosisId;

    public final void attach(String diagnosisId) {
        this.mDiagnosisId = diagnosisId;
    }

    public final String getDiagnosisId() {
        return this.mDiagnosisId;
    }

    public void onAppStart(String pageId, String pageName, long timeStamp) {
    }

    public void onSetPageInfo(String pageId, FLPage page) {
    }

    public void onPageStart(String pageId, long timeStamp) {
    }

    public void onFrameworkFinished(String diagnosisInfo, long timeStamp) {
    }

    /**
     * type is one of the PAGE_END_TYPE constants.
     */
    public void onPageEnd(String pageId, long timeStamp, int type) {
    }

    public void onStub(String pageId, String stubName, long cost) {
    }

    public void onCost(String pageId, String costSign, long cost) {
    }

    public void onCostStart(String pageId, String costSign, long timeStamp) {
    }

    public void onCostEnd(String pageId, String costSign, long timeStamp) {
    }

    /**
     * @param cancelCode {@link #CANCEL_CODE_EVICTION}
     */
    public void onCancel(String pageId, int cancelCode) {
    }

    /**
     * report the result of the diagnosis at the time point of Page-End
     */
    public String onReport(String pageId) {
        // By default there is nothing to report, so the method returns null.
        return null;
    }
}
