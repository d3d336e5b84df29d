/*
 * Creates diagnosis modules by type through reflection and holds the main-thread Handler that
 * BaseSpiderDiagnosisModule uses for its timeouts. The singleton's constructor fills a table from
 * type to class name. obtainDiagnosis looks up the type, loads that class and calls its
 * no-argument constructor, returning null for the "timeStamp" type or on any failure.
 */
package com.alipay.mobile.monitor.spider.diagnosis;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class DiagnosisFactory {

    public static final String DIAGNOSE_TYPE_MAINTASK = "mainTask";
    public static final String DIAGNOSE_TYPE_SUBTASK = "subTask";
    public static final String DIAGNOSE_TYPE_DOFRAME = "doFrame";

    private Handler handler;

    private DiagnosisFactory() {
        // The table is static but is filled when the single instance is built, and obtainDiagnosis
        // can only be reached through getInstance.
        diagnosisClassNames = new HashMap<>();
        diagnosisClassNames.put(DIAGNOSE_TYPE_MAINTASK, "com.alipay.android.phone.mobilesdk.apm.diagnosis.SpiderMainTaskDiagnosis");
        diagnosisClassNames.put(DIAGNOSE_TYPE_SUBTASK, "com.alipay.mobile.framework.pipeline.analysis.SpiderSubTaskDiagnosis");
        diagnosisClassNames.put("resourceLoad", "com.alipay.android.phone.scan.diagnose.ResourceLoadDiagnose");
        diagnosisClassNames.put(DIAGNOSE_TYPE_DOFRAME, "com.alipay.android.phone.mobilesdk.apm.diagnosis.SpiderDoFrameDiagnosis");
    }

    private static Map<String,String> diagnosisClassNames;

    private static class Singleton{
        private static DiagnosisFactory instance = new DiagnosisFactory();
    }

    public static DiagnosisFactory getInstance() {
        return Singleton.instance;
    }

    public BaseSpiderDiagnosisModule obtainDiagnosis(String type) {
        try {
            if (isIgnored(type)) {
                return null;
            }
            // A type with no entry gives a null class name, which Class.forName rejects; that
            // throwable, like a missing class or a failed cast, is logged below and turns into
            // null.
            return (BaseSpiderDiagnosisModule) Class.forName(diagnosisClassNames.get(type)).newInstance();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("DiagnosisFactory", "obtain diagnosis "+type+" fail", e);
        }
        return null;
    }

    public Handler getHandler() {
        // Created lazily on the first call and reused afterwards; anything posted to it runs on
        // the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static boolean isIgnored(String type) {
        if ("timeStamp".equals(type)) {
            return true;
        }else {
            return false;
        }
    }
}
