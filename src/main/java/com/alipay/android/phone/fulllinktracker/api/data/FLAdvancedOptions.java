package com.alipay.android.phone.fulllinktracker.api.data;

import com.alipay.android.phone.fulllinktracker.api.component.IDiagnosisProcessor;
import com.alipay.android.phone.fulllinktracker.api.component.IFLApiAspect;

/**
 * The switches that FullLinkSdk.init takes beside its components: back-trace, the diagnosis
 * processor and which diagnoses run, the API aspect, debug mode, the new exception format and
 * whether the config goes into the cross-process snapshot.
 */
public final class FLAdvancedOptions {
    public final boolean useBacktrace;
    public final IDiagnosisProcessor diagnosisProcessor;
    public final IFLApiAspect apiAspect;
    public final boolean isDebug;
    public final boolean useNormalDiagnosis;
    public final boolean usePerformanceDiagnosis;
    public final boolean useExceptionDiagnosis;
    public final boolean useNewException;
    public final boolean isSnapshotFLConfig;

    public FLAdvancedOptions(boolean useBacktrace, IDiagnosisProcessor diagnosisProcessor,
                             IFLApiAspect apiAspect, boolean isDebug, boolean useNormalDiagnosis,
                             boolean usePerformanceDiagnosis, boolean useExceptionDiagnosis,
                             boolean useNewException, boolean isSnapshotFLConfig) {
        this.useBacktrace = useBacktrace;
        this.diagnosisProcessor = diagnosisProcessor;
        this.apiAspect = apiAspect;
        this.isDebug = isDebug;
        this.useNormalDiagnosis = useNormalDiagnosis;
        this.usePerformanceDiagnosis = usePerformanceDiagnosis;
        this.useExceptionDiagnosis = useExceptionDiagnosis;
        this.useNewException = useNewException;
        this.isSnapshotFLConfig = isSnapshotFLConfig;
    }
}
