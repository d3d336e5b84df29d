package com.alipay.android.phone.fulllinktracker.api.component;

import java.util.Map;

public interface IDiagnosisProcessor {
    /**
     * whether is hit
     */
    boolean isHit(int sampling);

    /**
     * the key is exception model classname
     * <p>
     * return the list of exception diagnosis module
     */
    Map<String, String> getExceptionDiagnosisClassMap();

    /**
     * the key is performance model classname
     * <p>
     * return the list of performance diagnosis module
     */
    Map<String, String> getPerformanceDiagnosisClassMap();

    /**
     * get the class name of located diagnosis module, null for none module
     */
    String getDiagnosisClassByKey(String key);
}
